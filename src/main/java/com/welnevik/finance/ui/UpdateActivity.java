/*
 * Screen that shows the installed version, asks the server whether a newer one exists and
 * downloads it on request. onCreate fills the views, sends the version check and wires the update
 * button. The response sets updateChecked, updateAvailable and downloadUrl. A tap on the button
 * acts only after a response has said an update exists, then goes through the storage permission
 * check, either straight to startDownload or by way of the permission callback.
 */
package com.welnevik.finance.ui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.welnevik.finance.R;
import com.daimajia.numberprogressbar.NumberProgressBar;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.UpdateInfo;
import com.welnevik.finance.update.ApkDownloader;
import com.welnevik.finance.utils.ApiRequest;

import java.util.Map;

public class UpdateActivity extends HeadMenuActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    private UpdateInfo updateInfo;
    /**
     * Set to true only by a response whose needUpdate is something other than 0.
     */
    private boolean updateAvailable = false;
    //控件
    private TextView versionInfoView;
    private TextView needDownloadInfo;
    private NumberProgressBar progressBar;
    private LinearLayout updateButtonLayout;
    private RelativeLayout progressLayout;
    private ApkDownloader downloader;
    private String currentVersion;  //当前版本号
    private String downloadUrl;
    private String cachedText;
    /**
     * Stays false until a response with a non-empty needUpdate arrives, so taps made before then
     * are ignored.
     */
    private boolean updateChecked = false;  //是否检查过版本
    private static final String DOWNLOAD_URL_KEY = "downloadUrl";  //下载路径
    private static final String VERSION_CHECK_URL = "https://203.0.113.1:8018/api/version/check";
    private static final int WRITE_PERMISSION_REQUEST = 2;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_app);
        setTitleText("当前版本");
        initViews();
        requestVersionCheck();
        updateButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both flags must be true; a tap before the check returns or after an "up to date"
                // reply does nothing.
                if (updateChecked) {
                    if (updateAvailable) {
                        ensureStoragePermission();
                    }
                }
            }
        });
        initBackButton();
    }

    private void initViews() {
        versionInfoView = findViewById(R.id.versionInfoTextView);
        progressBar = findViewById(R.id.show_version_update_info);
        updateButtonLayout = findViewById(R.id.update_btn_layout);
        needDownloadInfo = findViewById(R.id.app_is_need_download_info);
        progressLayout = findViewById(R.id.progressed);
        downloader = new ApkDownloader(this,progressBar,progressLayout);
        try {
            // If the package name cannot be found, currentVersion stays null, and that null is
            // both displayed and sent as appVersion.
            currentVersion = ApkDownloader.getVersionName(this);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CHECKVERSION_ERROR", "未检查到版本信息");
        }
        versionInfoView.setText("当前版本:"+currentVersion);
    }
    /**
     * Sends the installed version to the check endpoint and queues the request on the inherited
     * requestQueue; the listener updates the state fields and views on the response.
     */
    private void requestVersionCheck() {
        ApiRequest request = new ApiRequest(VERSION_CHECK_URL,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object obj) {
                        ResultData result = (ResultData) obj;
                        handleResult(result);
                    }
                    private void handleResult(ResultData result) {
                        Map<String, Object> resMap = (Map<String, Object>) result.getData();
                        // A response with no data map, or an empty one, leaves every flag
                        // unchanged, so the update button stays inactive.
                        if (resMap == null || resMap.isEmpty()) {
                            return;
                        }
                        Object needUpdateValue = resMap.get("needUpdate");
                        // Numeric values are cut to their integer text before comparing. For
                        // example, 0.0 becomes "0" and 1.0 becomes "1", so numeric and string
                        // forms of needUpdate both match the "0" test below.
                        String needUpdate = needUpdateValue instanceof Number
                                ? String.valueOf(((Number) needUpdateValue).intValue()) : String.valueOf(needUpdateValue);
                        if (needUpdate != null && !needUpdate.isEmpty()) {
                            // "0" means up to date. The progress area is still made visible here,
                            // to show the up-to-date message.
                            if(needUpdate.equals(String.valueOf(0))){
                                showToast("已经是最新版本");
                                updateAvailable=false;
                                updateChecked =true;
                                progressLayout.setVisibility(View.VISIBLE);
                                needDownloadInfo.setText(R.string.zuixin);

                            }
                            else
                            {
                                progressLayout.setVisibility(View.VISIBLE);
                                updateAvailable = true;
                                // The URL is stored and not downloaded yet; a download only begins
                                // after the user taps the button and storage permission is held.
                                downloadUrl = (String)resMap.get(DOWNLOAD_URL_KEY);
                                needDownloadInfo.setText(R.string.xiazai);
                                needDownloadInfo.setTextColor(getResources().getColor(R.color.coral));     //显示颜色
                                updateChecked = true;
                            }
                        }
                    }
                }
        );
        request.addParam("appVersion", currentVersion);
        requestQueue.add(request);
    }
    private void startDownload() {
        // A missing or empty URL makes a tap do nothing.
        if (downloadUrl != null && !downloadUrl.isEmpty()) {
            downloader.download(downloadUrl);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[],
                                           int[] grantResults) {
        switch (requestCode) {
            case WRITE_PERMISSION_REQUEST:
                // An empty grantResults array, which can happen when the request is interrupted,
                // is treated the same as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                } else {
                    showToast("未获得存储权限，无法下载");  // 被拒绝时不再立即重新申请
                }
                break;
        }
    }
    /**
     * Starts the download at once if write access is already granted; otherwise it asks for it,
     * and the result comes back through onRequestPermissionsResult with WRITE_PERMISSION_REQUEST.
     */
    private void ensureStoragePermission() {
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    WRITE_PERMISSION_REQUEST);
        } else {
            startDownload();
        }
    }
}
