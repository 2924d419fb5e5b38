/*
 * Checks the card list screen and the supported-banks popup against the test server.
 * BankListActivity is expected to show each card with its masked number and limits, or the notCard
 * placeholder when the user has none, and its add button must open AddCardActivity. BankCardPopup
 * is shown over a bare Activity, must list banks with their limits, and must hide when its close
 * button is tapped.
 */
package com.welnevik.finance.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welnevik.finance.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** My cards (BankListActivity, add → AddCardActivity) and the supported-banks popup (BankCardPopup). */
public class CardListTest extends BankTestBase {

    @Test
    public void cardsListedWithLimitsAndAddOpensTheBindingForm() throws Exception {
        loginAs(server, 3);
        BankListActivity a = Robolectric.buildActivity(BankListActivity.class).setup().get();
        View root = a.getWindow().getDecorView();
        // The list fills in after the screen is built, so each poll first runs idle() and then
        // searches for the bank name; waitFor returns once find yields a view.
        waitFor(() -> {
            idle();
            return find(root, "招商银行");
        });
        assertNotNull(find(root, "**** **** **** 7788"));
        assertNotNull(find(root, "5万/笔 5万/日 50万/月"));
        // With a card present the placeholder must be gone.
        assertEquals(View.GONE, a.findViewById(R.id.notCard).getVisibility());

        a.findViewById(R.id.addCardButton).performClick();
        // The add button must start AddCardActivity; that intent is then used to build the screen
        // so its title and card-number field can be checked.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCardActivity.class.getName(), next.getComponent().getClassName());
        AddCardActivity add = Robolectric.buildActivity(AddCardActivity.class, next).setup().get();
        assertEquals("添加银行卡", ((TextView) add.findViewById(R.id.titleText)).getText().toString());
        assertNotNull(add.findViewById(R.id.et_bank_num));
    }

    @Test
    public void userWithoutCardSeesThePlaceholder() throws Exception {
        loginAs(server, 1);
        BankListActivity a = Robolectric.buildActivity(BankListActivity.class).setup().get();
        // Waits for the exact list request for user 1, then settle() lets the empty reply reach
        // the screen before the placeholder is checked.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.equals("/api/card/list userId=1")));
        settle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.notCard).getVisibility());
        assertNull(find(a.getWindow().getDecorView(), "招商银行"));
    }

    @Test
    public void supportedBanksListedWithTheirLimits() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is given only a host activity; null is passed as its second argument.
        BankCardPopup popup = new BankCardPopup(host, null);
        // Shown at the bottom of the host's decor view before its rows are searched.
        popup.showAtLocation(host.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        View content = popup.getContentView();
        waitFor(() -> {
            idle();
            return find(content, "中国农业银行");
        });
        // In the popup each limit line is prefixed with 限额, unlike the rows of the card list.
        assertNotNull(find(content, "限额 0.5万/笔 5万/日 50万/月"));
        assertNotNull(find(content, "中国工商银行"));
        assertNotNull(find(content, "限额 5万/笔 5万/日 100万/月"));

        content.findViewById(R.id.closeBankListButton).performClick();
        assertFalse(popup.isShowing());
    }
}
