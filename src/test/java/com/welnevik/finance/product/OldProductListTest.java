/*
 * Shows product.ProductListFragment in a bare FragmentActivity and checks it against the
 * /api/product/list data of the test server. show waits until the list has an adapter and has laid
 * out more than its refresh header. The tests then read texts, click rows by layout position and
 * check the started Intents. Scrolling to the footer must request page 2. A wallet product added
 * to the server state heads the list and opens WalletProductActivity instead of the detail screen.
 */
package com.welnevik.finance.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.wallet.product.WalletProductActivity;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.State;

/** The older product list (product.ProductListFragment over /api/product/list) where a screen shows it. */
public class OldProductListTest extends AppTestBase {

    private FragmentActivity show() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ProductListFragment()).commitNow();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.listView);
        // More than one child means at least one product row was laid out, not just the refresh
        // header.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() > 1);
        return host;
    }

    @Test
    public void listsProductsLoadsMoreAndOpensDetail() throws Exception {
        FragmentActivity host = show();
        RecyclerView list = (RecyclerView) host.findViewById(R.id.listView);
        // refresh header, 14 products, load-more footer
        assertEquals(16, list.getAdapter().getItemCount());
        assertTrue(texts(host).containsAll(Arrays.asList("待上架", "月盈宝 第105期", "6.80%", "年年盈 第7期", "+0.80%", "365")));

        // Position 0 is the refresh header, so position 2 is the second product row, which opens
        // product 13.
        list.findViewHolderForLayoutPosition(2).itemView.performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // -1 as the default makes a missing id extra fail the assert.
        assertEquals(13, detail.getIntExtra("id", -1));

        // Position 15 is the load-more footer. Three seconds of main-looper time let the smooth
        // scroll reach it, and the next request asks for page 2 with 20 items per page.
        list.smoothScrollToPosition(15);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitFor(() -> server.requests.contains("/api/product/list pageSize=20&currentPage=2"));
    }

    @Test
    public void walletProductHeadsTheListAndOpensTheWallet() throws Exception {
        State.Product wallet = new State.Product();
        wallet.id = 20;
        wallet.name = "灯塔钱包";
        wallet.type = "3";
        wallet.category = "随存随取";
        wallet.status = "销售中";
        wallet.rate = new BigDecimal("4.50");
        wallet.remainAmt = new BigDecimal("100000");
        // The server reads this list while it answers requests, so the product is added under the
        // same lock on the shared state.
        synchronized (server.state) {
            server.state.products.add(wallet);
        }
        FragmentActivity host = show();
        assertTrue(texts(host).containsAll(Arrays.asList("灯塔钱包", "4.50%", "随存随取，灵活便捷")));
        ((RecyclerView) host.findViewById(R.id.listView)).findViewHolderForLayoutPosition(1).itemView.performClick();
        // Position 1 is the first row after the header. It holds the wallet product, so the click
        // starts WalletProductActivity with id 20.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WalletProductActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(20, next.getIntExtra("id", -1));
    }
}
