/*
 * Counts down on a button: each tick shows the remaining whole seconds, blocks clicks and sets the
 * counting background, and finish clears the text, sets the idle background and re-enables clicks.
 * Call start() after construction.
 */
package com.welnevik.finance.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;

import com.welnevik.finance.R;

public class ButtonCountDownTimer extends CountDownTimer {
    private Button button;
    private Activity activity;

    public ButtonCountDownTimer(long millisInFuture, long countDownInterval, Button button, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        // Integer division truncates, so 59999 ms shows 59.
        button.setText(String.valueOf(millisUntilFinished / 1000));
        Spannable span = new SpannableString(button.getText().toString());  //获取按钮上的文字
        // Only the first two characters turn white, which covers counts up to two digits; Math.min
        // keeps a one-digit count from running past the end of the span.
        span.setSpan(new ForegroundColorSpan(Color.WHITE), 0, Math.min(2, span.length()), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将倒计时的时间设置为白色
        button.setText(span);
        button.setBackground(activity.getResources().getDrawable(R.drawable.yanzhengma_djs));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFinish() {
        button.setText("");
        button.setBackground(activity.getResources().getDrawable(R.drawable.yanzhengma_sj));
        button.setClickable(true);
    }
}
