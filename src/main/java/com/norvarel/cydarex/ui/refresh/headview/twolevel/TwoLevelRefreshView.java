/*
 * Draws the fixed-height refresh part of the two-level header: a loading animation, a prompt text
 * and a light-and-icon effect shown when a refresh finishes. Each state change picks which prompt
 * to show, with texts from string resources that a config can override. While the user drags,
 * onMoving turns the pull offset into a loading progress of 0 to 1 over the last 14 dp before the
 * view is fully shown. onFinish hides the loader and plays the finishing animations, then returns
 * how long the layout should wait before collapsing.
 */
package com.norvarel.cydarex.ui.refresh.headview.twolevel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.refresh.headview.LoadingTwoView;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

public class TwoLevelRefreshView extends FrameLayout implements RefreshHeader {

    protected RefreshKernel mRefreshKernel;
    private LoadingTwoView loadingHeadView;
    private ImageView imgLight;//白色的光亮
    private ImageView imgIcon;//光亮时的图标
    private TextView mRefreshTextView;

    /**
     * The offset at which the loader starts to turn. It stays 0 until the first drag sets it to
     * mHeight minus 14 dp.
     */
    private int startPosition = 0;
    private float percentage = 0.0f;
    /**
     * Half of this, 14 dp, is the length of the pull over which the progress goes from 0 to 1.
     */
    private int dp28 = ScreenUtil.dp2px(28f);

    private String mTextPulling;
    private String mTextContinuePulling;
    private String mTextReleaseJump;

    /**
     * The exact height of the view; onMeasure enforces it and getRefreshHeight exposes it for the
     * header's ratio.
     */
    private int mHeight = ScreenUtil.dip2px(60f);

    public TwoLevelRefreshView(@NonNull Context context) {
        this(context, null);
    }

    public TwoLevelRefreshView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelRefreshView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout has to be inflated before initView looks up its children, and the light and
        // icon start hidden.
        LayoutInflater.from(getContext()).inflate(R.layout.head_view_two_level_loading, this);
        initView();
        initData();
    }

    private void initView() {
        loadingHeadView = this.findViewById(R.id.loading_view);
        loadingHeadView.setVisibility(VISIBLE);
        imgLight = this.findViewById(R.id.img_refresh_light);
        imgIcon = this.findViewById(R.id.img_refresh_icon);
        mRefreshTextView = this.findViewById(R.id.refresh_text);

        imgLight.setVisibility(GONE);
        imgIcon.setVisibility(GONE);
    }

    private void initData() {
        mTextPulling = getResources().getString(R.string.text_pulling);
        mTextContinuePulling = getResources().getString(R.string.text_continue_pulling);
        mTextReleaseJump = getResources().getString(R.string.text_release_jump);
    }

    public void setRefreshData(TwoLevelRefreshConfig twoLevelRefreshData) {
        // Each text is replaced only when the config supplies a non-empty one, so repeated calls
        // keep earlier texts for any fields left blank. The header calls this only after its own
        // null check.
        mTextPulling = TextUtils.isEmpty(twoLevelRefreshData.getTextPulling()) ? mTextPulling : twoLevelRefreshData.getTextPulling();
        mTextContinuePulling = TextUtils.isEmpty(twoLevelRefreshData.getTextContinuePulling()) ? mTextContinuePulling : twoLevelRefreshData.getTextContinuePulling();
        mTextReleaseJump = TextUtils.isEmpty(twoLevelRefreshData.getTextReleaseJump()) ? mTextReleaseJump : twoLevelRefreshData.getTextReleaseJump();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is ignored and replaced with an exact mHeight, so the header's
        // critical-height ratio always uses this value.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mHeight, MeasureSpec.EXACTLY));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    public int getRefreshHeight() {
        return mHeight;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int extendHeight) {
        // Keeps the kernel the layout hands over when the header is set up.
        mRefreshKernel = kernel;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        // Progress changes only while a finger is dragging, so offsets during release or rebound
        // leave the last value in place.
        if (isDragging) {
            if (loadingHeadView != null) {
                loadingHeadView.setVisibility(VISIBLE);
                imgLight.setVisibility(GONE);
                imgIcon.setVisibility(GONE);

                if (startPosition == 0 || startPosition == mHeight) {
                    startPosition = mHeight - dp28 / 2;//离完全露出还差14dp时开始转动
                }

                // At 3x density, mHeight is 180 and startPosition is 138. An offset of 159 gives
                // 21/42 = 0.5, an offset of 180 or more gives 1, and an offset below 138 gives 0.
                if (offset >= startPosition && startPosition < mHeight) {
                    if (offset >= startPosition && offset < mHeight) {
                        percentage = (offset - startPosition) * 1.0f / (mHeight - startPosition);
                    } else {
                        percentage = 1;
                    }
                } else {
                    percentage = 0;
                }
                loadingHeadView.setPercentage(percentage);//动画转动进度
            }
        }
    }


    @Override
    public void onReleased(RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int extendHeight) {

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // The loader, light, icon and text are all hidden before any finishing animation starts.
        if (loadingHeadView != null) {
            loadingHeadView.stopLoading();
            loadingHeadView.setVisibility(GONE);
        }

        // 完成刷新效果。
        imgLight.setVisibility(GONE);
        imgIcon.setVisibility(GONE);
        mRefreshTextView.setVisibility(GONE);

        // This 2 ms set shrinks the icon to zero, and the icon is made visible only when it ends,
        // so it appears at zero scale ready to grow back.
        ObjectAnimator scaleAnimatorY1 = ObjectAnimator.ofFloat(imgIcon, "scaleX", 1, 0);
        ObjectAnimator scaleAnimatorX1 = ObjectAnimator.ofFloat(imgIcon, "scaleY", 1, 0);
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

        // The light is collapsed and faded the same way before it becomes visible.
        ObjectAnimator scaleAnimatorY5 = ObjectAnimator.ofFloat(imgLight, "scaleX", 1, 0);
        ObjectAnimator scaleAnimatorX5 = ObjectAnimator.ofFloat(imgLight, "scaleY", 1, 0);
        ObjectAnimator alphaAnimator5 = ObjectAnimator.ofFloat(imgLight, "alpha", 1, 0);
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

        // The light scales from 0 through 1 to 1.3 while it fades in and back out over 340 ms.
        ObjectAnimator alphaAnimator3 = ObjectAnimator.ofFloat(imgLight, "alpha", 0, 1, 0);
        ObjectAnimator scaleAnimatorY3 = ObjectAnimator.ofFloat(imgLight, "scaleX", 0, 1, 1.3f);
        ObjectAnimator scaleAnimatorX3 = ObjectAnimator.ofFloat(imgLight, "scaleY", 0, 1, 1.3f);
        AnimatorSet animSet3 = new AnimatorSet();
        animSet3.play(alphaAnimator3).with(scaleAnimatorY3).with(scaleAnimatorX3);
        animSet3.setDuration(340);
        animSet3.start();
        //延迟100ms后把图标放大恢复
        postDelayed(new Runnable() {
            @Override
            public void run() {
                ObjectAnimator scaleAnimatorX4 = ObjectAnimator.ofFloat(imgIcon, "scaleY", 0, 1);
                ObjectAnimator scaleAnimatorY4 = ObjectAnimator.ofFloat(imgIcon, "scaleX", 0, 1);
                AnimatorSet animSet4 = new AnimatorSet();
                animSet4.play(scaleAnimatorX4).with(scaleAnimatorY4);
                animSet4.setDuration(300);
                animSet4.start();
            }
        }, 100);

        // The layout uses this value as the delay in milliseconds before it collapses the header.
        // It is 350 ms, just past the 340 ms light animation.
        return 350;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Pulling shows the first text, passing the refresh point shows the continue-pulling text,
        // and reaching the second-floor point shows the release text. Refreshing swaps the text
        // for the running loader, and any other state leaves the views unchanged.
        switch (newState) {
            case PullDownToRefresh:
                mRefreshTextView.setVisibility(VISIBLE);
                mRefreshTextView.setText(mTextPulling);
                break;
            case ReleaseToRefresh:
                mRefreshTextView.setVisibility(VISIBLE);
                mRefreshTextView.setText(mTextContinuePulling);
                break;
            case Refreshing:
                loadingHeadView.setVisibility(VISIBLE);
                loadingHeadView.startLoading();
                imgLight.setVisibility(GONE);
                imgIcon.setVisibility(GONE);
                mRefreshTextView.setVisibility(GONE);
                break;
            case ReleaseToTwoLevel:
                mRefreshTextView.setVisibility(VISIBLE);
                mRefreshTextView.setText(mTextReleaseJump);
                break;
            default:
                break;
        }
    }

}
