/*
 * Builds Retrofit service proxies. createService, and createServiceToCms through it, set up Gson
 * JSON conversion, an RxJava call adapter and an OkHttp client from newOkHttpBuilder with
 * RequestIntercept added. The other two factories use neither the interceptor nor those timeouts.
 * Each call builds a new Retrofit and client.
 */
package com.dralador.xueersi.data;

import com.dralador.xueersi.data.intercept.RequestIntercept;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ServiceGenerator {

    /**
     * Read once when the class loads; the xueersi.api.url system property overrides the default,
     * and the value must end in "/" for Retrofit.
     */
    public static final String API_BASE_URL = System.getProperty("xueersi.api.url", "https://cms.example/");

    public static <S> S createServiceToCms(Class<S> serviceClass) {
        return createService(serviceClass, API_BASE_URL);
    }

    public static <S> S createService(Class<S> serviceClass, String url) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());

        OkHttpClient.Builder okHttpBuilder = newOkHttpBuilder();

        okHttpBuilder.addInterceptor(new RequestIntercept());

        builder.client(okHttpBuilder.build());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);

    }

    public static OkHttpClient.Builder newOkHttpBuilder() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Connect timeout is 10 s, read and write 20 s each, and OkHttp retries failed
        // connections.
        builder.connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        return builder;
    }

    /**
     * No converter is added, so only Retrofit's built-in body types, such as ResponseBody, can be
     * returned.
     */
    public static <S> S createNoGsonService(Class<S> serviceClass, String url) {
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url);
        Retrofit retrofit = builder.build();
        return retrofit.create(serviceClass);
    }

    /**
     * The scalars converter maps bodies to String and primitive types; no Gson, interceptor or
     * custom timeouts are used.
     */
    public static <S> S createStringResultService(Class<S> serviceClass, String url) {

        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(ScalarsConverterFactory.create());

        Retrofit retrofit = builder.build();

        return retrofit.create(serviceClass);
    }
}
