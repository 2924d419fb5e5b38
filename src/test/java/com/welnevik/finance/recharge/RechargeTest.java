/*
 * Tests recharge through the card pay SDK against the test server and its PayGateway, plus the
 * SDK's WeChat order and its JavaScript bridge page. The static helpers at the top are shared with
 * ProtocolAndWithdrawTest. They click and then idle the main looper, open activities, and wait for
 * the next started intent, a toast, an SDK alert or the end of the loading dialog; they read the
 * balance and the last deal from server state under its lock. PayGateway.of(server) declines
 * unless setPaying(true) is called and records each decrypted order. Its wire function can rewrite
 * the reply XML on the way back, which the tests use to tamper with signed replies or capture
 * them.
 */
package com.welnevik.finance.recharge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.talvatia.mobile.CardPayManager;
import com.talvatia.mobile.activity.FyWebActivity;
import com.talvatia.mobile.bridge.PayJsBridge;
import com.talvatia.mobile.util.PathUtil;
import com.talvatia.mobile.wxapi.WxPayCallback;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.MineFragment;
import com.wx.wheelview.widget.WheelView;

import java.io.File;
import java.math.BigDecimal;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import server.ApiServer;
import server.Handler;
import server.PayGateway;
import server.State;

/**
 * Recharge from 我的 through the pay SDK and the gateway stand-in, the SDK's signed request and checked reply, the SDK's
 * WeChat pay, the old form.
 */
public class RechargeTest extends AppTestBase {

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Idling after the click runs the work the click posted to the main thread before the caller
     * asserts.
     */
    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // views and first requests exist on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    static Intent next(Activity a) throws Exception {
        // getNextStartedActivity removes the intent it returns, so each started activity is seen
        // only once.
        return waitFor(() -> shadowOf(a).getNextStartedActivity());
    }

    /** Waits until no dialog (the loading one) shows: the reply has been taken in. */
    static void settle() throws Exception {
        // getShownDialogs also keeps dismissed dialogs, so the check is on isShowing rather than
        // on an empty list.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    static String toastAfter(Runnable action) throws Exception {
        // Resetting first means a toast from an earlier step is never returned for this action.
        ShadowToast.reset();
        action.run();
        return waitFor(() -> {
            // Toasts from network replies are posted to the main looper, so each poll idles it
            // before reading.
            idle();
            return ShadowToast.getTextOfLatestToast();
        });
    }

    /** The message of the SDK's alert dialog once one shows. */
    static String alert() throws Exception {
        return waitFor(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() ? shadowOf(d).getMessage().toString() : null;
        });
    }

    static BigDecimal balance(ApiServer s, int id) {
        synchronized (s.state) {
            return s.state.user(id).balance;
        }
    }

    static State.Deal lastDeal(ApiServer s) {
        synchronized (s.state) {
            // Deals are appended, so the last element is the most recent one.
            return s.state.deals.get(s.state.deals.size() - 1);
        }
    }

    private RechargeActivityNew openRecharge() throws Exception {
        RechargeActivityNew a = open(RechargeActivityNew.class);
        // Waiting for the bank name means the card reply is in and the recharge button has a card
        // to pay with.
        waitFor(() -> "招商银行".equals(text(a.getWindow().getDecorView(), R.id.tv_bank_name)));
        return a;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        // A depth-first search that returns the root itself or the first match in child order, or
        // null if there is none.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            // Each byte becomes two lowercase hex digits, the form the signed fields are compared
            // against.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    @Test
    public void rechargeFromMineDeclinedByDefaultThenPaid() throws Exception {
        loginAs(server, 3);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        View mine = waitFor(() -> {
            MineFragment f = (MineFragment) main.getSupportFragmentManager().findFragmentByTag("我的");
            // The wait ends only when the fragment's view exists and shows the balance with a
            // thousands separator, meaning its data has loaded.
            return f != null && f.getView() != null && "12,850.60".equals(text(f.getView(), R.id.tv_useful_balance))
                    ? f.getView() : null;
        });
        mine.findViewById(R.id.btn_recharge).performClick();
        // RechargeActivity acts as a router here: it starts RechargeActivityNew and finishes
        // itself.
        RechargeActivity router = open(RechargeActivity.class, next(main));
        Intent toRecharge = next(router);
        assertEquals(RechargeActivityNew.class.getName(), toRecharge.getComponent().getClassName());
        assertTrue(router.isFinishing());
        RechargeActivityNew a = open(RechargeActivityNew.class, toRecharge);
        View root = a.getWindow().getDecorView();
        assertEquals("招商银行", text(root, R.id.tv_bank_name));
        assertEquals("(尾号7788的储蓄卡）", text(root, R.id.tv_card_num));
        assertEquals("限额(元)：单笔5.0万/单日5.0万/单月50.0万", text(root, R.id.tv_limit));

        // the gateway stand-in declines by default: the order fails, nothing is paid, no pay page
        type(a, R.id.et_mony, "100");
        click(a, R.id.btn_recharge);
        // The SDK reports the decline through its alert dialog, not a toast.
        assertEquals("请求失败!", alert());
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals(new BigDecimal("12850.60"), balance(server, 3));
        // The server still records the order and marks it failed.
        assertEquals("失败", server.state.rechargeOrders.get(0).status);

        // the test lets the card holder pay: the order is settled and the SDK opens its pay page
        PayGateway.of(server).setPaying(true);
        click(a, R.id.btn_recharge);
        Intent page = next(a);
        assertEquals(FyWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("com.talvatia.mobile.action_pay", page.getAction());
        String url = page.getStringExtra(FyWebActivity.KEY_URL);
        // The SDK loads a local HTML page from its files, not a remote one.
        assertTrue(url, url.startsWith("file:///") && url.endsWith("/mobilepaysdk/card_setup_debit.html"));
        // The balance is raised as soon as the order settles, before the page reports back:
        // 12850.60 + 100 = 12950.60.
        assertEquals(new BigDecimal("12950.60"), balance(server, 3));
        State.Deal deal = lastDeal(server);
        assertEquals("充值", deal.type);
        assertEquals(0, deal.amt.compareTo(new BigDecimal("100")));
        assertEquals("招商银行(7788)充值", deal.remark);

        // the page (not rebuilt) reports through the fypay bridge: the app's callback posts "001", 我的 reloads
        FyWebActivity web = open(FyWebActivity.class, page);
        // The activity's WebView is found by type, because no view id is used for it.
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The page talks to the app only through the bridge object registered under "fypay".
        PayJsBridge bridge = (PayJsBridge) shadowOf(view).getJavascriptInterface("fypay");
        String toast = toastAfter(() -> bridge.paySuccess(
                "<RESPONSE><RESPONSECODE>0000</RESPONSECODE><RESPONSEMSG>支付成功</RESPONSEMSG></RESPONSE>"));
        assertEquals("支付成功", toast);
        // A success reply finishes both the SDK page and the recharge screen.
        assertTrue(web.isFinishing());
        assertTrue(a.isFinishing());
        // The 我的 fragment reloads and shows the raised balance.
        waitFor(() -> "12,950.60".equals(text(mine, R.id.tv_useful_balance)));
    }

    @Test
    public void sdkRequestIsSignedAndTamperedReplyRefused() throws Exception {
        loginAs(server, 3);
        RechargeActivityNew a = openRecharge();
        PayGateway gateway = PayGateway.of(server);
        gateway.setPaying(true);
        // Rewriting the bank name in the reply breaks its signature without changing its form.
        gateway.wire = xml -> xml.replace("<CNM>招商银行</CNM>", "<CNM>中国银行</CNM>");
        type(a, R.id.et_mony, "250.5");
        click(a, R.id.btn_recharge);
        // The SDK checks the reply's signature and refuses it, so no pay page is started.
        assertEquals("数据被篡改", alert());
        assertNull(shadowOf(a).getNextStartedActivity());

        // what the gateway decrypted with its private key: the order /api/auth made, signed with the merchant key
        Map<String, String> order = gateway.orders.get(0);
        State.RechargeOrder made = server.state.rechargeOrders.get(0);
        assertEquals(made.orderId, order.get("MCHNTORDERID"));
        // The typed amount 250.5 is sent with two decimals as 250.50.
        assertEquals("250.50", order.get("AMT"));
        assertEquals("6225880155667788", order.get("BANKCARD"));
        assertEquals("MD5", order.get("SIGNTP"));
        // The signed string joins these fields with "|" in this fixed order with the merchant key
        // last; its MD5 in lowercase hex must equal SIGN.
        String signed = String.join("|", "02", "2.0", order.get("MCHNTCD"), made.orderId, "3", "250.50",
                "6225880155667788", order.get("BACKURL"), "王芳", "310104198511203321", "0", "YOUR_TALVATIA_MCHNT_KEY");
        assertEquals(md5(signed), order.get("SIGN"));

        // untouched, the same reply's signature passes
        gateway.wire = xml -> xml;
        click(a, R.id.btn_recharge);
        assertEquals(FyWebActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void wechatPayDeclinedByDefaultThenReachesCallback() throws Exception {
        Activity merchant = Robolectric.buildActivity(Activity.class).setup().get();
        PayGateway gateway = PayGateway.of(server);
        AtomicReference<String> reply = new AtomicReference<>();
        // The wire keeps each reply so that its fields can be compared later, and returns it
        // unchanged.
        gateway.wire = xml -> {
            reply.set(xml);
            return xml;
        };
        Bundle order = new Bundle();
        order.putString(CardPayManager.KEY_MCHNT_CD, "0002900F0345178");
        order.putString(CardPayManager.KEY_VERSION, "2.0");
        order.putString(CardPayManager.KEY_ACTUAL_MONEY, "100");
        order.putString(CardPayManager.keyMchntOrderNo, "WX1001");
        order.putString(CardPayManager.keyMchntUserId, "3");
        order.putString(CardPayManager.keyType, "02");
        order.putString(CardPayManager.keyBackUrl, "notify");
        order.putString(CardPayManager.KEY_SIGN,
                md5("02|2.0|0002900F0345178|WX1001|3|100|notify|YOUR_TALVATIA_MCHNT_KEY"));
        List<PayReq> paid = new ArrayList<>();
        // A non-success code adds null, so any callback call at all would make the list non-empty.
        WxPayCallback callback = (code, msg, req) -> paid.add(code.equals("0000") ? req : null);

        // declined by default: the SDK takes the refusal in, the callback is not called
        CardPayManager.requestWechatPay(merchant, order, callback);
        // The SDK logs the refusal under the "pay_sdk" tag instead of calling back, so the wait is
        // on that log line.
        waitFor(() -> ShadowLog.getLogsForTag("pay_sdk").stream().anyMatch(l -> l.msg.startsWith("executeFailed")));
        assertTrue(reply.get(), reply.get().contains("<RESPONSECODE>5185</RESPONSECODE>"));
        assertTrue(paid.isEmpty());

        // set to pay: the callback gets the PayReq of the gateway's fields
        gateway.setPaying(true);
        CardPayManager.requestWechatPay(merchant, order, callback);
        PayReq req = waitFor(() -> paid.isEmpty() ? null : paid.get(0));
        // Each PayReq field must be non-empty and appear verbatim inside its element in the
        // gateway reply.
        String[][] fields = {{"SESSION_ID", req.prepayId}, {"SDK_APPID", req.appId}, {"SDK_PARTNERID", req.partnerId},
                {"SDK_NONCESTR", req.nonceStr}, {"SDK_TIMESTAMP", req.timeStamp}, {"SDK_PACKAGE", req.packageValue},
                {"SDK_PAYSIGN", req.sign}};
        for (String[] f : fields) {
            assertTrue(f[0], !f[1].isEmpty() && reply.get().contains("<" + f[0] + ">" + f[1] + "</" + f[0] + ">"));
        }
        // Index 1 is the paying order, because the declined request above was recorded first.
        assertEquals("WX1001", gateway.orders.get(1).get("MCHNTORDERID"));
    }

    @Test
    public void amountChecksLimitAndNetworkFailure() throws Exception {
        loginAs(server, 3);
        RechargeActivityNew a = openRecharge();
        click(a, R.id.tv_limit_description);
        assertEquals("https://203.0.113.10:8020/bank-limit", next(a).getStringExtra("url"));
        // An empty, zero or negative amount is refused on the device before any order is made.
        for (String bad : new String[] {"", "0", "-5"}) {
            type(a, R.id.et_mony, bad);
            assertEquals("请输入有效金额", toastAfter(() -> click(a, R.id.btn_recharge)));
        }
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/api/auth")));
        // the decimal watcher keeps two places
        type(a, R.id.et_mony, "12.345");
        // The watcher cuts the extra digit instead of rounding: 12.345 becomes 12.34.
        assertEquals("12.34", ((EditText) a.findViewById(R.id.et_mony)).getText().toString());

        // above the bank's single limit (5万) the server refuses the order: no gateway order
        type(a, R.id.et_mony, "60000");
        assertEquals("超过单笔限额", toastAfter(() -> click(a, R.id.btn_recharge)));
        // The server refuses the order before it reaches the gateway, so the gateway records
        // nothing.
        assertTrue(PayGateway.of(server).orders.isEmpty());

        int closed;
        // Binding to port 0 gets a free port, and closing the socket leaves nothing listening
        // there, so connections to it fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            closed = socket.getLocalPort();
        }
        // The app reads its server address from this property, so the next request goes to the
        // closed port.
        System.setProperty("finance.server", "http://127.0.0.1:" + closed);
        type(a, R.id.et_mony, "100");
        assertEquals("网络异常", toastAfter(() -> click(a, R.id.btn_recharge)));
        // The request never reached the server, so no recharge order exists.
        assertTrue(server.state.rechargeOrders.isEmpty());
    }

    @Test
    public void routerSendsUnverifiedToBindingAndOldFormKeepsPickedNames() throws Exception {
        loginAs(server, 1);
        // User 1 is sent by the router to card binding instead of recharge.
        assertEquals(BindBankActivity.class.getName(), next(open(RechargeActivity.class)).getComponent().getClassName());

        // the router's own form stays when the card check fails
        loginAs(server, 3);
        // Removing the card-check route makes the check fail, so the router shows its error toast
        // and keeps its own form.
        Handler check = server.routes.remove("/api/isDepositoryAcno");
        RechargeActivity a = open(RechargeActivity.class);
        waitFor(() -> "网络异常".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // The click is repeated inside the wait until a showing popup appears.
        PopupWindow popup = waitFor(() -> {
            click(a, R.id.tv_choose_bankname);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        });
        WheelView<?> wheel = popup.getContentView().findViewById(R.id.wheelview);
        // Selection 1 picks the second bank of the wheel, which the finish button copies into the
        // form.
        wheel.setSelection(1);
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
        assertEquals("中国建设银行", text(a.getWindow().getDecorView(), R.id.tv_choose_bankname));

        // province / city / area from assets/province.json through the picker
        Dialog picker = waitFor(() -> {
            click(a, R.id.tv_choose_address);
            Dialog d = ShadowDialog.getLatestDialog();
            WheelView<?> first = find(d.getWindow().getDecorView(), WheelView.class);
            // The region data loads asynchronously, so the picker counts only once its first wheel
            // has items.
            return first != null && first.getAdapter().getCount() > 0 ? d : null;
        });
        View submit = null;
        // The confirm button is found by its text among the touchable views; if several match, the
        // last one wins.
        for (View v : picker.getWindow().getDecorView().getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) {
                submit = v;
            }
        }
        submit.performClick();
        // The picked address shows as province, city and area separated by spaces.
        String[] place = text(a.getWindow().getDecorView(), R.id.tv_choose_address).split(" ");
        assertEquals(3, place.length);

        type(a, R.id.et_name, "王芳");
        type(a, R.id.et_card_id, "310104198511203321");
        type(a, R.id.et_bank_num, "6217000010001234");
        type(a, R.id.et_phone_num, "13800000003");
        // The check route is put back before submitting, so the form's second card check can pass.
        server.route("/api/isDepositoryAcno", check);
        click(a, R.id.btn_recharge);
        String sent = waitFor(() -> server.requests.stream().filter(r -> r.startsWith("/api/pay/bindcard")).findFirst()
                .orElse(null));
        for (String param : new String[] {"bankName=中国建设银行", "province=" + place[0], "city=" + place[1],
                "region=" + place[2], "cardno=6217000010001234"}) {
            // Wrapping the query in "&" makes each parameter match a whole key=value pair, not
            // part of a longer one.
            assertTrue(sent, ("&" + sent.substring(sent.indexOf(' ') + 1) + "&").contains("&" + param + "&"));
        }
        // the card is bound there; the form checks again and goes on to the recharge of the new card
        Intent after = next(a);
        synchronized (server.state) {
            State.User u = server.state.user(3);
            // The server stores the new card, its bank code, the identity, city and area on user
            // 3.
            assertEquals("6217000010001234 CCB 310104198511203321 " + place[1] + " " + place[2],
                    u.acno + " " + u.bankCode + " " + u.identity + " " + u.city + " " + u.region);
        }
        assertEquals(RechargeActivityNew.class.getName(), after.getComponent().getClassName());
        // The recharge screen receives the newly bound card, ending in 1234.
        assertEquals("1234", ((Card) after.getSerializableExtra("card")).getCard().getLastNo());
    }
    @Test
    public void wechatOrderWithQueryInBackUrlIsReadAndItsThreadEnds() throws Exception {
        PayGateway.of(server).setPaying(true);
        // The back URL has its own query with "?", "&" and "=", which must survive the SDK's order
        // encoding.
        String backUrl = "http://127.0.0.1/notify?src=app&uid=3";
        Bundle order = new Bundle();
        String[][] fields = {{CardPayManager.KEY_MCHNT_CD, "0002900F0345178"}, {CardPayManager.KEY_VERSION, "2.0"},
                {CardPayManager.KEY_ACTUAL_MONEY, "100"}, {CardPayManager.keyMchntOrderNo, "WX1002"},
                {CardPayManager.keyMchntUserId, "3"}, {CardPayManager.keyType, "02"}, {CardPayManager.keyBackUrl, backUrl},
                {CardPayManager.KEY_SIGN, md5("02|2.0|0002900F0345178|WX1002|3|100|" + backUrl + "|YOUR_TALVATIA_MCHNT_KEY")}};
        for (String[] f : fields) {
            order.putString(f[0], f[1]);
        }
        List<String> codes = new ArrayList<>();
        CardPayManager.requestWechatPay(Robolectric.buildActivity(Activity.class).setup().get(), order,
                (code, msg, req) -> codes.add(code));
        assertEquals("0000", waitFor(() -> codes.isEmpty() ? null : codes.get(0)));
        // The gateway decoded the back URL intact, query included.
        assertEquals(backUrl, PayGateway.of(server).orders.get(0).get("BACKURL"));
        // The SDK's worker thread, named "request", must end once the reply is handled; the wait
        // ends when no such thread is left.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "request".equals(t.getName())));
    }

    @Test
    public void pageAskingDeviceInfoAgainGetsTheSamePackageSignature() throws Exception {
        // A stub page is written into the SDK's cache path so the activity has a local file to
        // load.
        File page = new File(PathUtil.getCachePath(RuntimeEnvironment.getApplication()), "card_setup_debit.html");
        Files.write(page.toPath(), "<html></html>".getBytes("UTF-8"));
        FyWebActivity web = open(FyWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), FyWebActivity.class)
                .putExtra(FyWebActivity.KEY_URL, "file:///" + page));
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        PayJsBridge bridge = (PayJsBridge) shadowOf(view).getJavascriptInterface("fypay");
        // getCmtInfo answers by loading a javascript: URL that calls payOrder.payWithBankCard on
        // the page.
        bridge.getCmtInfo("order");
        idle();
        String first = shadowOf(view).getLastLoadedUrl();
        assertTrue(first, first.startsWith("javascript:payOrder.payWithBankCard("));
        bridge.getCmtInfo("order");
        idle();
        // A second call produces an identical URL, so the device info and package signature it
        // carries are the same both times.
        assertEquals(first, shadowOf(view).getLastLoadedUrl());
    }
}
