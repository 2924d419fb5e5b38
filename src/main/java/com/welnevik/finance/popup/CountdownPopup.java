/*
 * Popup that inflates the registered-account layout and runs a sixty-second countdown in its
 * label. startCountdown starts a background thread that posts text and enabled-state updates to a
 * Handler once a second. All view changes therefore happen on the Handler's thread, while the
 * worker only sleeps and counts down. When the count reaches zero, the label is hidden and
 * re-enabled, and isFinished is set.
 */
package com.welnevik.finance.popup;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevik.finance.R;

public class CountdownPopup extends PopupWindow {

    private LinearLayout repeatSendLayout;

    private TextView countDownView;

    private View rootView;
    /**
     * Cleared at the start of each countdown and set by the worker thread when the count reaches
     * zero.
     */
    private Boolean isFinished = false;
    /**
     * Bound to the looper of the thread that builds the popup; the countdown's posted view updates
     * run there.
     */
    private Handler handler = new Handler();

    public CountdownPopup(Activity activity) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.registered_account, null);
        repeatSendLayout =  rootView.findViewById(R.id.repeatSendLayout);
        countDownView = rootView.findViewById(R.id.countDownNum);
        this.setContentView(rootView);
        this.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Focusable so the popup receives touch and key input while shown.
        this.setFocusable(true);
    }

    public TextView getCountDownView() {
        return countDownView;
    }

    public void startCountdown() { // 启动计时器
        isFinished = false;
        countDownView.setVisibility(View.VISIBLE);
        new Thread(new Runnable() {
            // Counter owned by the worker thread and read by the runnables it posts.
            int time = 60;
            @Override
            public void run() {
                while (true) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Pads single-digit values so the label keeps two digits: 7 shows as
                            // 07s, and 0 as 00s.
                            if (time < 10) {
                                countDownView.setText("0" + time + "s");
                                Log.d("倒计时" , String.valueOf(time));
                            } else {
                                countDownView.setText(time + "s");
                                Log.d("倒计时" , String.valueOf(time));
                            }
                            if (time == 0) {
                                countDownView.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                    // At zero the label is re-enabled and the loop exits after the 00s update is
                    // posted; every earlier tick disables the label.
                    if (time == 0) {
                        isFinished = true;
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                countDownView.setEnabled(true);
                            }
                        });
                        break;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            countDownView.setEnabled(false);
                        }
                    });
                    // Interruption is ignored, so each pass still lowers the count by one.
                    try {
                        Thread.sleep(1000);
                    } catch (Exception e) {
                    }
                    time--;
                }
            }
        }).start();
    }

}
