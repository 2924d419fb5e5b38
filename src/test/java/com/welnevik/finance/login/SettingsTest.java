/*
 * Checks the settings screen and the pages it opens for a logged-in user: its rows start the about
 * page, feedback and password change, and its quit row logs out after a confirm dialog. Log-out
 * must revoke the token on the server, clear the app's session and make the paused main screen
 * show the login panel again on resume. The password-change and feedback tests drive those screens
 * directly and read the server's state to see what was saved or refused. The screen-building and
 * typing helpers come from LoginTest.
 */
package com.welnevik.finance.login;

import static com.welnevik.finance.login.LoginTest.start;
import static com.welnevik.finance.login.LoginTest.type;
import static com.welnevik.finance.login.LoginTest.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.account.ChangepasswordActivity;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.ui.FankuiActivity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.SettingActivity;
import com.welnevik.finance.ui.WebViewActivity;

import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Settings (about, feedback, change password, log out) for a logged-in user. */
public class SettingsTest extends AppTestBase {

    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    /** Taps a row (ButterKnife ignores a tap until the looper has run after the last one). */
    private Intent opened(SettingActivity settings, int row) {
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(row).performClick();
        // Returns the started intent, or null when the row starts no activity, as the quit row
        // does with its dialog.
        return shadowOf(settings).getNextStartedActivity();
    }

    @Test
    public void settingsLinksAndLogOutRevokeTheToken() throws Exception {
        loginAs(server, 3);
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        main.switchTab("我的");
        // The cast fixes the type waitFor returns so performClick can be called on the view it
        // yields.
        waitFor(() -> (View) main.findViewById(R.id.iv_setting)).performClick();
        Intent toSettings = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), toSettings.getComponent().getClassName());
        // Pausing lets the resume at the end refresh the main screen after log-out.
        controller.pause();

        SettingActivity settings = start(SettingActivity.class, toSettings);
        Intent about = opened(settings, R.id.ll_about_us);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        // The about row opens WebViewActivity with the page address in the url extra.
        assertEquals("https://203.0.113.10:8020/aboutforus", about.getStringExtra("url"));
        assertEquals(FankuiActivity.class.getName(), opened(settings, R.id.ll_opinion).getComponent().getClassName());
        assertEquals(ChangepasswordActivity.class.getName(),
                opened(settings, R.id.ll_change_password).getComponent().getClassName());

        // Read before log-out, because the revoke request must name this token and the server then
        // clears it.
        String token = server.state.user(3).accessToken;
        // The quit row shows an AlertDialog, and its positive button confirms.
        opened(settings, R.id.tv_quit);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(settings::isFinishing);
        assertTrue(server.requests.contains("/api/user/delAccessToken accessToken=" + token));
        assertNull(server.state.user(3).accessToken);
        assertNull(app.getCurrentUser());
        assertTrue(events.keys().contains("005"));

        controller.resume();
        // On resume the main screen must show loginDialog again.
        waitFor(() -> main.findViewById(R.id.loginDialog).getVisibility() == View.VISIBLE);
    }

    @Test
    public void changePasswordChecksTheOldOne() throws Exception {
        loginAs(server, 2);
        // The settings screen needs no extras; it is opened only to reach the change-password row.
        SettingActivity settings = start(SettingActivity.class, new Intent());
        ChangepasswordActivity change = start(ChangepasswordActivity.class, opened(settings, R.id.ll_change_password));
        type(change, R.id.old_passwd, "guess123");
        type(change, R.id.passwd, "better789");
        change.findViewById(R.id.btn_submit).performClick();
        // The wrong old password is refused by the server and the stored password stays as it was.
        waitForToast("原密码错误");
        assertEquals("abc12345", server.state.user(2).password);

        type(change, R.id.old_passwd, "abc12345");
        change.findViewById(R.id.btn_submit).performClick();
        waitFor(change::isFinishing);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("better789", server.state.user(2).password);

        // Clearing the server's token leaves the app holding a stale one, so the next change must
        // be refused with the expired-login toast and the password left unchanged.
        server.state.user(2).accessToken = null;
        ChangepasswordActivity expired = start(ChangepasswordActivity.class, new Intent());
        type(expired, R.id.old_passwd, "better789");
        type(expired, R.id.passwd, "again1234");
        expired.findViewById(R.id.btn_submit).performClick();
        waitForToast("登录已过期，请重新登录");
        assertEquals("better789", server.state.user(2).password);
    }

    @Test
    public void feedbackIsKeptWithTheUserAndTooShortOrTooLongIsRefused() throws Exception {
        loginAs(server, 3);
        FankuiActivity feedback = start(FankuiActivity.class, new Intent());
        // Three characters, below the 20-character minimum.
        type(feedback, R.id.add_content, "太短了");
        feedback.findViewById(R.id.fankuis).performClick();
        waitForToast("字数需在20～200之间");
        String opinion = "希望增加更多期限的理财产品，并且提现能更快到账，谢谢。";
        // Resets toasts because the next refusal shows the same text; without it waitForToast
        // would match the toast left by the first refusal.
        ShadowToast.reset();
        // The opinion is 27 characters, so eight copies make 216, over the 200 limit.
        type(feedback, R.id.add_content, String.join("", java.util.Collections.nCopies(8, opinion)));
        feedback.findViewById(R.id.fankuis).performClick();
        waitForToast("字数需在20～200之间");
        // Neither refused text reached the server.
        assertTrue(server.state.opinions.isEmpty());

        // Sent with spaces around it, the opinion must be stored without them, and with userId as
        // the Integer 3.
        type(feedback, R.id.add_content, "  " + opinion + "  ");
        feedback.findViewById(R.id.fankuis).performClick();
        waitFor(feedback::isFinishing);
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> kept = server.state.opinions.get(0);
        assertEquals(3, kept.get("userId"));
        assertEquals(opinion, kept.get("opinion"));

        // Leaving the page ends the thread it sends on.
        ActivityController<FankuiActivity> page = Robolectric.buildActivity(FankuiActivity.class).setup();
        // Reads the page's private workerThread field by reflection, as the test has no other way
        // to reach the thread.
        Thread worker = ReflectionHelpers.getField(page.get(), "workerThread");
        page.destroy();
        // Waits at most two seconds for the thread to end after destroy, then requires it to be
        // dead.
        worker.join(2000);
        assertFalse(worker.isAlive());
    }
}
