/*
 * Turns the user-info response into a UserInfo and renders it through UserCenterView by posting to
 * the adapter's handler. It also stores the object in CustomApplication.userInfo and copies its
 * userKey onto the current user when that user has none.
 */
package com.welnevik.finance.usercenter;

import android.app.Activity;
import android.content.Context;
import android.widget.ListView;

import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.entity.UserInfo;

import java.util.Map;

public class UserInfoRequest extends BaseListAdapter<UserInfo> {


    public UserInfoRequest(Context context, ViewHolderFactory<UserInfo> holderFactory, ListView listView) {
        super(context, holderFactory, listView);
    }

    @Override
    public void updateAdapter(final ResultData resultData) {
        Map<String, Object> result = (Map) resultData.getData();
        Object o = result.get("userInfo");
        // The generic map is serialized back to JSON and parsed again, which converts it into a
        // typed UserInfo.
        final UserInfo userInfo = gson.fromJson(gson.toJson(o), UserInfo.class);
        // Only the view work is posted to the handler; the global store below runs at once on the
        // calling thread, possibly before the views are filled.
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadingDialog.dismiss();
                ((UserCenterView) holderFactory).createViewHolder(null);
                ((UserCenterView) holderFactory).bindData(userInfo);
            }
        });
        CustomApplication application = (CustomApplication) ((Activity) context).getApplication();
        CustomApplication.userInfo = userInfo;
        User user = application.getCurrentUser();
        if (user != null){
            String token = user.getUserKey();
            // The key is filled in only when it is missing, so an existing userKey is never
            // overwritten.
            if (token == null){
                user.setUserKey(userInfo.getUserKey());
                application.setUser(user);
            }
        }


    }
}
