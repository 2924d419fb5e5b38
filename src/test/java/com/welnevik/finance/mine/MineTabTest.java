/*
 * Exercises the 我的 tab of MainTabActivity, backed by MineFragment. Each test logs a user in on the
 * server or stays logged out, opens the tab through openMine, and checks figures, visibility and
 * where taps lead. openMine sets controller and main, which next and the lifecycle calls depend
 * on, so it must run first in every test. To change data, a test edits server.state under its
 * lock, posts a KeyValueItem on the default EventBus so the tab reloads, then waits for a view
 * that only that reload changes before asserting.
 */
package com.welnevik.finance.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.account.AccountActivity;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.capital.CapitalNewActivity;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.invite.InvateFriendActivity;
import com.welnevik.finance.loginversiontwo.LoginActivity;
import com.welnevik.finance.message.MessageActivity;
import com.welnevik.finance.recharge.BindBankActivity;
import com.welnevik.finance.recharge.RechargeActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.MineFragment;
import com.welnevik.finance.ui.PersonCenterActivity;
import com.welnevik.finance.ui.SettingActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.utils.UserManager;
import com.welnevik.finance.welfare.WelfareNewActivity;
import com.welnevik.finance.withdraw.WithdrawActivity;

import java.math.BigDecimal;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab: its summary from /api/user/index, the eye toggle, the hub's targets and branches, logged out, reloads. */
public class MineTabTest extends AppTestBase {
    /**
     * Kept so a test can pause and resume the same activity after the login state changes.
     */
    private ActivityController<MainTabActivity> controller;
    private MainTabActivity main;

    /** Main tabs → tap 我的; returns the tab's root view once the fragment shows. */
    private View openMine() throws Exception {
        controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        // The fourth child of the tab widget selects 我的. The fragment is then looked up under that
        // same tag.
        main = controller.get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        // The lambda yields null until the fragment exists and has a view, so the wait ends only
        // once the tab is really shown.
        return waitFor(() -> {
            MineFragment f = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
            return f != null && f.getView() != null ? f.getView() : null;
        });
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks inside the fragment start activities through the host, so their intents are recorded
     * on main. Each call consumes one intent.
     */
    private Intent next() throws Exception {
        return waitFor(() -> shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void summaryShowsServerFiguresAndEyeHidesThem() throws Exception {
        // This tab formats with thousands separators. The total 73,850.60 is the balance 12,850.60
        // plus the invested 61,000.00.
        loginAs(server, 3);
        View root = openMine();
        // The balance is the last sign that the summary has arrived, so the other fields are read
        // only after it appears.
        waitFor(() -> "12,850.60".equals(text(root, R.id.tv_useful_balance)));
        assertEquals("138****0003", text(root, R.id.tv_phone_number));
        assertEquals("61,000.00", text(root, R.id.tv_invest_amount));      // 待还款 50000 + 8000 + 3000
        assertEquals("1,037.92", text(root, R.id.tv_total_earn));          // their unpaid profit
        assertEquals("73,850.60", text(root, R.id.tv_total_asset));        // balance + invested
        assertEquals("2", text(root, R.id.tv_msg_account));                // unread messages
        assertEquals("3", text(root, R.id.tv_coupon_account));             // unused, unexpired coupons
        assertEquals("已认证", text(root, R.id.tv_bank_two));
        assertEquals(View.GONE, root.findViewById(R.id.loginDialog).getVisibility());

        // The eye masks the figures as **** and stores the choice under eyeStatus: close while
        // hidden, open while shown.
        click(root, R.id.iv_eye);
        assertEquals("****", text(root, R.id.tv_total_asset));
        assertEquals("****", text(root, R.id.tv_useful_balance));
        assertEquals("close", CustomApplication.prefsHelper.getString("eyeStatus"));
        // the hidden state is kept: a reload still hides the figures
        synchronized (server.state) {
            // A balance of 100 instead of 12,850.60 lets the later total of 61,100.00 prove that
            // the reload happened.
            server.state.user(3).balance = new BigDecimal("100");
            server.state.messages.forEach(m -> m.isRead = "已读");
        }
        // After event 009 the test waits for the message count to hide, since every message is now
        // read; that marks the reload as done.
        EventBus.getDefault().post(new KeyValueItem("009", null));
        waitFor(() -> root.findViewById(R.id.tv_msg_account).getVisibility() == View.GONE);
        assertEquals("****", text(root, R.id.tv_invest_amount));
        click(root, R.id.iv_eye);
        // The new total is the balance 100 plus the invested 61,000.00.
        assertEquals("61,100.00", text(root, R.id.tv_total_asset));
        assertEquals("open", CustomApplication.prefsHelper.getString("eyeStatus"));
    }

    @Test
    public void hubTargetsOpenTheirScreens() throws Exception {
        loginAs(server, 3);
        View root = openMine();
        // Waiting for the phone ensures user 3's verified state is loaded before branching targets
        // such as bind bank are clicked.
        waitFor(() -> "138****0003".equals(text(root, R.id.tv_phone_number)));
        // For verified user 3, bind bank opens AccountActivity. The next test shows an unverified
        // user going to BindBankActivity instead.
        Object[][] targets = {
                {R.id.btn_recharge, RechargeActivity.class}, {R.id.ll_invest_detail, CapitalNewActivity.class},
                {R.id.ll_asset_detail, CapitalDetailActivity.class}, {R.id.ll_system_msg, MessageActivity.class},
                {R.id.ll_coupon, WelfareNewActivity.class}, {R.id.ll_invate_friend, InvateFriendActivity.class},
                {R.id.iv_setting, SettingActivity.class}, {R.id.ll_bind_bank, AccountActivity.class},
                {R.id.iv_hand, WebViewActivity.class}, {R.id.iv_head, PersonCenterActivity.class}};
        for (Object[] t : targets) {
            click(root, (Integer) t[0]);
            assertEquals(((Class<?>) t[1]).getName(), next().getComponent().getClassName());
        }
        // Clicked a second time to read the url extra that the web view receives.
        click(root, R.id.iv_hand);
        assertEquals("https://203.0.113.10:8020/2018/new-people?clickSource=android", next().getStringExtra("url"));
        // The phone label also opens the person centre. It passes the masked phone and the
        // verification flag, which PersonCenterActivity reads in MineScreensTest.
        click(root, R.id.tv_phone_number);
        Intent person = next();
        assertEquals("138****0003", person.getStringExtra("phone"));
        assertTrue(person.getBooleanExtra("isVerify", false));
    }

    @Test
    public void withdrawAndBindCardFollowTheUsersState() throws Exception {
        // User 2 starts verified, with an address and one usable coupon. Each stage changes one
        // condition on the server and posts an event, so the withdraw button's branch can be seen
        // changing.
        loginAs(server, 2);
        View root = openMine();
        waitFor(() -> "1".equals(text(root, R.id.tv_coupon_account)));

        // verified, address given, a coupon left → the red-pack reminder; its withdraw link goes on
        click(root, R.id.btn_withdraw);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The withdraw link dismisses the popup before it starts WithdrawActivity.
        popup.getContentView().findViewById(R.id.tv_to_withdraw).performClick();
        assertFalse(popup.isShowing());
        assertEquals(WithdrawActivity.class.getName(), next().getComponent().getClassName());
        // The invite link in the same popup switches the main tabs to 理财 and starts no activity.
        click(root, R.id.btn_withdraw);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_to_invate).performClick();
        TabHost tabs = (TabHost) main.findViewById(android.R.id.tabhost);
        assertEquals("理财", tabs.getCurrentTabTag());
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Returns to 我的 so that root belongs to the shown tab again.
        tabs.getTabWidget().getChildAt(3).performClick();

        // no coupon left → straight to withdraw
        synchronized (server.state) {
            // Status 1 makes every coupon unusable. The count hides, and withdraw skips the
            // reminder.
            server.state.coupons.forEach(c -> c.status = "1");
        }
        EventBus.getDefault().post(new KeyValueItem("010", null));
        waitFor(() -> root.findViewById(R.id.tv_coupon_account).getVisibility() == View.GONE);
        click(root, R.id.btn_withdraw);
        assertEquals(WithdrawActivity.class.getName(), next().getComponent().getClassName());

        // no address → the card address screen, status 0
        synchronized (server.state) {
            // Messages are marked read along with dropping the address, so the hidden message
            // count can signal that the 007 reload has finished.
            server.state.user(2).isAddr = false;
            server.state.messages.forEach(m -> m.isRead = "已读");
        }
        EventBus.getDefault().post(new KeyValueItem("007", null));
        waitFor(() -> root.findViewById(R.id.tv_msg_account).getVisibility() == View.GONE);
        click(root, R.id.btn_withdraw);
        Intent address = next();
        assertEquals(ChangeBankActivity.class.getName(), address.getComponent().getClassName());
        // Status 0 is the withdraw path's request for the card address, where the account screen
        // passes 1.
        assertEquals(0, address.getIntExtra("status", -1));

        // unverified → a toast, and bind card goes to the binding screen
        synchronized (server.state) {
            server.state.user(2).isVerify = false;
        }
        // Once the reload from event 001 has finished, the bind row reads 绑定银行卡 for the now
        // unverified user.
        EventBus.getDefault().post(new KeyValueItem("001", 1));
        waitFor(() -> "绑定银行卡".equals(text(root, R.id.tv_bank_one)));
        click(root, R.id.btn_withdraw);
        assertEquals("请先充值", ShadowToast.getTextOfLatestToast());
        // An unverified withdraw only toasts; nothing is started.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(root, R.id.ll_bind_bank);
        assertEquals(BindBankActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void loggedOutShowsLoginEntryAndLogoutEventReloads() throws Exception {
        // With no user logged in, the entry covers the tab, and the coupon and withdraw taps start
        // nothing.
        View root = openMine();
        assertEquals(View.VISIBLE, root.findViewById(R.id.loginDialog).getVisibility());
        click(root, R.id.ll_coupon);
        click(root, R.id.btn_withdraw);
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        click(root, R.id.btn_login);
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromUserCenter", false));
        // CLEAR_TOP means that an existing LoginActivity in the task has the activities above it
        // cleared rather than being stacked again.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        // back from logging in: the tab loads the user on resume
        loginAs(server, 3);
        // No event is posted here. Pausing and resuming the same activity is what makes the tab
        // load the newly logged-in user.
        controller.pause().resume();
        waitFor(() -> "138****0003".equals(text(root, R.id.tv_phone_number)));
        assertEquals(View.GONE, root.findViewById(R.id.loginDialog).getVisibility());

        // logged out elsewhere (event "005") → the login entry again
        UserManager.clearUser();
        // The user is cleared before the event, so the reload finds no one. The entry must be
        // visible at once, checked without a wait.
        EventBus.getDefault().post(new KeyValueItem("005", null));
        View entry = root.findViewById(R.id.loginDialog);
        assertEquals(View.VISIBLE, entry.getVisibility());
        // no one's phone, the login entry stands over the figures, and the hub acts as for no user
        assertEquals("", text(root, R.id.tv_phone_number));
        // Idling lets layout run, so window locations and heights are real before they are
        // compared.
        shadowOf(Looper.getMainLooper()).idle();
        int[] over = new int[2], figure = new int[2];
        entry.getLocationInWindow(over);
        for (int id : new int[]{R.id.tv_total_asset, R.id.tv_useful_balance}) {
            root.findViewById(id).getLocationInWindow(figure);
            // Only vertical positions are compared: each figure's top and bottom must lie within
            // the entry's top and top plus height.
            assertTrue(over[1] <= figure[1] && figure[1] + root.findViewById(id).getHeight() <= over[1] + entry.getHeight());
        }
        click(root, R.id.btn_withdraw);
        click(root, R.id.ll_invest_detail);
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // the server refuses an unknown user: its message is shown
        loginAs(server, 3);
        // Removing user 3 after login makes the server refuse the reload. Its error message
        // reaches the user as a toast.
        synchronized (server.state) {
            server.state.users.remove(server.state.user(3));
        }
        EventBus.getDefault().post(new KeyValueItem("001", 1));
        waitFor(() -> "用户不存在".equals(ShadowToast.getTextOfLatestToast()));
    }
}
