/*
 * Settings screen that routes taps to password change, an about page in a web view, feedback, and
 * logout. Logout first asks for confirmation. Confirming posts the user's access token to the
 * server and then, whatever the outcome, clears the local user, closes the screen and broadcasts
 * an event over EventBus. The user is read once in onCreate and reused for the token, while the
 * password check reads the current user again at tap time.
 */
package com.welnevik.finance.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.account.ChangepasswordActivity;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置Activity
 */

public class SettingActivity extends HeadMenuActivity {
    /**
     * Handed to WebViewActivity as its url extra.
     */
    private static final String aboutUsUrl = "https://203.0.113.10:8020/aboutforus";
    private String logoutUrl = "https://203.0.113.10:8018/api/user/delAccessToken";

    private User currentUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity);
        ButterKnife.bind(this);

        // Read once here, so a login or logout that happens while this screen is open does not
        // change the token sent on logout.
        currentUser = UserManager.getUser();
        initBackButton();
    }

    @Override
    protected void initBackButton() {
        super.initBackButton();
        setTitleText("设置");
    }

    @OnClick({R.id.ll_change_password, R.id.ll_about_us, R.id.ll_opinion, R.id.tv_quit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_change_password:
                // Asks UserManager again, so the check sees the user at tap time rather than the
                // one cached in currentUser.
                if (UserManager.getUser() != null) {
                    startActivity(new Intent(this, ChangepasswordActivity.class));
                } else {
                    showToast("请先登录");
                }
                break;
            case R.id.ll_about_us:
                Intent intent = new Intent(this, WebViewActivity.class);
                intent.putExtra("url", aboutUsUrl);
                startActivity(intent);
                break;
            case R.id.ll_opinion:
                startActivity(new Intent(this, FankuiActivity.class));
                break;
            case R.id.tv_quit:
                showLogoutDialog();
                break;
        }
    }

    private void showLogoutDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle("提示");
        dialog.setMessage("是否退出账号？");
        // The handler is empty because the dialog dismisses itself on either button, so cancelling
        // needs no action.
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Response.Listener<ResultData> listener = new Response.Listener<ResultData>() {
                    @Override
                    public void onResponse(final ResultData response) {
                        // Success and error both end in logout, so the local session ends even
                        // when the server call fails or rejects the token.
                        handleLogoutResponse(response);
                    }

                    public void handleLogoutResponse(ResultData response) {
                        Log.d("Logout", response.getErrMsg());
                        logout();
                    }
                };
                Response.ErrorListener errorListener = new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.d("Logout", error.toString());
                        logout();
                    }
                };
                ApiRequest request = new ApiRequest(Request.Method.POST, logoutUrl, listener, errorListener);
                // With no cached user the token parameter is null, and the request is still sent.
                request.addParam("accessToken", currentUser == null ? null :currentUser.getAccessToken());
                sendRequest(request);
            }
        });
        dialog.show();
    }

    private void logout() {
        // The user is cleared before the event is posted, so subscribers reacting to it find no
        // stored user.
        UserManager.clearUser();
        finish();
        // Posted after finish: finish only marks this activity to close and does not stop this
        // method, so the post always runs.
        EventBus.getDefault().post(new KeyValueItem("005", null));
    }
}
