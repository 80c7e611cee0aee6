/*
 * Callback receiving a clicked item's position together with its model.
 */
package com.quaveza.gcenter.sdk.view.user_label.interfaces;

public interface ItemSelectListener<M> {

    void onItemClick(int position, M model);
}
