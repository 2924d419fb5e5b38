/*
 * Handles the message-detail response. It parses the "messageItem" object into a Message, then on
 * the handler binds it into the activity's views through MessageDetailView and posts an EventBus
 * event.
 */
package com.welnevik.finance.message;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.Message;
import com.welnevik.finance.entity.ResultData;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class MessageDetailLoader extends BaseListAdapter<Message> {
    public MessageDetailLoader(Context context, ViewHolderFactory<Message> holderFactory, ListView listView ) {
        super(context, holderFactory, listView);
    }

    @Override
    public void updateAdapter(ResultData resultData) {
        Map<String, Object> content = (Map<String, Object>) resultData.getData();
        Object contentBody = content.get("messageItem");
        // The JSON round trip turns the generic map into a typed Message.
        String contentJson = gson.toJson(contentBody);
        Message message = gson.fromJson(contentJson, Message.class);

        // The context must be an Activity, because bindViews looks up views on it;
        // MessageDetailActivity passes itself.
        final Activity activity = (Activity) super.context;
        // Binding is posted to the handler rather than done inline. holderFactory must be a
        // MessageDetailView for the casts. bindViews runs first because bindData writes into the
        // fields that bindViews sets.
        super.handler.post(new Runnable() {
            @Override
            public void run() {
                ((MessageDetailView)holderFactory).bindViews(activity);
                ((MessageDetailView)holderFactory).bindData(message);
                // read now on the server: 我的 reloads its count
                EventBus.getDefault().post(new KeyValueItem("009",null));
            }
        });
    }
}
