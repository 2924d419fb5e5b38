/*
 * Covers the wallet screens against the fake server: the overview's figures and its three links,
 * the product page, cash-out with its amount rules and SMS code, and the history tabs. Each test
 * starts a screen, waits for the server-backed values to appear, then drives taps and text entry.
 * It checks the next started activity, the latest toast, the request log, and the server state
 * read under its lock.
 */
package com.welnevik.finance.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.welnevik.finance.R;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.popup.PasswordKeyboard;
import com.welnevik.finance.wallet.cash.CashWalletActivity;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletActivity;
import com.welnevik.finance.wallet.currentinfo.CurrentWalletDetailActivity;
import com.welnevik.finance.wallet.currentinfo.PresentWalletActivity;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;
import com.welnevik.finance.wallet.product.WalletProductActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** 灯塔钱包: overview, the wallet product, cash-out and history. */
public class WalletTest extends WalletTestBase {

    @Test
    public void overviewShowsTheFiguresAndLeadsOn() throws Exception {
        loginAs(server, 3);
        CurrentWalletActivity a = start(CurrentWalletActivity.class, new Intent());
        // Waiting on the total means the overview's load has finished, so the other figures can be
        // asserted without waiting.
        waitFor(() -> "20,056.30".equals(text(a, R.id.current_money)));
        assertEquals("20,000.00", text(a, R.id.corpus_money));
        assertEquals("2.47", text(a, R.id.yesterday_inconme));
        assertEquals("灯塔钱包", text(a, R.id.titleText));

        a.findViewById(R.id.deposit).performClick();
        // The deposit link opens the wallet product, id 15.
        assertEquals(15, started(a, WalletProductActivity.class).getIntExtra("id", -1));
        a.findViewById(R.id.logging).performClick();
        started(a, CashWalletActivity.class);
        a.findViewById(R.id.wallet_detail).performClick();
        started(a, CurrentWalletDetailActivity.class);
    }

    @Test
    public void walletProductShowsItsAmountsAndBuys() throws Exception {
        // No login is needed; the product page loads without a session.
        WalletProductActivity a = start(WalletProductActivity.class, new Intent().putExtra("id", 15));
        waitFor(() -> "4.50%".equals(text(a, R.id.rate)));
        // The product page prints plain two-decimal amounts without separators.
        assertEquals("5000000.00", text(a, R.id.amount));
        assertEquals("3862400.00", text(a, R.id.residual));
        a.findViewById(R.id.to_buy_wallet_btn).performClick();
        assertEquals(15, started(a, WalletPayDetailActivity.class).getIntExtra("productId", -1));
    }

    @Test
    public void cashOutKeepsToTheLimitsAndReturnsPrincipalWithItsProfit() throws Exception {
        loginAs(server, 3);
        CashWalletActivity a = start(CashWalletActivity.class, new Intent());
        waitFor(() -> "20000.00".equals(text(a, R.id.corpus)));
        assertEquals("3", text(a, R.id.remainNum));
        assertEquals("招商银行", text(a, R.id.cardName));
        EditText amount = a.findViewById(R.id.cash_num);
        amount.setText("5000");
        // Typing an amount fetches a profit estimate, 14.07 for 5000.
        waitFor(() -> "14.07".equals(text(a, R.id.profit)));

        amount.setText("150");
        a.findViewById(R.id.next).performClick();
        // 150 is not a multiple of 100, so the toast says so and the field is changed to 200.
        assertEquals("请输入100+100的整数倍", ShadowToast.getTextOfLatestToast());
        assertEquals("200", amount.getText().toString());
        amount.setText("30000");
        a.findViewById(R.id.next).performClick();
        // An amount above the 20000 corpus is refused with a toast naming the cap.
        assertEquals("最多可取现20000", ShadowToast.getTextOfLatestToast());
        amount.setText("50");
        a.findViewById(R.id.next).performClick();
        assertEquals("最少提现100", ShadowToast.getTextOfLatestToast());

        amount.setText("5000");
        a.findViewById(R.id.next).performClick();
        PasswordKeyboard keypad = keypad();
        State.Wallet w = server.state.wallets.get(0);
        // Waits until the server has set the wallet's cashCode, then types it.
        type(keypad, waitFor(() -> w.cashCode));
        Intent result = started(a, PresentWalletActivity.class);
        assertTrue(result.getBooleanExtra("isSucc", false));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)); // the paying dialog went
        PresentWalletActivity done = start(PresentWalletActivity.class, result);
        done.findViewById(R.id.capital).performClick();
        started(done, CapitalActivity.class);
        synchronized (server.state) {
            // Cashing out 5000 lowers the corpus from 20000 to 15000 and the remaining count from
            // 3 to 2.
            assertEquals(0, new BigDecimal("15000").compareTo(w.corpus));
            assertEquals(0, new BigDecimal("42.23").compareTo(w.profit));
            assertEquals(2, w.remainNum);
        }
    }

    @Test
    public void profitFollowsTheLastAmountTypedAndNextWaitsForTheLimits() throws Exception {
        loginAs(server, 3);
        server.routes.remove("/api/user/cashInfo"); // the limits do not come
        CashWalletActivity a = start(CashWalletActivity.class, new Intent());
        EditText amount = a.findViewById(R.id.cash_num);
        amount.setText("5000");
        amount.setText("1000"); // within the same second
        waitFor(() -> "14.07".equals(text(a, R.id.profit)));
        // The estimate for 5000 arrives first. Only after the looper advances one second does the
        // estimate for the later 1000, 2.81, replace it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> "2.81".equals(text(a, R.id.profit)));
        a.findViewById(R.id.next).performClick();
        // Without the limits, 下一步 must not request a cash code.
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/api/user/current/code")));
    }

    @Test
    @Config(qualifiers = "h1600dp") // every row laid out
    public void historyListsByTab() throws Exception {
        loginAs(server, 3);
        CurrentWalletDetailActivity a = start(CurrentWalletDetailActivity.class, new Intent());
        assertEquals("钱包明细", text(a, R.id.titleText));
        // The default tab lists all six entries: income, the cash-out and the transfers in.
        assertRows(a, "收益", "收益", "提现至招商银行(7788)", "收益", "转入", "转入");
        assertTrue(texts(a).containsAll(Arrays.asList("+ 2.47", "- 5,000.00", "20,056.30")));

        // Tab 1 keeps the cash-out and the transfers in. Tab 3 keeps only the cash-out and is
        // fetched with status=decrease.
        a.getTabButtons().get(1).performClick();
        assertRows(a, "提现至招商银行(7788)", "转入", "转入");
        a.getTabButtons().get(3).performClick();
        assertRows(a, "提现至招商银行(7788)");
        assertTrue(server.requests.contains(
                "/api/user/current/details status=decrease&userId=3&type=all&currentPage=1&pageSize=20"));
    }

    /** Waits until the shown rows' info column reads as expected. */
    private static void assertRows(CurrentWalletDetailActivity a, String... expected) throws Exception {
        List<String> out = new ArrayList<>();
        try {
            // out is refilled on every poll, so on timeout the error reports the last rows seen.
            waitFor(() -> {
                out.clear();
                collectRows(a.getWindow().getDecorView(), out);
                return Arrays.asList(expected).equals(out);
            });
        } catch (AssertionError e) {
            throw new AssertionError("rows " + out);
        }
    }

    private static void collectRows(View v, List<String> out) {
        // Hidden subtrees are skipped, so only the visible tab's list contributes.
        if (!v.isShown()) {
            return;
        }
        if (v instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) v;
            // Only attached children are read, which is why the test asks for a tall screen so
            // every row is laid out.
            for (int i = 0; i < list.getChildCount(); i++) {
                View info = list.getChildAt(i).findViewById(R.id.list_info);
                if (info != null) {
                    out.add(((android.widget.TextView) info).getText().toString());
                }
            }
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collectRows(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
