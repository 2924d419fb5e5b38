/*
 * Feedback page that sends the typed opinion to the server. A tap on submit posts a message to a
 * background HandlerThread, whose handler reads the trimmed text and calls submitOpinion. That
 * method checks the length, sends userId and opinion, and closes the page when errCode is "0". A
 * separate result listener on the MailManager singleton shows a toast and closes the page on
 * success. The thread is started in onCreate and stopped in onDestroy.
 */
package com.welnevik.finance.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.mail.MailManager;
import com.welnevik.finance.mail.MailSendCallback;
import com.welnevik.finance.utils.ApiRequest;

public class FankuiActivity extends HeadMenuActivity {

    private TextView submitButton;
    private TextView contentEdit;
    private HandlerThread workerThread;
    private Handler sendHandler;
    private static final String OPINION_URL = "https://203.0.113.10:8018/api/index/saveOpinion";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback);
        setTitleText("意见反馈");
        registerResultListener();
        initBackButton();
        workerThread = new HandlerThread("send email thread");
        workerThread.start();
        submitButton = findViewById(R.id.fankuis);
        contentEdit = findViewById(R.id.add_content);
        submitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new Handler on the worker looper is built on every tap and replaces the last
                // one; the what value 1 is never read, so any message triggers a submit.
                sendHandler = new Handler(workerThread.getLooper()) {
                    @Override
                    public void handleMessage(Message msg) {
                        submitOpinion(contentEdit.getText().toString().trim());
                    }
                };
                sendHandler.sendEmptyMessage(1);
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        workerThread.quit();
    }

    private void registerResultListener() {
        MailManager.getInstance().setListener(new MailSendCallback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    showToast("意见反馈发送成功");
                    finish();
                } else {
                    showToast("意见反馈发送失败");
                }
            }
        });
    }

    private void submitOpinion(String opinion) {
        // Length counts Java chars after trimming: 19 characters is rejected, 20 and 200 are sent,
        // and 201 is rejected; an empty box fails this first check.
        if (opinion.length() < 20 || opinion.length() > 200) {
            showToast("字数需在20～200之间");
        } else {
            if (!TextUtils.isEmpty(opinion)) {
                showLoading();
                ApiRequest request = new ApiRequest(OPINION_URL, new Response.Listener() {

                    @Override
                    public void onResponse(Object response) {
                        handleResult((ResultData) response);
                    }

                    public void handleResult(ResultData resultData) {
                        hideLoading();
                        // errCode must not be null here; "0" closes the page, and any other value
                        // shows the server's errMsg.
                        if (resultData.getErrCode().equals("0")) {
                            showToast("反馈成功");
                            finish();
                        } else {
                            showToast(resultData.getErrMsg());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        hideLoading();
                    }
                });
                // userId is read from the static UserSession at send time.
                request.addParam("userId", String.valueOf(UserSession.getUserId()));
                request.addParam("opinion", opinion);
                sendRequest(request);
            }
        }
    }
}
