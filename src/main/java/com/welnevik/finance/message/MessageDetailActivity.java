/*
 * Shows one message. onCreate keeps the id passed by MessageAdapter, and each onStart requests
 * that message's detail for the current user. The response goes to MessageDetailLoader, which
 * fills this activity's layout.
 */
package com.welnevik.finance.message;

import android.content.Intent;
import android.os.Bundle;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.UserManager;

public class MessageDetailActivity extends HeadMenuActivity {

    private String detailUrl = "https://203.0.113.10:8018/api/message/detail";
    private Integer msgId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail_layout);
        initBackButton();
        setTitleText("消息");
        Intent intent = getIntent();
        // Falls back to 0 when the intent carries no "id" extra.
        msgId = intent.getIntExtra("id", 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // No ListView is passed because the detail fills fixed views in this activity's layout.
        MessageDetailLoader adapter = new MessageDetailLoader(this, new MessageDetailView(),null);
        // The request is stored in apiRequest, which comes from HeadMenuActivity.
        apiRequest = new ApiRequest(detailUrl, adapter)
                .addParam("userId", UserManager.getUserId().toString())
                .addParam("msgId", msgId.toString());
        sendRequest(apiRequest);
    }
}
