/*
 * Receives channel SDK events and turns them into game-center results for the app's registered
 * IGCenterSDKCallBack. A channel login success starts a chain: the channel token is exchanged for
 * a g_token, which is persisted through GCConfigManager and then exchanged for a ticket URL. The
 * query of that URL supplies the ticket, app id and platform. Only a non-empty ticket marks the
 * session as logged in, stores the ticket and reports success; every other outcome along the chain
 * goes through handleLoginFail. The context and the SDK callback are held weakly, so init and
 * setCenterSDKCallBack must be called first and their owners must stay alive, or requests fail and
 * notifications are dropped.
 */
package com.quaveza.gcenter.sdk.single;

import android.content.Context;
import android.text.TextUtils;

import com.norvarel.platform.log.LogUtils;
import com.norvarel.qu.open.single.utils.QueryUtil;
import com.quaveza.gcenter.sdk.api.GameCenterApi;
import com.quaveza.gcenter.sdk.api.basic.BasicApiException;
import com.quaveza.gcenter.sdk.api.basic.BasicResponse;
import com.quaveza.gcenter.sdk.api.basic.IRequestCallback;
import com.quaveza.gcenter.sdk.common.GCCode;
import com.quaveza.gcenter.sdk.entity.ChannelUserInfo;
import com.quaveza.gcenter.sdk.entity.GCenterUserInfo;
import com.quaveza.gcenter.sdk.interfaces.ICallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCenterChannelCallBack;
import com.quaveza.gcenter.sdk.interfaces.IGCenterSDKCallBack;
import com.quaveza.gcenter.sdk.model.GTicketModel;
import com.quaveza.gcenter.sdk.model.GTokenModel;
import com.quaveza.gcenter.sdk.utils.EventReport;

import java.lang.ref.WeakReference;

public class GCenterCallBackDelegate implements IGCenterChannelCallBack {

    private static final String TAG = GCenterCallBackDelegate.class.getSimpleName();
    /**
     * Weak, so the delegate does not keep the app's listener alive. Once the listener is
     * collected, events are still logged and reported but no longer delivered.
     */
    private WeakReference<IGCenterSDKCallBack> sdkCallBackRef;
    private WeakReference<Context> contextRef;
    /**
     * Set true only after a ticket is obtained and reset only by logout. handleLoginFail leaves
     * both this flag and gTicket untouched.
     */
    private boolean isLogin = false;
    private String gTicket = "";
    /**
     * Created on the first successful ticket and kept afterwards, so the user-label request runs
     * at most once per delegate instance, even across logout and re-login.
     */
    private UserLabelManager userLabelManager;

    // 提供接口设置GCenterSDKCallBack
    public void setCenterSDKCallBack(IGCenterSDKCallBack sdkCallBack) {
        this.sdkCallBackRef = new WeakReference<>(sdkCallBack);
    }

    public void init(Context context) {
        this.contextRef = new WeakReference<>(context);
    }

    @Override
    public void GCenterChannelInitCallBack(int code, String msg) {
        LogUtils.i("GCenterSdkLog-callback", "GCenterChannelInitCallBack  code:" + code + "  msg:" + msg);
        // Init is counted as success only for CODE_INIT_SUCCESS; any other code is reported as
        // failure.
        EventReport.reportGCSDKCommonEvent("gcenter_init", code == GCCode.CODE_INIT_SUCCESS ? "success" : "failure");
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKInitCallBack(code, msg);
        }
    }

    @Override
    public void GCenterChannelLoginCallBack(int code, String msg, ChannelUserInfo entity) {
        LogUtils.i("GCenterSdkLog-callback", "GCenterChannelLoginCallBack  code:" + code + "  msg:" + msg + " entity:" + entity);
        // Only the success branch reads entity. Any other code goes straight to handleLoginFail
        // with the channel's own code and message.
        if (code == GCCode.CODE_LOGIN_SUCCESS) {
            getGToken(entity.getChannelToken(), entity.isGuest());
        } else {
            handleLoginFail(code, msg);
        }
    }

    @Override
    public void GCenterChannelLogoutCallBack(int code, String msg) {
        LogUtils.i("GCenterSdkLog-callback", "GCenterChannelLogoutCallBack  code:" + code + "  msg:" + msg);
        // Local session state is cleared before the app is notified, so the app's callback already
        // sees isLogin() as false and an empty ticket.
        isLogin = false;
        gTicket = "";
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKLogoutCallBack(code, msg);
        }
    }

    @Override
    public void GCenterSDKExitCallBack(int code, String msg) {
        LogUtils.i("GCenterSdkLog-callback", "GCenterSDKExitCallBack  code:" + code + "  msg:" + msg);
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKExitCallBack(code, msg);
        }
    }

    /**
     * First step of the login chain: a g_token leads on to getTicket. A null response or data, a
     * request failure, or a missing context ends as CODE_LOGIN_FAILURE, while cancellation ends as
     * CODE_LOGIN_CANCEL.
     */
    private void getGToken(String token, boolean isGuest) {
        if (getContext() != null) {
            GameCenterApi.getGToken(getContext(), token, isGuest, new IRequestCallback<BasicResponse<GTokenModel>>() {
                @Override
                public void onSuccess(BasicResponse<GTokenModel> gTokenModelBasicResponse) {
                    if (gTokenModelBasicResponse != null
                            && gTokenModelBasicResponse.data != null) {
                        LogUtils.i("GCenterSdkLog-token", "getGToken成功");
                        // Persisted before the ticket request, so the token is kept even if the
                        // ticket step then fails.
                        GCConfigManager.getInstance().setGToken(gTokenModelBasicResponse.data.g_token);
                        getTicket(gTokenModelBasicResponse.data.g_token);
                    } else {
                        LogUtils.i("GCenterSdkLog-token", "getGToken 登录失败,gtoken获取为空");
                        handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gtoken获取为空");
                    }
                }

                @Override
                public void onFailed(BasicApiException throwable) {
                    LogUtils.i("GCenterSdkLog-token", "getGToken 登录失败,gtoken获取失败" + String.valueOf(throwable));
                    handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gtoken获取失败");
                }

                @Override
                public void onCancel() {
                    LogUtils.i("GCenterSdkLog-token", "getGToken 登录失败,gtoken获取取消");
                    handleLoginFail(GCCode.CODE_LOGIN_CANCEL, "登录取消,gtoken获取取消");
                }
            });
        } else {
            LogUtils.i("GCenterSdkLog-token", "getGToken Context 空异常 in getGToken");
            handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "Context 空异常 in getGToken");
        }
    }

    /**
     * Second step of the login chain. It maps failures to codes the same way as getGToken, and it
     * adds one more failure case: a response whose URL carries no ticket.
     */
    private void getTicket(String gtoken) {
        if (getContext() != null) {
            GameCenterApi.getTicket(getContext(), gtoken, new IRequestCallback<BasicResponse<GTicketModel>>() {
                @Override
                public void onSuccess(BasicResponse<GTicketModel> gTicketModelBasicResponse) {
                    if (gTicketModelBasicResponse != null
                            && gTicketModelBasicResponse.data != null) {
                        LogUtils.i("GCenterSdkLog-token", "getTicket 成功：" + String.valueOf(gTicketModelBasicResponse.data));
                        GTicketModel data = gTicketModelBasicResponse.data;
                        // The ticket arrives as a query parameter of data.url. For example, a URL
                        // ending in ?ticket=abc&app_id=&platform=ios gives ticket abc, the build
                        // app id because app_id is empty, and platform ios.
                        QueryUtil.Entity entity = QueryUtil.parse(data.url);
                        String ticket = entity.getParam("ticket");
                        String app_id = entity.getParam("app_id");
                        String platform = entity.getParam("platform");

                        if (!TextUtils.isEmpty(ticket)) { // 获取ticket成功
                            gTicket = ticket;
                            // Session state is set before the label prompt and the app callback
                            // run, so any code inside them already sees the session as logged in.
                            isLogin = true;
                            GCenterUserInfo info = new GCenterUserInfo();
                            info.gCenterTicket = ticket;
                            info.appId = TextUtils.isEmpty(app_id) ? GCBuildConfigManager.getGameAppId() : app_id;
                            info.platform = TextUtils.isEmpty(platform) ? GCBuildConfigManager.getAppPlatform() : platform;
                            // The SDK type is fixed for every login that passes through this
                            // delegate.
                            info.sdkType = "na";
                            LogUtils.i("GCenterSdkLog-token", "getTicket 成功：" + info.toString());
                            handleGetTicketSuccess();
                            if (getSdkCallBack() != null) {
                                getSdkCallBack().GCenterSDKLoginCallBack(GCCode.CODE_LOGIN_SUCCESS, "登陆成功", info);
                            }
                            EventReport.reportAppEvent("gcenter_login", "success");
                            // Returning here skips the shared failure path below, which handles
                            // both a null response and an empty ticket.
                            return;
                        }
                    }
                    LogUtils.i("GCenterSdkLog-token", "getTicket 成功： 登录失败,gticket获取为空");
                    handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gticket获取为空");
                }

                @Override
                public void onFailed(BasicApiException throwable) {
                    LogUtils.i("GCenterSdkLog-token", "getTicket 失败： 登录失败,gticket获取失败");
                    handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "登录失败,gticket获取失败");
                }

                @Override
                public void onCancel() {
                    LogUtils.i("GCenterSdkLog-token", "getTicket 失败： 登录取消,gticket获取取消");
                    handleLoginFail(GCCode.CODE_LOGIN_CANCEL, "登录取消,gticket获取取消");
                }
            });
        } else {
            LogUtils.i("GCenterSdkLog-token", "getTicket 失败： Context 空异常 in getTicket");
            handleLoginFail(GCCode.CODE_LOGIN_FAILURE, "Context 空异常 in getTicket");
        }
    }

    private void handleGetTicketSuccess() {
        // Needs a live context. If the context is gone at this point, the prompt is skipped, and
        // it is tried again on the next successful ticket because userLabelManager stays null.
        if (userLabelManager == null && getContext() != null) {
            EventReport.reportAppEvent("app_user_question", "start");
            // Only reports the outcome as an event: exposure for CODE_SUCCESS and cancel for any
            // other code. It has no effect on the login result already delivered.
            userLabelManager = new UserLabelManager(getContext(), new ICallBack<String>() {
                @Override
                public void onCallBack(int code, String s) {
                    if (code == GCCode.CODE_SUCCESS) {
                        EventReport.reportAppEvent("app_user_question", "exposure");
                    } else {
                        EventReport.reportAppEvent("app_user_question", "cancel");
                    }
                }
            });
            userLabelManager.requestUserLabel();
        }
    }

    /**
     * The app receives null user info for every failure. Cancel is reported separately from all
     * other codes, and the session fields are not changed.
     */
    private void handleLoginFail(int code, String msg) {
        if (getSdkCallBack() != null) {
            getSdkCallBack().GCenterSDKLoginCallBack(code, msg, null);
        }
        if (code == GCCode.CODE_LOGIN_CANCEL) {
            EventReport.reportGCSDKCommonEvent("gcenter_login", "cancel");
        } else {
            EventReport.reportGCSDKCommonEvent("gcenter_login", "failure");
        }
    }

    /**
     * Ticket from the last successful login; it is empty before the first login and after a
     * logout.
     */
    public String getTicket() {
        return gTicket;
    }

    public boolean isLogin() {
        return isLogin;
    }

    /**
     * Holder idiom: the instance is created when Inner is first used, and JVM class initialization
     * makes that happen exactly once.
     */
    public static GCenterCallBackDelegate getInstance() {
        return Inner.i;
    }

    private static class Inner {
        private static GCenterCallBackDelegate i = new GCenterCallBackDelegate();
    }

    /**
     * Null when init was never called or the context has been collected. Both request steps check
     * this before sending.
     */
    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * Null when setCenterSDKCallBack was never called or the listener has been collected. Every
     * notification checks this first.
     */
    private IGCenterSDKCallBack getSdkCallBack() {
        return sdkCallBackRef == null ? null : sdkCallBackRef.get();
    }
}
