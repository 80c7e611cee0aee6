/*
 * Adds no behaviour of its own: each constructor forwards its arguments unchanged to the matching
 * QkRelativeLayout constructor, so everything it draws comes from that base class.
 */
package com.norvarel.open.biz.login.ui.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.cydarex.ui.view.baseView.QkRelativeLayout;

/**
 * 圆角（由 QkRelativeLayout 的 view_radius 等属性绘制）
 */
public class RoundRelativeLayout extends QkRelativeLayout {

    public RoundRelativeLayout(Context context) {
        super(context);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
