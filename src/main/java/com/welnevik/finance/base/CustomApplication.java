/*
 * Keeps process-wide application state in static fields: the Volley queue, access token, common
 * request headers and signed-in user. Any class can read them once onCreate has run. onCreate sets
 * them up in this order: the parent's setup, screen adaptation, third-party SDKs, the request
 * queue with URL rewriting, the preferences helper, the first-start flag, the saved user, and the
 * header map. Sign-in state changes through setUser and clearUser, which update both memory and
 * preferences.
 */
package com.welnevik.finance.base;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.entity.UserInfo;
import com.welnevik.finance.init.AppInitializer;
import com.welnevik.finance.utils.StringUtils;
import com.welnevik.finance.utils.UserPreferences;
import com.squareup.leakcanary.RefWatcher;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class CustomApplication extends ActivityManagerApplication {

    // 获取方便 ：用户数据, activity 导航
    public static RequestQueue requestQueue;
    /**
     * Empty rather than null when nobody is signed in.
     */
    public static String accessToken = "";
    // 公共参数
    public static Map<String, String> headerParams;
    // 用户信息
    public static User user;
    public static UserInfo userInfo;
    // 其它只需要在内存中用一阵子的数据 extra
    private WeakHashMap<String, Object> extras = new WeakHashMap<String, Object>();
    private RefWatcher leakWatcher;
    public static UserPreferences prefsHelper;
    /**
     * Null or empty means this launch counts as a first start, as needsFirstStartup reports.
     */
    private static String startupFlag = null;

    public static RefWatcher getLeakWatcher(Context context) {
        CustomApplication application = (CustomApplication) context.getApplicationContext();
        return application.leakWatcher;
    }

    public static void initWatcher(Context context) {
        AppInitializer.getInstance().init(context);
    }

    @Override
    public void onCreate() {

        super.onCreate();
        // 屏幕适配
        com.zhy.autolayout.config.AutoLayoutConifg.getInstance().useDeviceSize();
        // 分享和消息推送
        initThirdPartySdks();
        // Every request URL passes through rewriteServerUrl before it is opened.
        requestQueue = Volley.newRequestQueue(this, new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewriteServerUrl(originalUrl);
            }
        }));
        prefsHelper = new UserPreferences(this);
        // On the first launch the stored value is empty. The marker is written below, but
        // startupFlag stays empty for this run, and only the next launch reads the marker.
        startupFlag = prefsHelper.getString("firstStartup");
        if (StringUtils.isEmpty(startupFlag)) {
            prefsHelper.putString("firstStartup", "firstStartup");
        }
        user = prefsHelper.getUser();
        if (user != null) {
            // Restores the saved user's token so requests made before any new sign-in still carry
            // it.
            accessToken = user.getAccessToken();
        }

        // 公共参数
        if (headerParams == null) {
            // Built only while the map is still null. Once filled, it is reused as it is.
            headerParams = new HashMap<String, String>();
            headerParams.put("osVersion", Build.VERSION.RELEASE);
            headerParams.put("osName", Build.MODEL);
            headerParams.put("os", "Android");
            PackageManager pm = getPackageManager();
            PackageInfo pi = null;
            try {
                pi = pm.getPackageInfo(getPackageName(), 0);
                ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                headerParams.put("channel", ai.metaData.getString("CHANNEL"));
                headerParams.put("appVersion", pi.versionName);
                String versionName = pi.versionName;
                String currentVersionName = prefsHelper
                        .getString("appVersion");
                if (StringUtils.isEmpty(currentVersionName)) {
                    prefsHelper.putString("appVersion", pi.versionName);
                } else if (!pi.versionName.equals(currentVersionName)) {
                    // Example: if the stored appVersion differs from the installed versionName,
                    // startupFlag is cleared so needsFirstStartup returns true for this run. The
                    // new version is then stored, so the next launch does not repeat this.
                    startupFlag = null;
                    prefsHelper.putString("appVersion", pi.versionName);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                TelephonyManager telephonyManager = (TelephonyManager) this
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (ActivityCompat.checkSelfPermission(this,
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    // Returning here ends onCreate. Without the phone-state permission no deviceId
                    // is added, and leakWatcher below is never assigned, so getLeakWatcher returns
                    // null.
                    return;
                }
                headerParams.put("deviceId", telephonyManager.getDeviceId());
            } catch (Exception e) {

            }

        }

        leakWatcher = RefWatcher.DISABLED;

    }

    /**
     * 系统属性 finance.server（如 http://127.0.0.1:40123）设置时，把接口地址的 scheme+host+port 换成它。
     */
    public static String rewriteServerUrl(String url) {
        String server = System.getProperty("finance.server");
        if (url == null || server == null || server.trim().isEmpty()) {
            return url;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern
                .compile("^https?://203\\.0\\.113\\.(10|1):8018(?=/|$)").matcher(url);
        if (!m.find()) {
            return url;
        }
        String base = server.trim();
        // Trailing slashes are stripped because the rest of the URL keeps its own leading slash. A
        // property ending in "/" followed by the path "/api/list" therefore joins with a single
        // slash.
        while (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return base + url.substring(m.end());
    }

    // 判断是否首次启动(版本更新后会重新判断)
    public Boolean needsFirstStartup() {

        // Returns true for an empty flag on a first launch and for a null flag right after a
        // version change. On later launches the stored marker makes it false.
        if (startupFlag == null || StringUtils.isEmpty(startupFlag)) {
            return true;
        } else {
            return false;
        }
    }

    // 当终止工程时调用
    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // 其他数据
    public CustomApplication putExtra(String key, String value) {
        extras.put(key, value);
        return this;
    }

    public CustomApplication putAllExtras(Map<String, Object> extras) {
        this.extras.putAll(extras);
        return this;
    }

    public Integer getCurrentUserId() {
        // -1 is returned when no user is signed in.
        return user != null ? user.getId() : Integer.valueOf(-1);
    }

    public User getCurrentUser() {
        return user;
    }

    public void setUser(User user) {
        // Writes the static field, so every reader in the process sees the change.
        this.user = user;
        if (this.user != null) {
            accessToken = this.user.getAccessToken();
        }
        // A null user is still passed to saveUser, and in that case accessToken keeps its previous
        // value.
        prefsHelper.saveUser(this.user);
    }

    public void clearUser() {
        user = null;
        accessToken = "";

        // A new UserPreferences over this context clears the stored user.
        new UserPreferences(this).clearUser();
    }

    public static void setSaveFlag(String isSave) {
        prefsHelper.putString("isSave", isSave);
    }

    public static String getSaveFlag() {
        return prefsHelper.getString("isSave");
    }

    public static boolean isLoggedIn() {
        // An empty token still counts as signed in, so after clearUser the null user is what makes
        // this false.
        return user != null && accessToken != null;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate, so classes in secondary dex files can be loaded during
        // startup.
        MultiDex.install(this);
    }

    /**
     * 初始化第三方jar
     *
     */
    private void initThirdPartySdks() {

        //初始化Umeng SDK
        UMConfigure.init(this,UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setScenarioType(getApplicationContext(), MobclickAgent.EScenarioType.E_UM_NORMAL);
        // Automatic activity timing is off. BaseFragment reports page start and end itself.
        MobclickAgent.openActivityDurationTrack(false);

        // 微信登录分享
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",
                "YOUR_WEIXIN_APP_SECRET");
        // 微博分享
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY",
                "YOUR_WEIBO_APP_SECRET");
        // qq登录分享
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        //初始化jpush
        JPushInterface.init(this);
        //打开jpush调试日志
        JPushInterface.setDebugMode(true);

    }

    /**
     * 以通知显示推送的RegistrationID
     */
    private void showRegistrationNotification(Context context, String id) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context);
        builder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle("RegistrationID")
                .setContentText(id);
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification id is fixed, so each call replaces the previous notification instead of
        // adding another.
        notificationManager.notify(666, builder.build());
    }

    /**
     * 去除app缓存
     *
     * @param key
     */
    public void removeCache(String key) {
        prefsHelper.removeValue(key);

    }

    /**
     * 检测签名的hashcode
     *
     * @param packageName
     * @return
     */
    public int getSignatureHash(String packageName) {

        PackageManager pm = this.getPackageManager();
        PackageInfo tmpPInfo = null;
        int hashCode = 0;
        try {
            tmpPInfo = pm.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES);
            Signature[] syInfos = tmpPInfo.signatures;

            // Uses only the first signature. Any failure, including a missing package or an empty
            // array, leaves 0.
            hashCode = syInfos[0].hashCode();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return hashCode;
    }

    /**
     * 获取当前应用的渠道
     *
     * @return
     */
    private String getChannel() {
        PackageManager pm = this.getPackageManager();
        PackageInfo pi = null;
        // The literal string "null" is returned when the package lookup fails.
        String channel = "null";
        try {
            pi = pm.getPackageInfo(getPackageName(), 0);
            ApplicationInfo ai = pm.getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA);
            channel = ai.metaData.getString("CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        return channel;

    }

}
