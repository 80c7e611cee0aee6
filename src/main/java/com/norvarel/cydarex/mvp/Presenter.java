/*
 * Generic presenter contract bound to a Model type, with Bundle-based saving and restoring of view
 * state and a start entry point.
 */
package com.norvarel.cydarex.mvp;

import android.os.Bundle;

/**
 * MVP架构中presenter层接口
 */
public interface Presenter<M extends Model> {
    M getModel();

    void saveViewState(Bundle savedInstanceState);

    void restoreViewState(Bundle savedInstanceState);

    void start();
}
