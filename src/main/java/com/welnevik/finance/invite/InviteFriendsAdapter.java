/*
 * Feeds invitation rows to a RecyclerView through the base adapter. parseData unpacks the
 * response, passes any invite link to the listener, and converts the raw list into Invitation
 * objects that InviteFriendViewHolder renders with the invite_friends_item layout.
 */
package com.welnevik.finance.invite;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseRecyclerAdapter;
import com.welnevik.finance.base.BaseViewHolder;
import com.welnevik.finance.entity.Invitation;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.image.OnInviteLoadListener;
import com.welnevik.finance.utils.StringUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class InviteFriendsAdapter extends BaseRecyclerAdapter<Invitation> {

    /**
     * Can be null, in which case parseData skips the link callback.
     */
    private OnInviteLoadListener listener;

    public InviteFriendsAdapter(ResultData resultData, RecyclerView recyclerView, Context context, OnInviteLoadListener listener) {
        super(resultData, recyclerView, context);
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.invite_friends_item;
    }

    @Override
    public BaseViewHolder createHolder(View v) {
        return new InviteFriendViewHolder(v);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public List<Invitation> parseData(ResultData resultData) {
        // Expects getData to be a map holding an "invites" list and an "encodeLink" string. A
        // payload that is not a map fails this cast.
        Map map = (Map) resultData.getData();
        Object inviteData = map.get("invites");
        String link = (String) map.get("encodeLink");
        // The link is sent before the rows are converted, so the listener gets it even when the
        // invite list is empty.
        if (!StringUtils.isEmpty(link) && listener != null) {
            listener.onLinkReceived(link);
        }
        // The untyped list is written back to JSON and read again with a TypeToken, which turns
        // generic maps into typed Invitation objects.
        return gson.fromJson(gson.toJson(inviteData),
                new TypeToken<List<Invitation>>() {
                }.getType());
    }
}
