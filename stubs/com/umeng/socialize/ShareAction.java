// Stand-in for Umeng share com.umeng.socialize.ShareAction: records the share and reports it to the callback (no platform is contacted).
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {

    private static ShareAction lastOpened;

    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        this.displayList = list == null ? new SHARE_MEDIA[0] : list;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        this.targetUrl = url;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.callback = listener;
        return this;
    }

    /** The share board: the share goes to the first listed platform and its result is reported at once. */
    public void open() {
        lastOpened = this;
        if (callback == null) {
            return;
        }
        // An empty display list counts as cancelled at once; the library instead waits for the
        // user on its share board.
        if (displayList.length == 0) {
            callback.onCancel(null);
        } else {
            callback.onResult(displayList[0]);
        }
    }

    /** The last share opened, for inspection. */
    public static ShareAction getLastOpened() {
        return lastOpened;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
