/*
 * Shows a full-screen dialog that fetches an image captcha for a phone number and, once the user
 * types the answer, asks the server to send an SMS code. The image request starts once the
 * dialog's views are laid out, and again whenever the user taps refresh or the image. Typing the
 * last digit into the code field starts a looping "verifying" prompt and sends the answer together
 * with imgID, the id of the image on screen. On success the new SMS captcha id goes to the
 * Listener and the dialog closes. On an API error the dialog loads a new image, shows the server
 * message in red and reopens the keyboard.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norvarel.framework.core.utils.ImageUtil;
import com.norvarel.framework.core.utils.KeyboardUtil;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.model.ImageCaptchaModel;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginApiException;
import com.norvarel.open.biz.login.ui.R;
import com.norvarel.open.biz.login.ui.R2;
import com.norvarel.open.biz.login.ui.base.LoginForceDialog;
import com.norvarel.open.biz.login.ui.config.AccountErrorCode;
import com.norvarel.open.biz.login.ui.config.LoginUiConstants;
import com.norvarel.open.biz.login.ui.report.Report;
import com.norvarel.open.biz.login.ui.util.LoginKeyboardManager;
import com.norvarel.open.biz.login.ui.util.LoginUiUtils;
import com.norvarel.open.biz.login.ui.widget.roundPwdView.RoundPwdView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;

/**
 * 图形验证码
 */
public class GraphVerifyDialog extends LoginForceDialog {
    @BindView(R2.id.iv_verify_close)
    ImageView ivVerifyClose;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.iv_code)
    ImageView ivCode;
    @BindView(R2.id.iv_refresh)
    ImageView ivRefresh;
    @BindView(R2.id.rl_refresh)
    FrameLayout rlRefresh;
    @BindView(R2.id.ll_graph_verification)
    LinearLayout llGraphVerification;
    @BindView(R2.id.rpv_normal)
    RoundPwdView rpvNormal;
    @BindView(R2.id.tv_prompt)
    TextView tvPrompt;
    @BindView(R2.id.sv_root)
    FrameLayout svRoot;
    @BindView(R2.id.rl_view_container)
    RelativeLayout rlViewContainer;
    /**
     * tel and useWay are passed unchanged to both captcha requests, and useWay also picks the page
     * path used for click reports.
     */
    private final String tel;
    private final int useWay;
    private Listener listener;
    /**
     * Four prompt strings that differ only in their trailing dots; showPromptAnim picks one by
     * index.
     */
    private static String[] tips = {"正在验证中,请稍后", "正在验证中,请稍后.", "正在验证中,请稍后..", "正在验证中,请稍后..."};
    private LoginKeyboardManager manager;
    private LoginKeyboardManager.SoftKeyboardStateListener kbdListener;
    /**
     * The running prompt animator; it is non-null only between showPromptAnim and closePromptAnim.
     */
    private ValueAnimator mPrompt;

    /**
     * Id of the last image captcha shown, sent with the typed answer; it stays 0 until the first
     * image is displayed.
     */
    private int imgID;
    private final Activity activity;

    public GraphVerifyDialog(Activity activity, String tel, int useWay, Listener listener) {
        super(activity, R.style.AlphaDialog);
        setContentView(R.layout.account_dialog_graph_verify);
        // -1 is MATCH_PARENT, so the window fills the screen; ADJUST_RESIZE lets it shrink when
        // the soft keyboard opens.
        getWindow().setLayout(-1, -1);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The bound views are null until this call, so every view use below must come after it.
        ButterKnife.bind(this);
        this.tel = tel;
        this.useWay = useWay;
        this.listener = listener;
        this.activity = activity;
        setCancelable(true);
        rpvNormal.setPasswordVisibility(true);
        // Posting defers the first request until after layout, so ivCode has a nonzero size when
        // onSuccess scales the image; otherwise the image would be dropped.
        tvPrompt.post(new Runnable() {
            @Override
            public void run() {
                requestImageCode();
            }
        });
        // Reports a tap on the input; each known use way maps to its own page path, and any other
        // value falls back to the phone-login page.
        rpvNormal.setOuterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_BIND_PHONE){
                    Report.onClick("/page/banding_proving","inputpicture.click");
                }else if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_FIND_PWD){
                    Report.onClick("/page/change_code","inputpicture.click");
                }else if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_MODIFY_PWD){
                    Report.onClick("/page/alter_code","inputpicture.click");
                }else if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_CHANGE_BIND_PHONE){
                    Report.onClick("/page/change_banding_proving","inputpicture.click");
                }else {
                    Report.onClick("/page/tel_login_proving","inputpicture.click");
                }
            }
        });
        rpvNormal.setOnPasswordChangedListener(new RoundPwdView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
            }

            @Override
            public void onInputFinish(String psw) {
                // Runs once all digits are entered; the prompt animation started here is stopped
                // by either request callback.
                showPromptAnim();
                getSMSVerifyCode(psw);
            }
        });
    }

    /**
     * Receives the SMS captcha id; success also cancels the dialog, so this fires at most once per
     * successful send.
     */
    public interface Listener {
        void onQueriedSmsCode(int id);
    }

    /**
     * Both cancel and dismiss detach the keyboard listener before closing, so the window goes away
     * through either path without it attached.
     */
    @Override
    public void cancel() {
        unRegisterKbdListener();
        super.cancel();
    }

    @Override
    public void dismiss() {
        unRegisterKbdListener();
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Removal is attempted only when both manager and listener exist; manager is nulled either
     * way, so a second call does nothing.
     */
    private void unRegisterKbdListener(){
        if (null != manager){
            if (null == kbdListener){
                manager = null;
            }else {
                manager.removeSoftKeyboardStateListener(kbdListener);
                manager = null;
            }
        }
    }

    private void registerKeyboardListener(){
        int totalheight = svRoot.getHeight();
        int viewheight = rlViewContainer.getHeight();
        manager = new LoginKeyboardManager(svRoot,totalheight);
        kbdListener = new LoginKeyboardManager.SoftKeyboardStateListener() {
            @Override
            public void onSoftKeyboardOpened(int keyboardHeightInPx) {
                int viewDown = (totalheight-viewheight)/2;
                if (keyboardHeightInPx > viewDown){
                    svRoot.scrollTo(0,keyboardHeightInPx-viewDown);
                }
            }

            @Override
            public void onSoftKeyboardClosed() {
                svRoot.scrollTo(0,0);
            }
        };
        manager.addSoftKeyboardStateListener(kbdListener);
    }

    /**
     * Both the refresh area and the image itself trigger this; it reports the refresh with the
     * same page mapping, loads a new image and clears the typed answer, which belonged to the old
     * image.
     */
    @OnClick({R2.id.rl_refresh, R2.id.iv_code})
    public void getImageCode() {
        if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_BIND_PHONE){
            Report.onClick("/page/banding_proving","refreshpicture.click");
        }else if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_FIND_PWD){
            Report.onClick("/page/change_code","refreshpicture.click");
        }else if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_MODIFY_PWD){
            Report.onClick("/page/alter_code","refreshpicture.click");
        }else if (useWay == LoginUiConstants.CAPTCHA_USE_WAY_CHANGE_BIND_PHONE){
            Report.onClick("/page/change_banding_proving","refreshpicture.click");
        }else {
            Report.onClick("/page/tel_login_proving","refreshpicture.click");
        }
        requestImageCode();
        rpvNormal.clearPassword();
    }

    @OnClick(R2.id.iv_verify_close)
    public void onViewClicked() {
        cancel();
    }

    /**
     * Hides any earlier prompt and spins the refresh icon; both callbacks stop the spin.
     */
    private void requestImageCode() {
        tvPrompt.setVisibility(View.INVISIBLE);
        showRefreshAnim();
        LoginKit.get().getImageCaptcha(activity, tel, useWay, new IRequestCallback<GeneralResponse<ImageCaptchaModel>>() {
            @Override
            public void onSuccess(GeneralResponse<ImageCaptchaModel> response) {
                ImageCaptchaModel imageCaptchaModel = response.data;
                closeRefreshAnim();
                String imageCode = imageCaptchaModel.base64;
                // The image arrives as Base64 text; bytes2Bitmap returns null for empty data, and
                // BitmapFactory does the same for bytes it cannot decode.
                Bitmap bp = bytes2Bitmap(Base64.decode(imageCode.getBytes(), Base64.DEFAULT));
                // Skips display when nothing decoded, the view is unbound or it has no size yet;
                // imgID then keeps its previous value.
                if (bp == null || ivCode == null || (ivCode.getWidth() <= 0 || ivCode.getHeight() <= 0)) {
                    return;
                }
                // The bitmap is scaled to ivCode's current pixel width and height before it is
                // shown.
                Bitmap bitmap = ImageUtil.scaleBitmapWH(bp, ivCode.getWidth(), ivCode.getHeight());
                ivCode.setImageBitmap(bitmap);
                imgID = imageCaptchaModel.id;
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(Throwable throwable) {
                closeRefreshAnim();
                if (throwable instanceof LoginApiException){
                    LoginApiException apiException = (LoginApiException) throwable;
                    // An invalid token logs the user out through the app service before the error
                    // toast is shown.
                    if (apiException.code == AccountErrorCode.ERROR_INVALID_TOKEN){
                        LoginUiUtils.getService().onLogout(activity);
                    }
                    LoginUiUtils.showToast(activity, throwable);
                }else {
                    LoginUiUtils.showToast(activity,"连接失败，请稍后重试");
                }
            }
        });
    }

    private void showRefreshAnim() {
        Animation refreshAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.account_rotate_verify_refresh);
        ivRefresh.startAnimation(refreshAnimation);
    }

    private void closeRefreshAnim() {
        ivRefresh.clearAnimation();
    }

    /**
     * Empty input returns null without calling the decoder.
     */
    private Bitmap bytes2Bitmap(byte[] bytes) {
        if (bytes.length != 0) {
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        return null;
    }

    private void showPromptAnim() {
        // Animates an int from 0 to tips.length over 1000 ms and repeats until closePromptAnim;
        // with four tips, values 0 to 3 select a string and the end value 4 fails the range check,
        // so each second cycles through the four prompts.
        mPrompt = ValueAnimator.ofInt(0, tips.length);
        mPrompt.setRepeatCount(ValueAnimator.INFINITE);
        mPrompt.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (int) animation.getAnimatedValue();
                if (value >= 0 && value < tips.length) {
                    // The color is set on every update because the failure path turns the prompt
                    // red.
                    tvPrompt.setTextColor(getContext().getResources().getColor(R.color.green_d));
                    tvPrompt.setText(tips[value]);
                    tvPrompt.setVisibility(View.VISIBLE);
                }
            }
        });
        mPrompt.setDuration(1000);
        mPrompt.start();
    }

    private void closePromptAnim() {
        // cancel stops the infinite repeat, and nulling the field makes a repeated call a no-op.
        if (mPrompt != null) {
            mPrompt.cancel();
            mPrompt = null;
        }
    }

    private void getSMSVerifyCode(String psw) {
        // Sends the typed answer with imgID so the server can match it to the image currently
        // shown.
        LoginKit.get().getSmsCaptcha(activity, tel, useWay, psw, imgID, new IRequestCallback<GeneralResponse<SmsCaptchaModel>>() {
            @Override
            public void onSuccess(GeneralResponse<SmsCaptchaModel> response) {
                SmsCaptchaModel smsCaptchaModel = response.data;
                closePromptAnim();
                // The toast and callback happen only when a listener exists, but the dialog is
                // cancelled either way.
                if (listener != null) {
                    LoginUiUtils.showToast(activity, "验证码已发送");
                    listener.onQueriedSmsCode(smsCaptchaModel.id);
                }
                cancel();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onFailed(Throwable throwable) {
                closePromptAnim();
                if (throwable instanceof LoginApiException) {
                    LoginApiException apiException = (LoginApiException) throwable;
                    // getImageCode runs before the message is set because requestImageCode hides
                    // tvPrompt; the reverse order would hide the error at once.
                    rpvNormal.clearPassword();
                    getImageCode();
                    tvPrompt.setTextColor(getContext().getResources().getColor(R.color.red));
                    tvPrompt.setText(apiException.getMessage());
                    tvPrompt.setVisibility(View.VISIBLE);
                    // The keyboard reopens on rpvNormal after 500 ms on the main thread, ready for
                    // a new answer.
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            KeyboardUtil.openSoftKeyboard(rpvNormal);
                        }
                    }, 500, TimeUnit.MILLISECONDS);
                } else {
                    // For non-API failures only a generic toast appears; the typed answer and the
                    // current image are kept.
                    LoginUiUtils.showToast(activity, "连接失败，请稍后重试");
                }
            }
        });
    }

}
