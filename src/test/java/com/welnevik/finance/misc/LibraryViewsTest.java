/*
 * Tests library views outside the app screens: the paging LoadMoreAdapter, the
 * SwipeRefreshRecycleView that wraps a RecyclerView, PercentageRing, CountDownCircleView and
 * TextSizeCalculator. adapter builds a minimal concrete adapter whose data rows are plain 100 px
 * Views, items makes n labelled strings, and layout measures and lays out a view at an exact size
 * with no window. Private counters are read through reflection with field, or with Field directly
 * for the float in PercentageRing.
 */
package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.AppTestBase;
import com.welnevik.library.customview.CountDownCircleView;
import com.welnevik.library.customview.PercentageRing;
import com.welnevik.library.loadmorerecycleview.LoadMoreAdapter;
import com.welnevik.library.loadmorerecycleview.SwipeRefreshRecycleView;
import com.welnevik.library.textsize.TextSizeCalculator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The rules of the library views that nothing in the app drives yet: paging adapter, countdown ring, text size. */
public class LibraryViewsTest extends AppTestBase {

    private static int field(Object o, String name) throws Exception {
        // getDeclaredField searches only the object's own class, not its superclasses, so it finds
        // fields declared on the concrete view classes used here.
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    /** Rows 100 px high; a custom footer when footer is not null. */
    private static LoadMoreAdapter<String> adapter(View footer) {
        // The data row views carry fixed 100 px heights, which the scroll distance in the
        // staggered grid test relies on. Footer binding does nothing, so footer states come only
        // from the adapter itself.
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>() {
            public void clearData() {
                // data is the adapter's own list, since the subclass declares none.
                data.clear();
            }

            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int state) {
            }

            public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) { };
            }

            public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        adapter.setFooterView(footer);
        return adapter;
    }

    private static List<String> items(int n) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            items.add("item " + i);
        }
        return items;
    }

    private static void layout(View view, int width, int height) {
        // EXACTLY specs force the given size, so the view lays out its children even though it is
        // never attached to a window.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    @Test
    public void loadMoreAdapterInsertsAfterTheDataAndKnowsWhenAllIsLoaded() {
        LoadMoreAdapter<String> adapter = adapter(null);
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                // Each insertion is recorded as a start and count pair, so one insertion of two
                // rows at position 2 reads [2, 2].
                inserted.addAll(Arrays.asList(start, count));
            }
        });
        adapter.setPageSize(2);
        adapter.setData(Arrays.asList("a", "b"));
        adapter.appendData(Arrays.asList("c", "d"));
        assertEquals(Arrays.asList(2, 2), inserted);                // right after "b", before the footer
        // Four data rows plus the footer make 5.
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.hasMore());                               // two full pages of 2
        adapter.appendData(Arrays.asList("e"));
        // The appended page holds 1 item, fewer than the page size of 2, so hasMore turns false.
        assertFalse(adapter.hasMore());                              // a short page: the last
    }

    @Test
    public void customFooterTakesErrorAndLoadingInPlace() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(list.getContext()));
        // With a DefaultItemAnimator the footer changes run through the animator. The final parent
        // check shows that the single custom footer view still ends up in this list after error
        // and loading.
        list.setItemAnimator(new DefaultItemAnimator());
        View footer = new View(list.getContext());
        LoadMoreAdapter<String> adapter = adapter(footer);
        list.setAdapter(adapter);
        adapter.setData(items(3));
        layout(list, 300, 600);
        // A layout follows each state change so the list rebinds the footer before the next
        // switch.
        adapter.showError();
        layout(list, 300, 600);                                      // one footer view, one parent
        adapter.showLoading();
        layout(list, 300, 600);
        assertEquals(list, footer.getParent());
    }

    @Test
    public void staggeredGridOfThreeAsksTheNextPageAtTheEnd() {
        SwipeRefreshRecycleView view = new SwipeRefreshRecycleView(RuntimeEnvironment.getApplication());
        view.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        LoadMoreAdapter<String> adapter = adapter(null);
        adapter.setPageSize(10);
        view.setAdapter(adapter);
        // Three spans turn 30 items into 10 rows of 100 px, which is 1000 px plus the footer. That
        // is far more than the 400 px viewport, so the end is reached only by scrolling.
        adapter.setData(items(30));                                  // 10 rows and the footer
        List<String> asked = new ArrayList<>();
        view.setOnRefreshListener(new SwipeRefreshRecycleView.OnRefreshLoadListener() {
            public void onRefresh() {
            }

            public void onLoadMore() {
                asked.add("more");
            }
        });
        layout(view, 300, 400);
        // The scroll goes to the inner list from getRecycle. Scrolling 3000 px passes the last
        // row, which must ask for the next page.
        view.getRecycle().scrollBy(0, 3000);
        assertFalse(asked.isEmpty());
    }

    @Test
    public void percentageRingFollowsItsTargetUpAndDown() throws Exception {
        PercentageRing ring = new PercentageRing(RuntimeEnvironment.getApplication());
        layout(ring, 100, 100);
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
        ring.setTargetPercent(60);
        // 80 draws are enough frames for currentPercent to reach 60.
        for (int frame = 0; frame < 80; frame++) {
            ring.draw(canvas);
        }
        Field current = PercentageRing.class.getDeclaredField("currentPercent");
        current.setAccessible(true);
        assertEquals(60f, current.getFloat(ring), 0);
        // The invalidation flag is cleared first, so the check after it sees only what
        // setTargetPercent(80) caused.
        shadowOf(ring).clearWasInvalidated();
        ring.setTargetPercent(80);                                   // drawn already: it redraws to grow
        assertTrue(shadowOf(ring).wasInvalidated());
        ring.setTargetPercent(30);
        // A lower target is reached in a single draw: one frame after setting 30, currentPercent
        // reads 30.
        ring.draw(canvas);
        assertEquals(30f, current.getFloat(ring), 0);
    }

    @Test
    public void countdownRingDropsOneNumberPerSecondOfArc() throws Exception {
        CountDownCircleView ring = new CountDownCircleView(RuntimeEnvironment.getApplication());
        // The view is measured at 400 by 700 and radius is read back as 140 before any draw.
        ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 400, 700);
        assertEquals(140, field(ring, "radius"));                   // measured on the first pass
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 150; frame++) {                 // 150 frames of 10 ms
            ring.draw(canvas);
        }
        // After 150 frames, 1.5 s at 10 ms each, the count reads 9.
        assertEquals(9, field(ring, "countdownValue"));
        // A further 900 frames, 9 s at 10 ms, bring the count from 9 down to 0, one per second.
        for (int frame = 0; frame < 900; frame++) {
            ring.draw(canvas);
        }
        assertEquals(0, field(ring, "countdownValue"));

        assertEquals(20, TextSizeCalculator.computeTextSize(1600, 1280));   // the smaller side counts
        // With the same 1600, a smaller second side of 600 gives 15 instead of 20.
        assertEquals(15, TextSizeCalculator.computeTextSize(1600, 600));
    }
}
