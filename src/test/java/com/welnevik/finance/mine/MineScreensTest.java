/*
 * Drives the profile-area screens under Robolectric against the server's shared state. Each test
 * logs a user in, builds an activity or hosts a fragment, reads labels and clicks views through
 * the three helpers, and checks which activity each click starts. Every click idles the main
 * looper, so handlers and posted work have run before the next assertion. Reads of persisted data
 * hold the lock on server.state. Tests that need a fresh load clear CustomApplication.userInfo
 * first, so the screen fetches the user instead of reusing one cached by an earlier step.
 */
package com.welnevik.finance.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.account.AccountActivity;
import com.welnevik.finance.account.ChangepasswordActivity;
import com.welnevik.finance.balance.BalanceActivity;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.recharge.BindBankActivity;
import com.welnevik.finance.recharge.RechargeActivity;
import com.welnevik.finance.ui.AddAddressActivity;
import com.welnevik.finance.ui.CityChooseActivity;
import com.welnevik.finance.ui.CustomerActivity;
import com.welnevik.finance.ui.PersonCenterActivity;
import com.welnevik.finance.usercenter.UserCenterFragment;
import com.welnevik.finance.bank.BankListActivity;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.capital.UnpayCapitalActivity;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.integrate.IntegrationActivity;
import com.welnevik.finance.invite.InviteActivity;
import com.welnevik.finance.message.MessageActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletActivity;
import com.welnevik.finance.welfare.WelfareActivity;
import com.welnevik.finance.withdraw.WithdrawActivity;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Personal centre, the address screen, account, customer service and the older user centre. */
public class MineScreensTest extends AppTestBase {

    /**
     * The cast throws ClassCastException if the id names a view that is not a TextView, so use
     * this helper only for text views.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idling the main looper after the click lets toasts, dialogs and activity starts posted by
     * the handler take effect before the caller asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each call consumes the recorded start intent it returns. Clicks must therefore be checked
     * one at a time and in order, or a later check would read an earlier click's intent.
     */
    private static String started(Activity a) throws Exception {
        return waitFor(() -> shadowOf(a).getNextStartedActivity()).getComponent().getClassName();
    }

    /**
     * User 1 is unverified. The same intent is reused with only isVerify flipped, so the phone
     * label and status come from extras, and the certification row moves from bank binding to the
     * account screen.
     */
    @Test
    public void personalCentreLinksFollowVerification() throws Exception {
        loginAs(server, 1);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), PersonCenterActivity.class)
                .putExtra("phone", "138****0001").putExtra("isVerify", false);
        PersonCenterActivity person = Robolectric.buildActivity(PersonCenterActivity.class, in).setup().get();
        assertEquals("138****0001", text(person, R.id.tv_phone_number));
        assertEquals("立即认证", text(person, R.id.tv_status));
        click(person, R.id.ll_certifacation);
        assertEquals(BindBankActivity.class.getName(), started(person));
        click(person, R.id.ll_mine_addr);
        assertEquals(AddAddressActivity.class.getName(), started(person));

        // putExtra replaces the earlier false in the same Intent object, so the second activity
        // differs from the first only in verification.
        in.putExtra("isVerify", true);
        PersonCenterActivity verified = Robolectric.buildActivity(PersonCenterActivity.class, in).setup().get();
        assertEquals("已认证", text(verified, R.id.tv_status));
        click(verified, R.id.ll_certifacation);
        assertEquals(AccountActivity.class.getName(), started(verified));
    }

    @Test
    public void addressIsSavedForTheUser() throws Exception {
        loginAs(server, 2);
        // Saving with nothing filled in must be refused with a toast before the region picker is
        // ever opened.
        AddAddressActivity screen = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        click(screen, R.id.btn_sure);
        assertEquals("请填入完整信息", ShadowToast.getTextOfLatestToast());
        click(screen, R.id.ll_choose_region);
        assertEquals(CityChooseActivity.class.getName(), started(screen));
        // what the region picker posts when the last level is chosen: the names, then the code
        EventBus.getDefault().post(new KeyValueItem("006", Arrays.asList("江苏省", "南京市", "鼓楼区", "320106")));
        // The label joins only the first three names with spaces. The fourth element, the code, is
        // kept for saving but not shown.
        assertEquals("江苏省 南京市 鼓楼区", text(screen, R.id.tv_region));
        ((EditText) screen.findViewById(R.id.et_addr)).setText("中山北路30号");
        click(screen, R.id.btn_sure);
        // The save is checked only after the screen starts finishing, so the server state below
        // already holds the saved address.
        waitFor(screen::isFinishing);
        synchronized (server.state) {
            State.User u = server.state.user(2);
            // The four posted values and the typed street map one to one onto province, city,
            // region, regionCode and addr.
            assertEquals(Arrays.asList("江苏省", "南京市", "鼓楼区", "320106", "中山北路30号"),
                    Arrays.asList(u.province, u.city, u.region, u.regionCode, u.addr));
            assertTrue(u.isAddr);
        }
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountShowsCardAndLinks() throws Exception {
        // User 3 is verified with a bank card. Clearing userInfo makes AccountActivity load the
        // user rather than reuse a copy from an earlier test.
        loginAs(server, 3);
        CustomApplication.userInfo = null;
        AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // The verified layout's fields exist only after the loaded data is applied, so the test
        // waits for realName before reading any of them.
        waitFor(() -> account.findViewById(R.id.realName) != null);
        assertEquals("王芳", text(account, R.id.realName));
        assertEquals("310104198511203321", text(account, R.id.identity));
        assertEquals("招商银行", text(account, R.id.tv_bank_name));
        // Only the first four and last four digits are shown, grouped in fours with stars in
        // between.
        assertEquals("6225 **** **** 7788", text(account, R.id.tv_bank_card));
        assertEquals("138****0003", text(account, R.id.telephone));
        click(account, R.id.tv_change_bank);
        Intent change = waitFor(() -> shadowOf(account).getNextStartedActivity());
        assertEquals(ChangeBankActivity.class.getName(), change.getComponent().getClassName());
        // From this screen the card change passes status 1. The withdraw path in MineTabTest
        // passes 0 when the address is missing.
        assertEquals(1, change.getIntExtra("status", -1));
        click(account, R.id.tv_change_password);
        assertEquals(ChangepasswordActivity.class.getName(), started(account));

        // not verified: the plain page, authenticate → recharge
        loginAs(server, 1);
        // With user 1 and the cache cleared again, the same activity class shows the unverified
        // layout, whose views have different ids.
        CustomApplication.userInfo = null;
        AccountActivity plain = Robolectric.buildActivity(AccountActivity.class).setup().get();
        waitFor(() -> plain.findViewById(R.id.authenticationButton) != null);
        assertEquals("138****0001", text(plain, R.id.telephone));
        click(plain, R.id.authenticationButton);
        assertEquals(RechargeActivity.class.getName(), started(plain));
        click(plain, R.id.modifyPasswd);
        assertEquals(ChangepasswordActivity.class.getName(), started(plain));
    }

    @Test
    public void customerServiceDialsAndOpensQqOnlyWhenInstalled() throws Exception {
        // No login is needed. The expected tel: URI is built from the call label, so the test
        // follows whatever number the layout shows.
        CustomerActivity customer = Robolectric.buildActivity(CustomerActivity.class).setup().get();
        click(customer, R.id.call);
        Intent dial = shadowOf(customer).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + text(customer, R.id.call), dial.getData().toString());

        click(customer, R.id.ll_qq);
        // With the chat app's package absent, the tap only toasts and starts nothing.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(customer).getNextStartedActivity());

        // Installing the package alone is not enough. The tap also needs a resolvable handler for
        // the chat link, so the second tap still starts nothing.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        click(customer, R.id.ll_qq);
        // installed, but nothing answers mqqwpa: links → nothing opens
        assertNull(shadowOf(customer).getNextStartedActivity());
        // The registered intent must match the one the screen builds, action and data, for the
        // package manager to report a handler. The third tap then starts that link.
        Intent chat = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=100000001"));
        android.content.pm.ResolveInfo handler = new android.content.pm.ResolveInfo();
        handler.activityInfo = new android.content.pm.ActivityInfo();
        handler.activityInfo.packageName = "com.tencent.mobileqq";
        handler.activityInfo.name = "com.tencent.mobileqq.activity.JumpActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(chat, handler);
        click(customer, R.id.ll_qq);
        assertEquals(chat.getData(), shadowOf(customer).getNextStartedActivity().getData());
    }

    @Test
    public void olderUserCentreShowsSummaryBalanceAndLogsOut() throws Exception {
        loginAs(server, 3);
        // The older fragment is hosted in a bare AppCompatActivity under android.R.id.content.
        // commitNow attaches it synchronously, so its views exist when the wait begins.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new UserCenterFragment()).commitNow();
        // The balance appears only once the summary has loaded, so the test waits for it before
        // checking the other figures. This tab shows no thousands separators.
        waitFor(() -> "12850.60".equals(text(host, R.id.tv_balance)));
        assertEquals("61000.00", text(host, R.id.today_income));     // invested capital
        assertEquals("111.78", text(host, R.id.accumulated_income)); // profit already paid
        assertEquals("3", text(host, R.id.notnum));                  // unpaid orders
        assertEquals("3", text(host, R.id.cardnum));                 // usable coupons
        assertEquals("230", text(host, R.id.creditsnum));            // points earned less exchanged
        assertEquals("20056.30", text(host, R.id.purchase_num));     // wallet principal and its profit
        // The tip shows because user 3 has unread messages; MineTabTest counts two for the same
        // user.
        assertEquals(View.VISIBLE, host.findViewById(R.id.isExistMsgTip).getVisibility());

        click(host, R.id.ll_balance);
        Intent balance = waitFor(() -> shadowOf(host).getNextStartedActivity());
        assertEquals(BalanceActivity.class.getName(), balance.getComponent().getClassName());
        // Building BalanceActivity from the captured intent checks that the screen it opens shows
        // the same balance as the summary.
        BalanceActivity shown = Robolectric.buildActivity(BalanceActivity.class, balance).setup().get();
        assertEquals("12850.60", text(shown, R.id.tv_balance));
        // Pairs of view id and the activity class its click must start. Each pair is checked alone
        // because started consumes exactly one intent per click.
        Object[][] targets = {
                {R.id.ll_customer, CustomerActivity.class}, {R.id.ll_recharge, RechargeActivity.class},
                {R.id.ll_withdraw, WithdrawActivity.class}, {R.id.purchase, CurrentWalletActivity.class},
                {R.id.account_information, AccountActivity.class}, {R.id.unpayOrder, UnpayCapitalActivity.class},
                {R.id.zichan, CapitalActivity.class}, {R.id.lijin, WelfareActivity.class},
                {R.id.yinhang, BankListActivity.class}, {R.id.jifen, IntegrationActivity.class},
                {R.id.yaoqhy, InviteActivity.class}, {R.id.xiaoxi, MessageActivity.class},
                {R.id.ll_capital_detail, CapitalDetailActivity.class}, {R.id.iv_hand, WebViewActivity.class}};
        for (Object[] t : targets) {
            // The id was boxed when stored in the Object array, so it comes back through an
            // Integer cast and unboxes to int.
            click(host, (Integer) t[0]);
            assertEquals(((Class<?>) t[1]).getName(), started(host));
        }
        click(host, R.id.tv_customer_phone);
        assertEquals("tel:4000000000", shadowOf(host).getNextStartedActivity().getData().toString());

        click(host, R.id.exit_count);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> host.findViewById(R.id.loginDialog).getVisibility() == View.VISIBLE);
        assertNull(((CustomApplication) host.getApplication()).getCurrentUser());
        synchronized (server.state) {
            assertNull(server.state.user(3).accessToken);
        }

        // The wallet it links to, once the session has expired: off to log in, its loading dialog closed.
        loginAs(server, 3);
        // Dropping the token on the server after login makes the wallet's first request fail as an
        // expired session.
        synchronized (server.state) {
            server.state.user(3).accessToken = null;
        }
        CurrentWalletActivity wallet = Robolectric.buildActivity(CurrentWalletActivity.class).setup().get();
        // The redirect carries mainTab 我的, so the main screen comes back on the profile tab.
        assertEquals("我的", waitFor(() -> shadowOf(wallet).getNextStartedActivity()).getStringExtra("mainTab"));
        // The loading dialog opened for the failed request must be dismissed on this path rather
        // than left over the next screen.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }
}
