/*
 * Hands out one shared Retrofit for the base URL UrlUtils currently returns, rebuilding it only
 * when that URL differs from the last one. Every build shares one OkHttpClient, tries the XML
 * converter before Gson for each answer, delivers callbacks on the main looper and adapts calls to
 * RxJava 2 types.
 */
package com.lu.rxdownload.function;

import com.lu.utils.UrlUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.simplexml.SimpleXmlConverterFactory;

/**
 * The app server's Retrofit, on the base URL in the preferences (UrlUtils). It is built again
 * when that URL changes.
 */
public class RetrofitProvider {
    private static Retrofit retrofit;
    private static String baseUrl;
    private static OkHttpClient client;

    /**
     * synchronized so concurrent callers never build two instances or see baseUrl and retrofit out
     * of step; services made from an earlier instance keep its old base URL.
     */
    public static synchronized Retrofit getInstance() {
        String url = UrlUtils.getRetrofitBaseUrl();
        // Retrofit throws when building if the base URL does not end in "/".
        if (retrofit == null || !url.equals(baseUrl)) {
            baseUrl = url;
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(getClient())
                    // Answers reach the main thread, as Retrofit does on Android itself.
                    .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                    .addConverterFactory(new XmlConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * Built once and reused across rebuilds, so connections and timeouts carry over when the base
     * URL changes; reached only under getInstance's lock.
     */
    private static OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** Answers of calls marked @ResponseFormat("xml") are read by Simple XML; the others go on to Gson. */
    private static class XmlConverterFactory extends Converter.Factory {
        private final Converter.Factory xml = SimpleXmlConverterFactory.createNonStrict();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            for (Annotation annotation : annotations) {
                if (annotation instanceof ResponseFormat && "xml".equals(((ResponseFormat) annotation).value())) {
                    return xml.responseBodyConverter(type, annotations, retrofit);
                }
            }
            // null tells Retrofit this factory declines, so the next factory, Gson, reads the
            // body.
            return null;
        }
    }
}
