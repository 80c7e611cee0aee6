/*
 * Supplies the concrete view tree for the dialog builder. Both constructors pass the
 * transparent-background style to AbstractDialogBuilder, and the second also passes a button
 * orientation. initView inflates either the vertical or the default layout and binds the inherited
 * view fields to the views found in it.
 */
package com.norvarel.framework.ui.dialog;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvarel.framework.ui.R;
import com.norvarel.framework.ui.view.CircleImageView;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;

public class CommonDialogBuilder extends AbstractDialogBuilder {

    public CommonDialogBuilder(Context context) {
        super(context, R.style.common_dialog_transparent_bg);
    }

    public CommonDialogBuilder(Context context, OrientationMode orientationMode) {
        super(context, R.style.common_dialog_transparent_bg, orientationMode);
    }

    @Override
    protected void initView(){
        // Only VERTICAL selects the vertical layout; any other orientation, null included, falls
        // through to the default layout.
        if (mButtonOrientation == OrientationMode.VERTICAL)
            mRootView = mLayoutInflater.inflate(R.layout.common_dialog_layout_vertical, null);
        else
            mRootView = mLayoutInflater.inflate(R.layout.common_dialog_layout, null);

        // Each id must exist in both layouts with a view of the cast type: a missing id leaves the
        // field null, and a view of another type makes the cast throw ClassCastException.
        mBigCircleImageView = (CircleImageView) mRootView.findViewById(R.id.circle_big_icon_image_view);
        mIconImage = (NetworkImageView) mRootView.findViewById(R.id.icon_image_view);
        mTitleTextView = (TextView) mRootView.findViewById(R.id.title_text_view);
        mMessageTextView = (TextView) mRootView.findViewById(R.id.message_text_view);
        mNegativeText = (TextView) mRootView.findViewById(R.id.negative_button);
        mPositiveText = (TextView) mRootView.findViewById(R.id.positive_button);

        mButtonGapText = (TextView) mRootView.findViewById(R.id.dialog_button_gap);

        mTopCloseImage = (ImageView) mRootView.findViewById(R.id.close_top_button);
        mBottomCloseImage = (ImageView) mRootView.findViewById(R.id.close_bottom_button);
        mBottomCloseImageLayout = (LinearLayout) mRootView.findViewById(R.id.close_bottom_button_layout);
    }
}
