/*
 * Checks two invite screens against the shared test server: InvateFriendActivity, with a summary
 * page and a records page, and the older InviteActivity. login() copies the user's key from server
 * state, and the shared link and the invite code are built from it. Popups are read through the
 * application shadow, and sharing through the target URL of ShareAction.getLastOpened().
 */
package com.welnevik.finance.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.socialize.ShareAction;
import com.welnevik.finance.R;
import com.welnevik.finance.invite.InvateFriendActivity;
import com.welnevik.finance.invite.InviteActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** 我的 → 邀请好友 (and the user centre's older screen): total, count, QR, records, rules and sharing. */
public class InviteTest extends Screens {

    /** Logged in as the login screen leaves it: the user record carries the invite code. */
    private void login(int id) {
        // loginAs returns the stored user, and the key is set on that same object.
        loginAs(server, id).setUserKey(server.state.user(id).userKey);
    }

    @Test
    public void newScreenShowsTotalCountRecordsAndShares() throws Exception {
        login(3);
        Intent open = tap(openMine(), R.id.ll_invate_friend);
        InvateFriendActivity activity = Robolectric.buildActivity(InvateFriendActivity.class, open).setup().get();
        // Pages are taken in order, the summary first and the records second, each read as a
        // support fragment.
        List<?> pages = activity.getSupportFragmentManager().getFragments();
        View mine = ((android.support.v4.app.Fragment) pages.get(0)).getView();
        View records = ((android.support.v4.app.Fragment) pages.get(1)).getView();
        // Waits for both pages' replies, the total on one and a masked phone number on the other,
        // then pumps a frame so every row is bound.
        waitFor(() -> texts(mine).contains("80.5") && texts(records).contains("139****0011"));
        frame();
        assertTrue(texts(mine).contains("您已经邀请了 3 位好友"));
        assertTrue(texts(records).containsAll(Arrays.asList("139****0013", "2024-05-01", "30.50", "已成功交易",
                "139****0012", "0.00", "未进行交易")));

        mine.findViewById(R.id.btn_invate).performClick();
        // The target of the share must carry the user's key as its code.
        assertEquals("http://m.exampleco.example/invite?code=R9N4TB", ShareAction.getLastOpened().getTargetUrl());

        frame();
        mine.findViewById(R.id.tv_rule).performClick();
        PopupWindow rules = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(rules.isShowing() && texts(rules.getContentView()).contains("邀请规则"));
    }

    @Test
    public void oldScreenListsInvitesWithQrRulesAndShare() throws Exception {
        login(3);
        InviteActivity activity = Robolectric.buildActivity(InviteActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.listView);
        waitFor(() -> texts(list).contains("139****0011"));
        assertTrue(texts(list).containsAll(Arrays.asList("2024-03-15", "+50.0", "是", "139****0012", "否")));
        NetworkImageView qr = activity.findViewById(R.id.erweim);
        waitFor(() -> qr.getDrawable() != null);
        // The old screen asks for the first page with a page size of 20.
        assertTrue(server.requests.stream().anyMatch(r -> r.equals("/api/invite/list userId=3&pageSize=20&currentPage=1")));

        // Tapping the QR image opens it in a popup; the rule link then opens another popup with
        // 邀请规则.
        qr.performClick();
        PopupWindow big = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(big.isShowing());
        activity.findViewById(R.id.inviteRule).performClick();
        assertTrue(texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).contains("邀请规则"));
        // before is compared by identity so a share left from earlier cannot pass; the new share's
        // URL must end in user 3's key.
        ShareAction before = ShareAction.getLastOpened();
        activity.findViewById(R.id.friends_liner).performClick();
        assertTrue(ShareAction.getLastOpened() != before
                && ShareAction.getLastOpened().getTargetUrl().endsWith("R9N4TB"));
    }

    @Test
    public void noInvitationsShowZero() throws Exception {
        login(1);
        InvateFriendActivity activity = Robolectric.buildActivity(InvateFriendActivity.class).setup().get();
        List<?> pages = activity.getSupportFragmentManager().getFragments();
        View mine = ((android.support.v4.app.Fragment) pages.get(0)).getView();
        RecyclerView records = ((android.support.v4.app.Fragment) pages.get(1)).getView().findViewById(R.id.recycle_view);
        // User 1 has invited no one, so the count reads 0 and the records adapter stays empty.
        waitFor(() -> texts(mine).contains("您已经邀请了 0 位好友"));
        assertTrue(texts(mine).contains("0"));
        assertEquals(0, records.getAdapter().getItemCount());
    }
}
