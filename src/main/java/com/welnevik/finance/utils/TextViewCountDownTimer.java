/*
 * Counts down on a text view: each tick shows the remaining whole seconds in one tint and blocks
 * clicks, and finish clears the text, sets another text color and allows clicks again. Call
 * start() after construction.
 */
package com.welnevik.finance.utils;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.welnevik.finance.R;

public class TextViewCountDownTimer extends CountDownTimer {

    private TextView textView;
    private Activity activity;

    public TextViewCountDownTimer(long millisInFuture, long countDownInterval, TextView textView, Activity activity) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.textView = textView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onTick(long millisUntilFinished) {
        textView.setClickable(false);
        textView.setText(String.valueOf(millisUntilFinished / 1000));
        Spannable span = new SpannableString(textView.getText().toString());  //获取按钮上的文字
        // Unlike the button timer, this span tints the whole number. It is rebuilt on each tick
        // because the plain setText above drops any earlier span.
        span.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.warmGrey2)), 0, span.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);//将倒计时的时间设置为灰色
        textView.setText(span);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onFinish() {
        textView.setText("");
        // The finish color is set on the view itself, while tick colors live only in the span, so
        // later plain text shows this color.
        textView.setTextColor(activity.getResources().getColor(R.color.new_log));
        textView.setClickable(true);
    }
}
