/*
 * Checks the unpaid-orders screen against the fake server. Orders are seeded with a chosen status,
 * pay status and waiting flag; each listed row shows name, order id, amount and expiry, and
 * tapping a pending row starts the pay screen with its order id. The second test passes one row
 * view back in for every position. It shows that button text, colour and expiry visibility are
 * reset for each order and that a failed order's row starts nothing. It also shows that an access
 * token the server no longer knows sends the user to the 我的 tab, logged out.
 */
package com.welnevik.finance.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.base.BaseListAdapter;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.capital.UnpayCapitalActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** 未完成订单 (from the user centre): an order still in its 15 minutes goes to the pay screen. */
public class UnpaidOrdersTest extends RecordsTestBase {

    private State.Invest order(int minutesAgo, String status, String payStatus, String isWaiting) {
        // Every order is for product 10 with amount 1000, which the first test sees as 季盈宝 第54期
        // and 1000.00.
        State.Invest i = invest(10, "1000", status, minutesAgo);
        i.payStatus = payStatus;
        i.isWaiting = isWaiting;
        return i;
    }

    private static BaseListAdapter<?> rows(UnpayCapitalActivity a, int count) throws Exception {
        ListView list = a.findViewById(R.id.listView);
        // The list reports one entry more than the orders, hence count + 1, because it wraps the
        // adapter in a HeaderViewListAdapter. The wrapped BaseListAdapter is returned so the tests
        // can build rows directly with getView, without waiting for layout.
        return waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1
                ? (BaseListAdapter<?>) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : null);
    }

    @Test
    public void unpaidOrderOpensThePayScreenWithItsId() throws Exception {
        loginAs(server, 3);
        State.Invest pending = order(5, "支付中", "未知", "否");
        UnpayCapitalActivity a = start(UnpayCapitalActivity.class);
        assertEquals("未完成订单", text(a.getWindow().getDecorView(), R.id.titleText));
        // A null convertView makes the adapter inflate a fresh row.
        View row = rows(a, 1).getView(0, null, a.findViewById(R.id.listView));
        assertEquals("季盈宝 第54期", text(row, R.id.unpayCapitalName));
        assertEquals(pending.orderId, text(row, R.id.unpayCapitalOrderId));
        assertEquals("1000.00", text(row, R.id.unpayCapitalCorpus));
        assertEquals("立即支付", text(row, R.id.repeatPayButton));
        // Expiry is the invest date plus 15 minutes, shown as HH:mm. An order placed at 10:05:00
        // reads 将于10:20过期.
        long expires = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(pending.investDate).getTime() + 15 * 60000L;
        assertEquals("将于" + new SimpleDateFormat("HH:mm").format(expires) + "过期", text(row, R.id.expireInfo));
        // With an order listed, the empty-state view is INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.notdata).getVisibility());

        row.findViewById(R.id.order).performClick();
        Intent pay = started(a);
        assertEquals(WalletPayDetailActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(pending.orderId, pay.getStringExtra("orderId"));
    }

    @Test
    public void orderStatesDoNotCarryOverToReusedRowsAndStaleSessionLogsOut() throws Exception {
        loginAs(server, 3);
        order(2, "支付中", "未知", "否");
        order(3, "支付中", "支付结果确认中", "否");
        order(4, "失败", "支付失败", "是");
        order(20, "支付中", "未知", "否"); // its 15 minutes are over: not listed
        UnpayCapitalActivity a = start(UnpayCapitalActivity.class);
        // Three rows are listed; the 20-minute-old order is past its 15 minutes.
        BaseListAdapter<?> rows = rows(a, 3);
        ListView list = a.findViewById(R.id.listView);
        View row = rows.getView(0, null, list);
        TextView button = row.findViewById(R.id.repeatPayButton);
        // 0xFFFFFFFF is opaque white, the colour for a payable order.
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());

        // Handing the row back as convertView must return that same view, so any state left over
        // from position 0 would show here.
        assertEquals(row, rows.getView(1, row, list));
        assertEquals("支付结果确认中", button.getText().toString());
        // An order awaiting its payment result has no expiry line.
        assertEquals(View.GONE, row.findViewById(R.id.expireInfo).getVisibility());
        rows.getView(2, row, list);
        assertEquals("支付失败", button.getText().toString());
        // A failed order turns the button colour to 0xFFFF8A00.
        assertEquals(0xFFFF8A00, button.getCurrentTextColor());
        row.findViewById(R.id.order).performClick();
        // Idling runs anything the click posted, so the null check below really means nothing was
        // started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Returning to position 0 on the same view checks that text, colour and expiry visibility
        // are set again, not kept from the failed order.
        rows.getView(0, row, list);
        assertEquals("立即支付", button.getText().toString());
        assertEquals(0xFFFFFFFF, button.getCurrentTextColor());
        assertEquals(View.VISIBLE, row.findViewById(R.id.expireInfo).getVisibility());

        // a token the server no longer knows: back to 我的, logged out
        ((CustomApplication) RuntimeEnvironment.getApplication()).getCurrentUser().setAccessToken("stale");
        // A new screen is started so its load request goes out with the stale token.
        UnpayCapitalActivity again = start(UnpayCapitalActivity.class);
        Intent login = started(again);
        assertEquals(MainTabActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("我的", login.getStringExtra("mainTab"));
        assertNull(((CustomApplication) RuntimeEnvironment.getApplication()).getCurrentUser());
    }
}
