/*
 * Exercises the product tab of the main screen. openProductTab selects the second host tab and
 * selectPage clicks a TabLayout tab. page() finds a pager page through the product fragment's
 * child manager, using the "android:switcher" tag that the pager adapter gives, and list() gets
 * that page's RecyclerView. rows() binds a fresh holder for every adapter position, so the
 * assertions do not depend on which rows are laid out. The tests change server.state under its
 * lock or wrap the list2App handler to inject failures, then check the rows, the footer text and
 * the exact request strings recorded in server.requests.
 */
package com.welnevik.finance.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabWidget;
import android.widget.TextView;

import com.google.gson.Gson;
import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.databinding.ProductItemBinding;
import com.welnevik.finance.databinding.ProductItemFooterBinding;
import com.welnevik.finance.productversiontwo.fragment.ProductListFragment;
import com.welnevik.finance.productversiontwo.model.BindingViewHolder;
import com.welnevik.finance.ui.MainTabActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.ApiError;
import server.State;
import server.Handler;

/** 理财 tab: four pages by status, paged from /api/product/list2App, rows open the product detail. */
public class ProductTabTest extends AppTestBase {

    @Test
    public void pageShowsServerProductsOfItsStatusLoadsNextPageAndOpensDetail() throws Exception {
        MainTabActivity main = openProductTab();
        RecyclerView hot = list(main, 0);
        // The adapter is set only after the first list reply, so its presence marks the page as
        // loaded.
        waitFor(() -> hot.getAdapter() != null);
        assertTrue(texts(main).containsAll(Arrays.asList("热卖中", "兑付中", "已售完", "预售中", "半年盈 第19期", "8.20%", "+0.30%")));
        // The page holds four products plus a footer. A bare "footer" means its text is hidden,
        // because this first page asked for no more.
        assertEquals(Arrays.asList("半年盈 第19期", "新手专享 第9期", "季盈宝 第54期", "月盈宝 第104期", "footer"), rows(hot));

        selectPage(main, 1);
        RecyclerView paid = list(main, 1);
        waitFor(() -> paid.getAdapter() != null);
        // The paid page gets a full page of five rows (pageNum=5), so the footer prompts the user
        // to pull up for more.
        assertEquals(Arrays.asList("月盈宝 第103期", "半年盈 第18期", "新手专享 第8期", "月盈宝 第102期", "季盈宝 第52期", "footer 上拉加载更多..."),
                rows(paid));
        scrollToEnd(paid);
        // The second page adds one product: 5 rows + 1 row + the footer = 7 items.
        waitFor(() -> paid.getAdapter().getItemCount() == 7);
        assertEquals("月盈宝 第101期", rows(paid).get(5));
        // Requests are recorded as the path, a space, then the query, with the status and the page
        // number.
        assertTrue(server.requests.contains("/api/product/list2App status=已兑付&pageNum=5&currentPage=2"));
        // the next page is empty: the list ends there
        scrollToEnd(paid);
        // The third page is asked for and comes back empty. The footer then switches to "no more
        // data" and the item count stays at 7.
        waitFor(() -> server.requests.contains("/api/product/list2App status=已兑付&pageNum=5&currentPage=3"));
        waitFor(() -> "footer 没有更多数据了".equals(rows(paid).get(6)));
        assertEquals(7, paid.getAdapter().getItemCount());

        paid.scrollToPosition(0);
        // Idling for a second lets the list lay out row 1 again; findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        paid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // The second row of the paid page is product id 5, and it is passed under the "id" extra
        // that ProductDetailNewActivity reads.
        assertEquals(5, detail.getIntExtra("id", -1));
    }

    @Test
    public void onlyFullPagesOfUnsoldStatusesAskForMore() throws Exception {
        // The server thread reads the product list while answering, so changes are made under the
        // same lock.
        synchronized (server.state) {
            for (int id : new int[]{30, 31}) {
                // The Gson round trip builds a new Product from product 2's fields, so changing
                // its id, name and status leaves product 2 as it was.
                State.Product sale = new Gson().fromJson(new Gson().toJson(server.state.product(2)), State.Product.class);
                sale.id = id;
                sale.name = "季盈宝 第" + id + "期";
                sale.status = "销售中";
                server.state.products.add(sale);
            }
        }
        MainTabActivity main = openProductTab();
        RecyclerView hot = list(main, 0);
        waitFor(() -> hot.getAdapter() != null);
        // Scrolling to the end of a list whose first reply was not a full page must not ask for a
        // second page.
        scrollToEnd(hot);
        // all six on sale come in the one reply
        assertEquals(Arrays.asList("季盈宝 第31期", "季盈宝 第30期"), rows(hot).subList(0, 2));
        // All six on-sale products plus the footer at index 6; the footer reads "no more data"
        // without a second request.
        assertEquals("footer 没有更多数据了", rows(hot).get(6));

        selectPage(main, 2);
        waitFor(() -> page(main, 2) != null && list(main, 2).getAdapter() != null);
        RecyclerView soldOut = list(main, 2);
        assertEquals(Arrays.asList("年年盈 第6期", "季盈宝 第53期", "footer"), rows(soldOut));
        scrollToEnd(soldOut);
        // The sold-out page keeps a blank footer even after a scroll to its end.
        assertEquals("footer", rows(soldOut).get(2));
        // No list2App request for any page but the first was made on either page during the whole
        // test.
        for (String request : server.requests) {
            assertFalse(request, request.startsWith("/api/product/list2App") && !request.endsWith("currentPage=1"));
        }
    }

    @Test
    public void emptyPageAndFailedPageWithRetry() throws Exception {
        AtomicBoolean failing = new AtomicBoolean(true);
        Handler list2App = server.routes.get("/api/product/list2App");
        server.route("/api/product/list2App", (p, s) -> {
            // Only the sold-out status fails, so the other pages still load normally.
            if (failing.get() && "售完".equals(p.get("status"))) {
                throw new ApiError("500", "系统繁忙");
            }
            return list2App.handle(p, s);
        });
        synchronized (server.state) {
            // Removing every presale product leaves page 3 with an empty reply.
            server.state.products.removeIf(p -> "待上架".equals(p.status));
        }
        MainTabActivity main = openProductTab();
        selectPage(main, 3);
        // Page 3 is created lazily after selection, so the wait checks both that the fragment
        // exists and that its empty-state text shows.
        waitFor(() -> page(main, 3) != null && texts(main).contains("暂无数据"));

        selectPage(main, 2);
        waitFor(() -> texts(main).contains("加载失败，请检查网络"));
        failing.set(false);
        // The retry button reloads the failed page; by now the handler no longer fails.
        main.findViewById(R.id.id_btn_retry).performClick();
        waitFor(() -> texts(main).contains("年年盈 第6期"));
        View state = page(main, 2).getView().findViewById(R.id.postPage);
        // The postPage state view is hidden once the retry succeeds.
        assertEquals(View.GONE, state.getVisibility());

        // a failure after a success shows the retry view again
        failing.set(true);
        // onRefresh is called directly, as a pull-to-refresh would call it, to get a failure after
        // a success.
        page(main, 2).onRefresh();
        waitFor(() -> state.getVisibility() == View.VISIBLE && texts(main).contains("重新加载"));
    }

    @Test
    public void failedNextPageIsAskedForAgainAndPagesComeBackAfterSwitchingTabs() throws Exception {
        AtomicBoolean failing = new AtomicBoolean(true);
        Handler list2App = server.routes.get("/api/product/list2App");
        server.route("/api/product/list2App", (p, s) -> {
            // getAndSet(false) makes only the first request for page 2 fail; every later one is
            // passed through.
            if ("2".equals(p.get("currentPage")) && failing.getAndSet(false)) {
                throw new ApiError("500", "系统繁忙");
            }
            return list2App.handle(p, s);
        });
        MainTabActivity main = openProductTab();
        selectPage(main, 1);
        RecyclerView paid = list(main, 1);
        waitFor(() -> paid.getAdapter() != null);
        scrollToEnd(paid);
        // The wait ends once the failure is used up and the footer is back to its pull-up prompt,
        // meaning the list can ask for the page again.
        waitFor(() -> !failing.get() && "footer 上拉加载更多...".equals(rows(paid).get(5)));
        paid.scrollToPosition(0);   // pull up once more
        // Idling after the scroll to the top lets the list settle, so the next scroll to the end
        // counts as a fresh pull-up.
        shadowOf(Looper.getMainLooper()).idle();
        scrollToEnd(paid);
        waitFor(() -> paid.getAdapter().getItemCount() == 7);
        // The retried page 2 appends the same product that the second page gives in the first
        // test.
        assertEquals("月盈宝 第101期", rows(paid).get(5));

        // 理财 → 首页 → 理财: the pages show in the new pager again
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        tabs.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getChildAt(1).performClick();
        // Leaving the tab and coming back recreates the pager; the first page's product must show
        // again.
        waitFor(() -> texts(main).contains("半年盈 第19期"));
    }

    static MainTabActivity openProductTab() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabWidget) main.findViewById(android.R.id.tabs)).getChildAt(1).performClick();
        // Idling runs the pending fragment transaction, so the product fragment and its pager
        // exist when the method returns.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void selectPage(MainTabActivity main, int position) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.viewPagerTab);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static ProductListFragment page(MainTabActivity main, int position) {
        // The product fragment is found by its tag, and its pages live in that fragment's child
        // manager, not in the activity's.
        return (ProductListFragment) main.getSupportFragmentManager().findFragmentByTag("理财").getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + position);
    }

    static RecyclerView list(MainTabActivity main, int position) {
        return (RecyclerView) page(main, position).getView().findViewById(R.id.recycle_view);
    }

    /** Flings the list to its end and lets it settle, as a user's swipe does. */
    static void scrollToEnd(RecyclerView list) {
        // The smooth scroll only starts here; idling the looper for 3 s lets it finish and fires
        // the list's load-more at the end.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** What each row of the list shows: the product name, or "footer" / the footer's text. */
    static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        RecyclerView.Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a holder of its own view type and is bound directly, which reads
            // off-screen rows too without touching the laid-out views.
            BindingViewHolder holder = (BindingViewHolder) adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            if (holder.getBinding() instanceof ProductItemBinding) {
                // type, type name, then the product name
                out.add(((TextView) ((ViewGroup) ((ViewGroup) holder.itemView).getChildAt(0)).getChildAt(2)).getText().toString());
            } else {
                ProductItemFooterBinding footer = (ProductItemFooterBinding) holder.getBinding();
                // The footer counts as showing text only if both its root and its text view are
                // visible; otherwise only "footer" is recorded.
                boolean shown = footer.getRoot().getVisibility() == View.VISIBLE && footer.footerText.getVisibility() == View.VISIBLE;
                out.add(shown ? "footer " + footer.footerText.getText() : "footer");
            }
        }
        return out;
    }
}
