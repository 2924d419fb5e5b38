/*
 * Drives the login flows against the test server: the two-step login (phone, then password), the
 * older single-screen LoginActivity, registration of an unknown phone, and the forgotten-password
 * reset. Screens are built one at a time, and the intent each step starts is captured and used to
 * build the next, so extras such as the phone and the product id are checked as they pass along.
 * After each success the session held by CustomApplication is compared with the token the server
 * issued; after failures the toasts and the server's bad-login count and captcha are checked.
 * start, type and waitForToast are static so SettingsTest can import them.
 */
package com.welnevik.finance.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.loginversiontwo.LoginPasswordActivity;
import com.welnevik.finance.register.ForgetPasswordActivityNew;
import com.welnevik.finance.register.RegisterActivtity;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.wallet.pay.WalletPayDetailActivity;


import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.State;

/** Log in (two steps and the old screen), register, forgotten password, and the login error paths. */
public class LoginTest extends AppTestBase {

    /**
     * The application Robolectric created, cast to reach the app's own session accessors.
     */
    private final CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();

    /**
     * Builds the activity with the given intent and runs it through setup() before handing it
     * back.
     */
    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Yields the text once the latest toast equals it and null otherwise, giving waitFor a value
     * to poll on.
     */
    static String waitForToast(String text) throws Exception {
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
    }

    /** Step 1 of the v2 login with the phone typed as the screen formats it; returns the screen it starts. */
    private Intent enterPhone(Intent toLogin, String spacedPhone) throws Exception {
        // Fully qualified because LoginActivity in this package names the older screen used
        // further down.
        com.welnevik.finance.loginversiontwo.LoginActivity step1 =
                start(com.welnevik.finance.loginversiontwo.LoginActivity.class, toLogin);
        type(step1, R.id.username_et, spacedPhone);
        step1.findViewById(R.id.next_step_btn).performClick();
        // Returns whatever step 1 starts: LoginPasswordActivity for a known phone,
        // RegisterActivtity for an unknown one.
        return waitFor(() -> shadowOf(step1).getNextStartedActivity());
    }

    /**
     * Builds step 2 directly, skipping step 1, with the extras step 1 is expected to send.
     */
    private Intent passwordStep(String phone, boolean fromProductDetail, int productId) {
        return new Intent(app, LoginPasswordActivity.class).putExtra("username", phone)
                .putExtra("fromProductDetail", fromProductDetail).putExtra("productId", productId);
    }

    @Test
    public void logInFromMineInTwoStepsAndStayLoggedInAfterRestart() throws Exception {
        // The controller is kept so the main screen can be paused while the login screens run and
        // resumed afterwards.
        ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
        MainTabActivity main = controller.get();
        main.switchTab("我的");
        View loginButton = waitFor(() -> main.findViewById(R.id.btn_login));
        // Logged out, the 我的 tab shows the loginDialog panel.
        assertEquals(View.VISIBLE, main.findViewById(R.id.loginDialog).getVisibility());
        loginButton.performClick();
        Intent toLogin = shadowOf(main).getNextStartedActivity();
        assertTrue(toLogin.getBooleanExtra("fromUserCenter", false));
        controller.pause();

        Intent toPassword = enterPhone(toLogin, "138 0000 0003");
        assertEquals(LoginPasswordActivity.class.getName(), toPassword.getComponent().getClassName());
        // Step 1 strips the display spaces: "138 0000 0003" becomes "13800000003".
        assertEquals("13800000003", toPassword.getStringExtra("username"));
        // The default of true makes this fail when the extra is missing, so it proves the extra is
        // present and false.
        assertFalse(toPassword.getBooleanExtra("fromProductDetail", true));
        LoginPasswordActivity step2 = start(LoginPasswordActivity.class, toPassword);
        assertTrue(texts(step2).contains("13800000003"));
        // On opening, step 2 asks the server for this phone's bad-login count; for user 3 the
        // captcha row stays hidden.
        waitFor(() -> server.requests.contains("/api/checkbadcount userName=13800000003"));
        assertEquals(View.GONE, step2.findViewById(R.id.img_code_rl).getVisibility());
        type(step2, R.id.password, "abc12345");
        step2.findViewById(R.id.loginBtn).performClick();
        waitFor(step2::isFinishing);

        // The session must carry the very token the server issued to user 3.
        String token = server.state.user(3).accessToken;
        assertEquals(token, app.getCurrentUser().getAccessToken());
        assertTrue(events.keys().contains("008"));
        // Clearing the static user and running onCreate again mimics a restart; the user id and
        // token must come back without a new login.
        CustomApplication.user = null;
        app.onCreate();
        assertEquals(Integer.valueOf(3), app.getCurrentUserId());
        assertEquals(token, CustomApplication.accessToken);

        // Resuming the main screen must bring it to the logged-in state, hiding loginDialog.
        controller.resume();
        waitFor(() -> main.findViewById(R.id.loginDialog).getVisibility() == View.GONE);
    }

    @Test
    public void logInFromProductGoesOnToPay() throws Exception {
        // A list that can be appended to from any thread, since the handler runs on whichever
        // thread logs.
        List<String> logged = new CopyOnWriteArrayList<>();
        Logger okhttp = Logger.getLogger("okhttp3");
        Handler log = new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        };
        // Attaches to the java.util.logging logger named okhttp3 so every message logged there
        // during the login is captured.
        okhttp.addHandler(log);
        LoginPasswordActivity step2 = start(LoginPasswordActivity.class, passwordStep("13800000002", true, 11));
        type(step2, R.id.password, "abc12345");
        step2.findViewById(R.id.loginBtn).performClick();
        Intent next = waitFor(() -> shadowOf(step2).getNextStartedActivity());
        // Detached before the assertions, so a failing check does not leave the handler on the
        // shared logger.
        okhttp.removeHandler(log);
        // A release build writes no request or reply body (password, token) to the log.
        String token = server.state.user(2).accessToken;
        assertFalse(logged.stream().anyMatch(m -> m.contains("abc12345") || m.contains(token)));
        // Coming from a product detail, a successful login goes straight on to
        // WalletPayDetailActivity carrying the same product id, 11.
        assertEquals(WalletPayDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(11, next.getIntExtra("productId", -1));
        assertEquals(Integer.valueOf(2), app.getCurrentUserId());
    }

    @Test
    public void wrongPasswordThenCaptchaAfterRepeatedFailures() throws Exception {
        LoginPasswordActivity step2 = start(LoginPasswordActivity.class, passwordStep("13800000001", false, -1));
        View captcha = step2.findViewById(R.id.img_code_rl);
        // Three wrong passwords in a row; each round waits until the server's count equals the
        // round number and the error toast is shown.
        for (int i = 1; i <= 3; i++) {
            type(step2, R.id.password, "wrong-" + i);
            step2.findViewById(R.id.loginBtn).performClick();
            // Copied into an effectively final local because the lambda below cannot capture the
            // loop variable.
            int failures = i;
            waitFor(() -> server.state.user(1).badCount == failures);
            waitForToast("用户名或密码错误");
        }
        // After the third failure the captcha row must appear.
        waitFor(() -> captcha.getVisibility() == View.VISIBLE);
        String first = waitFor(() -> server.state.captchas.get("13800000001"));

        type(step2, R.id.password, "abc12345");
        // Picks a code certain to be wrong: when the captcha is 0000 it sends 1111, otherwise
        // 0000.
        type(step2, R.id.imgCodeViewEt, first.equals("0000") ? "1111" : "0000");
        step2.findViewById(R.id.loginBtn).performClick();
        waitForToast("图形验证码错误");
        // Reads the server's current captcha afresh after the rejected attempt instead of reusing
        // first.
        String code = waitFor(() -> server.state.captchas.get("13800000001"));

        type(step2, R.id.imgCodeViewEt, code);
        step2.findViewById(R.id.loginBtn).performClick();
        waitFor(step2::isFinishing);
        assertEquals(Integer.valueOf(1), app.getCurrentUserId());
        // A successful login resets the server's failure count to zero.
        assertEquals(0, server.state.user(1).badCount);
    }

    @Test
    public void oldLoginScreenLogsInAndLinksToRegisterAndForgotten() throws Exception {
        java.util.List<String> urls = new java.util.concurrent.CopyOnWriteArrayList<>();
        // Records the URL of every request the app's shared request queue finishes, for the scheme
        // check below.
        CustomApplication.requestQueue.addRequestFinishedListener(request -> urls.add(request.getUrl()));
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        // The register and forgot-password links each start their screen while the login screen
        // stays open.
        login.findViewById(R.id.zhuce).performClick();
        assertEquals(RegisterActivtity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.wjimima).performClick();
        assertEquals(ForgetPasswordActivityNew.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertFalse(login.isFinishing());

        type(login, R.id.userName, "13800000002");
        type(login, R.id.passwd, "not-it");
        login.findViewById(R.id.loginBtnRegion).performClick();
        waitForToast("用户名或密码错误");
        type(login, R.id.passwd, "abc12345");
        login.findViewById(R.id.loginBtnRegion).performClick();
        waitFor(login::isFinishing);
        // At least one request must have gone out and every one over https; the collected list is
        // the failure message.
        assertTrue(urls.toString(), !urls.isEmpty() && urls.stream().allMatch(url -> url.startsWith("https://")));
        assertEquals(server.state.user(2).accessToken, app.getCurrentUser().getAccessToken());
    }

    @Test
    public void oldLoginScreenAsksTheCaptchaThroughItsImageLoader() throws Exception {
        // With the count already at 3 on the server, the old screen must ask this phone for a
        // captcha.
        server.state.user(3).badCount = 3;
        LoginActivity login = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        type(login, R.id.userName, "13800000003");
        // Moving focus from the user name to the password field is what this test relies on to
        // make the old screen check the count and show loginCodeView.
        login.findViewById(R.id.userName).requestFocus();
        login.findViewById(R.id.passwd).requestFocus();
        waitFor(() -> login.findViewById(R.id.loginCodeView).getVisibility() == View.VISIBLE);
        // The code the screen loads through its image loader is read back from the server's
        // captcha map.
        String code = waitFor(() -> server.state.captchas.get("13800000003"));
        type(login, R.id.passwd, "abc12345");
        type(login, R.id.imgCodeView, code);
        login.findViewById(R.id.loginBtnRegion).performClick();
        waitFor(login::isFinishing);
        assertEquals(Integer.valueOf(3), app.getCurrentUserId());
    }

    @Test
    public void unknownPhoneRegistersAndIsLoggedIn() throws Exception {
        // The fromUserCenter extra marks the start as from 我的; the unknown phone makes step 1
        // start RegisterActivtity instead of step 2.
        Intent toRegister = enterPhone(new Intent().putExtra("fromUserCenter", true), "139 1234 5678");
        assertEquals(RegisterActivtity.class.getName(), toRegister.getComponent().getClassName());
        assertEquals("13912345678", toRegister.getStringExtra("username"));
        RegisterActivtity register = start(RegisterActivtity.class, toRegister);
        assertTrue(texts(register).contains("13912345678"));
        type(register, R.id.passwd, "pass4567");
        register.findViewById(R.id.btn_register).performClick();
        waitFor(register::isFinishing);

        State.User created = server.state.userByPhone("13912345678");
        assertEquals("pass4567", created.password);
        // Registering also logs the new user in, with the id and token the server created.
        assertEquals(Integer.valueOf(created.id), app.getCurrentUserId());
        assertEquals(created.accessToken, app.getCurrentUser().getAccessToken());
        assertTrue(events.keys().contains("008"));

        // The same intent carries the now-registered phone again, so this second registration must
        // be refused and the screen kept open.
        RegisterActivtity again = start(RegisterActivtity.class, toRegister);
        type(again, R.id.passwd, "other567");
        again.findViewById(R.id.btn_register).performClick();
        waitForToast("该手机号已注册");
        assertFalse(again.isFinishing());
    }

    @Test
    public void forgottenPasswordSetsANewOneAndTheOldStopsWorking() throws Exception {
        LoginPasswordActivity step2 = start(LoginPasswordActivity.class, passwordStep("13800000001", false, -1));
        // The forgot link passes the phone on as telephone, and the reset screen fills its user
        // name field from it.
        step2.findViewById(R.id.forget_passwd_tv).performClick();
        Intent toForget = shadowOf(step2).getNextStartedActivity();
        assertEquals("13800000001", toForget.getStringExtra("telephone"));
        ForgetPasswordActivityNew forget = start(ForgetPasswordActivityNew.class, toForget);
        assertEquals("13800000001", ((EditText) forget.findViewById(R.id.userName)).getText().toString());
        type(forget, R.id.passwd, "12");
        forget.findViewById(R.id.btn_submit).performClick();
        // A two-character password is refused at once, without waiting, with the 6-to-16 length
        // toast.
        assertEquals("请输入6-16位新密码", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.passwd, "fresh2024");
        forget.findViewById(R.id.btn_submit).performClick();
        waitFor(forget::isFinishing);
        assertEquals("fresh2024", server.state.user(1).password);

        // Back on the same step 2 screen, the old password now fails and no session is created.
        type(step2, R.id.password, "abc12345");
        step2.findViewById(R.id.loginBtn).performClick();
        waitForToast("用户名或密码错误");
        assertNull(app.getCurrentUser());
        type(step2, R.id.password, "fresh2024");
        step2.findViewById(R.id.loginBtn).performClick();
        waitFor(step2::isFinishing);
        assertEquals(Integer.valueOf(1), app.getCurrentUserId());
    }
}
