/*
 * Follows the start of the app from SplashActivity through the guide in WelcomActivity to
 * MainTabActivity and its promotion dialog, and checks how CustomApplication decides whether the
 * guide is due. splashGoesTo grants the phone-state permission and advances the clock until the
 * splash starts its next screen. restart reruns the application's onCreate after clearing the
 * static header parameters. Outcomes depend on the stored firstStartup and appVersion preferences,
 * and the app's own version here is 1.0.
 */
package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.telephony.TelephonyManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabHost;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.base.CustomApplication;
import com.welnevik.finance.network.HttpUtil;
import com.welnevik.finance.promotion.PromotionDialogFragment;
import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.SplashActivity;
import com.welnevik.finance.ui.WelcomActivity;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** The first-start guide after the splash, the promotion it leads to, and the first-start decision. */
public class FirstStartTest extends AppTestBase {

    private Intent splashGoesTo() throws Exception {
        // The permission is granted up front so the splash does not stop to ask for it before
        // moving on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // a cached banner counts down
            return shadowOf(splash).getNextStartedActivity();
        });
    }

    /** The app's start again: its common parameters built anew, as in a new process. */
    private static CustomApplication restart() {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // headerParams is static and would otherwise outlive onCreate. Clearing it makes the rerun
        // build it as a new process would.
        CustomApplication.headerParams = null;
        app.onCreate();
        return app;
    }

    @Test
    public void firstStartShowsTheGuideWhoseLastPageOpensTheMainScreen() throws Exception {
        // With nothing stored, the splash leads to the guide.
        Intent guide = splashGoesTo();
        assertEquals(WelcomActivity.class.getName(), guide.getComponent().getClassName());

        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, guide).setup().get();
        ViewPager pager = welcome.findViewById(R.id.vpage);
        // The guide has three pages. Jumping to index 2 without animation makes the last page
        // current.
        assertEquals(3, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        View start = null;
        // The pager keeps neighbouring pages as children in no set order, so the start view is the
        // startover image that has a click listener. If none had one, start would stay null and
        // the click would throw.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View image = pager.getChildAt(i).findViewById(R.id.startover);
            if (image.hasOnClickListeners()) {
                start = image;
            }
        }
        start.performClick();
        Intent main = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        // The guide starts the main screen with firstLogin true, which is what makes it show the
        // promotion.
        assertTrue(main.getBooleanExtra("firstLogin", false));
        assertTrue(welcome.isFinishing());
    }

    /**
     * Rebuilds the intent the guide sends, so the promotion can be tested without passing through
     * the guide.
     */
    private static Intent fromGuide() {
        return new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class).putExtra("firstLogin", true);
    }

    @Test
    public void promotionShowsAfterTheGuideStartOpensFinanceTabCloseEndsIt() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, fromGuide()).setup().get();
        // The promotion is added as a DialogFragment under the tag promotion when the intent has
        // firstLogin true.
        DialogFragment promo = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("promotion");
        assertTrue(promo instanceof PromotionDialogFragment && promo.getDialog().isShowing());

        promo.getView().findViewById(R.id.id_start_jicai).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent finance = shadowOf(main).getNextStartedActivity();
        assertEquals("理财", finance.getStringExtra("mainTab"));
        // Reading with a default of true passes only if firstLogin was set explicitly to false,
        // not merely removed. That stops the promotion from coming back.
        assertFalse(main.getIntent().getBooleanExtra("firstLogin", true));
        assertNull(main.getSupportFragmentManager().findFragmentByTag("promotion"));
        // The finance intent has no firstLogin, so the second main screen opens on 理财 with no
        // promotion.
        MainTabActivity second = Robolectric.buildActivity(MainTabActivity.class, finance).setup().get();
        assertEquals("理财", ((TabHost) second.findViewById(android.R.id.tabhost)).getCurrentTabTag());
        assertNull(second.getSupportFragmentManager().findFragmentByTag("promotion"));

        // Closing it: gone, and a later resume does not bring it back.
        ActivityController<MainTabActivity> other = Robolectric.buildActivity(MainTabActivity.class, fromGuide()).setup();
        // A separate activity, again started from the guide's intent, shows its own promotion so
        // the close button can be tested.
        DialogFragment again = (DialogFragment) other.get().getSupportFragmentManager().findFragmentByTag("promotion");
        again.getView().findViewById(R.id.id_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(other.get().getIntent().getBooleanExtra("firstLogin", true));
        // Resuming does not re-add the dialog, because closing it also set firstLogin to false.
        other.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(other.get().getSupportFragmentManager().findFragmentByTag("promotion"));
    }

    @Test
    public void splashGoesOnOnceAfterSkipOrLeavingAndDeviceInfoWaitsForPermission() throws Exception {
        // Skip tapped before the banner reply (none cached): the late reply starts no second screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash;
        // Holding the lock keeps the server from answering the banner request until after skip is
        // tapped. The reply therefore arrives after the splash has already moved on.
        synchronized (server.state) {   // the server answers once skip is tapped
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            splash.findViewById(R.id.skip_tv).performClick();
        }
        assertEquals(WelcomActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Waits until the banner request has reached the server. The reply comes on another
        // thread, so real time passes before the main looper is idled to deliver it.
        waitFor(() -> server.requests.stream().anyMatch(r -> r.startsWith("/api/banner/startupbanner")));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Home pressed while the permission dialog shows, and back: no new request, the dialog's answer leads on.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // With the permission denied the splash asks for it. The full pause, stop, restart, start
        // and resume cycle stands for leaving the app and returning while the dialog is up.
        ActivityController<SplashActivity> away = Robolectric.buildActivity(SplashActivity.class).setup();
        away.pause().stop().restart().start().resume();
        // The recorded request is answered with its own code and permissions, so the splash
        // receives exactly what it asked for.
        ShadowActivity.PermissionsRequest asked = shadowOf(away.get()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        away.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        // A start without a component is treated as null, so the wait continues until the named
        // next screen appears.
        assertEquals(WelcomActivity.class.getName(), waitFor(() -> {
            Intent next = shadowOf(away.get()).getNextStartedActivity();
            return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
        }));

        // Device info collected before the phone-state permission is granted: asked for, and read without the device id.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // The telephony shadow is denied too, so reading the device id would fail if it were
        // attempted.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
        Activity asking = Robolectric.buildActivity(Activity.class).setup().get();
        // collectDeviceInfo still returns its map, with appVersion 1.0, while the permission is
        // missing, and it asks the given activity for the phone-state permission.
        assertEquals("1.0", HttpUtil.collectDeviceInfo(asking).get("appVersion"));
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(asking).getLastRequestedPermission().requestedPermissions[0]);
    }

    @Test
    public void guideIsDecidedByTheStoredFlagAndTheStoredVersion() throws Exception {
        CustomApplication app = (CustomApplication) RuntimeEnvironment.getApplication();
        // With nothing stored the guide is due, and the check stores the firstStartup flag under
        // its own name.
        assertTrue(app.needsFirstStartup());                  // nothing stored yet
        assertEquals("firstStartup", CustomApplication.prefsHelper.getString("firstStartup"));

        // With the flag stored and the current version 1.0, a restarted app skips the guide, and
        // the splash goes straight to the main screen.
        CustomApplication.prefsHelper.putString("appVersion", "1.0");
        assertFalse(restart().needsFirstStartup());           // flag stored, same version
        assertEquals(MainTabActivity.class.getName(), splashGoesTo().getComponent().getClassName());

        // An older stored version, 0.9, makes the guide due once. The check then writes 1.0, so
        // the next restart returns false.
        CustomApplication.prefsHelper.putString("appVersion", "0.9");
        assertTrue(restart().needsFirstStartup());            // first start after an update
        assertEquals("1.0", CustomApplication.prefsHelper.getString("appVersion"));
        assertEquals(WelcomActivity.class.getName(), splashGoesTo().getComponent().getClassName());
        assertFalse(restart().needsFirstStartup());           // and only that once
    }
}
