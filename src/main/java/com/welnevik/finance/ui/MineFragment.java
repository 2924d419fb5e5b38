/*
 * Shows the signed-in user's account page: phone number, total assets, invested capital, pending
 * profit, usable balance, message and coupon badges, and bank-card status. Each load reads the
 * current user and either requests user info with the user's id or, when signed out, shows a login
 * panel and flags a reload for onResume. A response fills userInfo and the amounts array, which
 * the eye toggle uses to mask or reveal the four figures, and the choice is saved under
 * "eyeStatus". Loads are triggered by view creation, pull-to-refresh, returning from the
 * background after a signed-out load, and certain EventBus key events.
 */
package com.welnevik.finance.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.welnevik.finance.R;
import com.welnevik.finance.account.AccountActivity;
import com.welnevik.finance.base.BaseFragment;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.capital.CapitalNewActivity;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.ResultData;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.entity.UserInfo;
import com.welnevik.finance.invite.InvateFriendActivity;
import com.welnevik.finance.loginversiontwo.LoginActivity;
import com.welnevik.finance.message.MessageActivity;
import com.welnevik.finance.recharge.BindBankActivity;
import com.welnevik.finance.recharge.RechargeActivity;
import com.welnevik.finance.utils.ApiRequest;
import com.welnevik.finance.utils.AppUtils;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.finance.welfare.WelfareNewActivity;
import com.welnevik.finance.withdraw.WithdrawActivity;
import com.welnevik.library.customview.CustomPopupWindow;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also acts as the pull-to-refresh listener for its own swipe layout, so a swipe goes straight to
 * loadUserInfo.
 */
public class MineFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {
    @Bind(R.id.tv_phone_number)
    TextView tvPhoneNumber;
    @Bind(R.id.tv_total_asset)
    TextView tvTotalAsset;
    @Bind(R.id.tv_invest_amount)
    TextView tvInvestAmount;
    @Bind(R.id.tv_total_earn)
    TextView tvTotalEarn;
    @Bind(R.id.tv_useful_balance)
    TextView tvUsefulBalance;
    @Bind(R.id.swipeRefresh)
    SwipeRefreshLayout swiptLayout;
    @Bind(R.id.iv_eye)
    ImageView ivEye;
    @Bind(R.id.loginDialog)
    LinearLayout loginDialogView;
    @Bind(R.id.iv_hand)
    ImageView ivHand;
    @Bind(R.id.tv_bank_one)
    TextView tvBankOne;
    @Bind(R.id.tv_bank_two)
    TextView tvBankTwo;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.tv_coupon_account)
    TextView tvCouponAccount;
    @Bind(R.id.tv_msg_account)
    TextView tvMsgAccount;

    /**
     * user is re-read from the application on every load, so it is null exactly while signed out.
     * onViewClickedNoLogin checks it to decide whether to open login.
     */
    private User user;
    /**
     * Null until a successful response arrives and reset to null on sign-out. onViewClicked
     * ignores every click except settings while it is null.
     */
    private UserInfo userInfo;
    private Context context;
    /**
     * Endpoint loadUserInfo posts to with a userId parameter.
     */
    private String userInfoUrl = "https://203.0.113.10:8018/api/user/index";
    /**
     * Tracks the next action of the eye toggle. 0 means figures are shown and the next tap hides
     * them; 1 means hidden and the next tap reveals.
     */
    private int eyeState = 0;
    /**
     * Formatted figures in the order total, invested, profit, balance. These are indexes 0 to 3 in
     * updateEyeState, and the array stays null until the first successful load.
     */
    private String[] amounts;
    /**
     * Set true when a load finds no user, so onResume retries after the user may have signed in on
     * another screen. It is cleared as soon as a load starts with a user.
     */
    private boolean pendingRefresh;
    /**
     * Copy of the saved "eyeStatus" preference, refreshed at the top of every loadUserInfo. Only
     * the value "close" masks the figures.
     */
    private String eyeStatus="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The inflated view is kept across view recreations, so returning to this tab reuses it
        // instead of inflating again.
        if (null == rootView) {
            rootView = inflater.inflate(R.layout.mine_fragment, null);

        }
        // A reused root may still be attached to its former container. Android refuses to add a
        // view that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (null != parent) {
            parent.removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        // Unregistering first keeps the repeated register safe when the view is recreated, because
        // EventBus throws if the same subscriber registers twice.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        initViews();
        // Calls loadUserInfo, whose request finishes asynchronously, and then writes placeholders.
        // The placeholders are what shows until a response overwrites them.
        refreshAssetViews();
        return rootView;
    }

    private void initViews() {
        user = application.getCurrentUser();
        context = getActivity();
        swiptLayout.setOnRefreshListener(this);
        // Posted so the spinner is started after the layout is attached. It keeps spinning until
        // stopRefreshing or the signed-out branch of loadUserInfo posts setRefreshing(false).
        swiptLayout.post(new Runnable() {
            @Override
            public void run() {
                swiptLayout.setRefreshing(true);
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) ivHand.getLayoutParams();
        // Keeps the banner's 750:454 proportion against the screen width. For example, 1080 px
        // wide gives 1080 × 454 / 750 = 653.76, truncated to 653 px high.
        layoutParams.height = (int) (getResources().getDisplayMetrics().widthPixels * 454f / 750f);
        ivHand.setLayoutParams(layoutParams);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Pull-to-refresh is allowed only when the scroll view is at its top, so scrolling
                // back up inside the content does not start a refresh.
                swiptLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        });
    }

    private void refreshAssetViews() {
        loadUserInfo();
        // eyeStatus here was just read by loadUserInfo, so the placeholders follow the saved
        // choice: masked if "close", otherwise "0.00".
        if(eyeStatus.equals("close")){
            tvTotalAsset.setText("****");
            tvInvestAmount.setText("****");
            tvTotalEarn.setText("****");
            tvUsefulBalance.setText("****");
        }else{
            tvTotalAsset.setText("0.00");
            tvInvestAmount.setText("0.00");
            tvTotalEarn.setText("0.00");
            tvUsefulBalance.setText("0.00");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads only if the last load found no user. A signed-in user relies on pull-to-refresh
        // and events instead.
        if (pendingRefresh) {
            loadUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, but rootView itself is kept for reuse by onCreateView.
        ButterKnife.unbind(this);
        // Stops events from reaching onMessageEvent, which would otherwise call loadUserInfo on
        // unbound, null views.
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        if (null != loginDialogView) {
            loginDialogView = null;
        }
    }

    @OnClick({R.id.btn_login, R.id.iv_head, R.id.iv_setting, R.id.ll_invest_detail, R.id.ll_asset_detail,
            R.id.ll_system_msg, R.id.ll_bind_bank, R.id.btn_withdraw, R.id.btn_recharge, R.id.tv_phone_number,
            R.id.iv_eye, R.id.ll_invate_friend, R.id.ll_coupon, R.id.iv_hand})
    public void onViewClicked(View view) {
        // Settings is handled before the userInfo check, so it opens even when signed out or
        // before the first response. The method then continues into the userInfo switch.
        if (view.getId() == R.id.iv_setting) {
            //设置
            Intent intent2Setting = new Intent(context, SettingActivity.class);
            startActivity(intent2Setting);
        }
        // Every other target needs loaded user info. Without it the click does nothing, including
        // btn_login and iv_hand, which onViewClickedNoLogin handles instead.
        if (userInfo != null) {
            switch (view.getId()) {
                case R.id.iv_eye:
                    // Hides when eyeState is 0 and reveals otherwise, then flips eyeState so the
                    // next tap does the opposite. updateEyeState also saves the choice.
                    if (eyeState == 0) {
                        updateEyeState(0);
                        eyeState = 1;
                    } else {
                        updateEyeState(1);
                        eyeState = 0;
                    }
                    break;
                case R.id.ll_invest_detail:
                    Intent intent = new Intent(context, CapitalNewActivity.class);
                    context.startActivity(intent);
                    break;
                case R.id.btn_withdraw:
                    // Withdrawal is gated in order. Not verified shows a toast; verified without
                    // an address opens the bank change screen with status 0; verified with an
                    // address but any coupons shows the reminder popup; only zero coupons goes
                    // straight to withdrawal.
                    if (userInfo.getIsVerify()) {
                        if (userInfo.isAddr()) {
                            if (userInfo.getCouponNum() == 0) {
                                Intent intewithdraw = new Intent(context, WithdrawActivity.class);
                                context.startActivity(intewithdraw);
                            } else {
                                showRedPackRemind();
                            }
                        } else {
                            Intent intent1 = new Intent(context, ChangeBankActivity.class);
                            intent1.putExtra("status", 0);
                            context.startActivity(intent1);
                        }
                    } else {
                        Toast.makeText(context, "请先充值", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.btn_recharge://充值
                    Intent intentRecharge = new Intent(context, RechargeActivity.class);
                    context.startActivity(intentRecharge);
                    break;
                case R.id.tv_phone_number:
                case R.id.iv_head:
                    if (userInfo == null) {
                        return;
                    }
                    // Passes the loaded phone and verification flag so the person center can
                    // display them without another request.
                    Intent intent1 = new Intent(context, PersonCenterActivity.class);
                    intent1.putExtra("phone", userInfo.getTelephone());
                    intent1.putExtra("isVerify", userInfo.getIsVerify());
                    startActivity(intent1);
                    break;
                case R.id.ll_asset_detail:
                    //资金明细
                    Intent intent2AssetDetail = new Intent(context, CapitalDetailActivity.class);
                    context.startActivity(intent2AssetDetail);
                    break;
                case R.id.ll_system_msg:
                    //消息中心
                    Intent intent2Msg = new Intent(context, MessageActivity.class);
                    context.startActivity(intent2Msg);
                    break;
                case R.id.ll_bind_bank:
                    // Verified users see their account page; others go to card binding, matching
                    // the labels handleUserInfo sets on tvBankOne and tvBankTwo.
                    if (userInfo.getIsVerify()) {
                        Intent intent2Bank = new Intent(context, AccountActivity.class);
                        context.startActivity(intent2Bank);
                    } else {
                        startActivity(new Intent(context, BindBankActivity.class));
                    }
                    //我的银行卡
                    break;
                case R.id.ll_coupon:
                    //福利
                    Intent intent2Coupon = new Intent(context, WelfareNewActivity.class);
                    context.startActivity(intent2Coupon);
                    break;
                case R.id.ll_invate_friend:
                    //邀新好友啦
                    Intent intent2Invite = new Intent(context, InvateFriendActivity.class);
                    context.startActivity(intent2Invite);
            }
        }

    }

    private static final String NEW_PEOPLE_URL = "https://203.0.113.10:8020/2018/new-people?clickSource=android";

    /**
     * Shown when the user has coupons and asks to withdraw. A dimmed, centred popup offers close,
     * withdraw anyway, or a switch to another main tab.
     */
    private void showRedPackRemind() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_red_pack_remind_layout, null);
        LinearLayout llClose = contentView.findViewById(R.id.ll_close);
        final TextView tvWithdraw = contentView.findViewById(R.id.tv_to_withdraw);
        TextView tvInvate = contentView.findViewById(R.id.tv_to_invate);
        // create() followed by showAtLocation returns the window that the three click handlers
        // below dismiss.
        CustomPopupWindow popupWindow = new CustomPopupWindow.Builder(getActivity())
                .setView(contentView)
                .setBackgroundDimEnabled(true)
                .setBackgroundDimAlpha(0.7f)
                .create()
                .showAtLocation(swiptLayout, Gravity.CENTER, 0, 0);
        // Closing only dismisses the popup and starts nothing.
        llClose.setOnClickListener(v -> popupWindow.dismiss());
        // Dismisses first, then opens withdrawal, bypassing the coupon check that led here.
        tvWithdraw.setOnClickListener(v -> {
            popupWindow.dismiss();
            Intent intent2Withdraw = new Intent(context, WithdrawActivity.class);
            context.startActivity(intent2Withdraw);
        });
        // Dismisses and asks the host activity to switch tabs. The cast means this fragment must
        // be hosted by MainTabActivity.
        tvInvate.setOnClickListener(v -> {
            popupWindow.dismiss();
            ((MainTabActivity)getActivity()).switchTab("理财");
        });
    }

    @OnClick({R.id.btn_login, R.id.tv_customer_phone, R.id.tv_customer_line, R.id.tv_customer_phone2,
            R.id.tv_customer_line2, R.id.iv_hand})
    public void onViewClickedNoLogin(View view) {
        // Runs for its ids whether or not user info has loaded, so it handles actions available to
        // signed-out users.
        switch (view.getId()) {
            case R.id.btn_login:
                if (user == null) {
                    Intent intent2Login = new Intent(getActivity(), LoginActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing login activity in the task
                    // instead of stacking another. The fromUserCenter extra tells it where it was
                    // opened from.
                    intent2Login.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent2Login.putExtra("fromUserCenter", true);
                    startActivity(intent2Login);
                }
                break;
            case R.id.iv_hand:
                // Opens the banner's page in the in-app web view, passing the constant address as
                // the url extra.
                Intent intent2Agent = new Intent(getActivity(), WebViewActivity.class);
                intent2Agent.putExtra("url", NEW_PEOPLE_URL);
                startActivity(intent2Agent);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a QQ chat only if QQ is installed and some activity can resolve the chat intent;
     * otherwise it shows a "not installed" toast.
     */
    private void openQqChat() {
        //检测是否安装QQ
        if (AppUtils.hasQqInstalled(getActivity())) {
            Intent intent_qq = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001"));
            if (AppUtils.canHandleIntent(getActivity(), intent_qq)) {
                startActivity(intent_qq);
            }
        } else {
            Toast.makeText(getActivity(), "未安装QQ", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The parameter shadows the field of the same name. 0 masks all four figures and saves
     * "close"; any other value restores amounts and saves "open". Nothing changes, including the
     * preference, while amounts is null.
     */
    private void updateEyeState(int eyeState) {
        if (amounts != null) {
            tvTotalAsset.setText(eyeState == 0 ? "****" : amounts[0]);
            tvInvestAmount.setText(eyeState == 0 ? "****" : amounts[1]);
            tvTotalEarn.setText(eyeState == 0 ? "****" : amounts[2]);
            tvUsefulBalance.setText(eyeState == 0 ? "****" : amounts[3]);
            if (eyeState == 0) {
                ivEye.setImageResource(R.mipmap.close_eye_icon);
                CustomApplication.prefsHelper.putString("eyeStatus","close");
            } else {
                CustomApplication.prefsHelper.putString("eyeStatus","open");
                ivEye.setImageResource(R.mipmap.open_eye_icon);
            }
        }
    }

    @Override
    public void onRefresh() {
        // The spinner was already started by the swipe gesture; stopRefreshing is reached through
        // either response listener.
        loadUserInfo();
    }

    /**
     * 加载用户信息,资产
     */
    private void loadUserInfo() {
        // Re-reading the user here is what lets a sign-in or sign-out elsewhere take effect on the
        // next load.
        user = application.getCurrentUser();
        eyeStatus=CustomApplication.prefsHelper.getString("eyeStatus");
        if (user != null) {
            // Hides the login panel and clears pendingRefresh before the request is sent, so
            // onResume will not retry while this request is in flight.
            loginDialogView.setVisibility(View.GONE);
            pendingRefresh = false;
            // Both listeners end the spinner: success after handleUserInfo has updated the views,
            // failure without touching any figures.
            ApiRequest apiRequest = new ApiRequest(userInfoUrl, new Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    handleResponse((ResultData) response);
                }

                public void handleResponse(ResultData response) {
                    handleUserInfo(response);
                    stopRefreshing();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    stopRefreshing();
                }
            });
            // The user id is the only parameter; addRequest in the base fragment sends the
            // request.
            apiRequest.addParam("userId", user.getId().toString());
            addRequest(apiRequest);

        } else {
            // Dropping userInfo makes onViewClicked ignore everything but settings until a new
            // load succeeds.
            userInfo = null;
            tvPhoneNumber.setText(null);
            loginDialogView.setVisibility(View.VISIBLE);
            // Posted like the start of refreshing, so it runs after the earlier
            // setRefreshing(true) and the spinner ends.
            swiptLayout.post(new Runnable() {
                @Override
                public void run() {
                    swiptLayout.setRefreshing(false);
                }
            });
            pendingRefresh = true;
        }
    }

    private void handleUserInfo(ResultData response) {
        // Any errCode other than "0" only shows the server's message, leaving userInfo, amounts
        // and all views as they were.
        if (!response.getErrCode().equals("0")) {
            showToast(response.getErrMsg());
        } else {
            // The data is a generic map. Its "userInfo" entry is written back to JSON and parsed
            // as UserInfo to get a typed object.
            Object o = ((Map) response.getData()).get("userInfo");
            Gson gson = new Gson();
            userInfo = gson.fromJson(gson.toJson(o), UserInfo.class);
            Log.e("InvestCapital",userInfo.getInvestCapital()+"");
            String surplus = MoneyUtils.formatMoney(userInfo.getSurplus());
            String investCapital = MoneyUtils.formatMoney(userInfo.getInvestCapital());
            String unpayTotalProfit = MoneyUtils.formatMoney(userInfo.getUnpayTotalProfit());
            MoneyUtils.formatMoney(new BigDecimal(300000));
            // Total assets are the usable balance plus invested capital. For example, a surplus of
            // 100.50 and investCapital of 2000 give a total of 2100.50 before formatting.
            String capitalStr = MoneyUtils.formatMoney(
                    MoneyUtils.add(userInfo.getSurplus(),  userInfo.getInvestCapital()));
            // The order must match the indexes updateEyeState reads: 0 total, 1 invested, 2
            // profit, 3 balance.
            amounts = new String[]{capitalStr, investCapital, unpayTotalProfit, surplus};
            tvPhoneNumber.setText(userInfo.getTelephone());
            tvUsefulBalance.setText(surplus);
            tvInvestAmount.setText(investCapital);
            tvTotalEarn.setText(unpayTotalProfit);
            tvTotalAsset.setText(capitalStr);
            // The message badge depends on the isExistMsg flag, while the coupon badge below
            // depends on the count itself being above zero.
            if (userInfo.getIsExistMsg()) {
                tvMsgAccount.setVisibility(View.VISIBLE);
                tvMsgAccount.setText(String.valueOf(userInfo.getMsgNum()));
            } else {
                tvMsgAccount.setVisibility(View.GONE);
            }
            if (userInfo.getCouponNum() > 0) {
                tvCouponAccount.setVisibility(View.VISIBLE);
                tvCouponAccount.setText(String.valueOf(userInfo.getCouponNum()));
            } else {
                tvCouponAccount.setVisibility(View.GONE);
            }

            // keep the eye toggle in step with the state shown
            if(eyeStatus.equals("close")){
                // Runs after the plain figures were written, so a saved "close" overwrites them
                // with "****". eyeState is set to the opposite of the call so the next eye tap
                // toggles correctly.
                updateEyeState(0);
                eyeState = 1;
            }else{
                updateEyeState(1);
                eyeState = 0;
            }

            // Labels for the bank row follow verification, matching which screen ll_bind_bank
            // opens.
            if(userInfo.getIsVerify()){
                tvBankOne.setText("我的银行卡");
                tvBankTwo.setText("已认证");
            }else{
                tvBankOne.setText("绑定银行卡");
                tvBankTwo.setText("请先实名认证");
            }


        }
    }

    /**
     * Posted to the view's queue because it can be called from network callbacks.
     */
    private void stopRefreshing() {
        swiptLayout.post(new Runnable() {
            @Override
            public void run() {
                swiptLayout.setRefreshing(false);
            }
        });
    }

    /**
     * MAIN thread mode lets loadUserInfo touch views. Only keys "001", "007", "005", "009" and
     * "010" trigger a reload; any other key is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(KeyValueItem kv) {
        if (kv.getKey().equals("001") || kv.getKey().equals("007") || kv.getKey().equals("005")
                || kv.getKey().equals("009") || kv.getKey().equals("010")) {
            loadUserInfo();
        }
    }
}
