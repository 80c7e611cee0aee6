/*
 * Retrofit service whose full URL is passed on every call. download streams the body without
 * buffering it, so the caller must read and close it. upload wraps a String body with its status
 * and needs a String converter such as StringConverterFactory.
 */
package com.norvarel.framework.http.basic;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitHttpService {

    /**
     * 下载文件, range为断点续传的起始位置
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);

    @POST
    Observable<Response<String>> upload(@Url String url, @Body RequestBody body);
}
