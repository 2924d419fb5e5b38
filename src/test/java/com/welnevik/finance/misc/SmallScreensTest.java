/*
 * Opens the screens that only show a layout and checks that each one displays its text. It also
 * checks that HomePageActivity inflates the index_frag_0 layout with its circle view, that
 * WBShareActivity finishes during setup, and that SplashFragment exposes its image and timer views
 * once it is hosted.
 */
package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;

import com.welnevik.finance.AppTestBase;
import com.welnevik.finance.R;
import com.welnevik.finance.splash.SplashFragment;
import com.welnevik.finance.ui.BoundActivity;
import com.welnevik.finance.ui.DataActivity;
import com.welnevik.finance.ui.DimensionCode;
import com.welnevik.finance.ui.FrequentlyActivity;
import com.welnevik.finance.ui.HomeActivity;
import com.welnevik.finance.ui.HomePageActivity;
import com.welnevik.finance.ui.SmsActivity;
import com.welnevik.finance.wbapi.WBShareActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The screens that only show their layout, started by their Intents, and the Weibo callback and splash fragment. */
public class SmallScreensTest extends AppTestBase {

    private static Activity open(Class<? extends Activity> screen) {
        // setup runs the whole create-to-resume lifecycle, so the views exist when the checks run.
        return Robolectric.buildActivity(screen).setup().get();
    }

    @Test
    public void eachScreenOpensWithItsLayout() {
        // Each pair holds a screen class and a text that must appear somewhere in that screen.
        Object[][] screens = {
                {HomeActivity.class, "账户信息"}, {BoundActivity.class, "添加银行卡"},
                {DataActivity.class, "平台资料"}, {DimensionCode.class, "扫描二维码，注册成为我的好友"},
                {FrequentlyActivity.class, "常见问题"}, {SmsActivity.class, "短信验证"},
        };
        for (Object[] s : screens) {
            @SuppressWarnings("unchecked")
            Activity shown = open((Class<? extends Activity>) s[0]);
            // The failure message names the class and every text it shows.
            assertTrue(s[0] + " shows " + texts(shown), texts(shown).contains(s[1]));
        }
        Activity home = open(HomePageActivity.class);
        // The content root's tag names the layout it was inflated from.
        assertEquals("layout/index_frag_0", ((android.view.ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0).getTag());
        assertTrue(home.findViewById(R.id.circle_view).isShown());
        // WBShareActivity finishes itself during setup, so it is already finishing.
        assertTrue(open(WBShareActivity.class).isFinishing());

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        SplashFragment splash = new SplashFragment();
        // commitNow attaches the fragment at once, so the splash image is attached for the next
        // check.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, splash).commitNow();
        assertTrue(splash.getSplashImage().isAttachedToWindow());
        assertEquals(R.id.time_view, splash.getTimeView().getId());
    }
}
