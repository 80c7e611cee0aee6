/*
 * Wraps the account server endpoints as lazy RxJava Singles and Completables, each doing a
 * blocking request through Modules.napi() on the io scheduler once subscribed. Every reactive
 * method emits the raw HttpResponse and then runs it through the InnerHelper stages in a fixed
 * order: bytes to UTF-8 text, then JSON parsing that also feeds the server's currentTime to
 * LocaleTimeTask, then a code check that yields the "data" string. Login and bind calls turn that
 * string into a UserModel with Gson, the password, logout and modify calls drop it, and
 * modifyUserInfoNew blocks the caller to return it. tryRetrieveIntegratedUserInfoSync runs outside
 * RxJava and returns null on any failure instead of signalling an error.
 */
package com.norvarel.cydarex.lib.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.http.napi.Configure;
import com.norvarel.framework.http.napi.HttpResponse;
import com.norvarel.framework.http.napi.Method;
import com.norvarel.cydarex.lib.Modules;
import com.norvarel.cydarex.lib.account.model.UserModel;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

/**
 * 远端用户信息管理
 *
 */
class InnerAccountRemote {
    /**
     * Message of the IllegalStateException that STRINGIFY throws when a response yields no bytes,
     * so a subscriber's error carries this text in that case.
     */
    public static final String SERVER_ERROR = "_server_error";

    private static InnerAccountRemote INSTANCE;

    /**
     * Synchronized so that concurrent first calls still create a single instance; the class holds
     * no other state, so one shared instance serves every caller.
     */
    public static synchronized InnerAccountRemote get() {
        if (INSTANCE == null) {
            INSTANCE = new InnerAccountRemote();
        }
        return INSTANCE;
    }

    /**
     * Posts params to the telephone login URL with NewEncodeConfigure; a subscriber gets the
     * UserModel parsed from "data", or an error: IllegalStateException(SERVER_ERROR) for an empty
     * body, InvalidRequestException for a non-zero code, or a JSON parse exception.
     */
    Single<UserModel> loginInternalTel(List<NameValueUtils.NameValuePair> params) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                // execSync blocks, which is acceptable only because subscribeOn(Schedulers.io())
                // below moves this subscribe call off the subscribing thread.
                HttpResponse httpResponse = Modules.napi().execSync(Method.Post,
                        InnerConstant.URL_TELEPHONE_LOGIN,
                        null,
                        params,
                        new Configure.NewEncodeConfigure());

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .map(new Function<String, UserModel>() {
                    @Override
                    public UserModel apply(String s) throws Exception {
                        return new Gson().fromJson(s, UserModel.class);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * A type of 1 selects the telephone bind URL and any other value, for example 2, selects the
     * WeChat bind URL; the rest matches loginInternalTel.
     */
    Single<UserModel> forceBindUni(final int type, List<NameValueUtils.NameValuePair> params) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                HttpResponse httpResponse = Modules.napi().execSync(Method.Post,
                        type == 1 ? InnerConstant.URL_OAUTH_BIND_TEL : InnerConstant.URL_OAUTH_BIND_WECHAT,
                        null,
                        params,
                        new Configure.NewEncodeConfigure());

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .map(new Function<String, UserModel>() {
                    @Override
                    public UserModel apply(String s) throws Exception {
                        return new Gson().fromJson(s, UserModel.class);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same pipeline as loginInternalTel, but sent as a GET to the account login URL.
     */
    Single<UserModel> loginInternalAccount(List<NameValueUtils.NameValuePair> params) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                HttpResponse httpResponse = Modules.napi().execSync(Method.Get,
                        InnerConstant.URL_USER_LOGIN,
                        null,
                        params,
                        new Configure.NewEncodeConfigure());

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .map(new Function<String, UserModel>() {
                    @Override
                    public UserModel apply(String s) throws Exception {
                        return new Gson().fromJson(s, UserModel.class);
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * The parameter list is built inside subscribe, so each subscription builds it afresh; newPwd
     * goes out as both password and password2, and new_flag is always 1.
     */
    Completable findPwd(final String smsCaptcha, final String tel, final String newPwd, final String tk) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                        .append("captcha", smsCaptcha)
                        .append("password", newPwd)
                        .append("password2", newPwd)
                        .append("telephone", tel)
                        .append("new_flag", 1)
                        .append("tk", tk)
                        .build();

                // Unlike the login calls, no Configure is passed here.
                HttpResponse httpResponse = Modules.napi().execSync(Method.Post,
                        InnerConstant.URL_USER_FIND_PWD,
                        null,
                        params);

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same flow as findPwd, but it sends token in place of new_flag and targets the SMS
     * modify-password URL; completion means the server returned code 0.
     */
    Completable modifyPwd(final String smsCaptcha, final String tel, final String newPwd, final String token, final String tk) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                        .append("captcha", smsCaptcha)
                        .append("password", newPwd)
                        .append("password2", newPwd)
                        .append("telephone", tel)
                        .append("token", token)
                        .append("tk", tk)
                        .build();

                HttpResponse httpResponse = Modules.napi().execSync(Method.Post, InnerConstant.URL_TELEPHONE_SMS_MODIFY_PWD,
                        null,
                        params);

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * GET with only token and tk; toCompletable discards "data", so only success or the error
     * matters.
     */
    Completable logout(final String token, final String tk) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                        .append("token", token)
                        .append("tk", tk)
                        .build();

                HttpResponse httpResponse = Modules.napi().execSync(Method.Get, InnerConstant.URL_USER_LOGOUT,
                        null,
                        params);

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * infoKey becomes the parameter name, so one field changes per call; for example infoKey
     * "nickname" with infoValue "Ann" sends nickname=Ann along with token and tk.
     */
    Completable modifyUserInfo(final String token, final String infoKey, final String infoValue, final String tk) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                        .append(infoKey, infoValue)
                        .append("token", token)
                        .append("tk", tk)
                        .build();

                HttpResponse httpResponse = Modules.napi().execSync(Method.Post, InnerConstant.URL_USER_MODIFY,
                        null,
                        params);

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .toCompletable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same request as modifyUserInfo, but blockingGet holds the calling thread until the io thread
     * finishes, returns the "data" string, and rethrows any failure from the chain instead of
     * returning.
     */
    String modifyUserInfoNew(final String token, final String infoKey, final String infoValue, final String tk) {
        return Single.create(new SingleOnSubscribe<HttpResponse>() {
            @Override
            public void subscribe(SingleEmitter<HttpResponse> e) throws Exception {
                List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                        .append(infoKey, infoValue)
                        .append("token", token)
                        .append("tk", tk)
                        .build();

                HttpResponse httpResponse = Modules.napi().execSync(Method.Post, InnerConstant.URL_USER_MODIFY,
                        null,
                        params);

                e.onSuccess(httpResponse);
            }
        }).map(InnerHelper.STRINGIFY)
                .map(InnerHelper.RECTIFY_LOCAL_TIME)
                .map(InnerHelper.CHECK_REQUEST_SUCCEED)
                .subscribeOn(Schedulers.io())
                .blockingGet();
    }

    /**
     * Runs on the caller's thread without the helper chain, so it never updates LocaleTimeTask. It
     * returns null for a null response, no bytes, empty text, a non-zero code, a model without a
     * member id, or any exception.
     */
    UserModel tryRetrieveIntegratedUserInfoSync(String token, String tk) {
        UserModel userModel = null;
        try {
            List<NameValueUtils.NameValuePair> params = NameValueUtils.init()
                    .append("token", token)
                    .append("tk", tk)
                    .build();

            HttpResponse httpResponse = Modules.napi().execSync(Method.Get,
                    InnerConstant.URL_GET_MEMBER_INFO,
                    null,
                    params);

            if (httpResponse == null) {
                return userModel;
            }

            // toBytes closes the response in its finally block, so there is nothing left to
            // release here.
            byte[] responseBytes = SyncNapiUtil.toBytes(httpResponse);
            if (responseBytes == null) {
                return userModel;
            }

            String responseText = new String(responseBytes, "UTF-8");
            if (TextUtils.isEmpty(responseText)) {
                return userModel;
            }

            JSONObject responseObject = new JSONObject(responseText);
            // getInt throws JSONException when "code" is missing; the catch below turns that into
            // a null result.
            int code = responseObject.getInt("code");

            if (code != 0) {
                return userModel;
            }

            // optString yields an empty string when "data" is absent, and the validity check below
            // then treats the result as no user.
            String datum = responseObject.optString("data");
            userModel = new Gson().fromJson(datum, UserModel.class);

            if (!this.isUserModelValid(userModel)) {
                return null;
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed; callers only ever see null.
            e.printStackTrace();
            userModel = null;
        }

        return userModel;
    }

    /**
     * A model counts as valid only when it is non-null and has a non-empty memberId.
     */
    private boolean isUserModelValid(UserModel userModel) {
        return userModel != null && !TextUtils.isEmpty(userModel.getMemberId());
    }
}
