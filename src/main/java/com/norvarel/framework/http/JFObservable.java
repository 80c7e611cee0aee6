/*
 * Runs Retrofit requests as RxJava streams and turns each result into calls on a callback. The
 * plain request, upload and download paths each store a callback, check the network first and
 * subscribe on the io scheduler. Results are delivered on the Android main thread, except for a
 * download run with its sync flag set. When the stored lifecycle provider is an Activity or a
 * Fragment, the stream is bound to that screen's teardown so it stops at that point. The observer
 * from the last subscription is kept so cancel() can dispose it. A static error counter is shared
 * by every instance and can switch the app to HTTP DNS.
 */
package com.norvarel.framework.http;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvarel.framework.core.common.App;
import com.norvarel.framework.core.log.Logger;
import com.norvarel.framework.core.utils.FileUtil;
import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.DownManager;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.HttpManager;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.dns.QttHttpDNS;
import com.norvarel.framework.http.download.RetryWhenNetworkException;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.BaseResponse;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.JFError;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.HttpException;
import retrofit2.Response;

public class JFObservable<T> {
    /**
     * Static, so failures from every instance add up here; no shown code ever resets it.
     */
    private static int errorCount;
    /**
     * Set by async (through composeWithLifecycle or normalSubscribe), download and upload, and
     * read by cancel(); subscribe() does not assign it.
     */
    private DisposableObserver observer;
    /**
     * Taken from the builder or from subscribe(); getComposeProvider picks the binding from its
     * runtime type, and preCheck passes it to the network check.
     */
    private LifecycleProvider context;
    private Observable<Response<T>> observable;
    private Observable<ResponseBody> bodyable;
    private ApiCallback callback;
    private HttpConfig http = HttpConfig.getInstance();

    public JFObservable() {
    }

    public JFObservable(RequestUtils.Builder builder, Observable<Response<T>> observable) {
        this.context = builder.context;
        this.observable = observable;
    }

    /**
     * The boolean only keeps this overload apart from the one above, since both Observable
     * parameters erase to the same type; its value is ignored. Only bodyable is set here, so
     * download() is the only entry point for objects built this way.
     */
    public JFObservable(RequestUtils.Builder builder, Observable<ResponseBody> observable, boolean flag) {
        this.context = builder.context;
        this.bodyable = observable;
    }

    public JFObservable get(ApiCallback callback) {
        return async(callback);
    }

    public JFObservable post(ApiCallback callback) {
        return async(callback);
    }

    public JFObservable async(ApiCallback callback) {
        // preCheck also stores the callback that onResponse and onResponseError use later; with no
        // network the caller gets null instead of this object.
        if (!preCheck(callback)) {
            return null;
        }

        // A null transformer means the provider is neither an Activity nor a Fragment, so the
        // request runs until it finishes, whatever happens to the screen.
        LifecycleTransformer<Response<T>> transformer = getComposeProvider();

        if (transformer != null) {
            composeWithLifecycle(transformer);
        } else {
            normalSubscribe();
        }
        return this;
    }

    /**
     * Handles a response that has already been executed, without Rx. The method's own T shadows
     * the class's T, so the result type comes from clz. Failures are reported only through
     * callback.onFailed. On success the parsed object is returned and onSuccess is never called.
     */
    public <T> T sync(Response<String> resp, Class<T> clz, ApiCallback callback) {
        try {
            http.parseNetworkResponse(new BaseResponse(resp));

            int code = resp.code();
            String body = resp.body();

            // An empty or null body fails with only the status code, before any parsing is tried.
            if (TextUtils.isEmpty(body)) {
                http.error(new JFError(resp));
                callback.onFailed(APIStatus.failed(code));
                return null;
            }

            if (resp.isSuccessful()) {
                T t = JSONUtils.toObj(body, clz);

                // A body that cannot be mapped to clz is reported as a failure, but null is still
                // returned to the caller.
                if (t == null) {
                    http.error(new JFError(resp));
                    callback.onFailed(APIStatus.failed(code));
                }
                return t;
            } else {
                http.error(new JFError(resp));
                callback.onFailed(APIStatus.failed(code, body));
            }
        } catch (Exception e) {
            // Exceptions thrown by parsing or by the callback itself end here and lead to the null
            // return below.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Lets the caller supply its own Observer, using the same thread switching and lifecycle
     * binding as async. It needs the observable set by the two-argument constructor.
     */
    public JFObservable subscribe(LifecycleProvider context, Observer observer) {
        this.context = context;
        Observable<Response<T>> source = observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        LifecycleTransformer<Response<T>> transformer = getComposeProvider();
        if (transformer != null) {
            source = source.compose(transformer);
        }
        // The observer given here is not stored in the observer field, so cancel() does not reach
        // it.
        source.subscribe(observer);
        return this;
    }

    /**
     * Fetches the body, saves it to down.tempPath, then copies the finished file to down.savePath
     * and reports the result to callback. Failures at any stage reach onFailed with status -10000.
     */
    public JFObservable download(final DownloadInfo down, final DownloadCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }

        // Inside onNext, the down parameter hides the outer one, but both refer to the object that
        // map() returns.
        observer = new DisposableObserver<DownloadInfo>() {
            @Override
            public void onNext(DownloadInfo down) {
                File tempFile = new File(down.tempPath);
                File progress = new File(down.tempProgressPath);

                try {
                    FileUtil.copy(tempFile, new File(down.savePath));
                    Logger.d("onSuccess.");
                    callback.onSuccess(down);
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onFailed(new APIStatus(-10000, e));
                } finally {
                    // Runs after a failed copy as well as after a successful one, so both the
                    // temporary file and the progress file are gone in either case.
                    FileUtil.deleteFile(tempFile);
                    FileUtil.deleteFile(progress);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                Logger.d("onError." + e.getMessage());
                callback.onFailed(new APIStatus(-10000, e));
            }

            @Override
            public void onComplete() {
                Logger.d("onComplete.");
                callback.onCompleted();
            }
        };

        // With sync set, no scheduler is applied, so the request, the save and every callback run
        // on the thread that subscribes here.
        if (down.sync) {
            // retryWhen sits before map, so only failures of the request itself are retried; a
            // failure while saving goes straight to onError.
            bodyable
                    .retryWhen(new RetryWhenNetworkException()) // 发生网络异常自动重试
                    .map(new Function<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                            try {
                                DownManager.save(responseBody, new File(down.tempPath), down);
                            } catch (IOException e) {
                                Logger.e(e.toString());
                                // The IOException is rewrapped with only its message and reaches
                                // onError as status -10000.
                                throw new Exception(e.getMessage());
                            }

                            return down;
                        }
                    })
                    .subscribe(observer);
        } else {
            // The save runs on the io scheduler and the callbacks are moved to the main thread
            // afterwards.
            bodyable
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .retryWhen(new RetryWhenNetworkException()) // 发生网络异常自动重试
                    .observeOn(Schedulers.io())
                    .map(new Function<ResponseBody, DownloadInfo>() {
                        @Override
                        public DownloadInfo apply(ResponseBody responseBody) throws Exception {
                            try {
                                DownManager.save(responseBody, new File(down.tempPath), down);
                            } catch (IOException e) {
                                Logger.e(e.toString());
                                throw new Exception(e.getMessage());
                            }

                            return down;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer);
        }
        return this;
    }

    /**
     * Needs the observable from the two-argument constructor; each emitted Response body is passed
     * to onSuccess, and errors pass only their message along.
     */
    public JFObservable upload(final FileCallback callback) {
        if (!preCheck(callback)) {
            return null;
        }

        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onNext(@NonNull Response<T> response) {
                callback.onSuccess(response.body());
            }

            @Override
            public void onError(@NonNull Throwable e) {
                callback.onFailed(new APIStatus(-10000, e.getMessage()));
            }

            @Override
            public void onComplete() {
                callback.onCompleted();
            }
        };

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
        return this;
    }

    /**
     * When the bound lifecycle event fires, the stream ends through onComplete, which is empty, so
     * the callback hears neither success nor failure.
     */
    private void composeWithLifecycle(LifecycleTransformer<Response<T>> transformer) {
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onError(Throwable e) {
                onResponseError(e);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Response<T> t) {
                onResponse(t);
            }
        };

        // compose comes after observeOn, so the lifecycle binding applies to the emissions that
        // have already moved to the main thread.
        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(transformer)
                .subscribe(observer);
    }

    /**
     * Same handling as composeWithLifecycle but with no lifecycle binding, so results arrive even
     * after the screen is gone.
     */
    private void normalSubscribe() {
        observer = new DisposableObserver<Response<T>>() {
            @Override
            public void onError(Throwable e) {
                onResponseError(e);
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onNext(Response<T> tResponse) {
                onResponse(tResponse);
            }
        };

        observable
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public Observable<Response<T>> getObservable() {
        return observable;
    }

    /**
     * Safe to call before any subscription or more than once: a null or already disposed observer
     * is skipped.
     */
    public void cancel() {
        if (observer != null && !observer.isDisposed()) {
            observer.dispose();
        }
    }

    /**
     * Must run before any subscription, because the observers report through the callback field it
     * sets here.
     */
    private boolean preCheck(ApiCallback callback) {
        this.callback = callback;
        return HttpManager.isNetWorkAvailable(context, callback);
    }

    public void onResponseError(Throwable e) {
        e.printStackTrace();

        // 多次请求失败后启用 HTTP DNS
        errorCount++;

        // The error counter goes up even when DNS repair is off, so turning dnsRepair on later
        // acts on failures counted earlier.
        if (http.dnsRepair) {
            QttHttpDNS httpDns = QttHttpDNS.getInstance(App.get());

            // From the fifth failure across all instances, HTTP DNS is opened once; later failures
            // skip this because isEnableDns() is then true.
            if (errorCount >= 5 && !httpDns.isEnableDns()) {
                httpDns.openDns(App.get());
            }
        }

        // Non-HTTP errors such as connection failures are reported as 500 with the exception
        // message; HttpException keeps its real status, for example 404.
        APIStatus status = new APIStatus(500, e.getMessage());

        if (e instanceof HttpException) {
            HttpException error = (HttpException) e;
            status = new APIStatus(error.code(), error.getMessage());
        }

        callback.onFailed(status);
    }

    /**
     * Returns false only for a null body; every other outcome returns true once the callback has
     * been called.
     */
    public boolean onResponse(Response<T> resp) {
        http.parseNetworkResponse(new BaseResponse(resp));

        int code = resp.code();
        T body = resp.body();

        // A null body fails with only the status code, so the success branches below always
        // receive a non-null body.
        if (body == null) {
            http.error(new JFError(resp));
            callback.onFailed(APIStatus.failed(code));
            return false;
        }

        if (resp.isSuccessful()) {
            // String bodies go to onSuccess without being parsed, and any other deserialized type
            // goes to onResponse.
            if (body instanceof String) {
                // 这个为JOSN格式, 防止解析异常, 错误处理放在上层
                callback.onSuccess(body);
            } else {
                callback.onResponse(body);
            }
        } else {
            http.error(new JFError(resp));
            callback.onFailed(APIStatus.failed(code, body));
        }
        return true;
    }

    /**
     * The raw provider field is assigned to typed providers without a check, so the event type
     * relies on the instanceof test above it.
     */
    private LifecycleTransformer<Response<T>> getComposeProvider() {
        LifecycleTransformer<Response<T>> transformer = null;

        if (context instanceof Activity) {
            LifecycleProvider<ActivityEvent> provider = context;
            transformer = provider.bindUntilEvent(ActivityEvent.DESTROY);
        } else if (context instanceof Fragment) {
            LifecycleProvider<FragmentEvent> provider = context;
            // Fragments are bound to DESTROY_VIEW rather than DESTROY, so requests stop once the
            // fragment's view is torn down.
            transformer = provider.bindUntilEvent(FragmentEvent.DESTROY_VIEW);
        }
        return transformer;
    }
}
