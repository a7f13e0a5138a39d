package com.dy.hsd.credit.base.http;

import android.dy.AppConfig;
import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit接口创建：地址取调用时的AppConfig.HOST，Gson解析，返回RxJava的Observable
 */
public class RetrofitUtil {

    private static RetrofitUtil instance;
    private final OkHttpClient mClient;
    /*请求名称，只用于日志*/
    private String mUrlName;

    private RetrofitUtil() {
        mClient = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Response response = chain.proceed(chain.request());
                Log.i("RetrofitUtil", mUrlName + " " + chain.request().url() + " -> " + response.code());
                return response;
            }
        }).build();
    }

    public static synchronized RetrofitUtil getInstance() {
        if (instance == null) {
            instance = new RetrofitUtil();
        }
        return instance;
    }

    public void setUrlName(String urlName) {
        mUrlName = urlName;
    }

    public <T> T create(Class<T> service, String urlName) {
        mUrlName = urlName;
        return create(service);
    }

    public <T> T create(Class<T> service) {
        String host = AppConfig.HOST.endsWith("/") ? AppConfig.HOST : AppConfig.HOST + "/";
        return new Retrofit.Builder().baseUrl(host).client(mClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(service);
    }
}
