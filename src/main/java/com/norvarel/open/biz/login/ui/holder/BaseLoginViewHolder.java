/*
 * Callbacks that login view holders implement for set-up, selection and release.
 */
package com.norvarel.open.biz.login.ui.holder;

public interface BaseLoginViewHolder {

    void init();

    void selected();

    void release();

}
