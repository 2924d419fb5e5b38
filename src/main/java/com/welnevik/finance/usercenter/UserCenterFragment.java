/*
 * Shows the signed-in user's account screen, or a login overlay when no user is stored in
 * CustomApplication. onCreateView inflates the layout once and reuses it, wires the login, logout,
 * pull-to-refresh and contact actions, and then calls loadUserInfo. The user-info request is
 * answered through UserInfoRequest, which fills a UserCenterView. The pendingRefresh flag links
 * loadUserInfo and onResume: a load that finds no user is retried when the fragment resumes, for
 * example after returning from login. Logout success, logout failure and EventBus key "001" all
 * lead back to a fresh load.
 */
package com.welnevik.finance.usercenter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.loginversiontwo.LoginActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context context;
    private ImageView handImage;
    private ScrollView scrollView;
    private View loginDialog; // 登录弹框
    private TextView tvNotice;
    private TextView tvTitle;
    private TextView tvSummary;
    private SwipeRefreshLayout swipeRefreshLayout;
    private boolean hasLoaded;
    private User user;
    /**
     * Set true only when loadUserInfo finds no current user, and set false when it sends a
     * request; onResume reads it to retry the load after the user may have logged in.
     */
    private boolean pendingRefresh;
    private Bitmap cachedBitmap;
    private int userFlag;
    private String userInfoUrl = "https://203.0.113.10:8018/api/user/index";
    private String logoutUrl = "https://203.0.113.10:8018/api/user/delAccessToken";
    private static final String NEW_PEOPLE_URL = "https://203.0.113.10:8020/2018/new-people?clickSource=android"; // 新人专享 -新
    private TextView exitCount;
    Button btnLogin;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view recreation, including the detach and attach done by
        // reloadFragment, so the layout is inflated only once. A reused view may still sit in its
        // old container, and Android throws if a view that already has a parent is added again, so
        // it is removed from that parent first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.person_conter, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        context = getActivity();
        loginDialog = rootView.findViewById(R.id.loginDialog);
        btnLogin = rootView.findViewById(R.id.btn_login);
        exitCount = rootView.findViewById(R.id.exit_count);
        application = (CustomApplication) getActivity().getApplication();
        // This snapshot only decides whether the login button gets its listener; loadUserInfo
        // reads the current user again for everything else.
        user = application.getCurrentUser();

        // The listener is attached only when nobody is logged in at creation. After logout,
        // reloadFragment clears the user and reruns onCreateView, so the button is wired again at
        // that point.
        if (user == null){
            btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // With CLEAR_TOP, an existing LoginActivity in the task is brought forward and the
                // activities above it are closed, instead of a second copy being stacked; the
                // boolean extra "fromUserCenter" is set to true for the login screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("fromUserCenter",true);
                startActivity(intent);
            }
        });
        }

        exitCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setTitle("提示");
                builder.setMessage("是否退出账号？");
                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                });
                // Confirming logout posts the access token to logoutUrl. Both the success and the
                // error listener end in reloadFragment, so the local session is dropped whether or
                // not the server call succeeds.
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ApiRequest request = new ApiRequest(Request.Method.POST, logoutUrl, new Response.Listener() {
                            @Override
                            public void onResponse(Object response) {
                                ResultData data = (ResultData) response;

                                handleData(data);

                            }

                            public void handleData(ResultData data){
                                Log.d("Logout",data.getErrMsg());
                                reloadFragment();
                            };

                        }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                Log.d("Logout",volleyError.toString());
                                reloadFragment();
                            }
                        });
                        // The token comes from the user field as set by the most recent
                        // loadUserInfo; when that field is null, the value passed is null.
                        request.addParam("accessToken", UserCenterFragment.this.user == null ? null : UserCenterFragment.this.user.getAccessToken());
                        addRequest(request);
                    }
                });
                builder.show();
            }
        });

        //---------------------下拉刷新----------------------
        swipeRefreshLayout = rootView.findViewById(R.id.swiptLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        scrollView = rootView.findViewById(R.id.sv_user_scroll);
        // Lets the pull-to-refresh gesture start only while the scroll view is at its top (see
        // ScrollTouchListener).
        scrollView.setOnTouchListener(new ScrollTouchListener());

        // 加载用户信息
        loadUserInfo();

        setupClickHandlers(rootView);

        // onCreateView runs again after every detach and attach. EventBus throws if a subscriber
        // registers twice, so any earlier registration is removed before registering again.
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this);
        return rootView;
    }

    /**
     * 按钮点击监听
     */
    private void setupClickHandlers(View view) {
        // 手
        handImage = view.findViewById(R.id.iv_hand);
        // The hand image height is scaled to 454/750 of the screen width to keep its aspect ratio;
        // for a width of 1080 px, 1080 * 454 / 750 = 653.76, which is truncated to 653 px. The
        // cast needs the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) handImage.getLayoutParams();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int windowWidth = dm.widthPixels;
        int height = (int) (windowWidth * 454f / 750f);
        params.height = height;
        handImage.setLayoutParams(params);
        handImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url", NEW_PEOPLE_URL);
                startActivity(intent);
            }
        });
        // 客服电话
        view.findViewById(R.id.tv_customer_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_DIAL opens the dialer with the number filled in but does not place the
                // call, so no call permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                context.startActivity(intent);
            }
        });
        // 在线客服
        view.findViewById(R.id.tv_customer_line).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat intent is started only when AppUtils reports the app installed and some
                // activity resolves the URI. If the app is installed but nothing resolves the URI,
                // the tap does nothing; if it is not installed, a toast is shown.
                if (AppUtils.hasQqInstalled(getActivity())) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=1234567890"));

                    // 实现“调起数字形式聊天”，需要的参数值为： chat_type=wpa&uin=${将包含参数值的Number串}
                    if (AppUtils.canHandleIntent(getActivity(), intent)) {
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(getActivity(), "未安装QQ", Toast.LENGTH_LONG).show();
                }

            }
        });
    }

    /**
     * 拉取用户信息
     */
    private void loadUserInfo() {
        // The user is read again on every call because login and logout change it elsewhere.
        user = application.getCurrentUser();
        if (user != null) {
            loginDialog.setVisibility(View.GONE);
            pendingRefresh = false;
            // A new adapter and view are built for each load and no list is involved, hence the
            // null ListView; the response arrives in UserInfoRequest.updateAdapter.
            UserInfoRequest adapter =
                    new UserInfoRequest(getActivity(), new UserCenterView(getActivity()), null);
            ApiRequest request = new ApiRequest(userInfoUrl, adapter);
            request.addParam("userId", user.getId().toString());
            this.addRequest(request);
        } else {
            loginDialog.setVisibility(View.VISIBLE);
            pendingRefresh = true;
        }
        // The refresh spinner is stopped as soon as the request is queued, not when the response
        // arrives; posting defers this until the layout has processed the refresh gesture.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        if (pendingRefresh) {
            loadUserInfo();
            // The jump to the top is posted so it runs after the reloaded content has been laid
            // out.
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.fullScroll(ScrollView.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (cachedBitmap != null) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (loginDialog != null){
            loginDialog = null;
        }
        System.gc();
        // Pairs with the registration in onCreateView so the event bus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // 刷新
        loadUserInfo(); // 加载用户信息
    }

    /**
     * Enables the swipe refresh only when the scroll view's scrollY is 0, so dragging down in the
     * middle of the page scrolls it instead of refreshing. onTouch returns false so the ScrollView
     * still receives and handles the touch.
     */
    private class ScrollTouchListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    int scrollY = view.getScrollY();
                    int height = view.getHeight();
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    if (scrollY == 0) {
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        swipeRefreshLayout.setEnabled(false);

                    }
                    break;

            }
            return false;
        }
    }

    // 重新加载UserCenter
    private void reloadFragment() {
        // The user is cleared before the fragment is detached and reattached, so the rerun
        // onCreateView and loadUserInfo see no user and show the login overlay.
        application.clearUser();
        getFragmentManager()
                .beginTransaction()
                .detach(this)
                .attach(this)
                .commit();
    }

    /**
     * MAIN delivery runs the handler on the main thread, where loadUserInfo may touch views; only
     * key "001" triggers a reload, and other keys are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem keyValueItem) {
        switch (keyValueItem.getKey()) {
            case "001":
                loadUserInfo(); // 加载用户信息
                break;
        }
    }
}
