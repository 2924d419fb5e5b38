/*
 * Opens a share panel for five platforms with a title, the launcher icon as image, a target link
 * and text, and reports each result, error or cancel with a toast naming the platform. The target
 * link is the share URL with the logged-in user's key appended when CustomApplication.user is set.
 * A params array overrides the default title, URL and text, and the override stays in this
 * instance for later calls.
 */
package com.welnevik.finance.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.widget.Toast;

import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareHelper {
    private String shareTitle = "示例，更懂你的理财产品";
    private String shareUrl = "http://m.exampleco.example/invite?code=";
    private String targetUrl = "";
    private String shareText = "";
    Activity activity;
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Toast.makeText(activity, platform + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(activity, platform + "", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(activity, platform + "", Toast.LENGTH_SHORT).show();
        }
    };


    public ShareHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param params 0:标题,1:分享链接,2:描述
     */
    public void share(String[] params) {
        // A non-null params array must hold at least three entries, or this throws
        // ArrayIndexOutOfBoundsException; null entries are passed on unchanged.
        if (params != null) {
            shareTitle = params[0];
            shareUrl = params[1];
            shareText = params[2];
        }
        Resources res = activity.getResources();
        UMImage image = new UMImage(activity, BitmapFactory.decodeResource(res, R.mipmap.ic_launcher));
        // The user key is appended as plain text, so a share URL ending in code= and key k1 gives
        // a link ending in code=k1.
        if (CustomApplication.user != null)
            targetUrl = shareUrl + CustomApplication.user.getUserKey();
        else
            targetUrl = shareUrl;

        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.SINA,
                        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .withTitle(shareTitle)
                .withMedia(image)
                .withTargetUrl(targetUrl)
                .withText(shareText)
                .setCallback(shareListener)
                .open();
    }
}
