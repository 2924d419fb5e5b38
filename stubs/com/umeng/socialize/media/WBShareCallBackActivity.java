// Stand-in for Umeng share (Sina module) com.umeng.socialize.media.WBShareCallBackActivity: the Weibo callback screen, which just closes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class WBShareCallBackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Closes at once, so no Weibo share result ever reaches a share listener, unlike Umeng's
        // screen, which hands that result on.
        finish();
    }
}
