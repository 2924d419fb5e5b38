/*
 * Binds one row of the message list: title, text, and a status label that shows unless the
 * message's read flag equals the read text. The holder itself is the row's click listener.
 */
package com.welnevik.finance.message;

import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Message;

public class MessageViewHolder extends BaseViewHolder<Message> {

    TextView statusText;
    TextView titleText;
    TextView infoText;
    private static final String UNREAD_TEXT = "未读";
    private static final String READ_TEXT = "已读";


    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        statusText = view.findViewById(R.id.msgSatus);
        titleText = view.findViewById(R.id.msgTitle);
        infoText = view.findViewById(R.id.msgInfo);
        view.setOnClickListener(this);
    }

    @Override
    public void bindData(Message item) {
        // Only an exact match with READ_TEXT hides the label; null or any other value, UNREAD_TEXT
        // included, leaves it visible.
        if (READ_TEXT.equals(item.getIsRead())){
            statusText.setVisibility(View.GONE);
        } else {
            // recycled views may have been hidden for a read message
            statusText.setVisibility(View.VISIBLE);
        }
        infoText.setText(item.getInfo());
        titleText.setText(item.getTitle());
    }
}
