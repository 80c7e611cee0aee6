/*
 * Builds Retrofit services on the shared OkHttp clients and starts requests through JFObservable.
 * Each getService call builds a new Retrofit instance, and only the client and base URL change
 * between them. The getResponse overloads pick the JFObservable path for each kind of request:
 * async with optional parsing, a blocking call, a download or an upload.
 */
package com.norvarel.framework.http;

import com.norvarel.framework.core.utils.JSONUtils;
import com.norvarel.framework.http.basic.HttpConfig;
import com.norvarel.framework.http.basic.OkHttpManager;
import com.norvarel.framework.http.basic.RetrofitHttpService;
import com.norvarel.framework.http.callback.ApiCallback;
import com.norvarel.framework.http.callback.DownloadCallback;
import com.norvarel.framework.http.callback.FileCallback;
import com.norvarel.framework.http.interceptor.InterceptorAdapter;
import com.norvarel.framework.http.model.APIStatus;
import com.norvarel.framework.http.model.DownloadInfo;
import com.norvarel.framework.http.model.RequestType;
import com.norvarel.framework.http.parser.StringConverterFactory;

import io.reactivex.Observable;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RequestManager {
    private OkHttpManager okHttpManager;
    private HttpConfig http;

    /**
     * These MediaType fields are public, static and not final, so any caller can replace them for
     * all users of this class.
     */
    public static MediaType STREAM = MediaType.parse("application/octet-stream");
    public static MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    public static MediaType FORM = MediaType.parse("multipart/form-data");
    public static MediaType URLEN = MediaType.parse("application/x-www-form-urlencoded; charset=utf-8");

    public RequestManager() {
        okHttpManager = OkHttpManager.getInstance();
        http = HttpConfig.getInstance();
    }

    /**
     * Retrofit tries converter factories in the order they are added, so String types are handled
     * by StringConverterFactory before Gson, which would accept any type.
     */
    public Retrofit getRetrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(StringConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
    }

    public RetrofitHttpService getDefaultService() {
        Retrofit retrofit = getRetrofit(okHttpManager.getDefaultClient(), http.baseUrl);
        return retrofit.create(RetrofitHttpService.class);
    }

    /**
     * Only the Upload and Download types get a service, built on a client that receives the
     * callback; every other RequestType returns null.
     */
    public RetrofitHttpService getService(RequestType type, ApiCallback callback) {
        RetrofitHttpService retrofitHttpService = null;

        switch (type) {
            case Upload:
                Retrofit retrofit = getRetrofit(okHttpManager.getUploadClient(callback), http.baseUrl);
                retrofitHttpService = retrofit.create(RetrofitHttpService.class);
                break;

            case Download:
                Retrofit download = getRetrofit(okHttpManager.getDownloadClient(callback), http.baseUrl);
                retrofitHttpService = download.create(RetrofitHttpService.class);
                break;

            default:
                break;
        }
        return retrofitHttpService;
    }

    public <T> T getService(Class<T> clz) {
        return getService(http.baseUrl, clz);
    }

    /**
     * Uses the client built with the service interceptor, so services made here do not share the
     * default client set up in getDefaultService.
     */
    public <T> T getService(String baseUrl, Class<T> clz) {
        OkHttpClient client = okHttpManager.getServiceClient(InterceptorAdapter.getServiceInterceptor());
        Retrofit retrofit = getRetrofit(client, baseUrl);
        return retrofit.create(clz);
    }

    public <T> JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<T>> observable, final ApiCallback callback) {
        return getResponse(builder, observable, null, callback);
    }

    /**
     * The wrapper callback receives String bodies through onSuccess. With a clz, it parses the
     * body and passes the object to onResponse, or passes the raw body to onFailed if parsing
     * gives null. With no clz, the body is forwarded unchanged. The wrapper overrides only
     * onSuccess and onFailed.
     */
    public <T, R> JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<T>> observable, final Class<R> clz, final ApiCallback callback) {
        return new JFObservable<>(builder, observable).async(new ApiCallback() {
            @Override
            public void onSuccess(Object o) {
                if (clz != null) {
                    Object object = JSONUtils.toObj(o.toString(), clz);

                    if (object == null) {
                        callback.onFailed(APIStatus.failed(o));
                    } else {
                        callback.onResponse(object);
                    }
                } else {
                    callback.onSuccess(o);
                }
            }

            @Override
            public void onFailed(APIStatus status) {
                callback.onFailed(status);
            }
        });
    }

    /**
     * execute() blocks the calling thread, so this overload must not run on the main thread. An
     * IOException becomes status -10000 with a null result.
     */
    public <T> T getResponse(Call<String> call, Class<T> clz, final ApiCallback callback) {
        try {
            Response<String> resp = call.execute();
            // sync returns the parsed object itself and calls only onFailed, so this wrapper's
            // onSuccess is not reached from sync.
            return new JFObservable<String>().sync(resp, clz, new ApiCallback() {
                @Override
                public void onSuccess(Object o) {
                    callback.onSuccess(o);
                }

                @Override
                public void onFailed(APIStatus status) {
                    callback.onFailed(status);
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFailed(new APIStatus(-10000, e));
            return null;
        }
    }

    public <T> JFObservable getResponse(RequestUtils.Builder builder, Observable<ResponseBody> observable, final DownloadInfo down, final DownloadCallback callback) {
        // The boolean constructor sets the body stream that download() reads; the method's T plays
        // no part in it.
        return new JFObservable<>(builder, observable, true).download(down, callback);
    }

    public JFObservable getResponse(RequestUtils.Builder builder, Observable<Response<String>> observable, final FileCallback callback) {
        // Upload uses the two-argument constructor because upload() subscribes to the Response
        // stream.
        return new JFObservable<>(builder, observable).upload(callback);
    }
}
