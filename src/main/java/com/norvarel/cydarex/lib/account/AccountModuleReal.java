/*
 * Keeps the signed-in account for the main process. Login and binding calls go to
 * InnerAccountRemote; on success the returned UserModel is written through InnerAccountLocal, and
 * then registered AccountChangeListener instances are told of the change. The singleton returned
 * by get() also moves credentials kept under older key-value keys into the current store, and it
 * tries this every time get() runs in the main process. The update and password-change streams
 * read the token from the local user when they are subscribed. They pass that token, with the
 * value from InnoTkUtil.getTk, to the remote call.
 */
package com.norvarel.cydarex.lib.account;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.utils.NameValueUtils;
import com.norvarel.framework.core.utils.ProcessUtil;
import com.norvarel.cydarex.lib.Modules;
import com.norvarel.cydarex.lib.account.model.UserModel;
import com.norvarel.cydarex.lib.datasource.kv.KvDataSource;
import com.norvarel.cydarex.utils.InnoTkUtil;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.annotations.Nullable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * description ：账户模块
 */
class AccountModuleReal implements IAccountModule{

    /**
     * Created lazily inside the synchronized get(), so every caller in the process shares one
     * instance.
     */
    private static AccountModuleReal INSTANCE;
    /**
     * Listeners are only ever appended here, never removed, and the login and logout notifiers
     * walk them in registration order.
     */
    private List<AccountChangeListener> listeners = new ArrayList<>();

    /**
     * Creates the instance on the first call, then runs the migration on every call made from the
     * main process. Repeated runs change nothing once the old id and token keys are gone, because
     * the migration returns early when either one is empty.
     */
    public synchronized static AccountModuleReal get(){

        if(INSTANCE == null){
            INSTANCE = new AccountModuleReal();
        }
        Application app = App.get();
        if (app != null && ProcessUtil.runInMainProcess(app)) {
            migrateOldVersionAccountIfNeed(app, INSTANCE);
        }
        return INSTANCE;
    }

    /**
     * Reads the old id, token and JSON keys. JSON that parses becomes the base model and its key
     * is dropped; malformed JSON is only logged. Example: id "42", token "t" and no JSON give a
     * new UserModel with just those two fields set, after which both keys are removed and the
     * model is saved through setUser.
     */
    static void migrateOldVersionAccountIfNeed(Context context, AccountModuleReal local) {

        if(context == null){
            return;
        }

        KvDataSource dataSource = Modules.dataSource(context).kv();

        String memberId = dataSource.getString("key_user_id", "");
        String token    = dataSource.getString("key_user_token", "");
        String jsonModel = dataSource.getString("key_user_json", "");

        UserModel userModel = null;
        try{
            if(!TextUtils.isEmpty(jsonModel)){
                Gson gson = new Gson();
                userModel = gson.fromJson(jsonModel, UserModel.class);
                dataSource.remove("key_user_json");
            }
        } catch (JsonSyntaxException e){
            ThrowableExtension.printStackTrace(e);
        }

        // Without both an id and a token there is nothing to migrate, although a JSON key that
        // parsed has already been removed by this point.
        if(TextUtils.isEmpty(memberId) || TextUtils.isEmpty(token)){
            return;
        }

        if(userModel == null){
            userModel = new UserModel();
        }
        userModel.setMemberId(memberId);
        userModel.setToken(token);
        dataSource.remove("key_user_id");
        dataSource.remove("key_user_token");
        local.setUser(context, userModel);
    }

    @Override
    public void registerStateChangeCallback(Context context,AccountChangeListener listener) {
        // Null listeners are ignored, so the notifiers never receive a null added through this
        // method.
        if(listener != null){
            this.listeners.add(listener);
        }
    }

    @Override
    public void invalidateUser(Context context) {
        // Clears the stored user and notifies logout synchronously, with no server call; a null
        // context does nothing.
        if(context != null){
            setUser(context, null);
            notifyLogout();
        }
    }

    @Nullable
    @Override
    public UserModel getUser(@NonNull Context context) {
        // A null context yields UserModel.EMPTY rather than an exception.
        if(context == null){
            return UserModel.EMPTY;
        }
        context = requireNonNull(context, "context shouldn't be null");
        return InnerAccountLocal.get().getUser(context);
    }

    @Override
    public String getMemberIdOrZero(Context context) {
        UserModel um = getUser(context);
        // Returns "0" when no model comes back; otherwise the model supplies its own zero
        // fallback.
        return um == null ? "0" : um.getMemberIdOrZero();
    }

    @Override
    public void setUser(@NonNull Context context, UserModel userModel) {
        // A null context silently skips the write.
        if(context != null){
            context = requireNonNull(context, "context shouldn't be null");
            InnerAccountLocal.get().setUser(context, userModel);
        }
    }

    @Override
    public Completable logout(@NonNull Context context) {

        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // doOnSubscribe 会先清除本地用户，token 要在订阅前取出
        final String token = InnerAccountLocal.get().getUser(localContext).getToken();
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                emitter.onSuccess(token);
            }
        })
        .flatMapCompletable(new Function<String, CompletableSource>() {
            @Override
            public CompletableSource apply(String token) throws Exception {
                return InnerAccountRemote.get()
                        .logout(token, InnoTkUtil.getTk(localContext));
            }
        })
        .doOnSubscribe(new Consumer<Disposable>() {
            // Runs before the Single.create body, so the local user is cleared as soon as the
            // stream is subscribed, whether or not the remote logout later succeeds.
            @Override
            public void accept(Disposable disposable) throws Exception {
                InnerAccountLocal.get().setUser(localContext, null);
            }
        })
        .doOnComplete(new Action() {
            // Listeners hear of the logout only after the remote call completes; on an error the
            // local user stays cleared but no notification is sent.
            @Override
            public void run() throws Exception {
                notifyLogout();
            }
        })
        .subscribeOn(Schedulers.io());
    }

    @Override
    public Completable updateUser(@NonNull Context context, String infoKey, String infoValue) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");

        // An empty key or value completes at once, with no token read, no server call and no local
        // change.
        if(TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)){
            return Completable.complete();
        }
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String token = InnerAccountLocal.get().getUser(localContext).getToken();
                emitter.onSuccess(token);
            }
        })
        .flatMapCompletable(new Function<String, CompletableSource>() {
            @Override
            public CompletableSource apply(String token) throws Exception {
                return InnerAccountRemote.get()
                        .modifyUserInfo(token, infoKey, infoValue, InnoTkUtil.getTk(localContext));
            }
        })
        .doOnComplete(new Action() {
            // The local copy changes only after the server call completes, so a failed request
            // leaves local data as it was.
            @Override
            public void run() throws Exception {
                InnerAccountLocal.get().updateUser(localContext, infoKey, infoValue);
            }
        })
        .subscribeOn(Schedulers.io());
    }

    @Override
    public Single<String> updateUserNew(@NonNull Context context, String infoKey, String infoValue) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");

        // An empty key or value yields an empty string immediately, with no server call.
        if(TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)){
            Completable completable = Completable.complete();
            return completable.toSingle(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    return "";
                }
            });
        }
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) throws Exception {
                String token = InnerAccountLocal.get().getUser(localContext).getToken();
                emitter.onSuccess(token);
            }
        })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String token) throws Exception {
                        return InnerAccountRemote.get()
                                .modifyUserInfoNew(token, infoKey, infoValue, InnoTkUtil.getTk(localContext));
                    }
                })
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String s) throws Exception {
                        // Applies the change locally only after the remote call returned without
                        // throwing, then passes the server's reply string on to the subscriber.
                        InnerAccountLocal.get().updateUser(localContext, infoKey, infoValue);
                        return s;
                    }
                })
                .subscribeOn(Schedulers.io());
    }

    /**
     * Writes only to local storage and skips empty keys or values.
     */
    @Override
    public void updateUserInDB(Context context, String infoKey, String infoValue) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");

        if(TextUtils.isEmpty(infoKey) || TextUtils.isEmpty(infoValue)){
            return;
        }
        InnerAccountLocal.get().updateUser(localContext, infoKey, infoValue);
    }

    @Override
    public io.reactivex.Completable modifyPwd(@NonNull Context context, final String smsCaptcha, final String tel, final String newPwd) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // The token is read when the stream is subscribed, not when modifyPwd is called.
        return Single.create(new SingleOnSubscribe<String>() {
                    @Override
                    public void subscribe(SingleEmitter<String> emitter) throws Exception {
                        String token = InnerAccountLocal.get().getUser(localContext).getToken();
                        emitter.onSuccess(token);
                    }
                })
                .flatMapCompletable(new Function<String, CompletableSource>() {
                    @Override
                    public CompletableSource apply(String token) throws Exception {
                        return InnerAccountRemote.get()
                                .modifyPwd(smsCaptcha, tel, newPwd, token, InnoTkUtil.getTk(localContext));
                    }
                });
    }

    @Override
    public io.reactivex.Completable findPwd(Context context, final String smsCaptcha, final String tel, final String newPwd) {
        // No local account is used: the tk value is read immediately at call time, and the remote
        // call takes no token.
        final String tk = InnoTkUtil.getTk(context);
        return InnerAccountRemote.get()
                .findPwd(smsCaptcha, tel, newPwd, tk);
    }

    @Override
    public Single<UserModel> loginTel(@NonNull Context context, List<NameValueUtils.NameValuePair> qdata) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // doOnSuccess saves the user before the subscriber receives it, and doAfterSuccess
        // notifies listeners only after the subscriber's onSuccess has run. Listeners that call
        // getUser therefore see the new user.
        return InnerAccountRemote.get()
                .loginInternalTel(qdata)
                .doOnSuccess(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        InnerAccountLocal.get().setUser(localContext, userModel);
                    }
                })
                .doAfterSuccess(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        notifyLogin();
                    }
                });
    }

    @Override
    public Single<UserModel> loginStrict(Context context, List<NameValueUtils.NameValuePair> qdata) {
        // Delegates to the telephone login flow with the same arguments.
        return loginTel(context, qdata);
    }

    @Override
    public Single<UserModel> bindUniq(@NonNull Context context, int actionType, List<NameValueUtils.NameValuePair> qdata) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");
        // Follows the same save-then-notify order as loginTel, with the server call chosen by
        // actionType.
        return InnerAccountRemote.get()
                .forceBindUni(actionType, qdata)
                .doOnSuccess(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        InnerAccountLocal.get().setUser(localContext, userModel);
                    }
                })
                .doAfterSuccess(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        notifyLogin();
                    }
                });
    }

    /**
     * Returns null when there is no model or no token. Otherwise it fetches the full user info
     * synchronously, blocking the calling thread, and sets the token from um on the result.
     */
    private UserModel requestUserInfo(UserModel um, final String tk) {
        if(um == null){
            return null;
        }
        String token = um.getToken();
        if(TextUtils.isEmpty(token)){
            return null;
        }
        UserModel model = InnerAccountRemote.get().tryRetrieveIntegratedUserInfoSync(token, tk);
        if (model != null){
            model.setToken(um.getToken());
        }
        return model;
    }

    @Override
    public Single<UserModel> loginAccount(@NonNull Context context, List<NameValueUtils.NameValuePair> qdata) {
        final Context localContext = requireNonNull(context, "context shouldn't be null");

        // Account-and-password variant of the same save-then-notify sequence.
        return InnerAccountRemote.get()
                .loginInternalAccount(qdata)
                .doOnSuccess(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        InnerAccountLocal.get().setUser(localContext, userModel);
                    }
                })
                .doAfterSuccess(new Consumer<UserModel>() {
                    @Override
                    public void accept(UserModel userModel) throws Exception {
                        notifyLogin();
                    }
                });
    }

    private void notifyLogin() {
        // Runs on whatever thread delivers the event, and skips null entries.
        for (AccountChangeListener listener: listeners){
            if(listener != null) {
                listener.onAccountLogin();
            }
        }
    }

    private void notifyLogout() {
        for (AccountChangeListener listener: listeners){
            if(listener != null) {
                listener.onAccountLogout();
            }
        }
    }

    /**
     * Throws a NullPointerException carrying the given message; otherwise returns the argument
     * unchanged.
     */
    private static <T> T requireNonNull(T t, String errorMessage) {
        if (t == null) {
            throw new NullPointerException(errorMessage);
        }
        return t;
    }
}
