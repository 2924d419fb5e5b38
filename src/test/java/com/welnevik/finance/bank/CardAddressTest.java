/*
 * Drives ChangeBankActivity against the test server to check how the card's region and street
 * address are loaded, validated, saved and read back. Each test logs in as a fixed user, opens the
 * screen with a status extra, and works the region picker and the address field through the
 * helpers of BankTestBase. Outcomes are checked three ways: the latest toast, whether the activity
 * finishes or starts another screen, and the fields of server.state. Status 1 is expected to
 * finish after saving, while status 0 is expected to go on to WithdrawActivity.
 */
package com.welnevik.finance.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.changebank.ChangeBankActivity;
import com.welnevik.finance.withdraw.WithdrawActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.Reply;
import server.State;

/** The card's address (ChangeBankActivity): status 1 from AccountActivity edits it, status 0 from 我的 goes on to withdraw. */
public class CardAddressTest extends BankTestBase {

    /**
     * Builds the activity with the status extra through setup(), then calls settle() before
     * returning; callers that compare the loaded region still wait for its text.
     */
    private ChangeBankActivity open(int status) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeBankActivity.class).putExtra("status", status);
        ChangeBankActivity a = Robolectric.buildActivity(ChangeBankActivity.class, intent).setup().get();
        settle();
        return a;
    }

    /**
     * Reads the region line as shown, which the assertions expect as province, city and area
     * joined by commas with no spaces.
     */
    private static String region(ChangeBankActivity a) {
        return ((TextView) a.findViewById(R.id.tv_region)).getText().toString();
    }

    private static EditText addr(ChangeBankActivity a) {
        return a.findViewById(R.id.et_bank);
    }

    /**
     * Counts recorded requests that start with the address path plus a space, the same "path
     * parameters" form the other tests match, so paths that merely begin with the same letters are
     * not counted.
     */
    private long addrRequests() {
        return server.requests.stream().filter(r -> r.startsWith("/api/card/addr ")).count();
    }

    @Test
    public void addressSavedAndReadBack() throws Exception {
        loginAs(server, 3);
        ChangeBankActivity a = open(1);
        // User 3 starts with a saved address, and waiting for the region text makes sure loading
        // has finished before the address field is compared.
        waitFor(() -> "广东省,深圳市,南山区".equals(region(a)));
        assertEquals("科技园路8号", addr(a).getText().toString());

        click(a, R.id.ll_choose_region);
        pickRegion(a, "江苏省", "苏州市", "姑苏区");
        addr(a).setText("观前街1号");
        // In status 1 the submit button is found by its label 修改 on the decor view, not by id.
        tap(a.getWindow().getDecorView(), "修改");
        waitFor(a::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The five fields are read inside one block synchronized on server.state, then joined with
        // slashes so a single assertion reports all of them.
        synchronized (server.state) {
            State.User u = server.state.user(3);
            assertEquals("江苏省/苏州市/姑苏区/320508/观前街1号", u.province + "/" + u.city + "/" + u.region + "/" + u.regionCode + "/" + u.addr);
        }

        // A second screen opened with status 1 must show the saved values, so the save is read
        // back from the server and not only held by the first screen.
        ChangeBankActivity again = open(1);
        waitFor(() -> "江苏省,苏州市,姑苏区".equals(region(again)));
        assertEquals("观前街1号", addr(again).getText().toString());
    }

    @Test
    public void replyWithoutACardLeavesTheCardLinesEmpty() throws Exception {
        loginAs(server, 1);
        // Overrides the depository check so its reply carries isVerify false; the screen must then
        // stay open and leave the bank name empty.
        server.routes.put("/api/isDepositoryAcno", (p, s) -> Reply.ok(Collections.singletonMap("isVerify", false)));
        ChangeBankActivity a = open(0);
        assertFalse(a.isFinishing());
        assertEquals("", ((TextView) a.findViewById(R.id.tv_bank_name)).getText().toString());
    }

    @Test
    public void fromMineSavesAndGoesOnToWithdraw() throws Exception {
        loginAs(server, 2);
        ChangeBankActivity a = open(0);
        // Submitting with neither region nor address is refused at once: the toast is checked
        // without waiting.
        click(a, R.id.btn_sure);
        assertEquals("请填入完整信息", ShadowToast.getTextOfLatestToast());

        click(a, R.id.ll_choose_region);
        pickRegion(a, "北京市", "北京市", "东城区");
        addr(a).setText("东长安街1号");
        click(a, R.id.btn_sure);
        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(WithdrawActivity.class.getName(), next.getComponent().getClassName());
        synchronized (server.state) {
            assertEquals("110101", server.state.user(2).regionCode);
            assertEquals("东长安街1号", server.state.user(2).addr);
        }
    }

    @Test
    public void noChangeIsDetectedAndAnEmptyAddressRefused() throws Exception {
        loginAs(server, 3);
        ChangeBankActivity a = open(1);
        // Waits for the loaded region so the no-change comparison runs against the saved values.
        waitFor(() -> "广东省,深圳市,南山区".equals(region(a)));
        click(a, R.id.btn_sure);
        assertEquals("无任何修改", ShadowToast.getTextOfLatestToast());

        click(a, R.id.ll_choose_region); // the same region picked again is still no change
        pickRegion(a, "广东省", "深圳市", "南山区");
        click(a, R.id.btn_sure);
        assertEquals("无任何修改", ShadowToast.getTextOfLatestToast());

        // An empty address takes precedence over the no-change check, so the toast switches to
        // 请填入完整信息.
        addr(a).setText("");
        click(a, R.id.btn_sure);
        assertEquals("请填入完整信息", ShadowToast.getTextOfLatestToast());
        // None of the three refused submits reached the address endpoint, so both checks run on
        // the client.
        assertEquals(0, addrRequests());
        assertFalse(a.isFinishing());
    }

    @Test
    public void userWithoutCardCannotSaveAnAddress() throws Exception {
        loginAs(server, 1);
        ChangeBankActivity a = open(0);
        click(a, R.id.ll_choose_region);
        // Only province and city are passed here, a two-level pick.
        pickRegion(a, "广东省", "东莞市");
        addr(a).setText("东城街道1号");
        click(a, R.id.btn_sure);
        // This refusal comes back from the server, hence waitForToast instead of an immediate
        // check, and user 1's address stays null.
        waitForToast("请先绑定银行卡");
        assertTrue(shadowOf(a).getNextStartedActivity() == null);
        synchronized (server.state) {
            assertEquals(null, server.state.user(1).addr);
        }
    }
}
