/*
 * Tests the 资金明细 screen, whose radio tabs switch between fragments that each hold an
 * ExpandableListView of deals grouped by day, and the 礼金 gift-money list with its rules popup.
 * page() finds a tab's list by the type of its first deal rather than by fragment position, so
 * lookups still work after fragments are recreated or load in any order. days() and deal() then
 * read group titles and fresh child views from that list's adapter. User 3's data drives all the
 * expected values.
 */
package com.welnevik.finance.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.cash.CashActivity;
import com.welnevik.finance.entity.Deal;
import com.welnevik.finance.entity.DealDetail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.Handler;

/** 资金明细 (from 我的 and the user centre) and 礼金 (started by its Intent). */
public class FundsAndGiftTest extends RecordsTestBase {

    /** The list of the loaded page whose details are of this type, or null. */
    static ExpandableListView page(CapitalDetailActivity a, String type) {
        // A fragment whose view is not yet created is skipped, as is one whose list has no adapter
        // yet.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            ExpandableListView list = f.getView() == null ? null : f.getView().findViewById(R.id.dealDetaillist);
            ExpandableListAdapter days = list == null ? null : list.getExpandableListAdapter();
            // Only the first deal of the first day is inspected, because every deal on one page
            // shares its page's type.
            if (days != null && type.equals(((DealDetail) days.getChild(0, 0)).getType())) {
                return list;
            }
        }
        return null;
    }

    private static List<String> days(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
            out.add(((Deal) list.getExpandableListAdapter().getGroup(i)).getTitle());
        }
        return out;
    }

    private static View deal(ExpandableListView list, int day, int row) {
        // Passing null as convertView inflates a fresh row each time, so views from earlier
        // asserts are never reused.
        return list.getExpandableListAdapter().getChildView(day, row, false, null, list);
    }

    @Test
    public void fundDetailsGroupedByDayPerType() throws Exception {
        loginAs(server, 3);
        CapitalDetailActivity a = start(CapitalDetailActivity.class);
        assertEquals("资金明细", text(a.getWindow().getDecorView(), R.id.titleText));
        RadioGroup tabs = a.findViewById(R.id.rgChannel);

        // waitFor returns the non-null list once the 充值 page has loaded.
        ExpandableListView recharge = waitFor(() -> page(a, "充值"));
        // Days run newest first.
        assertEquals(Arrays.asList("2024-04-12", "2024-02-06"), days(recharge));
        assertEquals(2, recharge.getExpandableListAdapter().getChildrenCount(0));
        assertTrue(recharge.isGroupExpanded(0));
        // The first row of the newest day is that day's latest deal, here at 20:05.
        View last = deal(recharge, 0, 0);
        assertEquals("招商银行(7788)充值", text(last, R.id.dealName));
        assertEquals("20:05", text(last, R.id.dealTime));
        assertEquals("+3000.00", text(last, R.id.dealAmount));
        assertEquals("成功", text(last, R.id.dealStatus));

        // Each tab click is followed by a wait keyed on that page's own type, so a reply for
        // another page cannot satisfy it.
        tabs.getChildAt(1).performClick();
        ExpandableListView invest = waitFor(() -> page(a, "本金"));
        // Purchases appear as 本金 deals with negative amounts, one day per purchase date.
        assertEquals(Arrays.asList("2024-05-06", "2024-04-13", "2024-04-12", "2024-02-06"), days(invest));
        assertEquals("-8000.00", text(deal(invest, 0, 0), R.id.dealAmount));
        assertEquals("月盈宝 第104期", text(deal(invest, 0, 0), R.id.dealName));

        tabs.getChildAt(2).performClick();
        ExpandableListView repay = waitFor(() -> page(a, "兑付"));
        assertEquals(Arrays.asList("2024-03-07"), days(repay));
        assertEquals("+20111.78", text(deal(repay, 0, 0), R.id.dealAmount));

        tabs.getChildAt(3).performClick();
        ExpandableListView withdraw = waitFor(() -> page(a, "提现"));
        assertEquals(Arrays.asList("2024-03-10"), days(withdraw));
        assertEquals("-7000.00", text(deal(withdraw, 0, 0), R.id.dealAmount));
    }

    @Test
    public void failedRequestClosesItsProgressAndRecreatedPagesKeepTheirType() throws Exception {
        loginAs(server, 3);
        // Removing the route makes the details request fail. remove() hands back the handler so it
        // can be restored before recreation.
        Handler details = server.routes.remove("/api/deal/alltypelist");
        ActivityController<CapitalDetailActivity> screen = Robolectric.buildActivity(CapitalDetailActivity.class).setup();
        // The progress dialog is already shown when setup() returns.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        // A failed request must still dismiss every dialog it opened.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        server.route("/api/deal/alltypelist", details);
        // The page is found by its type again after recreate(), so the restored page must still
        // load 充值 deals.
        screen.recreate();
        waitFor(() -> page(screen.get(), "充值"));
    }

    @Test
    public void giftMoneyListsReceivedAndRepaidWithItsRules() throws Exception {
        loginAs(server, 3);
        CashActivity a = start(CashActivity.class);
        assertEquals("礼金", text(a.getWindow().getDecorView(), R.id.titleText));
        ListView list = a.findViewById(R.id.listView);
        // The ListView wraps its adapter in a HeaderViewListAdapter because of its header, so
        // unwrapping gives the gift rows alone. The result stays null until an adapter is set.
        BaseListAdapter<?> rows = waitFor(() -> list.getAdapter() == null ? null
                : (BaseListAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter());
        // One gift is still held (邀请礼金) and one has been repaid (注册礼金).
        assertEquals(2, rows.getCount());
        View received = rows.getView(0, null, list);
        assertEquals("50", text(received, R.id.cashAmt));
        assertEquals("邀请礼金", text(received, R.id.source));
        assertEquals("2024-05-01获得", text(received, R.id.cashInfo));
        View repaid = rows.getView(1, null, list);
        assertEquals("注册礼金", text(repaid, R.id.source));
        assertEquals("2024-02-01获得,已于2024-03-05兑付", text(repaid, R.id.cashInfo));
        // A repaid row gets a non-colour background, and cashInfo adds the repayment date after
        // the date received.
        assertFalse(repaid.findViewById(R.id.cashBackgroup).getBackground() instanceof ColorDrawable);
        // the repaid row reused for a received one loses the repaid look
        rows.getView(0, repaid, list);
        assertTrue(repaid.findViewById(R.id.cashBackgroup).getBackground() instanceof ColorDrawable);

        // The rules link opens a PopupWindow, found through Robolectric's shadow of the
        // application.
        a.findViewById(R.id.cashRule).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing());
        assertTrue(textsIn(rules.getContentView()).contains("礼金规则"));
        // The popup's own close button must dismiss it.
        rules.getContentView().findViewById(R.id.closeButton).performClick();
        assertFalse(rules.isShowing());
    }
}
