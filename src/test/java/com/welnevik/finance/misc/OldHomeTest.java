/*
 * Checks the home screens against the test server: the older index.view.IndexFragment product card
 * and its local product cache, the banner list in IndexFragment, the home tab in MainTabActivity,
 * and the banner pager's height. show hosts a fragment in a new activity and stores that activity
 * in host, which text and the tests then read. hold delays one route's replies behind a latch.
 * handled records the URLs whose requests the app's shared request queue finished. noticeShown
 * advances the main looper until the notice switcher shows a title. Together they let a test
 * control the order in which replies arrive.
 */
package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.android.volley.RequestQueue;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.database.FinanceDbHelper;
import com.welnevik.finance.database.dao.ProductDao;
import com.welnevik.finance.index.BannerItem;
import com.welnevik.finance.index.IndexFragment;
import com.welnevik.finance.index.model.Product;
import com.welnevik.finance.index.view.WrapDisplayMeasureHeightViewPager;
import com.welnevik.finance.product.ProductDetailNewActivity;
import com.welnevik.finance.purchase.listener.PurchaseListener;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.library.customview.CircleStatisticView;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.Handler;
import server.Reply;

/** The home fragments: the home tab's replies and notices, the older ones (product card with the local product cache, 灯塔 banner list). */
public class OldHomeTest extends AppTestBase {
    /**
     * Replaced on every call to show, so it always refers to the most recent screen.
     */
    private AppCompatActivity host;

    private void show(Fragment fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // commitNow adds the fragment synchronously, so its views can be found as soon as show
        // returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The cached product of this id, or null (the DAO answers onSuccess when it has none). */
    private static Product cached(int id) {
        // out[0] is returned right after the call, so a product is seen only when loadProduct
        // calls back before returning; otherwise null comes back.
        Product[] out = new Product[1];
        ProductDao.getInstance(RuntimeEnvironment.getApplication()).loadProduct(id, new PurchaseListener.Callback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onProductSuccess(Product product) {
                out[0] = product;
            }
        });
        return out[0];
    }

    @Test
    public void productCardShowsTheIndexProductAndItsClicksCacheIt() throws Exception {
        show(new com.welnevik.finance.index.view.IndexFragment());
        waitFor(() -> "8.0%".equals(text(R.id.tv_interest_rate)));       // newcomer product 11 for a visitor
        assertEquals("+2.0%", text(R.id.tv_extraInterest_rate));
        assertEquals("15天期限", text(R.id.tv_days));
        assertEquals("100元起投", text(R.id.tv_start_money));
        assertTrue(texts(host).contains("新手专享 第9期"));
        CircleStatisticView circle = host.findViewById(R.id.circle_view);
        // 35500 sold out of 100000 gives 0.355.
        assertEquals(0.355f, circle.getPercent(), 1e-4);                  // 35500 of 100000 sold
        assertEquals(10.0f, circle.getInterestRate(), 1e-4);

        host.findViewById(R.id.btn_next).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        // -1 as the default makes a missing id extra fail the assert.
        assertEquals(11, detail.getIntExtra("id", -1));
        Product saved = cached(11);
        assertEquals("新手专享 第9期", saved.getName());
        assertEquals(0, new BigDecimal("100").compareTo(saved.getIncamt()));
        assertEquals(15, saved.getCollectDuration().intValue());

        // the cache's rules: one row per product, read by its id, a detail click updates only that row
        ProductDao dao = ProductDao.getInstance(RuntimeEnvironment.getApplication());
        // onBuyClick stores product 12 as a second row.
        dao.onBuyClick(new Product(12, "半年盈 第19期", 8.2f, 180, "否", new BigDecimal("1000"), 0f));
        // A second card click stores product 11 again without adding a row.
        host.findViewById(R.id.btn_next).performClick();
        dao.onDetailClick(new Product(11, "新手专享 第9期(改)", 9.0f, 15, "是", new BigDecimal("100"), 0.5f));
        assertEquals("新手专享 第9期(改)", cached(11).getName());
        assertEquals(9.0f, cached(11).getInterestRate(), 1e-4);
        assertEquals("半年盈 第19期", cached(12).getName());
        // An id never stored gives null, because only onSuccess is called.
        assertEquals(null, cached(13));
        try (Cursor rows = new FinanceDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM product", null)) {
            rows.moveToFirst();
            // Product 11 was written three times and product 12 once, yet the table holds two
            // rows.
            assertEquals(2, rows.getInt(0));
        }
    }

    @Test
    public void investorSeesTheNewestRegularProduct() throws Exception {
        // With user 3 logged in, the index request carries userId=3, which the last assert checks.
        loginAs(server, 3);
        show(new com.welnevik.finance.index.view.IndexFragment());
        waitFor(() -> "8.2%".equals(text(R.id.tv_interest_rate)));
        assertTrue(texts(host).contains("半年盈 第19期"));
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/product/indexProduct userId=3")));
    }

    @Test
    public void lighthouseListShowsTheHomeBannersAndOpensTheirLinks() throws Exception {
        show(new IndexFragment());
        assertEquals("灯塔", text(R.id.titleText));
        ListView list = host.findViewById(R.id.listView);
        // The adapter appears only after the banner reply arrives, so the wait checks both the
        // adapter and its three items.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        BannerItem first = (BannerItem) list.getAdapter().getItem(0);
        assertEquals("新手专享 8%", first.getTitle());
        assertTrue(first.getImageUrl().startsWith(server.url() + "/img/banner1"));

        // The click passes both position and id as 1, with the row view taken from the adapter, so
        // the second banner opens.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("邀请好友 共享红包", web.getStringExtra("title"));
        assertEquals("https://203.0.113.10:8020/2018/new-invitation?clickSource=android", web.getStringExtra("url"));
    }

    /** Holds the server's replies on this path until the latch is counted down. */
    private CountDownLatch hold(String path) {
        CountDownLatch latch = new CountDownLatch(1);
        // The current handler is read before route replaces it, so the wrapper can still pass the
        // request on to it.
        Handler handler = server.routes.get(path);
        server.route(path, (p, s) -> {
            try {
                // The wait is capped at 10 s, and the return value is ignored. If no countdown
                // comes, the original reply is still sent after the timeout.
                latch.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return handler.handle(p, s);
        });
        return latch;
    }

    /** The URLs of the app's requests whose replies it has handled (a handler that throws fails the wait instead). */
    private static List<String> handled() {
        // A copy-on-write list lets waitFor read the URLs while the listener is still adding to
        // it.
        List<String> urls = new CopyOnWriteArrayList<>();
        CustomApplication.requestQueue.addRequestEventListener((request, event) -> {
            // Only finished requests count, so a URL appears once its reply has been handled.
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                urls.add(request.getUrl());
            }
        });
        return urls;
    }

    /** Lets the clock run until the notice switcher shows a title. */
    private static void noticeShown(TextSwitcher switcher) throws Exception {
        waitFor(() -> {
            // Each poll advances 3 s of main-looper time, so the switcher's timed turn can run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            return ((TextView) switcher.getCurrentView()).getText().length() > 0;
        });
    }

    @Test
    public void homeTabTakesRepliesWithoutDataAndNoticesAfterTheSwitchersFirstTurn() throws Exception {
        // Notices are held while a banner reply with null data and an empty index info map are
        // handled first. The test then checks that a notice still shows once it arrives later.
        CountDownLatch notices = hold("/api/notice/getnotice");
        server.route("/api/banner/homebanner", (p, s) -> Reply.ok(null));
        server.route("/api/index/info", (p, s) -> Reply.ok(Reply.map()));
        List<String> handled = handled();
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        // The second passes while the notice reply is held, so the switcher starts without titles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notices.countDown();
        waitFor(() -> handled.stream().filter(u -> u.contains("/homebanner") || u.contains("/index/info")).count() == 2);
        noticeShown(main.findViewById(R.id.auto_textt));
    }

    @Test
    public void oldHomeTakesBannerRepliesWithoutBannersAndNoticesAfterTheSwitchersFirstTurn() throws Exception {
        CountDownLatch notices = hold("/api/notice/getnotice");
        server.route("/api/banner/homebanner", (p, s) -> Reply.ok(null));
        List<String> handled = handled();
        com.welnevik.finance.index.view.IndexFragment home = new com.welnevik.finance.index.view.IndexFragment();
        show(home);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        notices.countDown();
        noticeShown(host.findViewById(R.id.auto_text));
        waitFor(() -> handled.stream().anyMatch(u -> u.contains("/homebanner")));

        // A second reply shape: data present but with a total of 0 banners.
        server.route("/api/banner/homebanner", (p, s) -> Reply.ok(Reply.map("total", 0)));
        // onRefresh asks for the banners again, so homebanner is handled a second time.
        home.onRefresh();
        waitFor(() -> handled.stream().filter(u -> u.contains("/homebanner")).count() == 2);
    }

    @Test
    public void bannerPagerIsAsHighAsTheHomeBanners() {
        WrapDisplayMeasureHeightViewPager pager = new WrapDisplayMeasureHeightViewPager(RuntimeEnvironment.getApplication());
        // measure(0, 0) passes UNSPECIFIED specs of size 0, so the height comes from the pager's
        // own rule.
        pager.measure(0, 0);
        int width = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        // Expected height is the display width divided by 1.66, within 1 px. For a 480 px wide
        // display that is about 289.
        assertEquals(width / 1.66f, pager.getMeasuredHeight(), 1f);
    }
}
