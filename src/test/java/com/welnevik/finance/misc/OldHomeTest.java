package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.database.FinanceDbHelper;
import com.welnevik.finance.database.dao.ProductDao;
import com.welnevik.finance.index.BannerItem;
import com.welnevik.finance.index.IndexFragment;
import com.welnevik.finance.index.model.Product;
import com.welnevik.finance.product.ProductDetailNewActivity;
import com.welnevik.finance.purchase.listener.PurchaseListener;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.library.customview.CircleStatisticView;

import java.math.BigDecimal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The older home fragments (product card with the local product cache, 灯塔 banner list). */
public class OldHomeTest extends AppTestBase {
    private AppCompatActivity host;

    private void show(Fragment fragment) {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
    }

    private String text(int id) {
        return ((TextView) host.findViewById(id)).getText().toString();
    }

    /** The cached product of this id, or null (the DAO answers onSuccess when it has none). */
    private static Product cached(int id) {
        Product[] out = new Product[1];
        ProductDao.getInstance(RuntimeEnvironment.getApplication()).loadProduct(id, new PurchaseListener.Callback2() {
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
        assertEquals(0.355f, circle.getPercent(), 1e-4);                  // 35500 of 100000 sold
        assertEquals(10.0f, circle.getInterestRate(), 1e-4);

        host.findViewById(R.id.btn_next).performClick();
        Intent detail = shadowOf(host).getNextStartedActivity();
        assertEquals(ProductDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(11, detail.getIntExtra("id", -1));
        Product saved = cached(11);
        assertEquals("新手专享 第9期", saved.getName());
        assertEquals(0, new BigDecimal("100").compareTo(saved.getIncamt()));
        assertEquals(15, saved.getCollectDuration().intValue());

        // the cache's rules: one row per product, read by its id, a detail click updates only that row
        ProductDao dao = ProductDao.getInstance(RuntimeEnvironment.getApplication());
        dao.onBuyClick(new Product(12, "半年盈 第19期", 8.2f, 180, "否", new BigDecimal("1000"), 0f));
        host.findViewById(R.id.btn_next).performClick();
        dao.onDetailClick(new Product(11, "新手专享 第9期(改)", 9.0f, 15, "是", new BigDecimal("100"), 0.5f));
        assertEquals("新手专享 第9期(改)", cached(11).getName());
        assertEquals(9.0f, cached(11).getInterestRate(), 1e-4);
        assertEquals("半年盈 第19期", cached(12).getName());
        assertEquals(null, cached(13));
        try (Cursor rows = new FinanceDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT COUNT(*) FROM product", null)) {
            rows.moveToFirst();
            assertEquals(2, rows.getInt(0));
        }
    }

    @Test
    public void investorSeesTheNewestRegularProduct() throws Exception {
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
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        BannerItem first = (BannerItem) list.getAdapter().getItem(0);
        assertEquals("新手专享 8%", first.getTitle());
        assertTrue(first.getImageUrl().startsWith(server.url() + "/img/banner1"));

        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent web = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("邀请好友 共享红包", web.getStringExtra("title"));
        assertEquals("https://203.0.113.10:8020/2018/new-invitation?clickSource=android", web.getStringExtra("url"));
    }
}
