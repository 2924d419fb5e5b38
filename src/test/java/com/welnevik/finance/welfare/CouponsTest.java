/*
 * Runs the coupon screens against the shared test server: WelfareNewActivity, with its two
 * fragment pages, and the older WelfareActivity, with a tab layout over one list. Helpers from
 * Screens open 我的, tap entries, collect visible texts and pump frames. coupon() reads the server's
 * own record, so a claim is checked where it lands. Every claim goes through the confirmation
 * dialog checked by confirm(), after which the test waits for the server status, the user balance
 * and the lists to change.
 */
package com.welnevik.finance.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.welnevik.finance.R;
import com.welnevik.finance.ui.MainTabActivity;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** 我的 → 我的福利 (and the user centre's older screen): coupons split by status, claiming a type-"2" coupon. */
public class CouponsTest extends Screens {

    private State.Coupon coupon(int id) {
        // Reads under the state lock; get() throws when the id is absent, which fails the test.
        synchronized (server.state) {
            return server.state.coupons.stream().filter(c -> c.id == id).findFirst().get();
        }
    }

    private static void confirm() {
        // Asserts the prompt text before pressing the positive button, so pressing some other
        // dialog fails the test loudly.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否立即领取该优惠券", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The two pages of the new screen: 未使用, 已失效. */
    private static View[] pages(WelfareNewActivity activity) {
        // Relies on the fragment manager listing the unused page first and the lost page second;
        // any other order fails the casts.
        List<?> pages = activity.getSupportFragmentManager().getFragments();
        return new View[] {((WelfareUsedFragment) pages.get(0)).getView(), ((WelfareLoseFragment) pages.get(1)).getView()};
    }

    @Test
    public void newScreenSplitsByStatusAndClaimRaisesBalance() throws Exception {
        loginAs(server, 3);
        MainTabActivity main = openMine();
        // 我的 shows 3 coupons for user 3 before the claim and 2 after it.
        assertEquals("3", text(main, R.id.tv_coupon_account));
        Intent open = tap(main, R.id.ll_coupon);
        WelfareNewActivity activity = Robolectric.buildActivity(WelfareNewActivity.class, open).setup().get();
        View[] pages = pages(activity);
        waitFor(() -> texts(pages[0]).contains("现金红包"));
        // frame() lets the rows bind after the data arrives, before their texts are read.
        frame();
        assertTrue(texts(pages[0]).containsAll(Arrays.asList("加息券", "1.50%", "购买金额满1,000元使用", "购买期限≥30天",
                "抵扣券", "20.00", "现金红包", "8.88", "有效期至2030-12-31", "立即领取")));
        List<String> lost = texts(pages[1]);
        // The lost page holds an expired coupon but no 抵扣券, so the status split is checked from
        // both sides.
        assertTrue(lost.containsAll(Arrays.asList("有效期至2024-03-01", "5.00", "已失效")) && !lost.contains("抵扣券"));

        // the cash coupon is the newest: the first row
        row((RecyclerView) pages[0].findViewById(R.id.recycle_view), 0).performClick();
        confirm();
        // Status "1" marks a claimed coupon. The balance must rise by the cash amount, 12850.60 +
        // 8.88 = 12859.48, and compareTo ignores the scale.
        waitFor(() -> "1".equals(coupon(3).status));
        assertEquals(0, new BigDecimal("12859.48").compareTo(server.state.user(3).balance));
        // The claimed coupon leaves the unused page and shows up on the lost page.
        waitFor(() -> !texts(pages[0]).contains("现金红包") && texts(pages[1]).contains("8.88"));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // event "010": 我的 reloads
        waitFor(() -> "2".equals(text(main, R.id.tv_coupon_account)) && "12,859.48".equals(text(main, R.id.tv_useful_balance)));
    }

    @Test
    public void pagesKeepTheirCouponsAfterRecreation() throws Exception {
        loginAs(server, 3);
        ActivityController<WelfareNewActivity> screen = Robolectric.buildActivity(WelfareNewActivity.class).setup();
        waitFor(() -> texts(pages(screen.get())[0]).contains("现金红包"));
        // recreate() rebuilds the activity and its fragments, which is why pages() is read again
        // from screen.get() each time.
        screen.recreate();
        waitFor(() -> texts(pages(screen.get())[0]).contains("现金红包") && texts(pages(screen.get())[1]).contains("已失效"));
    }

    @Test
    public void oldScreenListsByTabAndClaims() throws Exception {
        loginAs(server, 2);
        WelfareActivity activity = Robolectric.buildActivity(WelfareActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        waitFor(() -> texts(list).contains("新手红包"));
        assertTrue(texts(list).containsAll(Arrays.asList("10.00元", "可充值到余额", "2024-03-15 获得", "2030-12-31 过期")));

        // Claiming coupon 6 through the first row's button raises the balance by 10, from 5000 to
        // 5010.
        list.getChildAt(0).findViewById(R.id.btn_get).performClick();
        confirm();
        waitFor(() -> "1".equals(coupon(6).status) && !texts(list).contains("新手红包"));
        assertEquals(0, new BigDecimal("5010").compareTo(server.state.user(2).balance));
        // With its only claimable coupon gone, the list shows its empty-state image.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_not_data).getVisibility());

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        // The second tab lists the claimed coupon, with its claim button hidden.
        tabs.getTabAt(1).select();
        frame();
        assertTrue(texts(list).contains("新手红包"));
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.btn_get).getVisibility());
    }

    @Test
    public void emptyListsAndARefusedClaim() throws Exception {
        loginAs(server, 1);
        WelfareNewActivity empty = Robolectric.buildActivity(WelfareNewActivity.class).setup().get();
        // Waiting for the request and then a frame makes the empty check follow the server's reply
        // rather than the adapter's initial state.
        waitFor(() -> server.requests.contains("/api/coupon/list userId=1"));
        frame();
        for (View page : pages(empty)) {
            assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycle_view)).getAdapter().getItemCount());
        }

        // the coupon is claimed elsewhere after the list was shown: the server refuses the second claim
        loginAs(server, 3);
        WelfareNewActivity activity = Robolectric.buildActivity(WelfareNewActivity.class).setup().get();
        View unused = pages(activity)[0];
        waitFor(() -> texts(unused).contains("现金红包"));
        // Marking the coupon claimed on the server after the list was drawn makes the server
        // refuse the claim.
        synchronized (server.state) {
            coupon(3).status = "1";
        }
        row((RecyclerView) unused.findViewById(R.id.recycle_view), 0).performClick();
        confirm();
        waitFor(() -> "优惠券已领取".equals(ShadowToast.getTextOfLatestToast()));
        // The balance stays 12850.60, and the refusal does not reload the list: user 3's list is
        // requested at most once.
        assertEquals(0, new BigDecimal("12850.60").compareTo(server.state.user(3).balance));
        assertFalse(server.requests.stream().filter(r -> r.startsWith("/api/coupon/list userId=3")).count() > 1);
    }
}
