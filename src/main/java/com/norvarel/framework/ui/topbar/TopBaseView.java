/*
 * Common base for the top-bar pieces. Every constructor sizes the view to wrap its content width
 * and fill its parent's height, and keeps the Context so that finish() can close it as an
 * Activity.
 */
package com.norvarel.framework.ui.topbar;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public  abstract class TopBaseView extends LinearLayout{
    private Context context;

    public TopBaseView(Context context) {
        super(context);
        baseInit(context);
    }

    public TopBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        baseInit(context);
    }
    public TopBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs,defStyleAttr);
        baseInit(context);
    }

    public void baseInit(Context context){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(layoutParams);
        this.context = context;
    }

    protected void finish() {
        // The Context must be an Activity, because any other Context makes this cast throw
        // ClassCastException. Only a null Context is skipped.
        Activity act = (Activity) context;
        if (act != null){
            act.finish();
        }
    }

}
