/*
 * Helpers the bank tests share for driving screens through the text they show. Clicks are always
 * followed by a short run of the main looper, and settle waits until no dialog is showing, so
 * lookups happen only after replies have been applied. tap combines both with find, and pickRegion
 * uses tap to step through the region chooser that a caller screen started.
 */
package com.welnevik.finance.bank;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.ui.CityChooseActivity;

import java.time.Duration;


import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding and tapping shown texts, waiting for loading dialogs, and the region chooser as callers use it. */
abstract class BankTestBase extends AppTestBase {

    static void idle() {
        // Advances the paused main clock by 50 ms, so tasks posted with short delays also run, not
        // only the ones already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Taps the view and lets the main looper run (ButterKnife takes the next tap only after that). */
    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** The shown view under root whose text is exactly text, or null. */
    static View find(View root, String text) {
        // Hidden subtrees are skipped; the first match in depth-first order wins.
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until no loading dialog shows (the replies asked for have been taken in). */
    static void settle() throws Exception {
        waitFor(() -> {
            idle();
            // The shadow also lists dialogs that have been dismissed, so only the ones still
            // showing count. Returning a boolean lets waitFor keep polling while it is false.
            return ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing);
        });
    }

    /** Waits until no loading dialog shows and text is shown under root, then taps it (or the row holding it). */
    static void tap(View root, String text) throws Exception {
        View view = waitFor(() -> {
            // The text is searched for only after loading has ended, so a list still being
            // refreshed is not tapped.
            settle();
            idle();
            return find(root, text);
        });
        // Climbs from the matched text to the nearest ancestor with a click listener, such as a
        // list row that holds a label.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    static String waitForToast(String text) throws Exception {
        // Returns the text only when the most recent toast shows exactly that text; otherwise null
        // keeps waitFor polling.
        return waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) ? text : null);
    }

    /** Opens the region chooser the caller started, taps the names level by level and waits until it closes. */
    static CityChooseActivity pickRegion(Activity caller, String... names) throws Exception {
        // Takes the Intent the caller started and checks that it targets the chooser before
        // building the chooser from it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals(CityChooseActivity.class.getName(), intent.getComponent().getClassName());
        CityChooseActivity chooser = Robolectric.buildActivity(CityChooseActivity.class, intent).setup().get();
        // Each name is tapped once the previous level has loaded and shows it.
        for (String name : names) {
            tap(chooser.getWindow().getDecorView(), name);
        }
        // The chooser finishing means the last level has been picked and the result handed back.
        waitFor(chooser::isFinishing);
        return chooser;
    }
}
