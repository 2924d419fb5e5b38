/*
 * Shared helpers for the wallet tests: launching an activity with a caller's intent, reading
 * TextViews, checking the class of the next started activity, finding the shown SMS keypad popup,
 * and typing digits on it. keypad must return before type or keypadError are used on it. started
 * consumes the intent it returns, so each call checks a newer start.
 */
package com.welnevik.finance.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.popup.PasswordKeyboard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starting screens as their callers do, reading their views, and typing an SMS code on the shown keypad. */
abstract class WalletTestBase extends AppTestBase {

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setClass replaces any component already on the intent, so an intent taken from started
        // can be replayed into the next screen.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The screen the activity started next (waiting for it), checked to be of that class. */
    static Intent started(Activity a, Class<?> type) throws Exception {
        Intent next = waitFor(() -> shadowOf(a).getNextStartedActivity());
        // On a mismatch the error names the class that was actually started.
        if (!type.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("started " + next.getComponent().getClassName());
        }
        return next;
    }

    /** The SMS-code keypad once shown. */
    static PasswordKeyboard keypad() throws Exception {
        return waitFor(() -> {
            // Only the latest popup is examined, so a popup shown later hides an earlier keypad.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return popup instanceof PasswordKeyboard && popup.isShowing() ? (PasswordKeyboard) popup : null;
        });
    }

    /** Taps the digits' keys on the keypad. */
    static void type(PasswordKeyboard keypad, String digits) {
        for (char c : digits.toCharArray()) {
            // Each character is sent to pressKey together with the keypad's content view.
            pressKey(keypad.getContentView(), c);
        }
    }

    static String keypadError(PasswordKeyboard keypad) {
        return ((TextView) keypad.getContentView().findViewById(R.id.errMSGTip)).getText().toString();
    }

    static boolean shown(View v) {
        return v.getVisibility() == View.VISIBLE;
    }
}
