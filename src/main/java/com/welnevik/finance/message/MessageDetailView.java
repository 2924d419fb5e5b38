/*
 * Fills the message-detail screen from one Message. bindViews looks up the activity's views, then
 * bindData writes the type, title, text and send time and reveals the content container.
 */
package com.welnevik.finance.message;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.Message;
import com.welnevik.finance.utils.DateFormatUtil;

public class MessageDetailView implements ViewHolderFactory<Message> {

    /**
     * These fields stay null until bindViews runs, so bindData must be called after it.
     */
    LinearLayout detailContent;
    TextView dateText;
    TextView infoText;
    TextView titleText;
    TextView typeText;

    @Override
    public ViewHolderFactory createViewHolder(View view) {
        return null;
    }


    public void bindViews(Activity activity){
        detailContent  = activity.findViewById(R.id.msgDetailContent);
        typeText = activity.findViewById(R.id.msgType);
        titleText = activity.findViewById(R.id.msgTitle);
        infoText = activity.findViewById(R.id.msgInfo);
        dateText = activity.findViewById(R.id.msgDate);
    }

    @Override
    public void bindData(Message item) {
        typeText.setText(item.getMsgType());
        titleText.setText(item.getTitle());
        infoText.setText(item.getInfo());
        // Send time is shown to the minute: year-month-day, then 24-hour hour:minute.
        dateText.setText(DateFormatUtil.format(item.getSendTime(), "yyyy-MM-dd HH:mm"));
        // The container is revealed last, after all its text has been set.
        detailContent.setVisibility(View.VISIBLE);

    }
}
