/*
 * Drives a one-second countdown on a captcha send button, keeping the button disabled while it
 * runs and restoring the get-captcha text at the end. start can also resume from a remaining time.
 * It cancels any running timer first, so each instance runs at most one timer.
 */
package com.norvarel.open.biz.login.ui.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.login.ui.R;

/**
 * 短信验证码倒计时：按钮显示剩余秒数且不可点，结束后恢复
 * 开始时间以 Long 存在 spKey 下（CaptchaUtil 据此判断页面重建时是否仍在倒计时）
 */
public class CaptchaCountdownTimer {

    private final Activity activity;
    private final TextView textView;
    private final String spKey;
    private final Listener listener;
    private CountDownTimer timer;

    public interface Listener {
        void onSmsCaptchaCountdownFinish();
    }

    public CaptchaCountdownTimer(Activity activity, TextView textView, String spKey, Listener listener) {
        this.activity = activity;
        this.textView = textView;
        this.spKey = spKey;
        this.listener = listener;
    }

    /**
     * @param millisInFuture 倒计时时长
     * @param isNew          新发送的验证码：记录开始时间；否则接着上次的剩余时间
     */
    public void start(long millisInFuture, boolean isNew) {
        if (isNew) {
            // Only a fresh send resets the stored start time; a resume keeps the original value.
            PreferenceUtil.setParam(activity.getApplicationContext(), spKey, System.currentTimeMillis());
        }
        cancel();
        textView.setEnabled(false);
        timer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks that arrive after the activity is gone skip the view update.
                if (ActivityUtil.checkActivityExist(activity)) {
                    // Integer division floors the seconds, e.g. 59,800 ms left shows 59.
                    textView.setText(String.format("%ss可发送", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                timer = null;
                if (ActivityUtil.checkActivityExist(activity)) {
                    textView.setText(R.string.get_captcha);
                    textView.setEnabled(true);
                }
                // The listener is told even when the activity is gone, so it has to check the page
                // state itself.
                if (listener != null) {
                    listener.onSmsCaptchaCountdownFinish();
                }
            }
        }.start();
    }

    /**
     * Stops ticking without restoring the button, which stays disabled and keeps its last
     * countdown text.
     */
    public void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
