/*
 * Tests the investment record screens for user 3: CapitalNewActivity's RecyclerView with a status
 * spinner and two sort headers, the tabbed CapitalActivity and CapitalActivityBak with per-status
 * ListView pages, and InvestProDetailActivity. Some tests add a purchase through invest() first,
 * then read rows back through amounts() and list(). Other tests wrap the /api/user/invest/product
 * handler with delays that force the order in which page replies arrive.
 * findViewHolderForAdapterPosition returns null for rows that are not laid out, and the tall
 * screen qualifier leaves room for every row.
 */
package com.welnevik.finance.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.capital.CapitalActivityBak;
import com.welnevik.finance.capital.CapitalNewActivity;
import com.welnevik.finance.capital.InvestProDetailActivity;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.ui.CommonTabFragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.Handler;
import server.State;

/** 投资记录 (from 我的), the tabbed records (from the user centre) and the order detail. */
@Config(qualifiers = "w400dp-h1600dp")
public class InvestRecordsTest extends RecordsTestBase {

    /** The invested amounts of the rows, top to bottom, once the list shows count rows. */
    private static List<String> amounts(RecyclerView list) {
        // Lets a pending layout pass run so that every adapter position has a view holder to read.
        frame();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(text(list.findViewHolderForAdapterPosition(i).itemView, R.id.tv_buy_money));
        }
        return out;
    }

    /**
     * Waits for the rows, then lets the list's other replies land: the status spinner may ask twice for the same
     * list, and a late copy would otherwise overwrite the reply to the next tap.
     */
    private static void waitForAmounts(RecyclerView list, String... expected) throws Exception {
        try {
            // The sleep runs only after a match, leaving time for a duplicate reply to land before
            // the next action.
            waitFor(() -> amounts(list).equals(Arrays.asList(expected)));
            Thread.sleep(300);
        } catch (AssertionError e) {
            // reported below with the rows shown
        }
        // A timeout inside waitFor surfaces as an AssertionError and is swallowed above, so this
        // assert reports the expected rows against the rows actually shown.
        assertEquals(Arrays.asList(expected), amounts(list));
    }

    @Test
    public void recordsAfterPurchaseFilteredAndSortedOpenTheOrder() throws Exception {
        loginAs(server, 3);
        // The added 2000 purchase is the newest, so it heads the 全部 list. Its server status 待还款 is
        // displayed as 未兑付.
        State.Invest bought = invest(10, "2000", "待还款", 1);
        CapitalNewActivity a = start(CapitalNewActivity.class);
        RecyclerView list = a.findViewById(R.id.recycle_view);
        // 全部, newest purchase first
        waitForAmounts(list, "2,000.00", "8,000.00", "3,000.00", "50,000.00", "20,000.00");
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("季盈宝 第54期", text(first, R.id.tv_name));
        assertEquals("季盈宝", text(first, R.id.tv_type_name));
        assertEquals("未兑付", text(first, R.id.tv_status));
        assertEquals("2024/08/06", text(first, R.id.tv_finish_time));

        Spinner status = a.findViewById(R.id.spinner);
        // Spinner position 2 filters to 已兑付, which leaves only the 20,000 order.
        status.setSelection(2);
        waitForAmounts(list, "20,000.00");
        assertEquals("已兑付", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_status));

        // Spinner position 1 filters to 未兑付, which leaves the four unrepaid orders.
        status.setSelection(1);
        waitForAmounts(list, "2,000.00", "8,000.00", "3,000.00", "50,000.00");
        // A tap on the purchase-date header flips the list to oldest first.
        a.findViewById(R.id.ll_buy_time).performClick();
        waitForAmounts(list, "50,000.00", "3,000.00", "8,000.00", "2,000.00");
        // Filter and sort are sent to the server as query parameters rather than applied on the
        // device.
        assertTrue(server.requests.stream().anyMatch(r -> r.contains("statusInfo=未兑付&sortNum=2&pageSize=10000")));

        // In oldest-first order, position 3 is the 2,000 purchase, so its id is the one passed on.
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        Intent detail = started(a);
        assertEquals(InvestProDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(String.valueOf(bought.id), detail.getStringExtra("id"));
    }

    @Test
    public void repayDateSortTogglesBetweenEarliestAndLatest() throws Exception {
        loginAs(server, 3);
        invest(10, "2000", "待还款", 1);
        CapitalNewActivity a = start(CapitalNewActivity.class);
        RecyclerView list = a.findViewById(R.id.recycle_view);
        waitForAmounts(list, "2,000.00", "8,000.00", "3,000.00", "50,000.00", "20,000.00");
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(1);
        waitForAmounts(list, "2,000.00", "8,000.00", "3,000.00", "50,000.00");
        // The first tap on the repay-date header sorts earliest first.
        a.findViewById(R.id.ll_cash_time).performClick();
        // repay dates: 8,000 on 06-05, 50,000 and 3,000 on 07-11 (placed in that order), 2,000 on 08-06
        waitForAmounts(list, "8,000.00", "50,000.00", "3,000.00", "2,000.00");
        // A second tap reverses the direction, yet 50,000 still precedes 3,000 because they share
        // a repay date. This sort is therefore not a plain reversal of the list.
        a.findViewById(R.id.ll_cash_time).performClick();
        waitForAmounts(list, "2,000.00", "50,000.00", "3,000.00", "8,000.00");
        // a second tap on the purchase date goes back to newest first
        a.findViewById(R.id.ll_buy_time).performClick();
        waitForAmounts(list, "50,000.00", "3,000.00", "8,000.00", "2,000.00");
        a.findViewById(R.id.ll_buy_time).performClick();
        waitForAmounts(list, "2,000.00", "8,000.00", "3,000.00", "50,000.00");
    }

    @Test
    public void tabsCountHeldAndRepaidAndRowsOpenDetails() throws Exception {
        loginAs(server, 3);
        invest(10, "2000", "待还款", 1);
        // the 已还款 page's reply lands last: it waits (letting go of the state) for the other one
        Handler capital = server.routes.get("/api/user/invest/product");
        // Object.wait needs the monitor of s, so the handler must be called while s is locked.
        // Waiting releases that lock, which lets the other page's request be answered first.
        server.route("/api/user/invest/product", (p, s) -> {
            if ("已还款".equals(p.get("status"))) {
                try {
                    s.wait(500);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
            return capital.handle(p, s);
        });
        CapitalActivity a = start(CapitalActivity.class);
        RadioGroup tabs = a.findViewById(R.id.rgChannel);
        // Held counts 4 (three existing orders plus the new one) and repaid counts 1.
        waitFor(() -> ((TextView) tabs.getChildAt(0)).getText().toString().equals("持有中(4)")
                && ((TextView) tabs.getChildAt(1)).getText().toString().equals("已兑付(1)"));

        // Pages are found by their row count, so the order in which the fragments were created
        // does not matter.
        ListView held = waitFor(() -> list(a, 4));
        BaseListAdapter<?> rows = (BaseListAdapter<?>) ((HeaderViewListAdapter) held.getAdapter()).getWrappedAdapter();
        View top = rows.getView(0, null, held);
        assertEquals("季盈宝 第54期", text(top, R.id.capitalName));
        assertEquals("将于2024-08-06兑付", text(top, R.id.capitalDateInfo));
        // This screen shows the principal without thousands separators, unlike the RecyclerView
        // screen.
        assertEquals("2000.00", text(top, R.id.capitalCorpus));
        ListView repaid = waitFor(() -> list(a, 1));
        View paid = ((BaseListAdapter<?>) ((HeaderViewListAdapter) repaid.getAdapter()).getWrappedAdapter())
                .getView(0, null, repaid);
        assertEquals("已于2024-03-07兑付", text(paid, R.id.capitalDateInfo));
        assertEquals("202402061030000001", text(paid, R.id.capitalOrderId));
        // Running the main looper's pending work lets the total be set before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The total is 2000 + 8000 + 3000 + 50000 = 63000, the four held orders.
        assertEquals("63000.00", ((TextView) a.findViewById(R.id.totalCapital)).getText().toString()); // 持有本金, 待还款

        // Position 1 is the first data row, because the header occupies position 0.
        held.performItemClick(top, 1, 0);
        Intent detail = started(a);
        assertEquals(InvestProDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The new purchase's id equals the number of investments, which shows the top row is the
        // newest one.
        assertEquals(String.valueOf(server.state.invests.size()), detail.getStringExtra("id"));
        // The deal-detail bar opens the 资金明细 screen.
        a.findViewById(R.id.dealDetailBar).performClick();
        assertEquals(CapitalDetailActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void olderRecordsScreenKeepsTabOrderAndPagesAfterRecreation() throws Exception {
        loginAs(server, 3);
        // the 待还款 replies land last
        Handler capital = server.routes.get("/api/user/invest/product");
        server.route("/api/user/invest/product", (p, s) -> {
            try {
                // Every reply yields the lock for at least a moment, and 待还款 replies wait up to
                // 500 ms so that they arrive last.
                s.wait("待还款".equals(p.get("status")) ? 500 : 1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return capital.handle(p, s);
        });
        ActivityController<CapitalActivityBak> screen = Robolectric.buildActivity(CapitalActivityBak.class).setup();
        RadioGroup tabs = screen.get().findViewById(R.id.rgChannel);
        // There are 3 held orders here because this test adds no purchase.
        waitFor(() -> ((TextView) tabs.getChildAt(0)).getText().toString().equals("持有中(3)")
                && ((TextView) tabs.getChildAt(1)).getText().toString().equals("已兑付(1)"));
        screen.recreate();
        // After recreate() both pages must be found again with their own counts, 3 and 1.
        waitFor(() -> list(screen.get(), 3) != null && list(screen.get(), 1) != null);
    }

    /** The list of the page that holds count rows, or null. */
    private static ListView list(CommonTabFragmentActivity a, int count) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            ListView list = f.getView() == null ? null : f.getView().findViewById(R.id.listView);
            // getCount includes the header row, so a page holding 4 orders reports 5.
            if (list != null && list.getAdapter() != null && list.getAdapter().getCount() == count + 1) {
                return list;
            }
        }
        return null;
    }

    @Test
    public void orderDetailShowsTheInvestment() throws Exception {
        loginAs(server, 3);
        Intent in = new Intent(RuntimeEnvironment.getApplication(), InvestProDetailActivity.class).putExtra("id", "2");
        InvestProDetailActivity a = Robolectric.buildActivity(InvestProDetailActivity.class, in).setup().get();
        View root = a.getWindow().getDecorView();
        // The detail loads asynchronously, so the product name marks when the reply has been
        // applied.
        waitFor(() -> text(root, R.id.detailProductName).equals("季盈宝 第53期"));
        assertEquals("订单详情", text(root, R.id.titleText));
        assertEquals("202404121512000002", text(root, R.id.detailOrderId));
        assertEquals("未兑付", text(root, R.id.detailStatus));
        assertEquals("50000.00", text(root, R.id.detailCorpus));
        assertEquals("936.99", text(root, R.id.detailProfit));
        // The rate shows the base rate followed by the bonus rate.
        assertEquals("7.60% +0.50%", text(root, R.id.detailRate));
        assertEquals("90天", text(root, R.id.detailDuration));
        assertEquals("2024-04-12", text(root, R.id.detailInvestDate));
        assertEquals("2024-07-11", text(root, R.id.detailExpireDate));
    }
}
