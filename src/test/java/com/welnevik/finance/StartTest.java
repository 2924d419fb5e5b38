/*
 * Drives the first launch with real activities: the splash starts the guide, the guide's last page
 * starts the main tab screen, and the home tab loads its content from ApiServer. Each next screen
 * is built from the Intent the previous one started, because Robolectric records started
 * activities without launching them. The test also draws the window into target/start.png under
 * native graphics, then switches tabs and checks that the home content appears again.
 */
package com.welnevik.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TabWidget;

import com.welnevik.finance.ui.MainTabActivity;
import com.welnevik.finance.ui.SplashActivity;
import com.welnevik.finance.ui.WelcomActivity;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The start: splash → first-start guide → main screen with the home tab filled from the server. Also the README's start command. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTestBase {

    @Test
    public void launchGoesToHomeTabFilledFromServer() throws Exception {
        // The permission is granted before the splash is built, so the splash runs with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // A first start shows the guide; its last page leads on to the main screen.
        Intent guide = waitFor(() -> shadowOf(splash).getNextStartedActivity());
        assertEquals(WelcomActivity.class.getName(), guide.getComponent().getClassName());
        WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class, guide).setup().get();
        ViewPager pages = welcome.findViewById(R.id.vpage);
        // Jumps straight to the last page without animation; idling the looper then lets the pager
        // lay out that page.
        pages.setCurrentItem(pages.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The pager keeps neighbouring pages as children too, so only a startover view with a
        // click listener is tapped.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View page = pages.getChildAt(i).findViewById(R.id.startover);
            if (page.hasOnClickListeners()) {
                page.performClick();
            }
        }
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        // The expected product is read from the server's own seed data: the first product whose
        // isNew and status fields equal the two values compared here.
        String product = server.state.products.stream().filter(p -> "是".equals(p.isNew) && "销售中".equals(p.status))
                .findFirst().get().name;
        // Waits for both the product text and a click listener on auto_textt, so the home tab has
        // finished filling before the checks.
        waitFor(() -> texts(main).contains(product) && main.findViewById(R.id.auto_textt).hasOnClickListeners());
        // Advances the paused main clock by a second, so tasks posted with a delay up to that
        // point run before the text is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> shown = texts(main);
        System.out.println("Main screen shows: " + shown);
        // The four tab labels and a notice title must all be visible at once.
        assertTrue(shown.containsAll(Arrays.asList("首页", "理财", "资讯", "我的", "平台系统升级维护公告")));
        // The home data must have come from an /api/index/info request to the server.
        assertTrue(server.requests.stream().anyMatch(r -> r.startsWith("/api/index/info")));

        View root = main.getWindow().getDecorView();
        // The bitmap matches the laid-out window size; drawing into it needs the native graphics
        // mode set on the class.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // 首页 → 理财 → 首页: the cached home view shows its products again
        TabWidget tabs = main.findViewById(android.R.id.tabs);
        // Tab children are in tab order: index 1 is the second tab, index 0 the home tab.
        tabs.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tabs.getChildAt(0).performClick();
        waitFor(() -> texts(main).contains(product));
    }
}
