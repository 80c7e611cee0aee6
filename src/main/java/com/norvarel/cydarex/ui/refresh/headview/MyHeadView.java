/*
 * Pull-to-refresh header for the SmartRefresh layout. It shows a loading view while the user drags
 * and while a refresh runs, then swaps it for an icon-and-light burst when the refresh ends.
 * During a drag, onMoving turns the pull offset into a 0-to-1 fraction and feeds it to the loading
 * view. onStateChanged starts the loading animation once the layout enters Refreshing. onFinish
 * stops the loading view, hides it and animates the two images. The drag threshold is cached in
 * startPosition and the last fraction in percentage, and onMoving is the only method that uses
 * either.
 */
package com.norvarel.cydarex.ui.refresh.headview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.norvarel.cydarex.ui.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class MyHeadView extends FrameLayout implements RefreshHeader {
    private LoadingHeadView loadingHeadView;
    private ImageView imgLight;
    private ImageView imgIcon;
    /**
     * Offset in pixels at which the drag fraction starts to grow; 0 means not yet computed, and it
     * is recomputed whenever it is 0 or equals the current height.
     */
    private int startPosition = 0;
    /**
     * Last drag fraction; onMoving keeps it between 0 and 1.
     */
    private float percentage = 0f;

    public MyHeadView(@NonNull Context context) {
        this(context, null);
    }

    public MyHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyHeadView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates into this view itself, so the lookups below search its own children; the
        // starting state shows only the loading view.
        LayoutInflater.from(getContext()).inflate(R.layout.view_head_refresh, this);
        loadingHeadView = (LoadingHeadView) findViewById(R.id.loading_head_view);
        imgLight = (ImageView) findViewById(R.id.img_refresh_light);
        imgIcon = (ImageView) findViewById(R.id.img_refresh_icon);
        loadingHeadView.setVisibility(VISIBLE);
        imgLight.setVisibility(GONE);
        imgIcon.setVisibility(GONE);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    @NonNull
    public SpinnerStyle getSpinnerStyle() {
        // Translate style moves the header along with the pull instead of stretching it.
        return SpinnerStyle.Translate;
    }

    /**
     * Colors passed in by the refresh layout are ignored.
     */
    @Override
    public void setPrimaryColors(int... colors) {

    }

    /**
     * Nothing is kept from the kernel or the height here; onMoving reads the height from the view
     * itself.
     */
    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, final int height, int extendHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height,
                         int maxDragHeight) {
        if (isDragging) {
            if (loadingHeadView != null) {
                loadingHeadView.setVisibility(VISIBLE);
                imgLight.setVisibility(GONE);
                imgIcon.setVisibility(GONE);
                // The threshold sits half the loading view's height below the header's vertical
                // middle, where the bottom edge of a centred loading view would be. For example,
                // header height 200 and loading view height 40 give 100 + 20 = 120.
                if (startPosition == 0 || startPosition == getHeight()) {
                    startPosition = getHeight()
                            / 2 + loadingHeadView.getHeight() / 2;
                }
                // The fraction is 0 below the threshold, or when the threshold does not lie inside
                // the header.
                if (offset < startPosition || startPosition >= getHeight()) {
                    percentage = 0f;
                } else {
                    if (offset >= startPosition && offset < getHeight()) {
                        // With threshold 120 and height 200, offset 160 gives (160 - 120) / (200 -
                        // 120) = 0.5. Offset 100 gives 0, and offset 200 or more falls to the else
                        // branch and gives 1.
                        percentage = (float) (offset - startPosition) / (float) (
                                getHeight() - startPosition);
                    } else {
                        percentage = 1;
                    }
                }

                // Only drags update the loading view; movement while the layout animates on its
                // own leaves the last fraction in place.
                loadingHeadView.setPercentage(percentage);
            }
        }
    }

    /**
     * Release does nothing; loading starts from onStateChanged when the state becomes Refreshing.
     */
    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height,
                                int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The loading view is stopped and hidden first so the finish animation plays in its place.
        if (loadingHeadView != null) {
            loadingHeadView.stopLoading();
            loadingHeadView.setVisibility(GONE);
        }
        imgLight.setVisibility(GONE);
        imgIcon.setVisibility(GONE);
        // This two-millisecond set collapses the icon to zero scale. Its end listener then makes
        // the icon visible at that scale, ready for the delayed grow below.
        ObjectAnimator scaleAnimatorY1 = ObjectAnimator.ofFloat(imgIcon, "scaleX", 1f, 0f);
        ObjectAnimator scaleAnimatorX1 = ObjectAnimator.ofFloat(imgIcon, "scaleY", 1f, 0f);
        AnimatorSet animSet1 = new AnimatorSet();
        animSet1.play(scaleAnimatorY1).with(scaleAnimatorX1);
        animSet1.setDuration(2);
        animSet1.start();
        animSet1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgIcon.setVisibility(VISIBLE);
            }
        });
        // The same collapse for the light, which also takes it to zero alpha before it is shown.
        ObjectAnimator scaleAnimatorY5 = ObjectAnimator.ofFloat(imgLight, "scaleX", 1f, 0f);
        ObjectAnimator scaleAnimatorX5 = ObjectAnimator.ofFloat(imgLight, "scaleY", 1f, 0f);
        ObjectAnimator alphaAnimator5 = ObjectAnimator.ofFloat(imgLight, "alpha", 1f, 0f);
        AnimatorSet animSet5 = new AnimatorSet();
        animSet5.play(scaleAnimatorY5).with(scaleAnimatorX5).with(alphaAnimator5);
        animSet5.setDuration(2);
        animSet5.start();
        animSet5.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                imgLight.setVisibility(VISIBLE);
            }
        });

        // The light burst takes 340 ms: it fades in and back out while growing from nothing to
        // full size and on to 1.3 times.
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(imgLight, "alpha", 0f, 1f, 0f);
        ObjectAnimator scaleAnimatorY3 = ObjectAnimator.ofFloat(imgLight, "scaleX", 0f, 1f, 1.3f);
        ObjectAnimator scaleAnimatorX3 = ObjectAnimator.ofFloat(imgLight, "scaleY", 0f, 1f, 1.3f);
        AnimatorSet animSet3 = new AnimatorSet();
        animSet3.play(alphaAnimator3).with(scaleAnimatorY3)
                .with(scaleAnimatorX3);
        animSet3.setDuration(340);
        animSet3.start();

        // The icon grows from zero to full size over 300 ms, starting 100 ms after finish, so it
        // ends about 400 ms in.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator scaleAnimatorX4 = ObjectAnimator.ofFloat(imgIcon, "scaleY", 0f, 1f);
                ObjectAnimator scaleAnimatorY4 = ObjectAnimator.ofFloat(imgIcon, "scaleX", 0f, 1f);
                AnimatorSet animSet4 = new AnimatorSet();
                animSet4.play(scaleAnimatorX4).with(scaleAnimatorY4);
                animSet4.setDuration(300);
                animSet4.start();
            }
        }, 100);

        // The 340 ms light burst fits inside this wait, while the icon grow runs about 50 ms past
        // it.
        return 350;//延迟350毫秒之后再弹回
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drags are declined, so onHorizontalDrag stays empty.
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState,
                               RefreshState newState) {
        // Only Refreshing is handled: the images are hidden and the loading view is shown and
        // started. Other states keep whatever onMoving or onFinish left.
        switch (newState) {
            case Refreshing:
                imgLight.setVisibility(GONE);
                imgIcon.setVisibility(GONE);
                loadingHeadView.setVisibility(VISIBLE);
                loadingHeadView.startLoading();
                break;
            default:
                break;
        }
    }

    /**
     * Forwards a background color to the loading view; the call is skipped if the loading view is
     * null.
     */
    public void setLoadingBg(@ColorInt int bgColor) {
        if (loadingHeadView != null) {
            loadingHeadView.setBgColor(bgColor);
        }
    }

}
