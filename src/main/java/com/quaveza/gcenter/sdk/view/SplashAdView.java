/*
 * Shows a full-screen splash overlay on an activity while content loads, with a progress bar and
 * rotating status text, then removes itself. show() adds the view to the activity's content frame
 * and starts refreshProgress, a loop that reschedules itself every 100 ms and moves the bar toward
 * 95% of maxProgressRunTimeLong. Once exposureTimeLong has passed, showCloseButton either removes
 * the view at once (if close() was called) or shows the skip button and removes it after
 * mCountdownCloseTime. All timing is measured from mExposureTime, and the skip, show and close
 * events go to StartReportUtils with a duration since the stored "splash_ad_load" time.
 */
package com.quaveza.gcenter.sdk.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ScreenUtil;
import com.quaveza.gcenter.sdk.R;
import com.quaveza.gcenter.sdk.interfaces.IAdContainer;
import com.quaveza.gcenter.sdk.interfaces.IGCViewStateListener;
import com.quaveza.gcenter.sdk.utils.point.StartReportUtils;

public class SplashAdView extends RelativeLayout implements IAdContainer {

    /**
     * The view keeps a reference to itself so that anonymous listeners can add and remove it and
     * pass it to the state listener.
     */
    private Context context;
    private SplashAdView splashAdView;
    private ViewGroup container;
    private Resources resources;
    private TextView tvCloseButton;
    private TextView tvLoadStatus;
    /**
     * This is the wall-clock start of the exposure, reset on attach, and every elapsed-time check
     * compares against it.
     */
    private long mExposureTime = 0;
    /**
     * This flag is only ever set to true, so the check in refreshProgress depends on elapsed time
     * alone.
     */
    private boolean closeBtHide = true;
    private long exposureTimeLong = 6000;
    private long mCountdownCloseTime = 6000;
    private long maxProgressRunTimeLong = 15000;
    private IGCViewStateListener stateListener;
    /**
     * Once set, refreshProgress stops polling and draws the bar at 100.
     */
    private boolean isCloseCalled = false;
    /**
     * This is the pixel width of the bar at 100%, fixed at construction for the orientation at
     * that time.
     */
    private int progressTotalLength;
    /**
     * This is the target of the last setProgress call, and the next animation starts from it.
     */
    private int drawProgress = 0;
    /**
     * Set by close(); only read by the polling loop and showCloseButton.
     */
    private boolean isUserCompleteCall = false;
    /**
     * The next three flags keep the skip "show" report and the auto-close report to at most one
     * each, and let a tap on skip cancel the pending auto-close.
     */
    private boolean isSkipShow = false;
    private boolean isReportAdClose = false;
    private boolean isSkipAd = false;

    public SplashAdView(@NonNull Context context) {
        super(context);
        this.context = context;
        this.splashAdView = SplashAdView.this;
        resources = context.getResources();
        // The bar spans the screen's long side in landscape and the short side in portrait, less a
        // 20 dp margin on each side. For example, if dp2px gives 60 px, a 1080 px wide portrait
        // screen gives 1080 - 120 = 960.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            progressTotalLength = ScreenUtil.getScreenHeight(context) - ScreenUtil.dp2px(context, 20.0F) * 2;
        } else {
            progressTotalLength = ScreenUtil.getScreenWidth(context) - ScreenUtil.dp2px(context, 20.0F) * 2;
        }

        initView();
    }

    private void initView() {
        // This start time is provisional, because attachToActivity resets it when the view is
        // actually shown.
        mExposureTime = System.currentTimeMillis();
        LayoutInflater.from(context).inflate(R.layout.gc_layout_ad_splash, this, true);
        container = (ViewGroup) findViewById(R.id.ad_splash_view);
        tvCloseButton = (TextView) findViewById(R.id.ad_splash_close);
        tvLoadStatus = (TextView) findViewById(R.id.ad_splash_text);

        tvCloseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is removed before isSkipAd is set, and the flag makes any pending
                // auto-close runnable return without detaching or reporting again.
                detachFormActivity();
                isSkipAd = true;

                long clickTime = SystemClock.elapsedRealtime();
                // The reported value is the time elapsed since the stored ad-load time, or since 0
                // if none is stored.
                Long adLoadTime = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                if (adLoadTime == null) {
                    adLoadTime = 0L;
                }

                //开屏广告点击上报
                StartReportUtils.adRecord("SplashAd", "view_ad_container_skip", "click", clickTime - adLoadTime);
            }
        });
        setProgress(0);

    }

    /**
     * Options must be copied before attaching, because attachToActivity starts the timer loop that
     * reads them.
     */
    public void show(Activity activity, Options options, IGCViewStateListener stateListener) {
        this.stateListener = stateListener;
        this.exposureTimeLong = options.exposureTimeLong;
        this.maxProgressRunTimeLong = options.maxProgressRunTimeLong;
        this.mCountdownCloseTime = options.mCountDownCloseTime;
        attachToActivity(activity);
    }

    /**
     * This only sets a flag. The view is removed when the polling loop or showCloseButton next
     * reads it, and only after exposureTimeLong has passed.
     */
    public void close() {
        isUserCompleteCall = true;
    }

    /**
     * Fills the bar to 100, then waits 300 ms, the length of the setProgress animation, so that
     * the full bar is seen before the view is removed.
     */
    private void callViewDetach() {
        isCloseCalled = true;
        setProgress(100);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                detachFormActivity();
            }
        }, 300);
    }

    private void attachToActivity(Activity activity) {
        // A null activity does nothing. A missing content frame still starts the timer and the
        // show callback, but without adding the view.
        if (activity != null) {
            FrameLayout frameLayout = (FrameLayout) activity.findViewById(android.R.id.content);
            if (frameLayout != null) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                frameLayout.addView(splashAdView, layoutParams);
            }
            // The skip button stays hidden until showCloseButton reaches the countdown stage.
            tvCloseButton.setVisibility(GONE);
            splashAdView.setVisibility(VISIBLE);
            mExposureTime = System.currentTimeMillis();
            setProgress(0);
            refreshProgress();
            if (stateListener != null) {
                stateListener.show(splashAdView, "");
            }
        }
    }

    /**
     * Visibility and removal run only when there is a ViewGroup parent, but hide is sent to the
     * listener even if the view was never attached.
     */
    public void detachFormActivity() {
        ViewParent viewParent = getParent();
        if (viewParent instanceof ViewGroup) {
            try {
                splashAdView.setVisibility(GONE);
                ((ViewGroup) viewParent).removeView(splashAdView);
            } catch (Exception e) {
            }
        }
        if (stateListener != null) {
            stateListener.hide(splashAdView, "");
        }
    }

    public void setProgress(int progress) {
        // drawProgress is updated before the animation runs, so a call made mid-animation starts
        // from this target and not from the value on screen.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(drawProgress, progress);
        drawProgress = progress;
        valueAnimator.setDuration(300);
        valueAnimator.setRepeatCount(0);
        valueAnimator.setRepeatMode(ValueAnimator.RESTART);

        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                View progressView = findViewById(R.id.ad_splash_progress);
                // The alternate background is used only when the animated value is exactly 100.
                if (value == 100) {
                    progressView.setBackgroundResource(R.drawable.gc_progress_con_100);
                } else {
                    progressView.setBackgroundResource(R.drawable.gc_progress_con);
                }
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) progressView.getLayoutParams();
                // For example, with a total of 960 px and a value of 19, the width is 960 * 19 /
                // 100 = 182 px.
                lp.width = progressTotalLength * value / 100;
                progressView.setLayoutParams(lp);
                invalidate();
            }
        });

        valueAnimator.start();
    }

    public void showCloseButton() {
        // Before exposureTimeLong this does nothing else, so a call made early does not show the
        // button or reschedule the loop.
        if (System.currentTimeMillis() - mExposureTime < exposureTimeLong) {
            closeBtHide = true;
        } else {
            if (isUserCompleteCall) {
                callViewDetach();
            } else {
                TextView tv = (TextView) findViewById(R.id.ad_splash_close);
                tv.setText("跳过");
                isCloseCalled = true;
                setProgress(100);
                // A positive countdown shows the skip button and closes automatically after that
                // delay. A zero or negative countdown hides the button and closes at once.
                if (mCountdownCloseTime > 0) {
                    if (!isSkipShow) {
                        long showTime = SystemClock.elapsedRealtime();
                        isSkipShow = true;
                        Long adLoadTime = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                        if (adLoadTime == null) {
                            adLoadTime = 0L;
                        }

                        StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_skip", "show", showTime - adLoadTime);
                    }

                    tv.setVisibility(VISIBLE);
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // A tap on skip has already detached the view and reported the click,
                            // so the auto-close is skipped.
                            if (isSkipAd) {
                                return;
                            }
                            callViewDetach();

                            if (!isReportAdClose) {
                                long closeTime = SystemClock.elapsedRealtime();
                                isReportAdClose = true;
                                Long adLoadTime = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                                if (adLoadTime == null) {
                                    adLoadTime = 0L;
                                }

                                StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_autoskip", "close", closeTime - adLoadTime);
                            }
                        }
                    }, mCountdownCloseTime);
                } else {
                    tv.setVisibility(GONE);
                    callViewDetach();
                    // isSkipAd is checked here as well so that a close already made by the skip
                    // button is not reported as an auto-close.
                    if (!isReportAdClose && !isSkipAd) {
                        long closeTime = SystemClock.elapsedRealtime();
                        isReportAdClose = true;
                        Long adLoadTime = (Long) StartReportUtils.getOutExtra().get("splash_ad_load");
                        if (adLoadTime == null) {
                            adLoadTime = 0L;
                        }

                        StartReportUtils.adRecord("Game/SplashAd", "view_ad_container_autoskip", "close", closeTime - adLoadTime);
                    }
                }
            }
        }
    }

    private void refreshProgress() {
        // When the exposure time has passed, control moves to showCloseButton and the loop is not
        // rescheduled.
        if (closeBtHide && System.currentTimeMillis() - mExposureTime >= exposureTimeLong) {
            showCloseButton();
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Polling continues while close() has not been called, no close has started, and
                // the maximum run time has not elapsed. Otherwise the loop continues only if
                // close() was called before the exposure ends, and in all other cases hands over
                // to showCloseButton.
                if (!(isUserCompleteCall)
                        && !(isCloseCalled)
                        && (System.currentTimeMillis() - mExposureTime) < maxProgressRunTimeLong) {
                    refreshProgress();
                } else {
                    if (isUserCompleteCall) {
                        if (System.currentTimeMillis() - mExposureTime < exposureTimeLong) {
                            refreshProgress();
                        } else {
                            showCloseButton();
                        }
                    } else {
                        showCloseButton();
                    }
                }
            }
        }, 100);
        // The bar grows linearly to a cap of 95 over maxProgressRunTimeLong. For example, 3000 ms
        // into 15000 gives 95 * 3000 / 15000 = 19. With the default 6000 ms exposure it reaches 38
        // before the close path sets 100.
        int p = (int) ((95 * (System.currentTimeMillis() - mExposureTime)) / maxProgressRunTimeLong);
        if (p > 95) {
            p = 95;
        }
        if (isCloseCalled) {
            p = 100;
        }
        setProgress(p);
        String text = "正在连接服务器";
        long mTimeExposure = System.currentTimeMillis() - mExposureTime;
        // The status text rotates by elapsed time, in bands ending at 0.5, 2.5, 4, 5.5 and 7
        // seconds, after which the last message stays.
        if (mTimeExposure < 500) {
            text = "正在连接服务器";
        } else if (mTimeExposure < 2500) {
            text = "正在努力加载(*^▽^*)...";
        } else if (mTimeExposure < 4000) {
            text = "努力加载中，看看广告休息一会儿~";
        } else if (mTimeExposure < 5500) {
            text = "正在努力加载(*^▽^*)...";
        } else if (mTimeExposure < 7000) {
            text = "努力加载中，看看广告休息一会儿~";
        } else {
            text = "正在努力加载(*^▽^*)...";
        }

        tvLoadStatus.setText(text);
    }

    @Override
    public ViewGroup getContainer() {
        return container;
    }

    /**
     * These are the defaults used when the caller does not change them, in milliseconds: exposure
     * before closing, the run time the bar is scaled to, and the skip countdown.
     */
    public static class Options {
        public long exposureTimeLong = 6000;
        public long maxProgressRunTimeLong = 15000;
        public long mCountDownCloseTime = 6000;
    }
}
