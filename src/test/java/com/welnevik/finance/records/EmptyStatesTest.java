/*
 * Checks that each records screen shows its empty state for user 1, who has no investments,
 * orders, money movements or gift money, and that the order detail stays blank for an unknown
 * order. An empty reply leaves nothing new on screen to poll for, so most checks first use
 * answered() to wait for the matching server request. Only then are a zero count or a visible
 * notdata view meaningful. The other screens wait instead for their list adapter to appear.
 */
package com.welnevik.finance.records;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.capital.CapitalActivity;
import com.welnevik.finance.capital.CapitalNewActivity;
import com.welnevik.finance.capital.InvestProDetailActivity;
import com.welnevik.finance.capital.UnpayCapitalActivity;
import com.welnevik.finance.capitaldetail.CapitalDetailActivity;
import com.welnevik.finance.cash.CashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A user with no investments, orders, money movements or gift money, and an order that does not exist. */
public class EmptyStatesTest extends RecordsTestBase {

    /** Waits until the server has answered a request to path (and the reply has been delivered). */
    private void answered(String path) throws Exception {
        // The request is logged when it arrives, before its reply is built and delivered. The
        // sleep gives the reply time to reach the screen before frame() is called.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith(path)));
        Thread.sleep(300);
        frame();
    }

    @Test
    public void screensShowTheirEmptyStates() throws Exception {
        loginAs(server, 1);
        CapitalNewActivity records = start(CapitalNewActivity.class);
        answered("/api/user/invest/holdproduct");
        // A count of 0 right after start would pass even without a reply, which is why answered()
        // comes first.
        assertEquals(0, ((RecyclerView) records.findViewById(R.id.recycle_view)).getAdapter().getItemCount());

        CapitalActivity tabbed = start(CapitalActivity.class);
        RadioGroup tabs = tabbed.findViewById(R.id.rgChannel);
        waitFor(() -> ((TextView) tabs.getChildAt(0)).getText().toString().equals("持有中(0)")
                && ((TextView) tabs.getChildAt(1)).getText().toString().equals("已兑付(0)"));
        assertEquals(View.VISIBLE, tabbed.findViewById(R.id.notdata).getVisibility());

        UnpayCapitalActivity unpaid = start(UnpayCapitalActivity.class);
        ListView orders = unpaid.findViewById(R.id.listView);
        // The adapter is only set once the reply has been handled, so its presence marks the load
        // as done.
        waitFor(() -> orders.getAdapter() != null);
        assertEquals(1, orders.getAdapter().getCount()); // the pull-to-refresh header only
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.notdata).getVisibility());

        CashActivity gifts = start(CashActivity.class);
        ListView cashes = gifts.findViewById(R.id.listView);
        waitFor(() -> cashes.getAdapter() != null);
        assertEquals(View.VISIBLE, gifts.findViewById(R.id.notdata).getVisibility());

        CapitalDetailActivity funds = start(CapitalDetailActivity.class);
        answered("/api/deal/alltypelist");
        assertEquals(View.VISIBLE, funds.findViewById(R.id.notdata).getVisibility());
        // page() finds no list whose first deal is of type 充值, so it returns null.
        assertNull(FundsAndGiftTest.page(funds, "充值"));

        // No order with id 99 exists for this user, so the product name must stay empty once the
        // reply is in.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), InvestProDetailActivity.class).putExtra("id", "99");
        InvestProDetailActivity detail = Robolectric.buildActivity(InvestProDetailActivity.class, in).setup().get();
        answered("/api/user/invest/productDetail");
        assertEquals("", text(detail.getWindow().getDecorView(), R.id.detailProductName));
    }
}
