/*
 * Drives the purchase screen end to end against the fake server. A test opens it with a product id
 * or an unpaid order id and waits for the card and product figures. It then types an amount, taps
 * 下一步, and enters on the keypad the SMS code the server stored on its latest pay order. The result
 * intent is replayed into the completion screen, and the server state is read under its lock to
 * check invest records, product remainder, balance and wallet corpus. Other cases cover switching
 * cards, amount limits, a wrong code, missing product figures and an expired session.
 */
package com.welnevik.finance.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.bank.AddCardActivity;
import com.welnevik.finance.login.LoginActivity;
import com.welnevik.finance.pay.PayCompleteActivity;
import com.welnevik.finance.popup.PasswordKeyboard;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletActivity;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Handler;
import server.State;

/** Buying (WalletPayDetailActivity, the target of every buy button): amount, SMS code, confirmation, result. */
public class WalletPayTest extends WalletTestBase {

    private WalletPayDetailActivity open(int productId, String cardName) throws Exception {
        // open waits for the bound card's bank name, which the screen fills in only after its
        // requests return. Reading other views before that would race the load.
        WalletPayDetailActivity a = start(WalletPayDetailActivity.class, new Intent().putExtra("productId", productId));
        waitFor(() -> cardName.equals(text(a, R.id.cardName)));
        return a;
    }

    /** Types the amount, taps 下一步 and waits for the code keypad. */
    private PasswordKeyboard buy(WalletPayDetailActivity a, String amount) throws Exception {
        ((EditText) a.findViewById(R.id.investAmt)).setText(amount);
        a.findViewById(R.id.next).performClick();
        // Returns once the keypad is showing; by then the server has created the pay order whose
        // msgCode must be typed.
        return keypad();
    }

    private State.PayOrder lastOrder() {
        synchronized (server.state) {
            List<State.PayOrder> orders = server.state.payOrders;
            // Fails with IndexOutOfBoundsException when no pay order exists, so call it only after
            // 下一步 has created one.
            return orders.get(orders.size() - 1);
        }
    }

    @Test
    public void purchaseWithSmsCodeEndsOnTheResultAndChangesTheServer() throws Exception {
        loginAs(server, 3);
        WalletPayDetailActivity a = open(15, "招商银行");
        assertEquals("4.50%", text(a, R.id.rate));
        assertEquals("7788", text(a, R.id.last_card_num));
        // The remainder here uses thousands separators, unlike the product page's plain
        // two-decimal form.
        assertEquals("3,862,400", text(a, R.id.redisual));
        PasswordKeyboard keypad = buy(a, "1000");
        assertEquals("0.12", text(a, R.id.profit));
        // The code is read from the server's state, so no SMS is involved.
        type(keypad, lastOrder().msgCode);

        Intent result = started(a, PayCompleteActivity.class);
        // The captured intent is replayed into a new PayCompleteActivity, because Robolectric only
        // records started activities and does not launch them.
        PayCompleteActivity done = start(PayCompleteActivity.class, result);
        assertTrue(texts(done).containsAll(java.util.Arrays.asList("购买成功", "灯塔钱包:", "1000.00", "0.12", "2030年12月31日")));
        done.findViewById(R.id.backButton).performClick();
        // The back button returns to the 首页 tab.
        assertEquals("首页", started(done, MainTabActivity.class).getStringExtra("mainTab"));

        synchronized (server.state) {
            State.Invest i = server.state.invests.get(server.state.invests.size() - 1);
            assertEquals(15, i.productId);
            assertEquals("待还款", i.status);
            // compareTo is used instead of equals because BigDecimal.equals also compares scale,
            // so 1000 and 1000.00 would differ.
            assertEquals(0, new BigDecimal("1000").compareTo(i.amt));
            // The remainder 3,862,400 less the 1000 bought gives 3861400.
            assertEquals(0, new BigDecimal("3861400").compareTo(server.state.product(15).remainAmt));
            assertEquals(0, new BigDecimal("11850.60").compareTo(server.state.user(3).balance));
            // The wallet corpus grows by the same 1000, to 21000.
            assertEquals(0, new BigDecimal("21000").compareTo(server.state.wallets.get(0).corpus));
        }
    }

    @Test
    public void unpaidOrderIsPaidByItsOrderId() throws Exception {
        loginAs(server, 3);
        State.Invest order = new State.Invest();
        order.id = 99;
        order.orderId = "202405200930000099";
        order.userId = 3;
        order.productId = 10;
        order.amt = new BigDecimal("1000");
        order.profit = new BigDecimal("19.97");
        order.status = "支付中";
        order.payStatus = "未知";
        order.isWaiting = "否";
        // The order is dated now, so it is still inside its 15 minutes.
        order.investDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        synchronized (server.state) {
            server.state.invests.add(order);
        }
        // Started with orderId instead of productId, the screen shows the order's product; 8.10%
        // is the rate it waits for.
        WalletPayDetailActivity a = start(WalletPayDetailActivity.class, new Intent().putExtra("orderId", order.orderId));
        waitFor(() -> "8.10%".equals(text(a, R.id.rate)));
        type(buy(a, "1000"), lastOrder().msgCode);
        assertTrue(started(a, PayCompleteActivity.class).getBooleanExtra("isSucc", false));
        // Paying an existing order goes through /api/pay/repeatpay. The request log holds the
        // path, a space, then the parameters.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/pay/repeatpay ")));
        // order is the same object the server holds, so its new status can be read directly.
        assertEquals("待还款", order.status);
        // The new pay order points back to invest 99.
        assertEquals(99, lastOrder().investId);
    }

    @Test
    public void anotherCardIsChosenAndUsedForThePayment() throws Exception {
        loginAs(server, 2);
        WalletPayDetailActivity a = open(10, "中国工商银行");
        a.findViewById(R.id.bindCardBar).performClick();
        ListView cards = waitFor(() -> {
            ListView l = a.findViewById(R.id.listView);
            // Waits until the card list shows user 2's two cards.
            return l != null && l.getChildCount() == 2 ? l : null;
        });
        assertTrue(texts(a).contains("0.5万/笔 5万/日 50万/月"));

        a.findViewById(R.id.addCardButton).performClick();
        // The add-card button starts AddCardActivity while this screen stays in use.
        started(a, AddCardActivity.class);

        // Clicking position 1 picks the second card. A dialog naming its bank and last four digits
        // must be confirmed before the screen switches.
        cards.performItemClick(cards.getChildAt(1), 1, 1);
        Dialog hint = waitFor(ShadowDialog::getLatestDialog);
        assertEquals("中国农业银行尾号5678", ((android.widget.TextView) hint.findViewById(R.id.card_info)).getText().toString());
        hint.findViewById(R.id.confirm).performClick();
        // The switch is complete once the name shows the new bank and the list has left the view
        // hierarchy.
        waitFor(() -> "中国农业银行".equals(text(a, R.id.cardName)) && a.findViewById(R.id.listView) == null);
        assertEquals("5678", text(a, R.id.last_card_num));

        buy(a, "1000");
        // The pay order carries card id 101, the chosen card's id in the server's state.
        assertEquals(101, lastOrder().cardId);
    }

    @Test
    public void wrongCodeAndTooLargeAmountsAreRefused() throws Exception {
        loginAs(server, 2);
        synchronized (server.state) {
            // The remainder is lowered to 60000, so 80000 exceeds it.
            server.state.product(10).remainAmt = new BigDecimal("60000");
        }
        WalletPayDetailActivity a = open(10, "中国工商银行");
        ((EditText) a.findViewById(R.id.investAmt)).setText("80000");
        a.findViewById(R.id.next).performClick();
        // The screen refuses with a toast giving the maximum, writes 60000.0 into the field, and
        // sends no invest request.
        assertEquals("最多可购买60000.0", ShadowToast.getTextOfLatestToast());
        assertEquals("60000.0", text(a, R.id.investAmt));
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/api/pay/invest ")));

        // the balance (5000) pays first, the card the rest: 55000 is over the card's 5万 a payment
        PasswordKeyboard keypad = buy(a, "60000");
        String code = lastOrder().msgCode;
        // Types any six digits other than the real code.
        type(keypad, code.equals("000000") ? "111111" : "000000");
        waitFor(() -> "验证码错误".equals(keypadError(keypad)));
        // The wrong code leaves the invest record's payStatus at 未知.
        assertEquals("未知", server.state.invests.get(server.state.invests.size() - 1).payStatus);
        type(keypad, code);

        PayCompleteActivity done = start(PayCompleteActivity.class, started(a, PayCompleteActivity.class));
        // The card limit makes the payment fail, so the completion screen shows the reason and not
        // 购买成功.
        assertTrue(texts(done).contains("超过中国工商银行单笔限额"));
        assertFalse(texts(done).contains("购买成功"));
        synchronized (server.state) {
            assertEquals("失败", server.state.invests.get(server.state.invests.size() - 1).status);
            // A failed purchase leaves the remainder at 60000 and the balance at 5000.
            assertEquals(0, new BigDecimal("60000").compareTo(server.state.product(10).remainAmt));
            assertEquals(0, new BigDecimal("5000").compareTo(server.state.user(2).balance));
        }
    }

    @Test
    public void nextWithoutTheProductsFiguresOrWithALonePointDoesNotCrash() throws Exception {
        loginAs(server, 3);
        // remove returns the handler so it can be put back for the second screen.
        Handler info = server.routes.remove("/api/invest/pay"); // the product's figures do not come
        WalletPayDetailActivity a = start(WalletPayDetailActivity.class, new Intent().putExtra("productId", 15));
        // Tapping 下一步 before the product figures arrive must not crash.
        buyAmount(a, "1000").findViewById(R.id.next).performClick();
        server.routes.put("/api/invest/pay", info);
        WalletPayDetailActivity b = open(15, "招商银行");
        // A lone "." gives profit 0.00 instead of a parse failure, and 下一步 then reports an empty
        // amount.
        assertEquals("0.00", text(buyAmount(b, "."), R.id.profit));
        b.findViewById(R.id.next).performClick();
        assertEquals("投资金额不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/api/pay/invest ")));
    }

    /**
     * Sets the amount without tapping anything and returns the activity for chaining.
     */
    private static WalletPayDetailActivity buyAmount(WalletPayDetailActivity a, String amount) {
        ((EditText) a.findViewById(R.id.investAmt)).setText(amount);
        return a;
    }

    @Test
    public void expiredSessionLeadsToTheLogin() throws Exception {
        loginAs(server, 3);
        synchronized (server.state) {
            // With the server's token cleared, the token the client still holds no longer matches.
            server.state.user(3).accessToken = null;
        }
        WalletPayDetailActivity a = start(WalletPayDetailActivity.class, new Intent().putExtra("productId", 15));
        // The purchase screen answers with LoginActivity, while the wallet overview goes to the 我的
        // tab instead.
        started(a, LoginActivity.class);
        CurrentWalletActivity wallet = start(CurrentWalletActivity.class, new Intent());
        assertEquals("我的", started(wallet, MainTabActivity.class).getStringExtra("mainTab"));
    }
}
