/*
 * STAND-IN for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), not served by Maven Central:
 * only the members the project's refresh headers call.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** The pull-to-refresh container; the drag rate scales finger movement to header movement. */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    protected float mDragRate = .5f;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }
}
