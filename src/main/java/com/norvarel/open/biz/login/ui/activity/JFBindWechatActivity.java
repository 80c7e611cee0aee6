/*
 * Runs a WeChat authorization request with no visible screen and reports the outcome to the caller
 * as an activity result. Callers start it for a result with a source tag. doAfterInit shows a
 * progress dialog, resolves the app id, sends a SendAuth request and registers for
 * LoginWeChatEvent, whose handler maps the returned code or error to a result and finishes. If the
 * user comes back from WeChat and no event arrives, onResume starts a FinishThread that finishes
 * with ON_RESUME_FINISH after three seconds. hasJump2wechat and hasPause are saved across
 * recreation so this fallback keeps its state.
 */
package com.norvarel.open.biz.login.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.activity.LoginWeChatEvent;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.ui.base.LoginBaseActivity;
import com.norvarel.open.biz.login.ui.base.LoginProgressDialog;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 绑定微信
 */
public class JFBindWechatActivity extends LoginBaseActivity {

    public static final String EXTRA_APPID = "wx_appid";
    public static final String EXTRA_WX_CODE = "wechat_code";
    public static final String EXTRA_HAS_JUMP = "extra_has_jump";
    /**
     * Private because it is only used as a saved-state key.
     */
    private static final String EXTRA_HAS_PAUSE = "extra_has_pause";
    /**
     * Result codes sent back to the caller: 100 when WeChat is missing and 101 when the
     * post-resume timer ends the flow; the event handler also uses 104 for a user cancel and 105
     * for other failures.
     */
    public static final int WX_NO_INSTALLED = 100;
    public static final int REQUEST_BIND_WECHAT = 1009;
    public static final int REQUEST_BIND_WECHAT_CHANGE = 10010;
    public static final int REQUEST_BIND_WECHAT_UNIFIED = 10020;
    public static final int ON_RESUME_FINISH = 101;
    public static final String EXTRA_SHOULD_LOAD_MEMBER = "should_load_member";
    public static final String FIELD_SOURCE = "source";

    private LoginProgressDialog progressDialog;

    private boolean hasJump2wechat;
    private boolean hasPause;

    private String wxAppid;
    private UserModel mUser;
    private String mSource;

    /**
     * Uses REQUEST_BIND_WECHAT as the default request code.
     */
    public static void startBind(Activity context, String source) {
        startBind(context, source, REQUEST_BIND_WECHAT);
    }

    /**
     * The fragment starts the activity itself, so the result reaches the fragment's
     * onActivityResult; the source is fixed to "native".
     */
    public static void startBind(Fragment personFragment) {
        Intent intent = new Intent(personFragment.getContext(), JFBindWechatActivity.class);
        intent.putExtra(FIELD_SOURCE, "native");
        personFragment.startActivityForResult(intent, REQUEST_BIND_WECHAT);
    }

    public static void startBind(Activity context, String source, int requestCode) {
        Intent intent = new Intent(context, JFBindWechatActivity.class);
        intent.putExtra(FIELD_SOURCE, source);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    public void doBeforeInit() {
        super.doBeforeInit();
        // May be null; doAfterInit falls back to the configured app id.
        wxAppid = getIntent().getStringExtra(EXTRA_APPID);
        mSource = getIntent().getStringExtra(FIELD_SOURCE);
    }

    @Override
    protected void initSlide() {
    }

    @Override
    public int getLayoutView() {
        return 0;
    }

    @Override
    protected void initContentView() {
        // A blank view is used because the activity shows only the progress dialog.
        setContentView(new View(this));
    }

    @Override
    public void initSavedInstanceState(Bundle savedInstanceState) {
        // Restores the jump and pause flags so a recreated activity still knows the request was
        // already sent.
        if (savedInstanceState != null) {
            this.wxAppid = savedInstanceState.getString(EXTRA_APPID);
            this.hasJump2wechat = savedInstanceState.getBoolean(EXTRA_HAS_JUMP);
            this.hasPause = savedInstanceState.getBoolean(EXTRA_HAS_PAUSE);
        }
        super.initSavedInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putString(EXTRA_APPID, wxAppid);
            outState.putBoolean(EXTRA_HAS_JUMP, hasJump2wechat);
            outState.putBoolean(EXTRA_HAS_PAUSE, hasPause);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void doAfterInit() {
        super.doAfterInit();
        // Shown first so that every exit path can dismiss it through cancelProgress.
        progressDialog = LoginProgressDialog.show(this, "请求登录", "跳转中...", false, true);
        if (TextUtils.isEmpty(wxAppid)) {
            wxAppid = LoginConfig.get().getWxAppId();
        }
        final IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppid);
        // Without WeChat, no request is sent and the caller gets result 100.
        if (!api.isWXAppInstalled()) {
            cancelProgress();
            setResult(WX_NO_INSTALLED);
            finish();
        } else {
            final SendAuth.Req req = new SendAuth.Req();
            // 应用授权作用域，如获取用户信息：scope = "snsapi_userinfo"，不能省略；
            req.scope = "snsapi_userinfo";
            // 用于保持请求和回调的状态，授权请求后原样带回给第三方
            req.state = "test";
            // If sendReq fails, the activity finishes without setting a result, so the caller gets
            // Android's default RESULT_CANCELED.
            if (!api.sendReq(req)) {
                cancelProgress();
                finish();
            } else {
                // Marks the jump out so the first resume after a pause can start the fallback
                // timer; events are only registered when the request was sent.
                this.hasJump2wechat = true;
                // 注册事件
                EventBus.getDefault().register(this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: WeChat opens and onPause sets hasPause, then the user returns and both flags
        // are true. Clearing hasJump2wechat ensures only one timer starts, and the timer gives the
        // event three seconds to arrive.
        if (hasPause && hasJump2wechat) {
            this.hasJump2wechat = false;
            new FinishThread(this).start();
        }
        hasPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        hasPause = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginWeChatEvent event) {
        cancelProgress();
        Intent data = new Intent();
        // An empty code means no authorization; the data intent is only attached on success.
        if (TextUtils.isEmpty(event.code)) {
            if (event.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                setResult(104);
            } else {
                setResult(105);
            }
        } else {
            data.putExtra(EXTRA_WX_CODE, event.code);
            setResult(Activity.RESULT_OK, data);
        }
        finish();
    }

    /**
     * Nulls the field so repeated calls from the event, the timer and the install check do
     * nothing.
     */
    private void cancelProgress() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // 取消注册事件
        EventBus.getDefault().unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
        super.onDestroy();
    }

    class FinishThread extends Thread {

        WeakReference<JFBindWechatActivity> activityWeakReference;

        FinishThread(JFBindWechatActivity bindWechatActivity) {
            activityWeakReference = new WeakReference<>(bindWechatActivity);
        }

        @Override
        public void run() {
            try {
                // This grace period lets a late LoginWeChatEvent finish the activity with the real
                // result first.
                sleep(3000);
            } catch (InterruptedException e) {
                // An interrupt only cuts the wait short; the finish still proceeds.
                e.printStackTrace();
            }
            if (null != activityWeakReference) {
                final JFBindWechatActivity bindWechatActivity = activityWeakReference.get();
                if (null == bindWechatActivity) {
                    return;
                }
                // finish and the dialog must run on the main thread. checkActivityExist skips the
                // work if the event handler already finished the activity.
                new Handler(bindWechatActivity.getMainLooper()).post(() -> {
                    if (ActivityUtil.checkActivityExist(bindWechatActivity)) {
                        bindWechatActivity.cancelProgress();
                        bindWechatActivity.setResult(ON_RESUME_FINISH);
                        bindWechatActivity.finish();
                    }
                });
            }
        }
    }
}
