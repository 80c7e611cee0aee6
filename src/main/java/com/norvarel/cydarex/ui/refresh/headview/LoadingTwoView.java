/*
 * Shows pull progress as a Lottie animation. setPercentage clamps the value into 0..1 and passes
 * it straight to setProgress, so the pull distance scrubs through the frames of R.raw.loading.
 * startLoading jumps to the last frame and starts an endless scale-and-fade pulse built from
 * animators that are made once and reused. stopLoading ends the pulse and restores full scale and
 * opacity.
 */
package com.norvarel.cydarex.ui.refresh.headview;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.norvarel.cydarex.ui.R;

public class LoadingTwoView extends LottieAnimationView {

    private float percentage = 0f;
    private ObjectAnimator scaleAnimatorX;
    private ObjectAnimator scaleAnimatorY;
    private ObjectAnimator alphaAnimator;
    private AnimatorSet animSet;

    public LoadingTwoView(Context context) {
        this(context, null);
    }

    public LoadingTwoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingTwoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // In this class, progress is set only through setPercentage and startLoading.
        setAnimation(R.raw.loading);
    }

    public void setPercentage(float percentage) {
        // Out-of-range values are pinned, e.g. 1.3 shows the last frame and -0.5 the first.
        if (percentage >= 1) {
            percentage = 1;
        }
        if (percentage < 0) {
            percentage = 0;
        }
        this.percentage = percentage;
        setProgress(percentage);
    }

    public void startLoading() {
        // Ensures the last frame is shown while pulsing, even if the pull stopped short of it.
        if (percentage != 1) {
            percentage = 1;
            setProgress(1f);
        }
        if (scaleAnimatorX == null) {
            scaleAnimatorX = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.5f, 1f);
            scaleAnimatorX.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (scaleAnimatorY == null) {
            scaleAnimatorY = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.5f, 1f);
            scaleAnimatorY.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (alphaAnimator == null) {
            alphaAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0.5f, 1f);
            alphaAnimator.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (animSet != null) {
            animSet = null;
        }
        // Each call wraps the reused animators in a fresh set, and each 600 ms cycle goes 1→0.5→1.
        animSet = new AnimatorSet();
        animSet.playTogether(scaleAnimatorX, scaleAnimatorY, alphaAnimator);
        animSet.setDuration(600);
        animSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animSet.start();
    }

    public void stopLoading() {
        if (animSet != null) {
            animSet.end();
            animSet.cancel();
            animSet = null;
            clearAnimation();
        }
        // Runs even when no pulse was active, so the view always leaves this method at full size
        // and opacity.
        setScaleX(1.0f);
        setScaleY(1.0f);
        setAlpha(1f);
    }
}
