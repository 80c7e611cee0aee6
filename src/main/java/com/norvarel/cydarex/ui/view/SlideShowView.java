/*
 * Turns a caller-supplied SlideViewAdapter into a paged image carousel: a ViewPager shows one page
 * per item, and a row of dot views shows which item is current. setSlideAdapter builds a page
 * holder and a dot for each item, then installs MyPagerAdapter, which reads those lists. Autoplay
 * runs on the main-thread Handler: playTask advances currentItem, sends an empty message so
 * handleMessage moves the pager, and reposts itself. Touching the pager cancels the timer and
 * lifts parent interception; releasing restarts it. In infinite mode the pager reports
 * Integer.MAX_VALUE pages and maps every page index back to an item with a modulo.
 */
package com.norvarel.cydarex.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.ScreenUtil;
import com.norvarel.cydarex.ui.R;
import com.norvarel.cydarex.ui.imageloader.view.NetworkImageView;
import com.norvarel.cydarex.ui.refresh.CustomRefreshLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 轮播控件
 */
public class SlideShowView extends FrameLayout implements View.OnClickListener {

    /**
     * Base ids for page and dot views; item i gets base + i, so onClick can recover i by
     * subtraction.
     */
    private final static int RID_IMG = 1862664193;
    private final static int RID_DOT = 1862688769;
    public final static int ITEM_STYLE_DEFAULT = 0;
    public final static int ITEM_STYLE_PERSONAL = 1;

    /**
     * Both timing modes share playTask; isPostDelay picks postDelayed chaining instead of
     * postAtTime calls tagged with playToken.
     */
    private boolean isAutoPlay = false;
    private boolean isPostDelay = false;
    private List<SlideViewHolder> imageViewsList;// 滑动的图片集合
    private List<View> dotViewsList;// 圆点集合
    private LinearLayout dotsLin;// 小圆点容器
    private ScheduledExecutorService scheduledExecutorService;
    private boolean infiniteScroll;
    private int SlideItemStyle = 0;
    /**
     * Holds a raw pager index, which in infinite mode can be far larger than the item count.
     */
    private int currentItem = 0; // 当前图片的索引号
    private static final int TIME_PERIOD = 5; // 定时任务时间间隔
    private int timePeriod = TIME_PERIOD;
    private ViewPager viewPager;
    private onPageItemClickListener listener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private SlideViewAdapter slideViewAdapter;
    private Point downPoint;
    private Point upPoint;
    private boolean isTouchViewPager;

    public SlideViewAdapter getSlideViewAdapter() {
        return slideViewAdapter;
    }

    public SlideShowView(Context context) {
        this(context, null);
    }

    public SlideShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initData();
        initUI(context);
        // The field starts false and nothing in the constructor changes it, so the timer only
        // starts after setAutoPlay or setAutoPlayAndStart.
        if (isAutoPlay) {
            startPlay();
        }
    }

    public void setInfiniteScroll(boolean infiniteScroll) {
        this.infiniteScroll = infiniteScroll;
    }

    public void setAutoPlay(boolean flag) {

        Logger.w("slide", "slide setAutoPlay() called");

        // Enabling goes through startPlay(), which also switches the timer back to postAtTime
        // mode.
        isAutoPlay = flag;
        if (!isAutoPlay) {
            stopPlay();
        } else {
            startPlay();
        }
    }

    //自动播放，改用 postDelayed 方式计时
    public void setAutoPlayAndStart(boolean flag) {

        Logger.w("slide", "slide setAutoPlay() called");

        // Untagged postDelayed posts are not removed by removeCallbacksAndMessages(playToken), so
        // both removals are needed to leave exactly one pending run of playTask.
        isAutoPlay = flag;
        if (!isAutoPlay) {
            stopPlay();
        } else {
            isPostDelay = true;
            if (handler != null) {
                handler.removeCallbacksAndMessages(playToken);
                handler.removeCallbacks(playTask);
                handler.postDelayed(playTask, TimeUnit.SECONDS.toMillis(timePeriod));
            }
        }
    }

    public void setTimePeriod(int timePeriod) {
        // Only positive values that differ from the current one take effect; the off/on pair
        // restarts the timer and leaves autoplay enabled even if it was off before.
        if (this.timePeriod != timePeriod && timePeriod > 0) {
            this.timePeriod = timePeriod;
            setAutoPlay(false);
            setAutoPlay(true);
        }
    }

    private void startPlay() {
        isPostDelay = false;
        // With the default period of 5 the first switch is due 5000 ms of uptime from now.
        long firstTime = SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(timePeriod);
        startPlay(firstTime);
    }

    public void setSlideItemStyle(int slideItemStyle) {
        this.SlideItemStyle = slideItemStyle;
    }

    private void startPlay(long firstTime) {
        if (handler != null) {
            handler.removeCallbacksAndMessages(playToken);
            // In postDelayed mode firstTime is ignored and the delay is always the full period.
            if (isPostDelay) {
                handler.removeCallbacks(playTask);
                handler.postDelayed(playTask, TimeUnit.SECONDS.toMillis(timePeriod));
            } else {
                // The token tag lets stopPlay and the next startPlay cancel this post as a group.
                handler.postAtTime(playTask, playToken, firstTime);
            }
        }
    }

    public void setOnPageItemClickListener(onPageItemClickListener l) {
        this.listener = l;
    }

    private void stopPlay() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(playToken);
            handler.removeCallbacks(playTask);
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Takes a raw pager index; onPageSelected later overwrites currentItem with the page the pager
     * actually settles on.
     */
    public void setCurrentItem(int position) {
        viewPager.setCurrentItem(position);
        this.currentItem = position;
    }

    private void initData() {
        imageViewsList = new ArrayList<>();
        dotViewsList = new ArrayList<>();
    }

    /**
     * Created without a Looper, it runs on the thread that builds the view; it moves the pager to
     * currentItem, which the timer task has already advanced.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Skips empty adapters so setCurrentItem is never asked for a page that does not
            // exist.
            if (viewPager.getAdapter().getCount() > 0) {
                int item = currentItem;
                viewPager.setCurrentItem(item);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Identity-only tag object for timer posts made with postAtTime.
     */
    private Object playToken = new Object();

    /**
     * 执行轮播图切换任务
     */
    private class SlideShowTask implements Runnable {
        @Override
        public void run() {
            // Locks on the view so the update of currentItem and the repost happen as one step.
            synchronized (SlideShowView.this) {

                Logger.w("slide", "slide run() called");

                if (handler == null) {
                    return;
                }
                // With fewer than two items the task neither advances nor reposts, so the timer
                // chain ends until it is started again.
                if (slideViewAdapter != null && slideViewAdapter.getCount() > 1) {
                    if (!infiniteScroll) {
                        // Wraps within the item count: with 3 items, index 2 becomes 0.
                        currentItem = (currentItem + 1) % slideViewAdapter.getCount();
                    } else {
                        // currentItem is at most Integer.MAX_VALUE - 1 here, so adding 1 cannot
                        // overflow and the modulo wraps the last page back to 0.
                        currentItem = (currentItem + 1) % Integer.MAX_VALUE;
                    }
                    handler.obtainMessage().sendToTarget();
                    if (isPostDelay) {
                        handler.postDelayed(this, TimeUnit.SECONDS.toMillis(timePeriod));
                    } else {
                        handler.postAtTime(this, playToken, SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(timePeriod));
                    }
                }
            }
        }
    }

    /**
     * 动态添加组件
     */
    public void setSlideAdapter(SlideViewAdapter adapter) {
        Logger.w("slide", "slide setSlideAdapter() called");

        // Fewer than two items turns infinite mode off, and nothing here turns it back on for a
        // later larger adapter.
        if (adapter != null && adapter.getCount() < 2) {
            infiniteScroll = false;
        }

        // Rebuilds only when isChange says so; otherwise pages, dots and pager position stay as
        // they are.
        if (isChange(adapter)) {
            if (isAutoPlay) {
                stopPlay();
            }

            slideViewAdapter = adapter;
            imageViewsList.clear();
            dotViewsList.clear();
            dotsLin.removeAllViews();
            int i;
            // The first pass creates one page and one dot per item; page ids encode the item index
            // for onClick.
            for (i = 0; i < slideViewAdapter.getCount(); i++) {
                SlideViewHolder viewHolder = slideViewAdapter.getViewHolder(i, viewPager);
                viewHolder.itemView.setId(RID_IMG + i);
                viewHolder.itemView.setOnTouchListener(adOnTouchListener);
                viewHolder.itemView.setOnClickListener(this);
                imageViewsList.add(viewHolder);
                View viewDot = buildDot(RID_DOT + i);
                dotViewsList.add(viewDot);
                dotsLin.addView(viewDot);
            }

            // In infinite mode a second holder is made for every item with the same id and
            // listeners but no dot, so the page list is twice the item count.
            if (infiniteScroll) {
                for (i = 0; i < slideViewAdapter.getCount(); i++) {
                    SlideViewHolder viewHolder = slideViewAdapter.getViewHolder(i, viewPager);
                    viewHolder.itemView.setId(RID_IMG + i);
                    viewHolder.itemView.setOnTouchListener(adOnTouchListener);
                    viewHolder.itemView.setOnClickListener(this);
                    imageViewsList.add(viewHolder);
                }
            }
            // Dot 0 starts selected to match the reset to page 0 below; getNowPostion reads this
            // selection back.
            if (!dotViewsList.isEmpty()) {
                dotViewsList.get(0).setSelected(true);
            }
            if (dotViewsList.size() == 1) {// 一个滑动图片情况，不显示底部圆点
                dotViewsList.get(0).setVisibility(View.INVISIBLE);
            }
            // A fresh PagerAdapter makes the pager rebuild its pages from the new lists instead of
            // reusing old ones.
            viewPager.setAdapter(new MyPagerAdapter());
            viewPager.setCurrentItem(0);
            if (isAutoPlay) {
                startPlay();
            }
        }
    }


    private boolean isChange(SlideViewAdapter adapter) {
        // The first adapter always counts as a change; later ones are compared by the old
        // adapter's own isChange.
        return slideViewAdapter == null || slideViewAdapter.isChange(adapter);
    }


    public void setDotLinVisible(boolean visible) {
        // INVISIBLE hides the dots but keeps their space in the layout.
        dotsLin.setVisibility(visible ? View.VISIBLE : INVISIBLE);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        onPageChangeListener = listener;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    protected void onDetachedFromWindow() {
        Logger.w("slide", "slide onDetachedFromWindow() visible");
        // Clearing drawable callbacks and stopping the timer keeps the detached view from being
        // invalidated or from driving the pager while off screen.
        destroyBitmaps();
        stopPlay();
        super.onDetachedFromWindow();
    }

    private void destroyBitmaps() {
        // Only holders whose mImageView is set are touched; the cast assumes it is an ImageView.
        for (int i = 0; i < imageViewsList.size(); i++) {
            View drawableView = imageViewsList.get(i).mImageView;
            if (drawableView != null) {
                Drawable drawable = ((ImageView) drawableView).getDrawable();
                if (drawable != null) {
                    drawable.setCallback(null);
                }
            }
        }
    }

    private CustomRefreshLayout mSwipeLayout;

    /**
     * 填充ViewPager的数据适配器
     */
    private class MyPagerAdapter extends PagerAdapter {

        /**
         * Infinite mode reports Integer.MAX_VALUE pages whenever there is at least one item, and 0
         * otherwise.
         */
        @Override
        public int getCount() {
            int count = 0;
            if (!infiniteScroll) {
                if (slideViewAdapter != null) {
                    count = slideViewAdapter.getCount();
                }
            } else {
                if (slideViewAdapter == null || slideViewAdapter.getCount() == 0) {
                    count = 0;
                } else {
                    count = Integer.MAX_VALUE;
                }
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page key is the page view itself, as returned by instantiateItem.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (object != null && container != null) {
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(View container, int position) {

            Logger.w("slide", "instantiateItem: position " + position);

            // Finite mode indexes the page list directly, so position must stay below the item
            // count.
            if (!infiniteScroll) {
                View view = imageViewsList.get(position).itemView;
                ((ViewPager) container).addView(view);
                return view;
            } else {
                // With 3 items the list holds 6 views, so position 7 maps to view 1; a view can be
                // asked for again at another position, so it is first detached from any current
                // parent.
                position = position % imageViewsList.size();
                View view = imageViewsList.get(position).itemView;
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                ((ViewPager) container).addView(view);
                return view;
            }
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * ViewPager的监听器
     * 当ViewPager中页面的状态发生改变时调用
     */
    private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Shadows the outer isAutoPlay; here it only records whether the last scroll reached
         * SETTLING after a drag.
         */
        boolean isAutoPlay = false;

        @Override
        public void onPageScrollStateChanged(int arg0) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrollStateChanged(arg0);
            }
            switch (arg0) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    isAutoPlay = false;
                    break;
                case ViewPager.SCROLL_STATE_SETTLING:
                    isAutoPlay = true;
                    break;
                case ViewPager.SCROLL_STATE_IDLE:
                    // In finite mode, a drag that ends idle on the last or first page without
                    // settling jumps to the other end; with 4 pages, idle on page 3 goes to page
                    // 0.
                    if (!infiniteScroll) {
                        if (viewPager.getCurrentItem() == viewPager.getAdapter().getCount() - 1 && !isAutoPlay) {
                            viewPager.setCurrentItem(0);
                        } else if (viewPager.getCurrentItem() == 0 && !isAutoPlay) {
                            viewPager.setCurrentItem(viewPager.getAdapter().getCount() - 1);
                        }
                    }
                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            // Only the personal style animates its dots during a scroll; default dots change only
            // in onPageSelected.
            if (SlideItemStyle == SlideShowView.ITEM_STYLE_PERSONAL) {
                pageScrollItemChange(position, positionOffset);
            }
        }

        @Override
        public void onPageSelected(int pos) {
            int npos;
            if (!infiniteScroll) {
                npos = pos;
            } else {
                // The outside listener gets the item index, while currentItem keeps the raw pager
                // index so the timer continues from the shown page.
                npos = pos % slideViewAdapter.getCount();
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageSelected(npos);
            }
            currentItem = pos;

            // Exactly one dot, the one for npos, ends up selected.
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == npos) {
                    dotViewsList.get(npos).setSelected(true);
                } else {
                    dotViewsList.get(i).setSelected(false);
                }
            }
        }

    }

    /**
     * Records raw screen coordinates of the last press and release on a page; returning false lets
     * the click still reach onClick.
     */
    private OnTouchListener adOnTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    upPoint = new Point((int) event.getRawX(), (int) event.getRawY());
                    break;
            }
            return false;
        }
    };

    /**
     * 初始化组件
     * 首次调用此方法
     */
    private void initUI(Context context) {
        // The inflated layout must contain the dot container and the ViewPager ids looked up
        // below.
        LayoutInflater.from(context).inflate(R.layout.view_slide_view, this,
                true);
        dotsLin = findViewById(R.id.vslideview_lin_dots);
        viewPager = findViewById(R.id.vslideview_viewpager);
        viewPager.setFocusable(true);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new MyPageChangeListener());
        OnTouchListener viewPagerOnTouchListener = new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Each touch first asks ancestors not to intercept and disables the surrounding
                // refresh layout; release or cancel undoes both.
                disallowInterceptTouch(true);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        disallowInterceptTouch(false);
                        isTouchViewPager = false;
                        //UP时延迟重新计时
                        if (isAutoPlay) {
                            // After release the next switch comes after half a period, e.g. 2500
                            // ms for a period of 5 seconds.
                            startPlay(SystemClock.uptimeMillis() + TimeUnit.SECONDS.toMillis(timePeriod) / 2);
                        }
                        break;
                    default:
                        isTouchViewPager = true;
                        // Any other touch event cancels the timer, so no page switch happens
                        // during a drag.
                        stopPlay();
                }
                return false;
            }
        };
        viewPager.setOnTouchListener(viewPagerOnTouchListener);
        // Posted so the ancestor search runs once the view is in its hierarchy; it matches the
        // exact class only, so subclasses are not found.
        post(new Runnable() {
            @Override
            public void run() {
                ViewParent parent = getParent();
                while (parent != null) {
                    if (parent.getClass().equals(CustomRefreshLayout.class)) {
                        mSwipeLayout = (CustomRefreshLayout) parent;
                        break;
                    }
                    parent = parent.getParent();
                }
            }
        });
    }

    private void disallowInterceptTouch(boolean disallow) {
        // This call is passed up to the ancestors, so parents stop taking the gesture while the
        // pager handles it.
        requestDisallowInterceptTouchEvent(disallow);
        if (mSwipeLayout != null) {
            mSwipeLayout.setEnabled(!disallow);
        }
    }

    /**
     * 轮播图点击回调
     */
    public interface onPageItemClickListener {
        void onPageItemClick(View view, int position);
    }

    /**
     * itemView is the page shown in the pager; mImageView is optional and only used to clear
     * drawable callbacks on detach.
     */
    public static abstract class SlideViewHolder {
        protected View itemView;
        protected NetworkImageView mImageView;

        public SlideViewHolder(View view) {
            itemView = view;
        }
    }

    public static abstract class SlideViewAdapter<V
            , H extends SlideViewHolder> {
        protected List<V> datas;
        protected Context context;

        public SlideViewAdapter(Context context, List<V> data) {
            this.datas = data;
            this.context = context;
        }

        public List<V> getDatas() {
            return datas;
        }

        public int getCount() {
            // A null data list counts as empty.
            return datas == null ? 0 : datas.size();
        }

        public abstract void setData(List<V> datas);

        public abstract H getViewHolder(int position, ViewGroup parent);

        public abstract boolean isChange(SlideViewAdapter adapter);
    }

    @Override
    public void onClick(View v) {
        // Duplicate pages in infinite mode share ids, so both copies report the same item index.
        int position = v.getId() - RID_IMG;
        if (listener != null) {
            listener.onPageItemClick(v, position);
        }
    }

    private Runnable playTask = new SlideShowTask();

    /**
     * Gives zero points when no press or release has been recorded yet; the returned points are
     * the stored objects themselves.
     */
    public Point[] getDownAndUp() {
        if (downPoint == null) {
            downPoint = new Point();
        }
        if (upPoint == null) {
            upPoint = new Point();
        }
        return new Point[]{downPoint, upPoint};
    }

    private View buildDot(int tag) {
        // Default dots are 5 dp squares with a 5 dp left gap and a selector background; personal
        // dots are 10 by 4 dp SlideItemView bars with 1 dp side margins.
        int size = ScreenUtil.dip2px(getContext(), 5);
        View view;
        if (SlideItemStyle == SlideShowView.ITEM_STYLE_DEFAULT) {
            view = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = size;
            view.setLayoutParams(lp);
            view.setBackgroundResource(R.drawable.selector_slide_dot);
            view.setId(tag);
        } else {
            SlideItemView slideItemView = new SlideItemView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtil.dip2px
                    (getContext(), 10),
                    ScreenUtil.dip2px(getContext(), 4));
            lp.setMargins(ScreenUtil.dip2px(getContext(), 1), 0,
                    ScreenUtil.dip2px(getContext(), 1), 0);
            slideItemView.setLayoutParams(lp);
            // The tag becomes the dot id, RID_DOT + index.
            slideItemView.setId(tag);
            slideItemView.initView();
            view = slideItemView;
        }
        return view;
    }

    /**
     * Used only for the personal style, since it casts every dot to SlideItemView and shares the
     * drag between two of them by the scroll offset.
     */
    private void pageScrollItemChange(int position, float positionOffset) {
        int currentPosition;
        if (!infiniteScroll) {
            currentPosition = position;
        } else {
            // Infinite mode maps the raw pager index to an item index first.
            currentPosition = position % slideViewAdapter.getCount();
        }

        // 按滑动比例更新当前与相邻圆点
        int nowPostion = getNowPostion();
        // Forward case: with 3 dots, dot 1 selected, position 1 and offset 0.3, dot 1 gets 0.7 and
        // dot 2 gets 0.3; past the last dot the share goes to dot 0.
        if (currentPosition >= nowPostion && !(nowPostion == 0 && currentPosition == (dotViewsList.size() - 1))) {
            ((SlideItemView) dotViewsList.get(nowPostion)).setPercentage(1 - positionOffset);
            if (dotViewsList.size() > (nowPostion + 1)) {
                ((SlideItemView) dotViewsList.get(nowPostion + 1)).setPercentage(positionOffset);
            } else {
                ((SlideItemView) dotViewsList.get(0)).setPercentage(positionOffset);
            }
        } else {
            // Wrap case: dot 0 selected while the pager is on the last item, so the share is split
            // between dot 0 and the last dot.
            if (nowPostion == 0 && currentPosition == (dotViewsList.size() - 1)) {
                currentPosition = dotViewsList.size() - 1;
            }

            ((SlideItemView) dotViewsList.get(nowPostion)).setPercentage(positionOffset);
            ((SlideItemView) dotViewsList.get(currentPosition)).setPercentage(1 - positionOffset);
        }

        // When the scroll comes to rest at offset 0, the selection moves to the dot of the settled
        // page.
        if (positionOffset <= 0) {
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (i == currentPosition) {
                    dotViewsList.get(currentPosition).setSelected(true);
                } else {
                    dotViewsList.get(i).setSelected(false);
                }
            }
        }
    }

    private int getNowPostion() {
        // Returns the first selected dot, or 0 when none is selected or there are no dots.
        if (!dotViewsList.isEmpty()) {
            for (int i = 0; i < dotViewsList.size(); i++) {
                if (dotViewsList.get(i).isSelected()) {
                    return i;
                }
            }
        }
        return 0;
    }

}
