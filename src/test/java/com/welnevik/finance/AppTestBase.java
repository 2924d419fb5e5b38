/*
 * Base class for the app's Robolectric tests. Before each test it installs a new default EventBus
 * with an event recorder, turns ButterKnife's click flag back on, starts ApiServer and points the
 * finance.server property at it; after each test it stops the server. The helpers drive the app
 * from the test thread: waitFor polls a condition while running the main looper, loginAs stores a
 * token that the server itself issued, pressKey taps the on-screen keypad, and texts collects the
 * visible text for assertions. Server state is also used by server threads, so tests read and
 * change it only under its lock.
 */
package com.welnevik.finance;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.constant.KeyValueItem;
import com.welnevik.finance.entity.User;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/** Starts the server replacement for each test and points the app's setting at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Rebuilt for every test; its state and the log of received requests are what the tests assert
     * on.
     */
    protected ApiServer server;
    /** The app's events posted during the test. */
    protected final Events events = new Events();

    /** Records the events the screens post, as the screens that reload on them receive them. */
    public static class Events {
        /**
         * Copy-on-write, so an event added from another thread does not clash with the test
         * iterating the list.
         */
        public final List<KeyValueItem> items = new CopyOnWriteArrayList<>();

        @Subscribe
        public void on(KeyValueItem item) {
            items.add(item);
        }

        /**
         * Returns the keys in the order the events arrived.
         */
        public List<String> keys() {
            List<String> keys = new ArrayList<>();
            for (KeyValueItem item : items) {
                keys.add(item.getKey());
            }
            return keys;
        }
    }

    @Before
    public void startServer() throws Exception {
        // A fresh default EventBus: screens of earlier tests stay registered on the old one and would answer this test's events.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // With the static field cleared, the next getDefault() builds a new bus; the recorder must
        // therefore be registered after this step, not before.
        bus.set(null, null);
        EventBus.getDefault().register(events);
        // ButterKnife's click guard is one static flag that a posted task turns back on; a test that ends right after a click leaves it off.
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        server = ApiServer.start();
        // The property can only be set once the server is running, because its URL comes from the
        // started server.
        System.setProperty("finance.server", server.url());
    }

    @After
    public void stopServer() {
        // Because @Before sets the property again, a test that points it elsewhere does not carry
        // that change into the next test.
        server.stop();
    }

    /** Logs the seed user in as the login screen would leave it: a server-issued token, saved through CustomApplication.setUser. */
    protected static User loginAs(ApiServer server, int id) {
        User user = new User();
        user.setId(id);
        // Held while issuing the token because the server threads use the same state.
        synchronized (server.state) {
            // The token comes from the server's own issuing, so later requests that carry it are
            // accepted as this user's.
            user.setAccessToken(server.state.issueToken(server.state.user(id)));
        }
        ((CustomApplication) RuntimeEnvironment.getApplication()).setUser(user);
        return user;
    }

    /** Runs the main looper (its clock stands still) until the condition gives a non-null, non-false value (the app's requests run on real threads). */
    protected static <T> T waitFor(Callable<T> condition) throws Exception {
        // The deadline runs on wall-clock time because the worker threads run in real time while
        // the looper clock stays still.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Runs every task already posted to the main thread, including replies that worker
            // threads handed over.
            shadowOf(Looper.getMainLooper()).idle();
            T value = condition.call();
            // Because a false value keeps the loop waiting, boolean conditions also work:
            // waitFor(chooser::isFinishing) returns true once the activity is finishing.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            // Gives the worker threads time to make progress between polls.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in time");
    }

    /** Taps the key with this code ('0'..'9', -5 delete) on the SMS-code keypad under root. */
    protected static void pressKey(View root, int code) {
        KeyboardView keys = root.findViewById(R.id.keyboardview);
        for (Keyboard.Key key : keys.getKeyboard().getKeys()) {
            // Compares only the key's first code.
            if (key.codes[0] == code) {
                // Key positions are measured inside the keyboard's padding; the padding is added
                // to get view coordinates. Example: a key at x 0 and 100 wide with padding 10 is
                // pressed at x 60.
                float x = key.x + key.width / 2f + keys.getPaddingLeft();
                float y = key.y + key.height / 2f + keys.getPaddingTop();
                long t = SystemClock.uptimeMillis();
                keys.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                // Down and up happen at the same point, with the up event 50 ms later, so the view
                // sees a tap rather than a drag.
                keys.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Runs the key handling the view posted before the caller looks at the result.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    /** The texts of every shown TextView under the activity's window. */
    protected static List<String> texts(Activity activity) {
        // Starts at the decor view so dialogs-free window content such as the title bar and tab
        // bar is included too.
        return texts(activity.getWindow().getDecorView());
    }

    /** The texts of every shown TextView under a view. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // A hidden view also hides its whole subtree, so none of its children are collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped; the list follows depth-first child order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
