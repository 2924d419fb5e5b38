/*
 * Fills the account section of the user-center screen from a UserInfo and sends each tapped
 * section to its own Activity. createViewHolder must run before bindData: it looks up every view
 * through the hosting Activity, not through the passed view, and attaches all click listeners.
 * UserInfoRequest calls the two in that order for each response. bindData also stores the UserInfo
 * and the formatted balance, and the withdraw and balance click handlers read them at tap time, so
 * those taps show the values of the most recent bind.
 */
package com.welnevik.finance.usercenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welnevik.finance.R;
import com.welnevik.finance.account.AccountActivity;
import com.welnevik.finance.balance.BalanceActivity;
import com.welnevik.finance.bank.BankListActivity;
import com.welnevik.finance.base.ViewHolderFactory;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.capital.UnpayCapitalActivity;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.entity.UserInfo;
import com.welnevik.finance.integrate.IntegrationActivity;
import com.welnevik.finance.invite.InviteActivity;
import com.welnevik.finance.message.MessageActivity;
import com.welnevik.finance.recharge.RechargeActivity;
import com.welnevik.finance.ui.CustomerActivity;
import com.welnevik.finance.utils.MoneyUtils;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletActivity;
import com.welnevik.finance.welfare.WelfareActivity;
import com.welnevik.finance.withdraw.WithdrawActivity;

public class UserCenterView implements ViewHolderFactory<UserInfo> {
    private LinearLayout purchaseLayout; // 当前理财钱包
    private LinearLayout accountLayout; // 账 户信息
    private LinearLayout unpayOrderLayout; // 未 中金额
    private LinearLayout assetsLayout; // 资产
    private LinearLayout welfareLayout; // 福利
    private LinearLayout integrationLayout; // 积分
    private LinearLayout bankLayout; // 银行
    private LinearLayout inviteLayout; // 邀请
    private LinearLayout messageLayout; // 消息

    private LinearLayout balanceLayout; // 零钱

    private TextView purchaseNumView; // 加入金额 = currentAssetAmt
    private TextView assetsView; // 总资产 = surplus
    private TextView todayIncomeView; // 今日收益 == investCapital
    private TextView totalIncomeView; // 总收益 == totalprofitAmt
    private TextView unpayNumView; // 未中金分笔数 == unpayNum
    private TextView cashAmtView; // 未中金额 == cashAmt
    private TextView balanceView; // 零钱余额 == surplus
    private TextView creditsNumView; // 积分 == creditsNum
    private TextView cardNumView; // 代金券数量 == cardNum

    /**
     * Holds the formatted surplus from the last bindData and is sent to BalanceActivity as the
     * "balance" extra; it stays empty until the first bind.
     */
    private String balanceText = "";

    private ImageView msgTipImage; // 新消息提示
    private UserInfo userInfo;
    private Context context;

    // 充值
    private LinearLayout rechargeLayout;
    // 提现
    private LinearLayout withdrawLayout;
    // 资金明细
    private LinearLayout capitalDetailLayout;
    // 客服
    private LinearLayout customerLayout;

    /**
     * The context must be an Activity, because createViewHolder casts it; UserCenterFragment
     * passes getActivity().
     */
    public UserCenterView(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolderFactory createViewHolder(View view) {
        // The view argument is ignored, and UserInfoRequest passes null. Views are found by
        // searching the Activity's whole hierarchy, so these ids must belong to the layout
        // currently attached to that Activity; an id that is not found gives a null field.
        Activity activity = (Activity) this.context;
        assetsView = activity.findViewById(R.id.assets);
        todayIncomeView = activity.findViewById(R.id.today_income);
        totalIncomeView = activity.findViewById(R.id.accumulated_income);
        purchaseLayout = activity.findViewById(R.id.purchase);
        purchaseNumView = activity.findViewById(R.id.purchase_num);
        accountLayout = activity.findViewById(R.id.account_information);
        unpayOrderLayout = activity.findViewById(R.id.unpayOrder);
        assetsLayout = activity.findViewById(R.id.zichan);
        welfareLayout = activity.findViewById(R.id.lijin);
        integrationLayout = activity.findViewById(R.id.jifen);
        bankLayout = activity.findViewById(R.id.yinhang);
        inviteLayout = activity.findViewById(R.id.yaoqhy);
        messageLayout = activity.findViewById(R.id.xiaoxi);
        balanceLayout = activity.findViewById(R.id.ll_balance);
        msgTipImage = activity.findViewById(R.id.isExistMsgTip);
        unpayNumView = activity.findViewById(R.id.notnum);
        cashAmtView = activity.findViewById(R.id.caamt);
        creditsNumView = activity.findViewById(R.id.creditsnum);
        cardNumView = activity.findViewById(R.id.cardnum);
        balanceView = activity.findViewById(R.id.tv_balance);

        rechargeLayout = activity.findViewById(R.id.ll_recharge); // 充值
        withdrawLayout = activity.findViewById(R.id.ll_withdraw); // 提现
        capitalDetailLayout = activity.findViewById(R.id.ll_capital_detail); // 资金明细
        customerLayout = activity.findViewById(R.id.ll_customer); // 客服

        // Called on every createViewHolder; a view keeps only one click listener, so each call
        // replaces the previous listeners rather than adding more.
        setupClickListeners();
        return this;
    }

    /**
     * 刷新用户信息显示
     */
    @Override
    public void bindData(UserInfo userInfo) {
        // Kept so the withdraw handler checks the verification and address flags from the latest
        // response.
        this.userInfo = userInfo;
        //加入运钱包
        purchaseNumView.setText(MoneyUtils.format(userInfo.getCurrentAssetAmt()));
        //总资产
        assetsView.setText(MoneyUtils.format(userInfo.getSurplus()));
        //今日收益
        todayIncomeView.setText(MoneyUtils.format(userInfo.getInvestCapital()));
        //累计收益
        totalIncomeView.setText(MoneyUtils.format(userInfo.getTotalprofitAmt()));
        // 未中金
        unpayNumView.setText("" + userInfo.getUnpayNum());
        // 未中金金额
        cashAmtView.setText(MoneyUtils.format(userInfo.getCashAmt()));
        // 零钱余额
        balanceText = MoneyUtils.format(userInfo.getSurplus());
        // The same string is kept in balanceText for the balance tap's extra; both this view and
        // assetsView show getSurplus.
        balanceView.setText(balanceText);
        // 积分
        creditsNumView.setText("" + userInfo.getCreditsNum());
        // 代金券数量
        cardNumView.setText("" + userInfo.getCardNum());
        // 消息
        if (userInfo.getIsExistMsg()) {
            msgTipImage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE hides the new-message marker but keeps its space, so the row layout does
            // not shift when messages arrive.
            msgTipImage.setVisibility(View.INVISIBLE);
        }
    }

    private void setupClickListeners() {
        // 充值
        rechargeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, RechargeActivity.class);
                context.startActivity(intent);
            }
        });

        // 提现
        withdrawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Withdraw routing: an unverified user gets a toast asking to recharge first; a
                // verified user without isAddr goes to ChangeBankActivity with status 0; a
                // verified user with isAddr goes to WithdrawActivity.
                if (userInfo.getIsVerify()) {
                    if (userInfo.isAddr()) {
                        Intent intent = new Intent(context, WithdrawActivity.class);
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent(context, ChangeBankActivity.class);
                        intent.putExtra("status", 0);
                        context.startActivity(intent);
                    }
                } else {
                    Toast.makeText(context, "请先充值", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // This and the following handlers each open one Activity with no extras. The context is
        // the hosting Activity, so no FLAG_ACTIVITY_NEW_TASK is needed to start them.
        purchaseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CurrentWalletActivity.class);
                context.startActivity(intent);
            }
        });

        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AccountActivity.class);
                context.startActivity(intent);
            }
        });

        unpayOrderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, UnpayCapitalActivity.class);
                context.startActivity(intent);
            }
        });

        assetsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CapitalActivity.class);
                context.startActivity(intent);
            }
        });

        welfareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WelfareActivity.class);
                context.startActivity(intent);
            }
        });

        bankLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BankListActivity.class);
                context.startActivity(intent);
            }
        });

        integrationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, IntegrationActivity.class);
                context.startActivity(intent);
            }
        });

        inviteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, InviteActivity.class);
                context.startActivity(intent);
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MessageActivity.class);
                context.startActivity(intent);
            }
        });

        balanceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, BalanceActivity.class);
                // The balance is passed as text already formatted by MoneyUtils, not as a number;
                // it is empty if no bind has happened yet.
                intent.putExtra("balance", balanceText);
                context.startActivity(intent);
            }
        });

        capitalDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CapitalDetailActivity.class);
                context.startActivity(intent);
            }
        });

        // Opens CustomerActivity; UserCenterFragment separately handles the phone and online-chat
        // contact rows.
        customerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CustomerActivity.class);
                context.startActivity(intent);
            }
        });
    }
}
