/*
 * SmartRefreshLayout subclass with only the code and XML constructors, so it behaves exactly like
 * the base layout.
 */
package com.norvarel.cydarex.ui.refresh;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * 项目内使用的下拉刷新容器
 */
public class CustomRefreshLayout extends SmartRefreshLayout {

    public CustomRefreshLayout(Context context) {
        super(context);
    }

    public CustomRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
