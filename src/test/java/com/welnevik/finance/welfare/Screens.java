/*
 * Robolectric helpers shared by the tests of this package. openMine builds MainTabActivity, clicks
 * the fourth tab, and uses AppTestBase's waitFor until the fragment tagged 我的 has a view and a
 * non-empty tv_phone_number. text and tap then look up views inside that fragment's view, so they
 * need openMine first. frame moves the main looper 50 ms forward so a RecyclerView can lay out its
 * rows before row reads a holder.
 */
package com.welnevik.finance.welfare;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.ui.MainTabActivity;

import java.time.Duration;

import org.robolectric.Robolectric;

/** What the tests of this package read off the screens, and the way in through 我的. */
abstract class Screens extends AppTestBase {

    /** Lets a frame pass so lists lay out their new rows. */
    static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The row shown at an adapter position of a list. */
    static View row(RecyclerView list, int position) {
        frame();
        // The holder is null when the position is not laid out, for example when it is scrolled
        // off screen, so this line then throws a NullPointerException.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Main tabs → 我的, once it shows the logged-in user's figures. */
    static MainTabActivity openMine() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        ((TabHost) main.findViewById(android.R.id.tabhost)).getTabWidget().getChildAt(3).performClick();
        waitFor(() -> mine(main) != null && !text(main, R.id.tv_phone_number).isEmpty());
        return main;
    }

    private static View mine(MainTabActivity main) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("我的");
        return f == null ? null : f.getView();
    }

    /** A text on the 我的 tab. */
    static String text(MainTabActivity main, int id) {
        return ((TextView) mine(main).findViewById(id)).getText().toString();
    }

    /** Taps an entry of 我的; returns the Intent it starts. */
    static Intent tap(MainTabActivity main, int id) throws Exception {
        mine(main).findViewById(id).performClick();
        // getNextStartedActivity stays null until a start is recorded and then takes that start
        // off the queue, so each tap gets its own Intent.
        return waitFor(() -> shadowOf(main).getNextStartedActivity());
    }
}
