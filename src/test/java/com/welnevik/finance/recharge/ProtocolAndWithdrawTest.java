/*
 * Covers protocol card binding, protocol recharge and withdrawal for user 3, reusing
 * RechargeTest's helpers to open activities, type, click and wait on toasts. code() polls
 * server.state.smsCodes until the server has issued a code for the user and purpose, so a test can
 * type either the real code or a different one. count() counts the recorded requests to one path.
 * Balances and deals are read back from server state to confirm whether the server applied an
 * operation.
 */
package com.welnevik.finance.recharge;

import static com.welnevik.finance.recharge.RechargeTest.balance;
import static com.welnevik.finance.recharge.RechargeTest.click;
import static com.welnevik.finance.recharge.RechargeTest.lastDeal;
import static com.welnevik.finance.recharge.RechargeTest.next;
import static com.welnevik.finance.recharge.RechargeTest.open;
import static com.welnevik.finance.recharge.RechargeTest.settle;
import static com.welnevik.finance.recharge.RechargeTest.text;
import static com.welnevik.finance.recharge.RechargeTest.toastAfter;
import static com.welnevik.finance.recharge.RechargeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.withdraw.WithdrawActivity;

import java.math.BigDecimal;

import org.junit.Test;

import server.State;

/** Protocol (协议) card binding from the recharge screen, protocol recharge, and withdrawal with its checks. */
public class ProtocolAndWithdrawTest extends AppTestBase {
    private String code(int userId, String purpose) throws Exception {
        // waitFor keeps polling while the lambda returns null; the lock is needed because the
        // server thread appends codes while this reads them.
        return waitFor(() -> {
            synchronized (server.state) {
                for (State.SmsCode c : server.state.smsCodes) {
                    if (c.userId == userId && c.purpose.equals(purpose)) {
                        return c.code;
                    }
                }
                return null;
            }
        });
    }

    private int count(String path) {
        // Records are the path, a space, then the query, so appending a space matches the exact
        // path and not longer paths that share its prefix.
        return (int) server.requests.stream().filter(r -> r.startsWith(path + " ")).count();
    }

    @Test
    public void protocolBindingFromRechargeScreen() throws Exception {
        loginAs(server, 3);
        RechargeActivityNew recharge = open(RechargeActivityNew.class);
        View link = recharge.findViewById(R.id.tv_protocol_bind_card);
        // The bank name fills only after the card reply, and the link's visibility is decided with
        // it, so the test waits before checking it.
        waitFor(() -> "招商银行".equals(text(recharge.getWindow().getDecorView(), R.id.tv_bank_name)));
        assertEquals(View.VISIBLE, link.getVisibility());
        link.performClick();
        ProtocolBindCardActivity a = open(ProtocolBindCardActivity.class, next(recharge));

        // An empty code is refused on the device: the toast shows without any bind request.
        assertEquals("验证码不能为空", toastAfter(() -> click(a, R.id.btn_next)));
        click(a, R.id.tv_get_code);
        String code = code(3, "协议绑卡");
        settle();
        // The code typed is whichever of two fixed codes differs from the issued one, so the
        // server must refuse it.
        type(a, R.id.et_phone_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_next);
        settle();
        assertFalse(a.isFinishing());
        // After the wrong code, the screen stays open and the user's protocol flag is unchanged.
        assertFalse(server.state.user(3).isXYPay);

        type(a, R.id.et_phone_code, code);
        click(a, R.id.btn_next);
        waitFor(a::isFinishing);
        assertTrue(server.state.user(3).isXYPay);
        // The events record holds key "011" once the bind succeeds.
        assertTrue(events.keys().contains("011"));
        // Back on the recharge screen, the bind link is hidden once the card is bound.
        assertEquals(View.GONE, link.getVisibility());

        ProtocolBindCardActivity again = open(ProtocolBindCardActivity.class);
        click(again, R.id.headBackBtn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void protocolRechargeRaisesBalance() throws Exception {
        loginAs(server, 3);
        // Setting the flag in server state makes the recharge button route to protocol pay instead
        // of the SDK.
        server.state.user(3).isXYPay = true;
        RechargeActivityNew recharge = open(RechargeActivityNew.class);
        waitFor(() -> "招商银行".equals(text(recharge.getWindow().getDecorView(), R.id.tv_bank_name)));
        type(recharge, R.id.et_mony, "200");
        click(recharge, R.id.btn_recharge);
        Intent in = next(recharge);
        assertEquals(ProtocolPayActivity.class.getName(), in.getComponent().getClassName());
        ProtocolPayActivity a = open(ProtocolPayActivity.class, in);
        assertEquals("200", text(a.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("招商银行(尾号7788的储蓄卡）", text(a.getWindow().getDecorView(), R.id.tv_bank_card));
        // No /api/auth request was made, so the SDK order path is not used for a bound card.
        assertTrue(server.requests.stream().noneMatch(r -> r.startsWith("/api/auth")));

        click(a, R.id.tv_get_code);
        String code = code(3, "协议充值");
        settle();
        type(a, R.id.et_phone_code, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.btn_next);
        settle();
        assertFalse(a.isFinishing());
        // The wrong code leaves the balance at its starting 12850.60.
        assertEquals(new BigDecimal("12850.60"), balance(server, 3));

        type(a, R.id.et_phone_code, code);
        click(a, R.id.btn_next);
        waitFor(a::isFinishing);
        // The correct code adds the 200: 12850.60 + 200 = 13050.60.
        assertEquals(new BigDecimal("13050.60"), balance(server, 3));
        assertEquals("招商银行(7788)协议充值", lastDeal(server).remark);
        assertTrue(events.keys().contains("001"));
    }

    @Test
    public void withdrawLowersBalance() throws Exception {
        loginAs(server, 3);
        WithdrawActivity a = open(WithdrawActivity.class);
        View root = a.getWindow().getDecorView();
        // The available balance is shown without its trailing zero, as 12850.6.
        waitFor(() -> "可用余额12850.6元".equals(text(root, R.id.tv_money)));
        assertEquals("招商银行(尾号7788)", text(root, R.id.tv_bank_name));

        type(a, R.id.et_money, "100");
        // Getting a code with a valid amount shows a waiting toast while the code is issued.
        assertEquals("获取中，请稍等", toastAfter(() -> click(a, R.id.tv_get_code)));
        type(a, R.id.et_code_num, code(3, "提现"));
        assertEquals("提现成功", toastAfter(() -> click(a, R.id.btn_withdraw)));
        assertTrue(a.isFinishing());
        // 12850.60 − 100 = 12750.60, and the deal below records the same amount.
        assertEquals(new BigDecimal("12750.60"), balance(server, 3));
        State.Deal deal = lastDeal(server);
        assertEquals("提现", deal.type);
        assertEquals("提现到招商银行(7788)", deal.remark);
        assertEquals(0, deal.amt.compareTo(new BigDecimal("100")));
    }

    @Test
    public void withdrawChecksShowTheirMessages() throws Exception {
        loginAs(server, 3);
        WithdrawActivity a = open(WithdrawActivity.class);
        View root = a.getWindow().getDecorView();
        waitFor(() -> text(root, R.id.tv_money).startsWith("可用余额"));

        type(a, R.id.et_money, "20000");
        // Typing an amount above the 12850.6 balance replaces the balance label at once, before
        // any click.
        assertEquals("金额已超过可提现金额", text(root, R.id.tv_money));
        assertEquals("超出可提现金额", toastAfter(() -> click(a, R.id.tv_get_code)));
        // The over-limit code request is stopped on the device: the code endpoint was never
        // called.
        assertEquals(0, count("/api/pay/balanceInvestCode"));
        type(a, R.id.et_money, "");
        assertEquals("金额无效", toastAfter(() -> click(a, R.id.btn_withdraw)));

        // no code typed: nothing is sent; a code never asked for is refused by the server
        type(a, R.id.et_money, "100");
        click(a, R.id.btn_withdraw);
        // Without a typed code, the withdraw click sends nothing to the server.
        assertEquals(0, count("/api/accWithDraw"));
        type(a, R.id.et_code_num, "123456");
        // The server refuses a code that was never asked for, and its message reaches the toast.
        assertEquals("请先获取验证码", toastAfter(() -> click(a, R.id.btn_withdraw)));

        // the code is asked for 100; the button does not check the balance, the server does
        click(a, R.id.tv_get_code);
        type(a, R.id.et_code_num, code(3, "提现"));
        settle();
        // The amount is raised to 20000 only after the code was asked for 100.
        type(a, R.id.et_money, "20000");
        assertEquals("可用余额不足", toastAfter(() -> click(a, R.id.btn_withdraw)));
        // The server refusal leaves the balance untouched.
        assertEquals(new BigDecimal("12850.60"), balance(server, 3));
        assertFalse(a.isFinishing());
    }
}
