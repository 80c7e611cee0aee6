/*
 * Base for center views that turns title and subtitle calls, given as a string or a resource id,
 * into setText on the views from getTextView and getSubTextView. Here those return null, and a
 * subclass can override them to supply its own views.
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public  abstract class TopCenterView extends TopBaseView {
    public TopCenterView(Context context) {
        super(context);
    }

    public TopCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resolves the resource id to a string, so both overloads share the String path.
     */
    public void setTitle(int msgid) {
        setTitle(getResources().getString(msgid));
    }

    public void setTitle(String title){
        getTextView().setText(title);
    }

    public void setSubTitle(int msgid) {
        setSubTitle(getResources().getString(msgid));
    }

    public void setSubTitle(String title){
        getSubTextView().setText(title);
    }

    public TextView getTextView(){
        return null;
    }
    public TextView getSubTextView(){
        return null;
    }
}
