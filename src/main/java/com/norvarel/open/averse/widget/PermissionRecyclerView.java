/*
 * A RecyclerView subclass that adds no behavior of its own; its three constructors only pass
 * through to the matching RecyclerView constructors, which lets layouts inflate it by class name.
 */
package com.norvarel.open.averse.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 权限弹窗中的权限列表
 */
public class PermissionRecyclerView extends RecyclerView {

    public PermissionRecyclerView(Context context) {
        super(context);
    }

    public PermissionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PermissionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
