/*
 * Builds a pull-down header with two levels: a full-size network image that acts as the "second
 * floor", layered with a fixed-height refresh view that shows the normal pull-to-refresh feedback.
 * setRefreshData applies a config. It sets the cover image, decides whether a release enters the
 * second floor, and converts the config's critical height into the floor ratio before handing the
 * texts to the refresh view. During a pull, onMoving slides the image down with the offset. If
 * entry is allowed, onTwoLevel accepts it and schedules the floor to close after two seconds.
 * onStateChanged reports each main state to an optional listener as an integer code.
 */
package com.norvarel.cydarex.ui.refresh.headview.twolevel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.refresh.OnRefreshStateListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.OnTwoLevelListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.TwoLevelHeader;

/***
 * 下拉刷新顶部的二楼
 */
public class TwoLevelHeaderView extends TwoLevelHeader implements OnTwoLevelListener {

    private NetworkImageView mSecondFloorView;
    private TwoLevelRefreshView mRefreshView;

    /**
     * Only read once, in the constructor, so changing it later has no effect on the floor
     * animation.
     */
    private int mSecondFloorDuration = 600;
    private SmartRefreshLayout mSmartRefreshLayout;
    private boolean mHasInitSecondFloorPosition;
    private OnRefreshStateListener mOnRefreshStateListener;

    /**
     * Public and defaults to true, so the second floor opens on release until a config turns it
     * off.
     */
    public boolean mJumpSecondFloor = true;

    public TwoLevelHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public TwoLevelHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwoLevelHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The image and refresh view are built before the listener and ratios are set, so the
        // header's children exist when the base class is configured. The max rate of 8 and floor
        // rate of 2 are defaults that setRefreshData may override.
        initView(context);
        setOnTwoLevelListener(this);
        setFloorDuration(mSecondFloorDuration);
        setMaxRage(8f);
        setFloorRage(2f);
    }

    private void initView(Context context) {
        mSecondFloorView = new NetworkImageView(context);
        ViewGroup.LayoutParams layoutParams = generateDefaultLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        mSecondFloorView.setLayoutParams(layoutParams);
        mSecondFloorView.setCustomScaleType("scale_type_top_crop");

        mRefreshView = new TwoLevelRefreshView(context);
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRefreshView.setLayoutParams(lp);

        // The image is added as a child first, and only then is the refresh view registered as the
        // header.
        addView(mSecondFloorView);

        setRefreshHeader(mRefreshView);
    }

    public void setOnRefreshStateListener(OnRefreshStateListener onRefreshStateListener) {
        this.mOnRefreshStateListener = onRefreshStateListener;
    }

    public void setRefreshData(TwoLevelRefreshConfig twoLevelRefreshData) {
        if (twoLevelRefreshData == null) return;

        mJumpSecondFloor = twoLevelRefreshData.isJumpSecondFloor();
        mSecondFloorView.setImage(twoLevelRefreshData.getFloorCover());

        int refreshViewHeight = mRefreshView.getRefreshHeight();
        // Both values must be positive, so a zero critical height or an unmeasured refresh view
        // keeps the current floor rate and avoids dividing by zero. For example, a critical height
        // of 300 with a refresh height of 150 gives a floor rate of 2.0.
        if (twoLevelRefreshData.getJumpCriticalHeight() > 0 && refreshViewHeight > 0) {
            setFloorRage(twoLevelRefreshData.getJumpCriticalHeight() * 1f / refreshViewHeight);
        }

        mRefreshView.setRefreshData(twoLevelRefreshData);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The reference is cleared on every attach, so a header re-attached under another parent
        // never keeps the old layout; the 0.6 drag rate is applied only to a SmartRefreshLayout
        // parent.
        mSmartRefreshLayout = null;
        if (getParent() instanceof SmartRefreshLayout) {
            mSmartRefreshLayout = (SmartRefreshLayout) getParent();
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setDragRate(0.6f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Runs only on the first measure, because onMoving positions the image from then on; the
        // measured height is used since the laid-out height is still zero at this point.
        if (!mHasInitSecondFloorPosition) {
            //初始时把二楼整体移出可见区域
            mSecondFloorView.setTranslationY(-mSecondFloorView.getMeasuredHeight());
            mHasInitSecondFloorPosition = true;
        }
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Moves the image's bottom edge down to the pull offset, clamped at zero so it never goes
        // past its resting place. With an image 1000 px tall, an offset of 300 gives -700 and an
        // offset of 1200 gives 0.
        mSecondFloorView.setTranslationY(Math.min(offset - mSecondFloorView.getHeight(), 0));
    }

    @Override
    public boolean onTwoLevel(@NonNull RefreshLayout refreshable) {
        //返回true表示进入二楼，2秒后自动收起
        if (!mJumpSecondFloor) return false;

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Closing is skipped if no kernel has been set by the time the delay ends.
                if (mRefreshKernel != null) {
                    mRefreshKernel.finishTwoLevel();
                }
            }
        }, 2000);
        return true;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // The base header handles the state first; the listener is told only afterwards.
        super.onStateChanged(refreshLayout, oldState, newState);
        if (mOnRefreshStateListener != null) {
            switch (newState) {
                case PullDownToRefresh:
                    mOnRefreshStateListener.onRefreshStateChanged(1, true);
                    break;
                case ReleaseToRefresh:
                    mOnRefreshStateListener.onRefreshStateChanged(2, true);
                    break;
                // Released and refreshing both report code 3; every other state sends nothing, and
                // the flag passed is always true.
                case RefreshReleased:
                case Refreshing:
                    mOnRefreshStateListener.onRefreshStateChanged(3, true);
                    break;
                case ReleaseToTwoLevel: //下拉到足够位置，松开之后会调用onTwoLevel方法
                    mOnRefreshStateListener.onRefreshStateChanged(4, true);
                    break;
                case TwoLevelReleased://当onTwoLevel返回true触发
                    mOnRefreshStateListener.onRefreshStateChanged(5, true);
                    break;
                default:
                    break;
            }
        }
    }
}
