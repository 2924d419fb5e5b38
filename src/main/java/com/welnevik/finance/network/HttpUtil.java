/*
 * Network helpers shared across the app. loadBanners sends a Volley request on the application
 * queue and hands the parsed banner list to a callback. collectDeviceInfo and
 * collectDeviceInfoResult build a map of OS, app version and device id around the READ_PHONE_STATE
 * runtime permission. collectDeviceInfo asks for the permission with request code 1 and returns at
 * once; the activity's permission result is then passed to collectDeviceInfoResult, which builds
 * the map again. createRetrofit builds a Retrofit client with logging and an optional server
 * override.
 */
package com.welnevik.finance.network;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.welnevik.finance.BuildConfig;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.index.model.BannerImage;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpUtil {


    private static RequestQueue requestQueue = CustomApplication.requestQueue;
    /**
     * Holds only the latest banner request; each loadBanners call overwrites it.
     */
    private static ApiRequest currentRequest;
    /**
     * Used to re-read generic response maps as typed lists.
     */
    private static Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonAdapter())
            .setDateFormat(DateFormat.LONG)
            .setPrettyPrinting()
            .create();

    public static void loadBanners(String bannerUrl, final DataCallback<List<BannerImage>> callback) {
        currentRequest = new ApiRequest(bannerUrl,
                new Response.Listener<ResultData>() {
                    @Override
                    public void onResponse(ResultData obj) {
                        handleResult(obj);
                    }

                    public void handleResult(ResultData resultData) {
                        List<BannerImage> list = parseBanners(resultData);
                        callback.onResult(list);

                    }
                }
        );

        requestQueue.add(currentRequest);
    }

    private static List<BannerImage> parseBanners(ResultData resultData) {
        // The "banners" entry goes through the same JSON round trip. If the key is absent, Gson
        // writes null as "null" and reads it back as null, so the callback receives null.
        Map<String, List> content = (Map<String, List>) resultData.getData();
        Object contentBody = content.get("banners");
        String contentJson = gson.toJson(contentBody);
        return gson.fromJson(contentJson, new TypeToken<List<BannerImage>>() {
        }.getType());
    }

    public static Map<String, String> collectDeviceInfo(final Activity ctx) throws PackageManager.NameNotFoundException {

        // Asking for the permission does not wait for an answer. The map below is built right
        // away, so while the permission is not granted, deviceId falls back to ANDROID_ID.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 1 is the value collectDeviceInfoResult checks for.
            ActivityCompat.requestPermissions(ctx, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }

        Map<String, String> map = new HashMap<>();
        map.put("osVersion", android.os.Build.VERSION.RELEASE);
        map.put("osName", "Android");
        // A NameNotFoundException from this lookup propagates to the caller.
        map.put("appVersion", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
        map.put("deviceId", getDeviceId(ctx));
        return map;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceId(Context ctx) {
        TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // ANDROID_ID is read up front as the fallback for both cases below.
        String androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Without a telephony service the result is null, even though ANDROID_ID was already read.
        if (null == telephonyManager) {
            return null;
        }
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return androidId; // 未授权时不能读设备号
        }

        // The telephony device id wins; when it is null, ANDROID_ID is returned instead.
        return telephonyManager
                .getDeviceId() == null ? androidId
                : telephonyManager.getDeviceId();
    }

    //动态权限申请结果处理
    public static Map<String, String> collectDeviceInfoResult(Activity ctx, int requestStatus, int[] grantResults) {
        // Any request code other than 1 gets this empty map back.
        Map<String, String> map = new HashMap<>();
        if (requestStatus == 1) {
            try {
                // If granted, the full collection runs again with the telephony id available. If
                // denied or cancelled (empty grantResults), the same fields are filled but
                // deviceId holds a fixed text.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    map = collectDeviceInfo(ctx);

                } else {
                    map.put("osVersion", android.os.Build.VERSION.RELEASE);
                    map.put("osName", "Android");
                    map.put("appVersion", ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
                    map.put("deviceId", "没有权限获取");
                }
            } catch (PackageManager.NameNotFoundException e) {
                // After this exception the map is returned as built so far. It is empty in the
                // granted branch, because the assignment never completed. In the denied branch it
                // holds osVersion and osName.
                Log.e("GETPHONESTATE", "cannot get packageName!!");
            }

        }
        return map;
    }

    static public Retrofit createRetrofit(String baseUrl) {

        //step 0  HttpLoggingInterceptor's Setting
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // Bodies are logged only in debug builds; release builds log nothing.
        interceptor.setLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        //step1 OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.addInterceptor(interceptor);
        // Added after the logger, so the logger records each request's URL before the server swap.
        builder.addInterceptor(serverSwap());
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        //step2 Generate Retrofit

        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    /**
     * The one place this client reads the `finance.server` setting (e.g. "http://127.0.0.1:40123"):
     * when it is set, every request's scheme, host and port are swapped for it; path and query stay.
     */
    private static Interceptor serverSwap() {
        // The property is read once, when the interceptor is created, so changing it later does
        // not affect clients already built. If parsing yields null, requests pass through
        // unchanged.
        final HttpUrl server = HttpUrl.parse(System.getProperty("finance.server", ""));
        return new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                if (server == null) {
                    return chain.proceed(request);
                }
                // The port always comes from the setting. If the setting names no port, HttpUrl
                // supplies the scheme default, 80 for http or 443 for https, and the request's
                // original port is replaced.
                HttpUrl url = request.url().newBuilder()
                        .scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        };
    }

    /**
     * One-method callback through which loadBanners delivers its parsed list.
     */
    public interface DataCallback<T> {
        void onResult(T result);
    }
}
