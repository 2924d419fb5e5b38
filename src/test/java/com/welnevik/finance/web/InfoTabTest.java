/*
 * Tests the 资讯 tab of MainTabActivity, whose fragment holds two child list fragments, tag 0 and
 * tag 1, filled from the server's activity list. The tests open the tab and wait until each list
 * has its picture rows. They then click rows and shortcut views and check that each starts
 * WebViewActivity with the right url. One test also launches that WebView and checks the user id
 * and token appended to the page url. The other empties the server's list, calls onRefresh and
 * waits for both lists to clear.
 */
package com.welnevik.finance.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.entity.User;
import com.welnevik.finance.ui.InfoFragment;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.WebViewActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Tab 资讯: the two activity lists from the server, their rows and the shortcut rows opening web pages. */
public class InfoTabTest extends AppTestBase {
    /**
     * Base of the web pages that the shortcut rows open.
     */
    private static final String H5 = "https://203.0.113.10:8020";

    private MainTabActivity main;
    private InfoFragment info;

    private void openInfoTab() throws Exception {
        main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(2).performClick();
        // Waits until the fragment manager holds the fragment tagged 资讯.
        info = waitFor(() -> (InfoFragment) main.getSupportFragmentManager().findFragmentByTag("资讯"));
    }

    /** The list fragment with argument tag 0 (精彩活动) or 1 (往期活动). */
    private Fragment list(int tag) {
        for (Fragment f : info.getChildFragmentManager().getFragments()) {
            // Child lists are told apart only by their int argument tag.
            if (f.getArguments().getInt("tag") == tag) {
                return f;
            }
        }
        throw new AssertionError("no list " + tag);
    }

    private List<ImageView> rows(int tag) {
        List<ImageView> out = new ArrayList<>();
        collect(list(tag).getView(), out);
        return out;
    }

    private static void collect(View v, List<ImageView> out) {
        // Rows are counted by their iv_pic image. The search does not descend into a match.
        if (v.getId() == R.id.iv_pic) {
            out.add((ImageView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private String openedUrl() {
        // Consumes the next started intent, so each call checks a new one.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void listsComeFromServerAndRowsOpenWebPages() throws Exception {
        User user = loginAs(server, 2);
        openInfoTab();
        // Waits for two rows in the first list, one in the second, and the first picture loaded.
        waitFor(() -> rows(0).size() == 2 && rows(1).size() == 1 && rows(0).get(0).getDrawable() != null);
        assertTrue(texts(main).containsAll(Arrays.asList("精彩活动", "往期活动")));
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeRefresh)).isRefreshing());
        ((MagicIndicator) main.findViewById(R.id.magic_indicator)).getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());

        // Running activities newest first; the one that is over is in 往期活动.
        ((View) rows(0).get(0).getParent()).performClick();
        // peek leaves the intent queued for openedUrl while keeping it to launch the WebView
        // later.
        Intent page = shadowOf(main).peekNextStartedActivity();
        assertEquals(server.state.activities.get(0).pageUrl, openedUrl());
        ((View) rows(1).get(0).getParent()).performClick();
        assertEquals(server.state.activities.get(2).pageUrl, openedUrl());

        int[] ids = {R.id.ll_notice, R.id.ll_invate_friend, R.id.ll_media, R.id.ll_operation};
        String[] urls = {"/notice/list", "/2018/new-invitation?clickSource=android", "/notice/news", "/2018/report"};
        for (int i = 0; i < ids.length; i++) {
            ((View) info.getView().findViewById(ids[i])).performClick();
            shadowOf(Looper.getMainLooper()).idle();   // ButterKnife's click debounce re-enables on the looper
            assertEquals(H5 + urls[i], openedUrl());
        }

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        // The WebView loads the page url with userId and accessToken appended.
        assertEquals(server.state.activities.get(0).pageUrl + "&userId=2&accessToken=" + user.getAccessToken(),
                shadowOf((android.webkit.WebView) web.findViewById(R.id.wv)).getLastLoadedUrl());
    }

    @Test
    public void emptyListsAfterPullRefresh() throws Exception {
        openInfoTab();
        waitFor(() -> rows(0).size() == 2 && rows(1).size() == 1);
        synchronized (server.state) {
            server.state.activities.clear();
        }
        // onRefresh is called directly instead of through a swipe.
        info.onRefresh();
        waitFor(() -> rows(0).isEmpty() && rows(1).isEmpty());
        // Two matching requests in all, one on opening and one on refresh.
        assertEquals(2, server.requests.stream().filter(r -> r.startsWith("/api/activity/list/noverdue")).count());
    }
}
