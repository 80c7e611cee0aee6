/*
 * Abstract TopBaseView subclass that adds nothing beyond the two pass-through constructors.
 */
package com.norvarel.framework.ui.topbar;

import android.content.Context;
import android.util.AttributeSet;

public  abstract class TopLeftView extends TopBaseView {
    public TopLeftView(Context context) {
        super(context);
    }

    public TopLeftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
