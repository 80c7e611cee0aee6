/*
 * Implements the channel account for the GCenter SDK as one shared instance that holds the
 * Activity and result callback used by every step. init stores the Activity, makes sure
 * READ_PHONE_STATE is granted before starting fast-login init, and reports init success. login
 * waits for InnoMainHelper, then reports an existing session or runs a fallback chain: silent
 * login (skipped once it has succeeded before), then guest login, then the full login screen. Each
 * success builds a ChannelUserInfo from UserInfoManager and sends it to the callback. setCallBack
 * must run before init for the init result to be delivered.
 */
package com.quaveza.gcenter.sdk.bate;

import android.Manifest;
import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.norvarel.framework.core.utils.ActivityUtil;
import com.norvarel.framework.core.utils.PreferenceUtil;
import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.LoginKit;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.ui.LoginUiKit;
import com.norvarel.open.qbase.account.UserInfoManager;
import com.norvarel.open.qbase.inno.InnoMainHelper;
import com.norvarel.platform.log.LogUtils;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.impl.AbstractAccountImpl;
import com.quaveza.gcenter.sdk.impl.ActivityListenerAdapter;
import com.quaveza.gcenter.sdk.interfaces.IActivityListener;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;
import com.quaveza.gcenter.sdk.utils.PermissionUtil;

import java.util.List;

/**
 * qtt 账户
 */

public class BateAccountHelper extends AbstractAccountImpl {
    /**
     * Set only by init, so login and logout treat null as "not initialized".
     */
    private Activity activity;
    /**
     * Receives init, login and logout results; LoginUiBridge also reads it through getCallBack to
     * report results from the login screen.
     */
    private IGCenterChannelCallBack callBack;

    @Override
    public void setCallBack(IGCenterChannelCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void init(@NonNull Activity context) {
        super.init(context);
        this.activity = context;
        // If the permission is missing, the outcome comes back through the listener from
        // getActivityListener. On rejection, fast-login init never runs and the rejection is only
        // logged.
        if (PermissionUtil.hasPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE})) {
            LoginKit.get().fastLoginInit(activity);
        } else {

            PermissionUtil.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, new PermissionUtil.OnPermissionListener() {
                @Override
                public void gotPermissions(Activity activity) {
                    LoginKit.get().fastLoginInit(activity);
                }

                @Override
                public void rejectPermissions(Activity activity, List<String> rejectPerm) {
                    Log.e("BateAccountHelper", "rejectPermissions:" + rejectPerm);
                }
            });
        }

        // Reported as soon as the permission check has started, whatever its outcome, and only if
        // setCallBack was called earlier.
        if (callBack != null) {
            callBack.GCenterChannelInitCallBack(GCCode.CODE_INIT_SUCCESS, "");
        }


    }

    @Override
    public void login() {
        LogUtils.v("GCenterSdkLog-QTT", "login");
        // Before init, login does nothing and sends no callback.
        if (activity != null) {
            // The openid, account status and oaid passed to onComplete are not used here; only the
            // stored login state decides the path.
            InnoMainHelper.waitInitComplete(new InnoMainHelper.Callback() {
                @Override
                public void onComplete(String openid, int accountStatus, String oaid) {
                    if (UserInfoManager.hasLogin()) {
                        sendInfoToGCenterSDK("qtt登陆成功");
                    } else {
                        loginByQtt();
                    }
                }
            });
        }
    }

    /**
     * 趣头条静默登录
     */
    private void loginByQtt() {
        if (!ActivityUtil.checkActivityExist(activity)) {
            return;
        }
        // Becomes true after the first successful silent login, so every later login that finds no
        // session goes straight to guest login.
        boolean hasSilentLogin = PreferenceUtil.getBoolean(activity, "silent_login_status", false);
        if (hasSilentLogin) {
            loginByGuest();
            return;
        }
        LoginKit.get().qttLogin(activity, new IRequestCallback<GeneralResponse<UserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<UserModel> response) {
                // A non-zero code, missing data or an empty token counts as failure and falls back
                // to guest login, the same as onFailed.
                if (response == null || response.code != 0 || response.data == null || TextUtils.isEmpty(response.data.getToken())) {
                    loginByGuest();
                    return;
                }
                UserModel user = response.data;
                UserInfoManager.updateUserInfo(user);
                // Setting the flag here means silent login is attempted only until it succeeds
                // once.
                PreferenceUtil.putBoolean(activity, "silent_login_status", true);
                sendInfoToGCenterSDK("qtt静默登陆成功");

            }

            @Override
            public void onFailed(Throwable throwable) {
                loginByGuest();
            }

            @Override
            public void onCancel() {
                // Cancelling ends the chain with a cancel result instead of trying guest login.
                getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "qtt静默登陆取消", null);
            }
        });
    }

    /**
     * 游客登陆
     */
    private void loginByGuest() {
        if (!ActivityUtil.checkActivityExist(activity)) {
            return;
        }
        LoginKit.get().guestLogin(activity, new IRequestCallback<GeneralResponse<UserModel>>() {
            @Override
            public void onSuccess(GeneralResponse<UserModel> response) {
                // Any invalid guest response or failure leads to the full login screen; its result
                // comes back through LoginUiBridge.onLogin, not through this class.
                if (response == null || response.code != 0 || response.data == null || TextUtils.isEmpty(response.data.getToken())) {
                    openLoginActivity();
                    return;
                }
                UserInfoManager.updateUserInfo(response.data);
                sendInfoToGCenterSDK("qtt游客登陆成功");
            }

            @Override
            public void onFailed(Throwable throwable) {
                openLoginActivity();
            }

            @Override
            public void onCancel() {
                getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_CANCEL, "qtt游客登陆取消", null);
            }
        });
    }

    /**
     * 打开登陆页面
     */
    private void openLoginActivity() {
        if (!ActivityUtil.checkActivityExist(activity)) {
            return;
        }
        // Opens the login screen only while the Activity still exists; otherwise the chain stops
        // with no callback.
        LoginUiKit.toLogin(activity);
    }


    /**
     * 返回登陆回调给GCenterSDK
     */
    private void sendInfoToGCenterSDK(String msg) {
        // Reads token and guest flag from UserInfoManager, so it must run after updateUserInfo has
        // stored the new user.
        ChannelUserInfo cui = new ChannelUserInfo.Builder().
                setChannelToken(UserInfoManager.getToken()).
                setGuest(UserInfoManager.getUserInfo().isGuestMode()).
                build();
        getCallBack().GCenterChannelLoginCallBack(GCCode.CODE_LOGIN_SUCCESS, msg, cui);
    }


    @Override
    public void logout() {
        // For a logged-in user, LoginUiBridge.onLogout sends the logout success callback, not this
        // method.
        super.logout();
        if (activity != null) {
            if (UserInfoManager.hasLogin()) {
                LoginUiKit.toLogout(activity, UserInfoManager.getUserInfo().getToken());
            } else {
                callBack.GCenterChannelLogoutCallBack(GCCode.CODE_LOGOUT_WITHOUT_LOGIN, "用户未登陆");
            }

        } else {
            // This branch also runs when logout is called before init.
            callBack.GCenterChannelLogoutCallBack(GCCode.CODE_NO_INIT, "未初始化");
        }

    }

    @Override
    public boolean isExitIntercepted() {
        return false;
    }


    @Override
    public IActivityListener getActivityListener() {
        // Each call returns a new adapter that overrides only the permission-result hook.
        return new ActivityListenerAdapter() {

            @Override
            public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                // Needed so PermissionUtil can finish the READ_PHONE_STATE request started in
                // init.
                PermissionUtil.handleResult(activity, requestCode, permissions, grantResults);
            }
        };
    }

    @Override
    public IGCenterChannelCallBack getCallBack() {
        return callBack;
    }

    /**
     * The instance is created when Inner is first loaded, which the JVM class-initialization rules
     * make lazy and thread-safe.
     */
    public static BateAccountHelper getInstance() {
        return BateAccountHelper.Inner.instance;
    }

    private static class Inner {
        private static BateAccountHelper instance = new BateAccountHelper();
    }

}
