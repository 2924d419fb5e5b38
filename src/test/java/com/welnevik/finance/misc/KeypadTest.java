/*
 * Checks the six-box SMS code keypads and their resend countdowns. type presses one key per digit
 * through the inherited pressKey, and boxes reads yz1 to yz6 back as a six-character string. The
 * first test follows the keypad popup opened from TestKeyBaord, the full-screen keypad of
 * KeyBoardActivity and a CountdownPopup. The second builds a PasswordKeyboard directly, with a
 * completion callback, and checks completion, overwriting, delete, clear and the error display.
 */
package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.popup.CountdownPopup;
import com.welnevik.finance.popup.PasswordKeyboard;
import com.welnevik.finance.ui.KeyBoardActivity;
import com.welnevik.finance.ui.TestKeyBaord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The SMS-code keypads (popup and screen) and the resend countdowns. */
public class KeypadTest extends AppTestBase {

    private static void type(View root, String digits) {
        for (char c : digits.toCharArray()) {
            pressKey(root, c);
        }
    }

    private static String boxes(View root) {
        StringBuilder sb = new StringBuilder();
        for (int id : new int[] {R.id.yz1, R.id.yz2, R.id.yz3, R.id.yz4, R.id.yz5, R.id.yz6}) {
            CharSequence s = ((TextView) root.findViewById(id)).getText();
            // An empty box is written as '_' so the result always has six characters, e.g. four
            // digits typed give "2468__".
            sb.append(s.length() == 0 ? "_" : s);
        }
        return sb.toString();
    }

    @Test
    public void keypadsFillTheSixBoxesAndResendCountsDown() throws Exception {
        TestKeyBaord test = Robolectric.buildActivity(TestKeyBaord.class).setup().get();
        assertTrue(test.getActionBar().isShowing());
        test.findViewById(R.id.tts).performClick();
        // The popup is created inside the click handler, so it is fetched as the latest popup
        // window the shadow application recorded.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup instanceof PasswordKeyboard && popup.isShowing());
        View root = popup.getContentView();
        TextView countdown = root.findViewById(R.id.countDownNum);
        // The countdown shows "60s" once the popup is open.
        waitFor(() -> "60s".equals(countdown.getText().toString()));
        assertEquals(View.VISIBLE, countdown.getVisibility());
        type(root, "2468");
        assertEquals("2468__", boxes(root));
        // Cancel dismisses the popup, so isShowing turns false.
        root.findViewById(R.id.keyboardCancel).performClick();
        assertFalse(popup.isShowing());

        KeyBoardActivity screen = Robolectric.buildActivity(KeyBoardActivity.class).setup().get();
        View page = screen.getWindow().getDecorView();
        type(page, "123");
        // -5 acts as delete: "123", then delete, then "45" leaves 1, 2, 4, 5 in the first four
        // boxes.
        pressKey(page, -5);
        type(page, "45");
        assertEquals("1245__", boxes(page));

        CountdownPopup resend = new CountdownPopup(test);
        resend.showAtLocation((View) test.findViewById(R.id.ttmain), 0, 0, 0);
        resend.startCountdown();
        // While counting, the resend view reads "60s" and is disabled.
        waitFor(() -> "60s".equals(resend.getCountDownView().getText().toString()) && !resend.getCountDownView().isEnabled());
        assertTrue(resend.getContentView().findViewById(R.id.repeatSendLayout).isShown());
    }

    @Test
    public void codeIsCompleteAtSixDigitsAndASeventhReplacesTheLast() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> completed = new ArrayList<>();
        PasswordKeyboard[] keyboard = new PasswordKeyboard[1];
        // The callback receives the keyboard itself and records the boxes at the moment of
        // completion. The third argument is the text shown in panChannel.
        keyboard[0] = new PasswordKeyboard(activity, self -> completed.add(boxes(self.getContentView())), "138****0002");
        View root = keyboard[0].getContentView();
        keyboard[0].showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        // The popup attaches its content only after the main looper runs, so the idle comes before
        // the attachment check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(root.isAttachedToWindow());
        assertEquals("138****0002", ((TextView) root.findViewById(R.id.panChannel)).getText().toString());

        type(root, "12345");
        // Five digits do not complete the code, so the callback has not run.
        assertTrue(completed.isEmpty());
        pressKey(root, '6');
        assertEquals("[123456]", completed.toString());
        // A seventh key neither extends the code nor calls back again. It replaces the last box,
        // so 123456 becomes 123459, and getInputText agrees.
        pressKey(root, '9');
        assertEquals("123459", boxes(root));
        assertEquals("123459", keyboard[0].getInputText());

        keyboard[0].clearInput();
        type(root, "78");
        // After clearInput, "78" followed by delete leaves only "7".
        pressKey(root, -5);
        assertEquals("7_____", boxes(root));
        assertEquals("7", keyboard[0].getInputText());

        keyboard[0].showError("验证码错误");
        keyboard[0].markError();
        shadowOf(Looper.getMainLooper()).idle();
        TextView error = root.findViewById(R.id.errMSGTip);
        assertEquals("验证码错误", error.getText().toString());
        // 0xFFFF0000 is opaque red in ARGB.
        assertEquals(0xFFFF0000, error.getCurrentTextColor());
    }
}
