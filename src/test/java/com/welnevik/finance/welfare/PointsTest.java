/*
 * Exercises IntegrationActivity, a radio group over a pager with two credit lists, earned and
 * exchanged, against the shared test server. Each list sends /api/credit/list with isExchange set
 * to its kind, and the requests log is checked for that. The second test adds 22 earned credits to
 * server state, so the earned list needs a second page of 20, which it loads when scrolled to its
 * end.
 */
package com.welnevik.finance.welfare;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.welnevik.finance.R;
import com.welnevik.finance.integrate.IntegrationActivity;
import com.welnevik.finance.xrecyclerview.XRecyclerView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.State;

/** 积分: the earned and the exchanged points, each its own list, the balance of points and the rules. */
public class PointsTest extends Screens {

    @Test
    public void earnedAndExchangedListsByKind() throws Exception {
        loginAs(server, 3);
        IntegrationActivity activity = Robolectric.buildActivity(IntegrationActivity.class).setup().get();
        RadioGroup tabs = activity.findViewById(R.id.rgChannel);
        View pages = activity.findViewById(R.id.vpNewsList);
        // The first radio child shows earned credits only; the point balance is read from
        // totalCredit.
        tabs.getChildAt(0).performClick();
        waitFor(() -> texts(pages).contains("注册奖励"));
        frame();
        assertTrue(texts(pages).containsAll(Arrays.asList("投资奖励", "邀请奖励", "200", "2024-04-02")));
        assertFalse(texts(pages).contains("兑换加息券"));
        waitFor(() -> texts(activity.findViewById(R.id.totalCredit)).contains("230"));

        tabs.getChildAt(1).performClick();
        waitFor(() -> texts(pages).contains("兑换加息券"));
        assertTrue(texts(pages).contains("120") && !texts(pages).contains("注册奖励"));
        // The exchanged list puts isExchange=true first in its query.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/credit/list isExchange=true&userId=3")));

        // recreated pages keep their kind
        server.requests.clear();
        ActivityController<IntegrationActivity> screen = Robolectric.buildActivity(IntegrationActivity.class).setup();
        screen.recreate();
        waitFor(() -> texts(screen.get().findViewById(R.id.vpNewsList)).contains("注册奖励"));
        assertFalse(server.requests.stream().anyMatch(r -> r.startsWith("/api/credit/list userId=3")));

        // The rule popup is opened from the first activity, which is still alive.
        activity.findViewById(R.id.interestRule).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing() && texts(rules.getContentView()).contains("积分规则"));
    }

    @Test
    public void earnedPointsLoadTheNextPageAtTheEnd() throws Exception {
        loginAs(server, 3);
        synchronized (server.state) {
            // Adds 22 credits of 1 point each, one day apart and going back from a fixed instant,
            // so a second page exists and 签到21 falls on it.
            for (int i = 0; i < 22; i++) {
                State.Credit c = new State.Credit();
                c.userId = 3;
                c.source = "签到" + i;
                c.award = 1;
                c.date = 1700000000000L - i * 86400000L;
                server.state.credits.add(c);
            }
        }
        IntegrationActivity activity = Robolectric.buildActivity(IntegrationActivity.class).setup().get();
        View page = activity.getSupportFragmentManager().getFragments().get(0).getView();
        XRecyclerView list = page.findViewById(R.id.listView);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 20);
        frame();
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        frame();
        // The first page ends before 签到21.
        assertFalse(texts(list).contains("签到21"));
        // the scroll ends at the last row (again if a late first-page reply set the list anew)
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            frame();
            // Reporting the idle scroll state at the end triggers the request for page 2 with a
            // page size of 20.
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
            return server.requests.contains("/api/credit/list isExchange=false&userId=3&currentPage=2&pageSize=20");
        });
        // Once page 2 arrives, its rows are appended and 签到21 appears at the end.
        waitFor(() -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            frame();
            return texts(list).contains("签到21");
        });
    }
}
