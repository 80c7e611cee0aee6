/*
 * Top-bar back button. The inflated back area handles the click itself. It calls a listener stored
 * through the overridden setOnClickListener, or, if there is none, closes the host Activity
 * through finish().
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.norvarel.framework.ui.R;

public class LeftView extends TopLeftView {
    private RelativeLayout rl_top_back;
    private ImageView iv_web_top_back;
    private View v;
    private OnClickListener l;



    public LeftView(Context context) {
        super(context);
        init(context);
    }

    public LeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void init(Context context) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = inflater.inflate(R.layout.fu_inc_top_left, this);
        rl_top_back = (RelativeLayout) v.findViewById(R.id.rl_top_back);
        iv_web_top_back = (ImageView) v.findViewById(R.id.iv_web_top_back);
        rl_top_back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(l!=null){
                    // The listener receives v, which inflate with a root returns as that root, so
                    // it is this LeftView rather than the tapped back area.
                    l.onClick(LeftView.this.v);
                }else{
                    finish();
                }
                }
        });
    }
    @Override
    public void setOnClickListener( OnClickListener l){
        this.l=l;
    }

}
