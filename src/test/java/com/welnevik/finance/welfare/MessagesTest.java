/*
 * Checks the message list and detail screens against the shared test server. unread() counts user
 * 3's messages still marked 未读 in server state, so the read mark is checked where the server keeps
 * it and not only on screen. The list runs through its ActivityController, so it can be paused,
 * stopped and resumed to force a reload after the detail screen marks a message read.
 */
package com.welnevik.finance.welfare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.welnevik.finance.R;
import com.welnevik.finance.message.MessageActivity;
import com.welnevik.finance.message.MessageDetailActivity;
import com.welnevik.finance.ui.MainTabActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 我的 → 消息: the list with unread marks, a message opened and marked read, 我的's count falling. */
public class MessagesTest extends Screens {

    private long unread() {
        synchronized (server.state) {
            // Counts under the state lock because the server may be changing the messages.
            return server.state.messages.stream().filter(m -> m.userId == 3 && "未读".equals(m.isRead)).count();
        }
    }

    @Test
    public void openingAMessageMarksItRead() throws Exception {
        loginAs(server, 3);
        MainTabActivity main = openMine();
        // Before anything is read, 我的 shows 2 unread messages.
        assertEquals("2", text(main, R.id.tv_msg_account));
        Intent start = tap(main, R.id.ll_system_msg);
        ActivityController<MessageActivity> list = Robolectric.buildActivity(MessageActivity.class, start).setup();
        RecyclerView rows = list.get().findViewById(R.id.listView);
        waitFor(() -> texts(rows).contains("红包到账"));
        frame();
        assertEquals(2, Collections.frequency(texts(rows), "未读"));
        assertEquals(2, unread());

        // Searches every row because the row's position is not fixed; if no row matches, row stays
        // null and the click fails the test.
        View row = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains("回款到账")) {
                row = rows.getChildAt(i);
            }
        }
        row.performClick();
        Intent open = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), open.getComponent().getClassName());
        // The intent passes the message id, 2 here, which the detail screen loads.
        assertEquals(2, open.getIntExtra("id", 0));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        View content = detail.findViewById(R.id.msgDetailContent);
        // The content view becomes visible only after the detail reply has arrived.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        assertTrue(texts(content).containsAll(java.util.Arrays.asList("还款消息", "回款到账",
                "月盈宝 第102期 本息已回款到您的余额。")));
        // Opening the detail marks the message read on the server, so 2 unread become 1.
        assertEquals(1, unread());
        // event "009": 我的 reloads with one unread message
        waitFor(() -> "1".equals(text(main, R.id.tv_msg_account)));

        // back on the list, it reloads: one unread left
        list.pause().stop().restart().start().resume();
        waitFor(() -> Collections.frequency(texts(rows), "未读") == 1);
    }

    @Test
    public void noMessagesShowAnEmptyList() throws Exception {
        loginAs(server, 1);
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.listView);
        // The adapter is set only after the reply; the frame then lets the list draw before its
        // texts are read.
        waitFor(() -> rows.getAdapter() != null);
        frame();
        // the list ends with its header's "刷新完成" and holds no row
        assertEquals(Collections.singletonList("刷新完成"), texts(rows));
    }
}
