/*
 * Drives the product detail screen under Robolectric against the test server. open() starts the
 * activity with an int "id" extra and blocks until the planned-earnings text fills, which marks
 * the detail reply as applied. The tests then drag the ruler with synthetic touch events and
 * compare the shown amount and earnings with earnings(), which recomputes the expected figure on
 * its own. Button and link clicks are checked through the next intent the activity started. The
 * last test holds the server's detail handler on a latch so that a drag lands before any product
 * data.
 */
package com.welnevik.finance.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.login.LoginActivity;
import com.welnevik.finance.ui.WebViewActivity;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.Handler;

/** ProductDetailNewActivity: the product from /api/product/detail, the amount ruler and its earnings, buy and links. */
public class ProductDetailTest extends AppTestBase {

    /** Opens the detail as a 理财 row does: extra "id" (int). */
    private ProductDetailNewActivity open(int id) throws Exception {
        Intent intent = new Intent().putExtra("id", id);
        ProductDetailNewActivity detail = Robolectric.buildActivity(ProductDetailNewActivity.class, intent).setup().get();
        // The detail arrives asynchronously after setup(), so returning earlier would let the
        // tests read empty views; an empty earnings text is the sign that the reply is not yet
        // taken in.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_plan_earn)).getText().length() > 0);
        return detail;
    }

    /** Drags the ruler sideways by dx pixels (to the left shows larger amounts). */
    private static void drag(View ruler, float dx) {
        // All three events carry the same down time t, so the ruler treats them as one gesture.
        // The y position stays at 20 and only x moves, by dx, between the down and the move.
        long t = SystemClock.uptimeMillis();
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 20, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500 + dx, 20, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 500 + dx, 20, 0));
    }

    /** Earnings as the product's terms give them: amount × days × yearly rate / (100 × days of this year), rounded up to cents. */
    private static String earnings(int amount, int days, String rate) {
        // This is 365 or 366 depending on the current year, so the assertions pass only if the
        // screen divides by the same year length. Example: 1000 × 90 × 8.10 / (100 × 365) =
        // 19.9726…, and CEILING gives 19.98; in a leap year it is 19.9180…, which gives 19.92.
        int yearDays = Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_YEAR);
        return new BigDecimal(amount).multiply(new BigDecimal(days)).multiply(new BigDecimal(rate))
                .divide(new BigDecimal(100 * yearDays), 2, RoundingMode.CEILING).toPlainString();
    }

    private static String text(ProductDetailNewActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void detailShowsProductRulerPicksAmountWithEarningsAndBuyOpensPay() throws Exception {
        // 季盈宝 第54期: 7.60% + 0.50%, 90 days, 1000 minimum in steps of 100.
        ProductDetailNewActivity detail = open(10);
        // The rate handed to earnings() below is 8.10, the sum of the 7.60 base rate and the 0.50
        // bonus shown here.
        assertTrue(texts(detail).containsAll(Arrays.asList("季盈宝", "季盈宝 第54期", "7.60%", "+0.50%", "90",
                "500000.00", "318000.00", "1000.00元起投")));
        // Before any drag, the amount starts at the minimum investment.
        assertEquals("1000", text(detail, R.id.tv_limit_amount2));
        assertEquals(earnings(1000, 90, "8.10"), text(detail, R.id.tv_plan_earn));

        // five ticks of 10dp to the left: five steps of 100 more
        drag(detail.findViewById(R.id.slideruler), -50 * detail.getResources().getDisplayMetrics().density);
        // Multiplying the 50 by the density turns 50 dp into pixels, so the drag spans exactly
        // five ticks on any screen: 1000 + 5 × 100 = 1500.
        assertEquals("1500", text(detail, R.id.tv_limit_amount2));
        assertEquals(earnings(1500, 90, "8.10"), text(detail, R.id.tv_plan_earn));

        detail.findViewById(R.id.btn_buy).performClick();
        Intent pay = shadowOf(detail).getNextStartedActivity();
        assertEquals(WalletPayDetailActivity.class.getName(), pay.getComponent().getClassName());
        // The buy button passes the product id under "productId" rather than "id".
        assertEquals(10, pay.getIntExtra("productId", -1));

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife's click debounce lets the next click through
        detail.findViewById(R.id.ll_invest_list).performClick();
        // The investor-list link carries the product id as a query parameter, while the
        // asset-detail link below puts it in the path.
        assertEquals("https://203.0.113.10:8020/product/investors?productId=10",
                shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
        // The looper is idled again before the next click, for the same reason as before the
        // previous click.
        shadowOf(Looper.getMainLooper()).idle();
        detail.findViewById(R.id.ll_product_detail).performClick();
        Intent asset = shadowOf(detail).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), asset.getComponent().getClassName());
        assertEquals("https://203.0.113.10:8020/product/assetdetail/10", asset.getStringExtra("url"));
    }

    @Test
    public void rulerStopsAtMinimumInvestmentAndProductAmount() throws Exception {
        ProductDetailNewActivity detail = open(10);
        View ruler = detail.findViewById(R.id.slideruler);
        // A large drag to the right would go below the minimum, so the amount clamps at 1000.
        drag(ruler, 100000);
        assertEquals("1000", text(detail, R.id.tv_limit_amount2));
        assertEquals(earnings(1000, 90, "8.10"), text(detail, R.id.tv_plan_earn));
        // A huge drag to the left clamps at 500000, the product's total amount shown as 500000.00
        // in the first test.
        drag(ruler, -100000000);
        assertEquals("500000", text(detail, R.id.tv_limit_amount2));
        assertEquals(earnings(500000, 90, "8.10"), text(detail, R.id.tv_plan_earn));
    }

    @Test
    public void buyFollowsStatusAndLoginAndUnknownProductShowsServerMessage() throws Exception {
        ProductDetailNewActivity presale = open(13);
        assertEquals("待上架", text(presale, R.id.btn_buy));
        // A product that is not yet on sale both relabels the buy button and disables it; for the
        // sold-out product only the label is checked.
        assertFalse(presale.findViewById(R.id.btn_buy).isEnabled());
        assertEquals("已售完", text(open(7), R.id.btn_buy));

        // logged out, the pay screen the buy button opens sends the user to log in
        ProductDetailNewActivity onSale = open(9);
        assertTrue(onSale.findViewById(R.id.btn_buy).isEnabled());
        onSale.findViewById(R.id.btn_buy).performClick();
        // The pay screen is built from the intent the buy click started, so it receives the same
        // extras a real navigation would.
        WalletPayDetailActivity pay = Robolectric.buildActivity(WalletPayDetailActivity.class,
                shadowOf(onSale).getNextStartedActivity()).setup().get();
        assertEquals(LoginActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

        Robolectric.buildActivity(ProductDetailNewActivity.class, new Intent().putExtra("id", 99)).setup();
        // Product 99 is not in the server state; waitFor returns the latest toast text once one
        // exists, and that text is the server's message.
        assertEquals("产品不存在", waitFor(ShadowToast::getTextOfLatestToast));
    }

    @Test
    public void rulerDraggedBeforeTheProductArrivesWaitsForIt() throws Exception {
        CountDownLatch reply = new CountDownLatch(1);
        // The original handler is kept so that the wrapper below can still answer with the real
        // detail.
        Handler detailReply = server.routes.get("/api/product/detail");
        server.route("/api/product/detail", (p, s) -> {
            try {
                // The server thread blocks here for up to 10 s, so the drag below runs while the
                // detail request is still pending.
                reply.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return detailReply.handle(p, s);
        });
        ProductDetailNewActivity detail = Robolectric.buildActivity(ProductDetailNewActivity.class,
                new Intent().putExtra("id", 10)).setup().get();
        drag(detail.findViewById(R.id.slideruler), -50 * detail.getResources().getDisplayMetrics().density);
        reply.countDown();
        waitFor(() -> text(detail, R.id.tv_plan_earn).length() > 0);
        // A drag made before the product arrived is not applied: once the data lands, the amount
        // is still the minimum.
        assertEquals("1000", text(detail, R.id.tv_limit_amount2));
        assertEquals(earnings(1000, 90, "8.10"), text(detail, R.id.tv_plan_earn));
    }
}
