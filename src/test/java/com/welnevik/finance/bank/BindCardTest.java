/*
 * End-to-end card binding against ApiServer. A test fills the form, picks a bank from a wheel
 * popup filled from the server, picks a region through the chooser and requests an SMS code. That
 * request creates a bind order on the server, whose msgCode the test then types in. The first test
 * binds a card, checks the user record the server keeps, adds a second card and sees both listed.
 * The second test walks through the refusals the screen or the server gives, from empty fields to
 * a changed card number, and checks that the user record stays untouched.
 */
package com.welnevik.finance.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.recharge.BindBankActivity;
import com.welnevik.finance.recharge.RechargeActivityNew;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Real-name card binding (BindBankActivity): bank wheel, region chooser, SMS code, bind. */
public class BindCardTest extends BankTestBase {

    private BindBankActivity open() {
        return Robolectric.buildActivity(BindBankActivity.class).setup().get();
    }

    /**
     * Fills the four typed fields; bank, region and code are set separately.
     */
    private static void fill(BindBankActivity a, String name, String id, String card, String phone) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_card_id)).setText(id);
        ((EditText) a.findViewById(R.id.et_bank_num)).setText(card);
        ((EditText) a.findViewById(R.id.et_phone_num)).setText(phone);
    }

    /** Taps the bank field until /api/bank has filled the wheel, turns the wheel to bankName and taps 完成. */
    private static void pickBank(BindBankActivity a, String bankName) throws Exception {
        PopupWindow popup = waitFor(() -> {
            // Tapping repeats on every poll until a popup is actually showing.
            click(a, R.id.tv_choose_bankname);
            PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return p != null && p.isShowing() ? p : null;
        });
        WheelView<?> wheel = popup.getContentView().findViewById(R.id.wheelview);
        // Turns the wheel one step at a time until it shows the wanted name. If no name matches,
        // the wheel stays on the last item and the assertion below fails.
        for (int i = 0; i < wheel.getAdapter().getCount(); i++) {
            wheel.setSelection(i);
            if (bankName.equals(wheel.getSelectionItem())) {
                break;
            }
        }
        // The finish button closes the popup and writes the chosen name into the bank field.
        popup.getContentView().findViewById(R.id.tv_finish).performClick();
        assertFalse(popup.isShowing());
        assertEquals(bankName, ((TextView) a.findViewById(R.id.tv_choose_bankname)).getText().toString());
    }

    private State.BindOrder requestCode(BindBankActivity a) throws Exception {
        // The order count before the tap marks where this tap's order will appear.
        int before = server.state.bindOrders.size();
        click(a, R.id.tv_get_code);
        State.BindOrder order = waitFor(() -> {
            synchronized (server.state) {
                // Returns the order at the old count, which is the one this tap created; the lock
                // matches the server threads' use of the state.
                return server.state.bindOrders.size() > before ? server.state.bindOrders.get(before) : null;
            }
        });
        settle(); // the reply (the order id) has been taken in
        return order;
    }

    @Test
    public void cardBoundEndToEnd() throws Exception {
        // The screen needs a logged-in user; user 1's record is what the checks below read.
        loginAs(server, 1);
        BindBankActivity a = open();
        pickBank(a, "招商银行");
        fill(a, "张三", "440101199001011234", "6225880166778899", "13800000001");

        click(a, R.id.tv_choose_address);
        pickRegion(a, "广东省", "东莞市"); // 东莞市 has no lower level
        // The chooser writes the names back with a leading space before each one.
        assertEquals(" 广东省 东莞市", ((TextView) a.findViewById(R.id.tv_choose_address)).getText().toString());

        State.BindOrder order = requestCode(a);
        // The order carries the card number typed into the form.
        assertEquals("6225880166778899", order.cardNo);
        // The code button now shows a countdown text with the compared suffix.
        assertTrue(((TextView) a.findViewById(R.id.tv_get_code)).getText().toString().endsWith("秒后重试"));
        ((EditText) a.findViewById(R.id.et_phone_code)).setText(order.msgCode);
        click(a, R.id.btn_next);

        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(RechargeActivityNew.class.getName(), next.getComponent().getClassName());
        // Binding sends the user on to the recharge screen and closes the form.
        assertTrue(a.isFinishing());
        synchronized (server.state) {
            State.User u = server.state.user(1);
            assertTrue(u.isVerify);
            assertEquals("张三", u.realName);
            assertEquals("440101199001011234", u.identity);
            assertEquals("6225880166778899", u.acno);
            assertEquals("CMB", u.bankCode);
            assertEquals("东莞市", u.city);
            assertEquals("441900", u.regionCode);
            // A successful bind removes the order it used, leaving the list empty.
            assertTrue(server.state.bindOrders.isEmpty());
        }

        // 添加银行卡 once a card is bound: the new card is added beside it, and both are listed
        BindBankActivity add = Robolectric.buildActivity(AddCardActivity.class).setup().get();
        // This is the add-card screen, now that user 1 already has a card bound.
        pickBank(add, "中国银行");
        fill(add, "张三", "440101199001011234", "6216600000002222", "13800000001");
        click(add, R.id.tv_choose_address);
        pickRegion(add, "广东省", "东莞市");
        ((EditText) add.findViewById(R.id.et_phone_code)).setText(requestCode(add).msgCode);
        click(add, R.id.btn_next);
        // The add-card screen only closes after the bind succeeds; it starts no next screen that
        // is checked here.
        waitFor(add::isFinishing);
        // The first card stays the user's acno; adding a second card does not replace it.
        assertEquals("6225880166778899", server.state.user(1).acno);
        View cards = Robolectric.buildActivity(BankListActivity.class).setup().get().getWindow().getDecorView();
        waitFor(() -> {
            idle();
            // Cards are listed masked down to their last four digits: 6216600000002222 shows as
            // 2222 after three masked groups.
            return find(cards, "**** **** **** 2222");
        });
        assertNotNull(find(cards, "**** **** **** 8899"));
    }

    @Test
    public void emptyFieldsMissingAndWrongCodeAreRefused() throws Exception {
        loginAs(server, 1);
        BindBankActivity a = open();
        // With every field empty, the toast lists all six required fields.
        click(a, R.id.tv_get_code);
        assertEquals("姓名、身份证号、银行卡号、电话号码、开户行、开户行地址 不能为空", ShadowToast.getTextOfLatestToast());
        fill(a, "张三", "440101199001011234", "6225880166778899", "13800000001");
        click(a, R.id.btn_next);
        // With the four typed fields filled, only bank, region and code remain in the message.
        assertEquals("开户行、开户行地址、验证码 不能为空", ShadowToast.getTextOfLatestToast());

        pickBank(a, "中国农业银行");
        click(a, R.id.tv_choose_address);
        // This region has three levels, unlike the two used in the first test.
        pickRegion(a, "江苏省", "南京市", "玄武区");
        ((EditText) a.findViewById(R.id.et_phone_code)).setText("123456");
        click(a, R.id.btn_next); // no code requested yet: no order id
        assertEquals("请重新获取验证码", ShadowToast.getTextOfLatestToast());

        State.BindOrder order = requestCode(a);
        // Picks a code guaranteed to differ from the real one: when the real code is 000000,
        // 111111 is used instead.
        String wrong = order.msgCode.equals("000000") ? "111111" : "000000";
        ((EditText) a.findViewById(R.id.et_phone_code)).setText(wrong);
        click(a, R.id.btn_next);
        // The server rejects the wrong code; the toast appears only after its reply, so the test
        // waits for it.
        waitForToast("验证码错误");

        ((EditText) a.findViewById(R.id.et_bank_num)).setText("6228480000000000");
        ((EditText) a.findViewById(R.id.et_phone_code)).setText(order.msgCode);
        click(a, R.id.btn_next); // the code was sent for another card number
        // The right code for the old card number is refused once the number has changed.
        waitForToast("信息已修改，请重新获取验证码");

        // No refusal moved the screen on.
        assertNull(shadowOf(a).getNextStartedActivity());
        synchronized (server.state) {
            // The server's user record is unchanged: user 1 is still unverified and has no card.
            assertFalse(server.state.user(1).isVerify);
            assertNull(server.state.user(1).acno);
        }
    }
}
