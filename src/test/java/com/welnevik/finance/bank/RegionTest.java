/*
 * Exercises the two region pickers. CityChooseActivity loads each level from the server as the
 * user taps a province, a city and an area, and must post exactly one event with the three names
 * and the area code before finishing; closing it early must post nothing. RegionSelectActivity
 * reads its levels from the bundled database, changes its title at each level, steps back one
 * level per back press, and returns the picked names as a result with code 200.
 */
package com.welnevik.finance.bank;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welnevik.finance.R;
import com.welnevik.finance.region.RegionSelectActivity;
import com.welnevik.finance.ui.CityChooseActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

/** The region pickers: CityChooseActivity (server, event "006") and RegionSelectActivity (assets/region.db). */
public class RegionTest extends BankTestBase {

    private CityChooseActivity openChooser() {
        Intent intent = new Intent().putExtra("tag", 0); // as ChangeBankActivity and BindBankActivity send it
        return Robolectric.buildActivity(CityChooseActivity.class, intent).setup().get();
    }

    @Test
    public void regionPickedThroughThreeLevels() throws Exception {
        CityChooseActivity chooser = openChooser();
        for (String name : new String[] {"江苏省", "苏州市", "姑苏区"}) {
            tap(chooser.getWindow().getDecorView(), name);
        }
        waitFor(chooser::isFinishing);
        // Exactly one event after three taps, so the province and city taps post nothing.
        assertEquals(1, events.items.size());
        assertEquals("006", events.items.get(0).getKey());
        assertEquals(Arrays.asList("江苏省", "苏州市", "姑苏区", "320508"), events.items.get(0).getValue());
        // The area list is requested with the chosen city's code as parentCode and level 3.
        assertTrue(server.requests.contains("/api/region/list parentCode=320500&level=3"));
    }

    @Test
    public void backButtonAndShadeCloseWithoutARegion() throws Exception {
        CityChooseActivity chooser = openChooser();
        tap(chooser.getWindow().getDecorView(), "广东省");
        settle();
        // The back button closes the chooser midway, after a province was tapped.
        click(chooser, R.id.headBackBtn);
        assertTrue(chooser.isFinishing());

        // Built without the tag extra, this chooser is closed by tapping R.id.view instead.
        CityChooseActivity second = Robolectric.buildActivity(CityChooseActivity.class).setup().get();
        click(second, R.id.view);
        assertTrue(second.isFinishing());
        // Neither way of closing posts an event.
        assertTrue(events.items.isEmpty());
    }

    /**
     * Finds a row by name by asking the adapter for a fresh view at each position and comparing
     * its tv_name text, then clicks that position through the list's item-click path; if no row
     * matches it throws AssertionError carrying the name.
     */
    private static void pick(RegionSelectActivity a, String name) {
        ListView list = a.findViewById(R.id.list_view);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name);
            if (name.equals(row.getText().toString())) {
                list.performItemClick(row, i, 0);
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    private static String title(RegionSelectActivity a) {
        return ((TextView) a.findViewById(R.id.titleText)).getText().toString();
    }

    @Test
    public void regionPickedFromDatabaseAfterGoingBack() throws Exception {
        RegionSelectActivity a = Robolectric.buildActivity(RegionSelectActivity.class).setup().get();
        assertEquals("选择省份", title(a));
        // The province level of the bundled database holds five entries.
        assertEquals(5, ((ListView) a.findViewById(R.id.list_view)).getAdapter().getCount());
        pick(a, "北京市");
        // The second 北京市 is the city under the province of the same name, after which the title
        // moves to the area level.
        pick(a, "北京市");
        assertEquals("选择地区", title(a));
        click(a, R.id.headBackBtn);
        // Two back presses go from areas to cities to provinces.
        click(a, R.id.headBackBtn);
        assertEquals("选择省份", title(a));

        pick(a, "江苏省");
        assertEquals("选择城市", title(a));
        pick(a, "苏州市");
        pick(a, "姑苏区");
        ShadowActivity shadow = shadowOf(a);
        // Picking an area finishes the activity straight away, with no waiting.
        assertTrue(a.isFinishing());
        assertEquals(200, shadow.getResultCode());
        Intent result = shadow.getResultIntent();
        assertEquals("江苏省", result.getStringExtra("province"));
        assertEquals("苏州市", result.getStringExtra("city"));
        assertEquals("姑苏区", result.getStringExtra("area"));
    }
}
