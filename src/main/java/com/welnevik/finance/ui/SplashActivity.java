/*
 * Launch screen that shows a start-up advert, then opens the guide or the main screen. onCreate
 * shows an advert URL cached by an earlier launch with a three-second countdown, or a default
 * image, then asks for the phone-state permission. Once that is granted, loadBannerData adds
 * device headers, registers the device once, and fetches the current adverts. One advert is only
 * cached for the next launch, and several are shown in a pager the user leaves by dragging past
 * the end. None, or a failed request, leaves at once unless a countdown runs. finish stops the
 * countdown and the pending request.
 */
package com.welnevik.finance.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.index.model.BannerImage;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.DateJsonAdapter;
import com.welnevik.finance.utils.UserManager;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.jaeger.library.StatusBarUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 闪屏页启动页
 */
public class SplashActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback,
        View.OnClickListener {
    private static final String logTag = "SplashActivity";
    private static final int splashDuration = 3000;
    private static final int countdownInterval = 1000;  // 倒计时间隔时间，ms
    private static final String bannerUrl = "https://203.0.113.10:8018/api/banner/startupbanner";
    private static final String saveDeviceUrl = "https://203.0.113.10:8018/api/banner/saveDevice";
    private static final int requestCodePermission = 1;
    /**
     * Number shown on the countdown. It drops by one on each countdownRunnable run, and navigation
     * starts once it reaches 0.
     */
    private int countdown = 3;
    /**
     * Set in checkPermission just before the request and cleared first thing in
     * onRequestPermissionsResult.
     */
    private boolean permissionPending = false;  // 权限申请已发出、结果未返回

    ImageLoader imageLoader;
    ApiRequest bannerRequest;
    CustomApplication app;

    LinearLayout skipLayout;
    String imei;
    private Handler handler;    // 消息处理
    private ImageView splashImage;
    private ViewPager viewPager;
    private LinearLayout dotGroup;
    private List<BannerImage> banners;


    private TextView skipTv;
    private TextView timeView;
    /**
     * Used only to turn the loosely typed banners entry into BannerImage objects; the Date adapter
     * handles any Date fields in that conversion.
     */
    protected Gson gson = new GsonBuilder()
            .registerTypeAdapter(Date.class, new DateJsonAdapter())
            .setDateFormat(DateFormat.LONG)
            .setPrettyPrinting()
            .create();
    RequestQueue requestQueue = CustomApplication.requestQueue;

    /**
     * Filled in showBannerPager with one ImageView per banner. The adapter and the page listener
     * both index it, so it must be filled before the pager gets its adapter.
     */
    private List<ImageView> bannerViews = null;

    /**
     * Index of the enabled dot. It starts at 0 to match the first dot enabled in showBannerPager.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        app = (CustomApplication) getApplication();
        handler = new Handler();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(SplashActivity.this));

        setContentView(R.layout.splash_layout);
        timeView = findViewById(R.id.time_view);
        splashImage = findViewById(R.id.iv_splash_bg);
        skipTv = findViewById(R.id.skip_tv);
        skipTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToMain();
            }
        });
        skipLayout = findViewById(R.id.id_tv_splashacty_skip);
        skipLayout.setOnClickListener(this);


        // A cached URL is shown at once and starts the countdown, so the advert appears without
        // waiting for the network; the later banner response only refreshes this cache.
        String bUrl = CustomApplication.prefsHelper.getString("bannerUrl");
        if (!TextUtils.isEmpty(bUrl)) {
            showBannerImage(bUrl);
        } else {
            splashImage.setImageResource(R.mipmap.loading);
            splashImage.setVisibility(View.VISIBLE);
        }

        // Called last, so every view above exists before the granted branch runs loadBannerData
        // right away.
        checkPermission();
    }

    /*
   * 获取启动页广告
   */
    private void loadBannerData() {
        imei = HttpUtil.getDeviceId(this);
        String macAddress = UserManager.getMacAddress(this);
        // Device id and MAC address go into the application-wide header map only when that map
        // exists.
        if (CustomApplication.headerParams != null) {
            CustomApplication.headerParams.put("IMEI", imei);
            CustomApplication.headerParams.put("MacAddress", macAddress);
        }

        // Registration is sent alongside the banner request, and neither waits for the other.
        registerDevice(CustomApplication.getSaveFlag());
        Response.Listener<ResultData> listener = new Response.Listener<ResultData>() {
            @Override
            public void onResponse(final ResultData response) {
                handleBannerResponse(response);
            }

            public void handleBannerResponse(ResultData response) {
                // The data is a generic map. Writing its banners entry back to JSON and parsing
                // that with a TypeToken yields typed BannerImage objects; a payload that is not a
                // Map fails the cast.
                Object obj = ((Map) response.getData()).get("banners");
                banners = gson.fromJson(gson.toJson(obj), new TypeToken<List<BannerImage>>() {
                }.getType());
                if (banners != null && banners.size() != 0) {
                    if (banners != null && banners.size() == 1) {
                        String bUrl = banners.get(0).getImageName();
                        String cachedBannerUrl = CustomApplication.prefsHelper.getString("bannerUrl");
                        // No cached URL means no countdown is running and nothing else would leave
                        // this screen; with a cached URL the countdown already handles the exit.
                        if (TextUtils.isEmpty(cachedBannerUrl)) {
                            jumpToMainDelayed();
                        }
                        // Only the cache changes, so a new image shows on the next launch.
                        // Example: cache holds a.jpg, server sends b.jpg; b.jpg is stored while
                        // a.jpg stays on screen.
                        if (TextUtils.isEmpty(cachedBannerUrl) || !cachedBannerUrl.equals(bUrl)) {
                            CustomApplication.prefsHelper.putString("bannerUrl", bUrl);
                        }
                    } else if (banners != null && banners.size() > 1) {
                        // Several banners replace the single image with the pager. A countdown
                        // started from a cached URL keeps running and still leaves when it reaches
                        // 0.
                        splashImage.setVisibility(View.GONE);
                        showBannerPager(banners);
                    }
                } else {
                    jumpToMainDelayed();
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String bannerImageUrl = CustomApplication.prefsHelper.getString("bannerUrl");
                // On failure, leave now only if no countdown was started from a cached URL.
                if (TextUtils.isEmpty(bannerImageUrl)) {
                    jumpToMainDelayed();
                }
            }
        };
        bannerRequest = new ApiRequest(bannerUrl, listener, errorListener);
        bannerRequest.addParam("platform", "Android").addParam("deviceId", imei);
        // 5000 ms timeout, one retry, backoff multiplier 1.0. Volley adds timeout times multiplier
        // before retrying, so the second attempt waits 10000 ms, about 15 seconds at most in
        // total.
        bannerRequest.setRetryPolicy(new DefaultRetryPolicy(5000,
                1, 1.0f));
        CustomApplication.requestQueue.add(bannerRequest);
    }

    /*
   * 注册设备
   */
    private void registerDevice(String saveFlag) {
        // A saved flag of 1 skips registration entirely.
        if (!TextUtils.isEmpty(saveFlag) && saveFlag.equals("1")) {
        } else {
            Response.Listener<ResultData> listener = new Response.Listener<ResultData>() {
                @Override
                public void onResponse(final ResultData response) {
                    handleRegisterResponse(response);
                }
                public void handleRegisterResponse(ResultData response) {
                    // The flag is stored only on errCode 0; any other answer leaves it unset, so
                    // the next launch registers again.
                    if (response.getErrCode().equals("0")) {
                        //不要重复注册,写入本地,作为注册标记：
                        CustomApplication.setSaveFlag("1");
                    }
                }
            };
            ApiRequest request = new ApiRequest(saveDeviceUrl, listener);
            CustomApplication.requestQueue.add(request);
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Reports each pause and resume of this screen to JPush.
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 再次申请权限（上次的申请未返回时等它的结果：再申请只会即刻得到空结果）
        if (!permissionPending) {
            // Coming back from the settings page opened by openAppSettings also lands here, so a
            // permission granted there is picked up. With the permission granted, every restart
            // calls loadBannerData again.
            checkPermission();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same effect as tapping skipTv, whose own listener also calls goToMain.
            case R.id.id_tv_splashacty_skip:
                Log.e(logTag, "点击了跳过");
                goToMain();
                break;
        }
    }

    /*
   * 显示单个启动页
   */
    private void showBannerImage(String bannerImageUrl) {
        splashImage.setVisibility(View.VISIBLE);
        Glide.with(this)
                .load(bannerImageUrl)
                .into(splashImage);
        // post runs the first tick on the next loop pass, so 3 appears at once, and the runnable
        // then keeps rescheduling itself.
        handler.post(countdownRunnable);
    }

    /*
   * 多个启动页滑动显示
   */
    private void showBannerPager(List<BannerImage> banners) {
        if (banners != null && banners.size() > 1) {
            viewPager = findViewById(R.id.view_pager);
            dotGroup = findViewById(R.id.ll_dot_group);

            // 设置点阵点个数和轮播页个数
            bannerViews = new ArrayList<ImageView>(banners.size());
            // Builds one full-size ImageView and one dot per banner, so page index and dot index
            // line up.
            for (int i = 0; i < banners.size(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));

                imageLoader.displayImage(banners.get(i).getImageName(), imageView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // The skip view and the dots appear only after at least one image has
                        // loaded; if every load fails they stay hidden.
                        if (skipTv.getVisibility() != View.VISIBLE) {
                            skipTv.setVisibility(View.VISIBLE);
                        }

                        if (dotGroup.getVisibility() != View.VISIBLE) {
                            dotGroup.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
                bannerViews.add(imageView);

                // 设置底部小点
                View dotView = new View(this);
                dotView.setBackgroundResource(R.drawable.dot_bg_selector);
                // Dots are 20x20 pixels with a 30 px left margin. All start disabled, and the
                // enabled one marks the current page through the selector background.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.leftMargin = 30;
                dotView.setEnabled(false);
                dotView.setLayoutParams(layoutParams);
                dotGroup.addView(dotView);
            }

            viewPager.setAdapter(new BannerPagerAdapter());
            viewPager.addOnPageChangeListener(new SplashActivity.PageChangeListener());
            // At least one dot exists because of the size check above; enabling dot 0 matches
            // currentPosition 0.
            dotGroup.getChildAt(0).setEnabled(true);
            viewPager.setCurrentItem(0);
        }
    }

    /*
    * 进入首页
    */
    private void goToMain(){
        Log.e(logTag, "Start maniTabAct");
        // 首次启动（或版本更新后首次启动）先进引导页
        Intent intent = new Intent(this, app.needsFirstStartup() ? WelcomActivity.class : MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    /*
   * 通过消息队列进入首页
   */
    private void jumpToMainDelayed() {
        // Posting defers goToMain until the current callback or listener returns, and keeps it on
        // the main thread where the handler was created.
        handler.post(new Runnable() {
            @Override
            public void run() {
                goToMain();
            }
        });
    }

    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling first keeps a tick every second until finish removes it. Trace from
            // countdown 3: ticks at 0, 1 and 2 s show 3, 2 and 1; at 3 s the value is 0, so the
            // jump is posted and 0 is shown.
            handler.postDelayed(this, countdownInterval);
            skipLayout.setVisibility(View.VISIBLE);
            Log.d(logTag, "Show skipTv view******************");
            if (countdown <= 0) {
                jumpToMainDelayed();
            }
            timeView.setText(String.valueOf(countdown));
            countdown--;
        }
    };


    @Override
    public void finish() {
        super.finish();
        // 取消自动跳过的延时消息和未返回的广告请求
        handler.removeCallbacks(countdownRunnable);
        if (bannerRequest != null) {
            bannerRequest.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Cleared before branching, so onRestart may request again even when this result leads to
        // the dialog.
        permissionPending = false;
        switch (requestCode) {
            case requestCodePermission:
                try {
                    // 判断用户是否勾选不再询问
                    boolean shouldShowPermission = ActivityCompat.shouldShowRequestPermissionRationale(
                            this, Manifest.permission.READ_PHONE_STATE);
                    {
                        // A grant loads banners whatever the rationale flag says. A denial with
                        // the rationale flag set asks again, and a denial without it shows the
                        // settings dialog. An empty result asks again unless the rationale flag is
                        // set, in which case banners load.
                        if (grantResults.length > 0 && grantResults[0] ==
                                PackageManager.PERMISSION_GRANTED && shouldShowPermission) {
                            loadBannerData();
                        } else if (grantResults.length > 0 && grantResults[0] ==
                                PackageManager.PERMISSION_DENIED && shouldShowPermission) {
                            checkPermission(); // 继续申请权限
                        } else if (grantResults.length > 0 && grantResults[0] ==
                                PackageManager.PERMISSION_DENIED && !shouldShowPermission) {
                            showPermissionDialog(); // 给予用户提示
                        } else if (grantResults.length > 0 && grantResults[0] ==
                                PackageManager.PERMISSION_GRANTED && !shouldShowPermission) {
                            loadBannerData();
                        } else if (grantResults.length == 0 && !shouldShowPermission) {
                            checkPermission(); // 继续申请权限
                        } else {
                            loadBannerData(); // 获取轮播数据
                        }
                    }
                } catch (Exception e) {
                    // Any exception while reading the result falls back to loading banners.
                    loadBannerData(); // 获取轮播数据
                }
                break;
        }
    }

    private void checkPermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_PHONE_STATE) !=
                PackageManager.PERMISSION_GRANTED) {
            permissionPending = true;
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE},
                    requestCodePermission);
        } else {
            loadBannerData(); // 授予权限，获取广告轮播数据
        }
    }

    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("请您到设置中开启权限，否则您将无法正常使用示例应用");
        // Not cancelable, so the user must choose settings or refuse; refusing finishes the splash
        // without opening any other screen.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "去设置", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                openAppSettings();
                dialog.dismiss();
            }
        });

        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.show();
    }

    // 开启应用设置页面
    private void openAppSettings() {
        // A package: URI naming this app, so the details page opens on this app's own settings.
        Uri uri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                uri);
        startActivity(intent);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * dragging tracks whether the user is currently dragging the pager; scrollCount lets the
         * end-of-pages jump fire only once.
         */
        private boolean dragging = false;
        private int scrollCount = 1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 判断滑动到最后一页
            if (position == bannerViews.size() - 1 && positionOffset == 0 &&
                    positionOffsetPixels == 0 && dragging && scrollCount == 1) {
                Log.e(logTag, "滑动到底了");
                jumpToMainDelayed();
                scrollCount += 1;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // getCount equals banners.size(), so positions stay below the list size and the modulo
            // leaves them unchanged; the method only moves the enabled dot.
            int index = position % bannerViews.size();
            dotGroup.getChildAt(currentPosition).setEnabled(false);
            dotGroup.getChildAt(index).setEnabled(true);
            currentPosition = index;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // viewpager的状态，当viewpager滑动时，这个状态发生变化
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                dragging = true;
            } else {
                dragging = false;
            }
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are built once and reused, and the adapter only attaches them to the container
            // and detaches them.
            container.removeView(bannerViews.get(position % bannerViews.size()));
        }

        @Override
        public void startUpdate(ViewGroup container) {
            super.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View item = bannerViews.get(position % bannerViews.size());
            container.addView(item);
            return item;
        }

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so comparing identity is
            // enough.
            return view == object;
        }
    }
}
