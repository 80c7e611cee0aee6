/*
 * Top-bar centre title view. Each constructor inflates the centre layout into this view and caches
 * its title TextView. Both setTitle overloads write to that TextView; the resource-id form
 * resolves the string first.
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.norvarel.framework.ui.R;

public class CenterView extends TopCenterView {
    private TopCenterView tcv;
    private TextView titleView;

    public CenterView(Context context) {
        super(context);
        init(context);
    }


    public CenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {
        // View.inflate with a root attaches the layout and returns that root, which is this view,
        // so the cast holds.
        tcv = (TopCenterView) inflate(context, R.layout.fu_inc_top_center, this);
        titleView = (TextView) tcv.findViewById(R.id.tv_top_center);
    }

    @Override
    public void setTitle(int msgid) {
        setTitle(getResources().getString(msgid));
    }

    @Override
    public void setTitle(String title) {
        // The title lookup happens in init(), so a layout without tv_top_center leaves titleView
        // null and titles are silently dropped.
        if (titleView != null)
            titleView.setText(title);
    }

    @Override
    public TextView getTextView() {
        return titleView;
    }

}
