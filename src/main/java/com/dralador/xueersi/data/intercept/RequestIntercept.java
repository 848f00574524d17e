/*
 * Logging-only OkHttp interceptor.
 */
package com.dralador.xueersi.data.intercept;

import com.dralador.xueersi.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each request's method and URL, then passes the request on unchanged.
 */
public class RequestIntercept implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        LogUtil.d(request.method() + " " + request.url());
        // Only the request line is logged; bodies stay unread, and the response is returned as the
        // chain gives it.
        return chain.proceed(request);
    }
}
