package com.welnevik.finance.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.welnevik.finance.AppTestBase;
import com.welnevik.library.customview.CountDownCircleView;
import com.welnevik.library.loadmorerecycleview.LoadMoreAdapter;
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
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.getInt(o);
    }

    @Test
    public void loadMoreAdapterInsertsAfterTheDataAndKnowsWhenAllIsLoaded() {
        LoadMoreAdapter<String> adapter = new LoadMoreAdapter<String>() {
            public void clearData() {
                data.clear();
            }

            public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int state) {
            }

            public RecyclerView.ViewHolder onCreateDataViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(parent.getContext())) { };
            }

            public void onBindDataViewHolder(RecyclerView.ViewHolder holder, int position) {
            }
        };
        List<Integer> inserted = new ArrayList<>();
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.addAll(Arrays.asList(start, count));
            }
        });
        adapter.setPageSize(5);
        adapter.setData(Arrays.asList("a", "b"));
        adapter.appendData(Arrays.asList("c", "d"));
        assertEquals(Arrays.asList(2, 2), inserted);                // right after "b", before the footer
        assertEquals(5, adapter.getItemCount());
        assertTrue(adapter.hasMore());                               // 4 of 5
        adapter.appendData(Arrays.asList("e"));
        assertFalse(adapter.hasMore());                              // 5 of 5
    }

    @Test
    public void countdownRingDropsOneNumberPerSecondOfArc() throws Exception {
        CountDownCircleView ring = new CountDownCircleView(RuntimeEnvironment.getApplication());
        ring.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY));
        ring.layout(0, 0, 400, 700);
        assertEquals(140, field(ring, "radius"));                   // measured on the first pass
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 700, Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 150; frame++) {                 // 150 frames of 10 ms
            ring.draw(canvas);
        }
        assertEquals(9, field(ring, "countdownValue"));
        for (int frame = 0; frame < 900; frame++) {
            ring.draw(canvas);
        }
        assertEquals(0, field(ring, "countdownValue"));

        assertEquals(20, TextSizeCalculator.computeTextSize(1600, 1280));   // the smaller side counts
        assertEquals(15, TextSizeCalculator.computeTextSize(1600, 600));
    }
}
