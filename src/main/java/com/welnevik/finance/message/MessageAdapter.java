/*
 * Turns a message-list response into Message rows, and opens MessageDetailActivity with the tapped
 * row's message id.
 */
package com.welnevik.finance.message;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseRecyclerAdapter;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Message;
import com.welnevik.finance.entity.ResultData;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class MessageAdapter extends BaseRecyclerAdapter<Message> {
    public MessageAdapter(ResultData resultData, RecyclerView recyclerView, Context context) {
        super(resultData, recyclerView, context);
        recyclerView.setClickable(true);
    }

    @Override
    public List<Message> parseData(ResultData resultData) {
        // The data arrives as a generic map. Its "messages" entry is written back to JSON and
        // re-read with a TypeToken, so Gson builds typed Message objects instead of maps.
        Map<String, List> content = (Map<String, List>) resultData.getData();
        Object contentBody = content.get("messages");
        String contentJson = gson.toJson(contentBody);
        return gson.fromJson(contentJson, new TypeToken<List<Message>>() {
        }.getType());
    }


    @Override
    public int getLayoutId() {
        return R.layout.mesage_item;
    }

    @Override
    public BaseViewHolder createHolder(View view) {
        return new MessageViewHolder(view);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // Positions here run one ahead of items, so position 1 maps to items.get(0).
        Message item = items.get(position - 1);
        Context context = itemView.getContext();
        Intent intent = new Intent(context, MessageDetailActivity.class);
        // MessageDetailActivity reads this extra back with getIntExtra("id", 0).
        intent.putExtra("id", item.getMsgId());
        context.startActivity(intent);
    }

}
