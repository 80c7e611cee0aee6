/*
 * Adds no behaviour of its own: each constructor forwards its arguments unchanged to the matching
 * QkTextView constructor, so everything it draws comes from that base class.
 */
package com.norvarel.open.biz.login.ui.widget.round;

import android.content.Context;
import android.util.AttributeSet;

import com.norvarel.cydarex.ui.view.baseView.QkTextView;

/**
 * 圆角（由 QkTextView 的 view_radius 等属性绘制）
 */
public class RoundTextView extends QkTextView {

    public RoundTextView(Context context) {
        super(context);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
