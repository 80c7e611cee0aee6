/*
 * Retrofit factory that handles only responses declared as exactly String and returns the body
 * text unchanged. For any other type it returns null, so Retrofit moves on to the next registered
 * factory, for example a JSON one.
 */
package com.norvarel.framework.http.parser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 返回类型为String时直接返回原始内容, 不做JSON解析
 */
public class StringConverterFactory extends Converter.Factory {

    public static StringConverterFactory create() {
        return new StringConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        if (type != String.class) {
            return null;
        }
        return new Converter<ResponseBody, String>() {
            @Override
            public String convert(ResponseBody value) throws IOException {
                // ResponseBody.string reads the whole body into memory, decodes it with the body's
                // charset and closes it.
                return value.string();
            }
        };
    }
}
