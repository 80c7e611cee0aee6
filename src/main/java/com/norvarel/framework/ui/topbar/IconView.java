/*
 * Top-bar icon button. The constructors inflate the icon layout into this view. setIconId then
 * loads an image into that layout's ImageView and attaches a click handler that forwards to the
 * stored UICallback. The callback and the icon can be set in either order, because the handler
 * reads the callback field when the click happens rather than capturing it.
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.common.UICallback;

public class IconView extends TopBaseView {
    private int iconId;
    private View v;
    private ImageView ivIcon;
    private String text;
    private UICallback callback;

    public IconView(Context context) {
        super(context);
        init(context);
    }

    public IconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.fu_inc_top_icon, this);

    }

    public void set(UICallback callback, int iconId) {
        setCallback(callback);
        setIconId(iconId);
    }

    public void setCallback(UICallback callback) {
        this.callback = callback;
    }


    public void setIconId(int iconId) {
        // An id of 0 is ignored and leaves any earlier icon and listener in place. Each non-zero
        // call looks the ImageView up again and replaces its listener.
        if (iconId != 0) {
            this.iconId = iconId;
            ivIcon = (ImageView) v.findViewById(R.id.iv_web_top_icon);
            ivIcon.setImageResource(iconId);
            ivIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no callback set, a click does nothing. The callback always receives
                    // null as its argument.
                    if (callback != null)
                        callback.action(null);
                }
            });
        }

    }
}
