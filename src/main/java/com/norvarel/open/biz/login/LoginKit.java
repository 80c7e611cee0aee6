/*
 * Process-wide singleton through which callers run the login and account requests. Most methods
 * just pack their arguments into a parameter map under the server's key names and pass it, with
 * the callback, to the matching LoginRepository call. The WeChat paths first run wxAuth, which
 * stores one pending auth callback, registers this object with the default EventBus and sends the
 * authorization request. The code later arrives as a LoginWeChatEvent in onEventMainThread, which
 * clears the pending callback and then either continues to the repository call or reports a
 * failure.
 */
package com.norvarel.open.biz.login;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.norvarel.open.biz.account.UserModel;
import com.norvarel.open.biz.login.activity.LoginWeChatEvent;
import com.norvarel.open.biz.login.callback.IRequestCallback;
import com.norvarel.open.biz.login.callback.LoginErrorException;
import com.norvarel.open.biz.login.config.LoginConfig;
import com.norvarel.open.biz.login.fastlogin.FastLoginService;
import com.norvarel.open.biz.login.model.HistoryLoginModel;
import com.norvarel.open.biz.login.model.ImageCaptchaModel;
import com.norvarel.open.biz.login.model.SmsCaptchaModel;
import com.norvarel.open.biz.login.model.WxUserModel;
import com.norvarel.open.biz.login.repository.GeneralResponse;
import com.norvarel.open.biz.login.repository.LoginRepository;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录能力入口（接口见 LoginRepository）
 */
public class LoginKit {

  /**
   * volatile makes the double-checked locking in get() publish a fully built instance to other
   * threads.
   */
  private static volatile LoginKit sInstance;

  /** 等待微信授权结果的回调 */
  private IRequestCallback<String> wxAuthCallback;

  /**
   * Creates the instance lazily; the second null check inside the lock stops two threads that both
   * passed the first check from creating two instances.
   */
  public static LoginKit get() {
    if (sInstance == null) {
      synchronized (LoginKit.class) {
        if (sInstance == null) {
          sInstance = new LoginKit();
        }
      }
    }
    return sInstance;
  }

  /**
   * 一键登录初始化（需 READ_PHONE_STATE）
   */
  public void fastLoginInit(Activity activity) {
    // Operator detection reads the SIM through TelephonyManager, so this should run before
    // getOperatorType, which otherwise returns the empty string.
    FastLoginService.get().init(activity);
  }

  public String getOperatorType() {
    return FastLoginService.get().getOperatorType();
  }

  /**
   * 获取短信验证码
   *
   * @param useWay  用途
   * @param imgCode 图形验证码（服务端要求时）
   * @param imgId   图形验证码id
   */
  public void getSmsCaptcha(Context context, String tel, int useWay, String imgCode, int imgId,
                            IRequestCallback<GeneralResponse<SmsCaptchaModel>> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("telephone", tel);
    params.put("use_way", useWay);
    // Image captcha fields go out only when a code was entered; an empty or null imgCode sends
    // just phone and purpose, and imgId is then dropped too.
    if (!TextUtils.isEmpty(imgCode)) {
      params.put("img_code", imgCode);
      params.put("img_id", imgId);
    }
    LoginRepository.getSmsCaptcha(context, params, callback);
  }

  /**
   * 获取图形验证码
   */
  public void getImageCaptcha(Context context, String tel, int useWay, IRequestCallback<GeneralResponse<ImageCaptchaModel>> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("telephone", tel);
    params.put("use_way", useWay);
    LoginRepository.getImageCaptcha(context, params, callback);
  }

  /**
   * 手机号验证码登录
   */
  public void loginByCaptcha(Context context, String tel, String captcha, int captchaId, IRequestCallback<GeneralResponse<UserModel>> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("telephone", tel);
    params.put("captcha", captcha);
    params.put("captcha_id", captchaId);
    LoginRepository.loginByCaptcha(context, params, callback);
  }

  /**
   * 手机号密码登录
   */
  public void loginByPassword(Context context, String tel, String pwd, IRequestCallback<GeneralResponse<UserModel>> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("telephone", tel);
    params.put("password", pwd);
    LoginRepository.loginByPassword(context, params, callback);
  }

  /**
   * 趣头条（本设备账号）登录
   */
  public void qttLogin(Context context, IRequestCallback<GeneralResponse<UserModel>> callback) {
    qttLogin(context, callback, true);
  }

  /**
   * @param isSilent 是否静默登录（接口 account/qtt/login 无此参数，仅区分调用场景）
   */
  public void qttLogin(Context context, IRequestCallback<GeneralResponse<UserModel>> callback, boolean isSilent) {
    LoginRepository.qttLogin(context, callback);
  }

  /**
   * 游客登录
   */
  public void guestLogin(Context context, IRequestCallback<GeneralResponse<UserModel>> callback) {
    LoginRepository.guestLogin(context, callback);
  }

  /**
   * 本设备历史登录账号
   */
  public void getHistoryLogins(Context context, IRequestCallback<GeneralResponse<HistoryLoginModel>> callback) {
    // No extra parameters are sent, so the repository gets null for the map.
    LoginRepository.getHistotyLogins(context, null, callback);
  }

  public void getUserInfo(Context context, String token, IRequestCallback<GeneralResponse<UserModel>> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("token", token);
    LoginRepository.getUserInfo(context, params, callback);
  }

  public void logout(Context context, String token, IRequestCallback<GeneralResponse> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("token", token);
    LoginRepository.logout(context, params, callback);
  }

  /**
   * 修改密码（已登录带token）/ 找回密码（token 为空）
   */
  public void modifyPassword(Context context, String tel, String pwd, String token, String captcha, int smsId,
                             IRequestCallback<GeneralResponse> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("telephone", tel);
    params.put("password", pwd);
    // A null or empty token leaves the key out entirely instead of sending an empty value, which
    // is how the reset flow differs from the logged-in change.
    if (!TextUtils.isEmpty(token)) {
      params.put("token", token);
    }
    params.put("captcha", captcha);
    params.put("captcha_id", smsId);
    LoginRepository.modifyPassword(context, params, callback);
  }

  /**
   * 绑定手机
   */
  public void bindPhone(Context context, String token, String tel, int captchaId, String captcha, IRequestCallback<GeneralResponse> callback) {
    // Argument order here is captchaId then captcha, unlike changePhone; both reach phoneParams in
    // its own order.
    LoginRepository.bindPhone(context, phoneParams(token, tel, captcha, captchaId), callback);
  }

  /**
   * 更换手机
   */
  public void changePhone(Context context, String token, String tel, String captcha, int captchaId, IRequestCallback<GeneralResponse> callback) {
    LoginRepository.changePhone(context, phoneParams(token, tel, captcha, captchaId), callback);
  }

  /**
   * Shared by bindPhone and changePhone; the token is put even when null, unlike in codeParams.
   */
  private HashMap<String, Object> phoneParams(String token, String tel, String captcha, int captchaId) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("token", token);
    params.put("telephone", tel);
    params.put("captcha", captcha);
    params.put("captcha_id", captchaId);
    return params;
  }

  /**
   * 微信登录
   *
   * @param wxCode 微信授权码，为空时先拉起微信授权
   */
  public void loginByWeChat(final Context context, String wxCode, final IRequestCallback<GeneralResponse<WxUserModel>> callback) {
    // With a code already in hand the authorization step is skipped and the code goes straight to
    // the server.
    if (!TextUtils.isEmpty(wxCode)) {
      LoginRepository.loginWeChat(context, codeParams(null, wxCode), callback);
      return;
    }
    // The outer callback is passed so a missing app fails it directly; otherwise the inner
    // callback relays the code, failure or cancel to it.
    wxAuth(context, callback, new IRequestCallback<String>() {
      @Override
      public void onSuccess(String code) {
        LoginRepository.loginWeChat(context, codeParams(null, code), callback);
      }

      @Override
      public void onFailed(Throwable throwable) {
        callback.onFailed(throwable);
      }

      @Override
      public void onCancel() {
        callback.onCancel();
      }
    });
  }

  /**
   * 绑定微信
   */
  public void bindWeChat(final Context context, final String token, final IRequestCallback<GeneralResponse> callback) {
    // The token is captured now and sent with the code once authorization finishes.
    wxAuth(context, callback, new IRequestCallback<String>() {
      @Override
      public void onSuccess(String code) {
        LoginRepository.bindWeChat(context, codeParams(token, code), callback);
      }

      @Override
      public void onFailed(Throwable throwable) {
        callback.onFailed(throwable);
      }

      @Override
      public void onCancel() {
        callback.onCancel();
      }
    });
  }

  /**
   * 解绑微信
   */
  public void unbindWeChat(Context context, String token, int type, IRequestCallback<GeneralResponse> callback) {
    HashMap<String, Object> params = new HashMap<>(16);
    params.put("token", token);
    params.put("type", type);
    LoginRepository.unbindWeChat(context, params, callback);
  }

  /**
   * 获取微信用户信息（先拉起微信授权）
   */
  public void getWxInfo(final Context context, final IRequestCallback<GeneralResponse<WxUserModel>> callback) {
    wxAuth(context, callback, new IRequestCallback<String>() {
      @Override
      public void onSuccess(String code) {
        LoginRepository.getWxInfo(context, codeParams(null, code), callback);
      }

      @Override
      public void onFailed(Throwable throwable) {
        callback.onFailed(throwable);
      }

      @Override
      public void onCancel() {
        callback.onCancel();
      }
    });
  }

  /**
   * Unlike phoneParams, a null token is left out of the map; code is always put, even if null.
   */
  private HashMap<String, Object> codeParams(String token, String code) {
    HashMap<String, Object> params = new HashMap<>(16);
    if (token != null) {
      params.put("token", token);
    }
    params.put("code", code);
    return params;
  }

  /**
   * 拉起微信授权，授权码经 LoginWeChatEvent 回到 authCallback
   */
  private void wxAuth(Context context, IRequestCallback<?> callback, IRequestCallback<String> authCallback) {
    IWXAPI api = WXAPIFactory.createWXAPI(context, LoginConfig.get().getWxAppId());
    // Without the app installed, the outer callback fails with ERROR_WX_NOT_INSTALLED and
    // authCallback is never stored, so no pending state is left behind.
    if (!api.isWXAppInstalled()) {
      if (callback != null) {
        callback.onFailed(new LoginErrorException(LoginErrorException.ERROR_WX_NOT_INSTALLED, "你还没有安装微信"));
      }
      return;
    }
    SendAuth.Req req = new SendAuth.Req();
    // Asks for the user-info scope; the fixed state value is not checked when the response
    // returns.
    req.scope = "snsapi_userinfo";
    req.state = "login";
    // Stored before sending so the response event can find it; a second wxAuth before the first
    // answer replaces it, and the earlier caller is then never notified.
    wxAuthCallback = authCallback;
    // Registration happens once; the isRegistered check avoids the exception EventBus throws when
    // the same subscriber registers twice.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // If the request cannot be sent, the pending callback is cleared and the flow ends through
    // onCancel, not onFailed.
    if (!api.sendReq(req)) {
      wxAuthCallback = null;
      authCallback.onCancel();
    }
  }

  /**
   * Delivered on the main thread by EventBus after WXEntryActivity posts the auth response.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(LoginWeChatEvent event) {
    // Reading and clearing the field first makes each pending auth answer at most once; an event
    // with nothing pending is dropped.
    IRequestCallback<String> callback = wxAuthCallback;
    wxAuthCallback = null;
    if (callback == null) {
      return;
    }
    // A non-empty code counts as success whatever errCode says; a user cancel becomes onFailed
    // with ERROR_WX_CANCEL, not onCancel, and every other error code maps to ERROR_WX_DENIED.
    if (!TextUtils.isEmpty(event.code)) {
      callback.onSuccess(event.code);
    } else if (event.errCode == LoginWeChatEvent.WX_ERR_USER_CANCEL) {
      callback.onFailed(new LoginErrorException(LoginErrorException.ERROR_WX_CANCEL, "你已取消微信授权"));
    } else {
      callback.onFailed(new LoginErrorException(LoginErrorException.ERROR_WX_DENIED, "你拒绝了微信授权"));
    }
  }
}
