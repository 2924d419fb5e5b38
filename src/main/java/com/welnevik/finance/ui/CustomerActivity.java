/*
 * Customer service page with two contact actions. Tapping the phone text opens the dialer
 * prefilled with that text when the device has telephony, and does nothing otherwise. Tapping the
 * chat row opens a chat link through an intent if the app checks pass, or shows a toast when the
 * app is not installed.
 */
package com.welnevik.finance.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevik.finance.R;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.library.customview.CircleCountdownDrawable;

/**
 * 客户服务
 */

public class CustomerActivity extends HeadMenuActivity {

    private TextView phoneText;
    private Animator animator;
    private CircleCountdownDrawable circularProgress;
    ImageView hintImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_service);
        initBackButton();
        setTitleText("客户服务");
        // The TextView's text is both the number shown and the number dialled, so changing it in
        // the layout changes both.
        phoneText = findViewById(R.id.call);
        phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPhoneAvailable()) {
                    String number = phoneText.getText().toString();
                    // ACTION_DIAL only fills in the dialer for the user to confirm, so no call
                    // permission is needed. The shown text is used as the number exactly as it
                    // stands after the tel: prefix.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                    startActivity(intent);
                }
            }
        });
        findViewById(R.id.ll_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat link opens only when both AppUtils checks pass. A failed second check
                // gives no feedback, unlike a missing app.
                if(AppUtils.hasQqInstalled(CustomerActivity.this)){
                    Intent qqIntent = new Intent(Intent.ACTION_VIEW, Uri.parse
                            ("mqqwpa://im/chat?chat_type=wpa&uin=100000001"));
                    if (AppUtils.canHandleIntent(CustomerActivity.this, qqIntent)) {
                        startActivity(qqIntent);
                    }
                }else {
                    Toast.makeText(CustomerActivity.this,"未安装QQ",Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private boolean isPhoneAvailable() {
        TelephonyManager manager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // PHONE_TYPE_NONE means the device has no voice radio, as on a Wi-Fi-only tablet, so a tap
        // on the number is ignored.
        if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_NONE) {
            return false;
        }
        return true;
    }

    private Animator createAnimatorSet() {
        AnimatorSet animatorSet = new AnimatorSet();
        //从1到0
        ObjectAnimator progressAni = ObjectAnimator.ofFloat(circularProgress, "progress", 1, 0);
        progressAni.setDuration(10000);
        progressAni.setInterpolator(new LinearInterpolator());
        progressAni.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                hintImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                hintImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        //计数
        ObjectAnimator showNumAni = ObjectAnimator.ofInt(circularProgress, "showNumber", 10, 0);
        showNumAni.setDuration(10000);
        showNumAni.setInterpolator(new LinearInterpolator());

        ObjectAnimator colorAni = ObjectAnimator.ofInt(circularProgress, "circularCount", 0, 4);
        colorAni.setDuration(1500);
        colorAni.setRepeatCount(ObjectAnimator.INFINITE);
        colorAni.setRepeatMode(ObjectAnimator.RESTART);
        colorAni.setInterpolator(new LinearInterpolator());

        animatorSet.playTogether(progressAni, showNumAni, colorAni);

        return animatorSet;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
