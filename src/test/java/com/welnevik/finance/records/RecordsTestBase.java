/*
 * Gives the records-screen tests shared helpers: launching an activity through Robolectric's full
 * lifecycle, advancing the main looper, reading TextView texts, waiting for the next started
 * intent, and seeding the fake server's state with an investment for user 3. A test seeds orders
 * with invest first, then starts a screen, so the screen's first load request already finds them.
 * invest writes under the server.state lock, so the record is complete before any other holder of
 * that lock reads it.
 */
package com.welnevik.finance.records;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnevik.finance.AppTestBase;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import server.State;

/** Starting the screens of this package and reading their rows. */
abstract class RecordsTestBase extends AppTestBase {

    /**
     * The intent names the activity class explicitly against the application, as a normal launch
     * would. setup runs create, start, resume and visible before get hands the activity back.
     */
    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /** Lets a frame pass so lists lay out their new rows. */
    static void frame() {
        // Moves the main looper's clock forward 50 ms. This runs posted tasks and any delayed
        // tasks that fall due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The texts of the TextViews under a view. */
    static List<String> textsIn(View view) {
        // Works depth-first in pre-order: a TextView's own text comes before its children's. The
        // instanceof test in the loop makes views that are not groups contribute only themselves.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.addAll(textsIn(((ViewGroup) view).getChildAt(i)));
        }
        return out;
    }

    static Intent started(Activity a) throws Exception {
        // Waits through waitFor until the shadow reports a started intent. getNextStartedActivity
        // consumes that intent, so a second call returns the following one.
        return waitFor(() -> shadowOf(a).getNextStartedActivity());
    }

    /** An investment of user 3 placed minutesAgo minutes ago, as buying leaves it in the server's records. */
    State.Invest invest(int productId, String amt, String status, int minutesAgo) {
        State.Invest i = new State.Invest();
        synchronized (server.state) {
            // The id comes from the list size, so ids run 1, 2, 3 only while nothing is removed.
            // Holding the lock keeps the size read and the add together.
            i.id = server.state.invests.size() + 1;
            // The order id is the id appended to a fixed prefix: id 4 gives "20994".
            i.orderId = "2099" + i.id;
            i.userId = 3;
            i.productId = productId;
            i.amt = new BigDecimal(amt);
            i.profit = new BigDecimal("12.50");
            i.status = status;
            // The date is local time, minutesAgo × 60000 ms back. The long literal makes the
            // product a long: 5 minutes gives 300000 ms.
            i.investDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                    .format(new Date(System.currentTimeMillis() - minutesAgo * 60000L));
            server.state.invests.add(i);
        }
        return i;
    }
}
