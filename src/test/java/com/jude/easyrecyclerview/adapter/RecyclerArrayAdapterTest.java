/*
 * Drives a RecyclerArrayAdapter with two headers and a load-more row by creating and binding
 * holders by hand. The bound list records which positions reach OnBindViewHolder, and loads counts
 * load-more requests. The tests check row order, grid spans, a single request while loading, the
 * no-more view, and pausing, resuming and stopping.
 */
package com.jude.easyrecyclerview.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rows are headers, then items, then the load-more row, which asks for the next page when shown. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecyclerArrayAdapterTest {

    /**
     * Positions passed to OnBindViewHolder, in bind order.
     */
    private final List<Integer> bound = new ArrayList<>();
    private int loads;
    private RecyclerArrayAdapter<String> adapter;
    private ViewGroup parent;

    @Before
    public void setUp() {
        parent = new FrameLayout(RuntimeEnvironment.getApplication());
        adapter = new RecyclerArrayAdapter<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
                return new BaseViewHolder<String>(new View(parent.getContext())) {
                };
            }

            @Override
            public void OnBindViewHolder(BaseViewHolder holder, int position) {
                bound.add(position);
            }
        };
        adapter.setMore(android.R.layout.simple_list_item_1, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        adapter.addHeader(header());
        adapter.addHeader(header());
    }

    private RecyclerArrayAdapter.ItemView header() {
        return new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                return new View(parent.getContext());
            }

            @Override
            public void onBindView(View headerView) {
            }
        };
    }

    /**
     * Does what RecyclerView would do: creates a holder of the position's view type, then binds
     * it.
     */
    private void bind(int position) {
        BaseViewHolder holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        // Runs the main looper so that work posted by the bind, such as a load-more request, has
        // happened before the test reads loads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void itemsComeAfterHeadersAndTheLoadMoreRowLast() {
        // With no items, no load-more row is counted, only the two headers.
        assertEquals("no load-more row before the first page", 2, adapter.getItemCount());
        adapter.addAll(Arrays.asList("a", "b", "c"));
        // 2 headers + 3 items + the load-more row = 6.
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, adapter.getHeaderCount());
        for (int p = 0; p < 5; p++) bind(p);
        // Positions 2..4 reach OnBindViewHolder as 0..2, while header positions 0 and 1 add
        // nothing.
        assertEquals(Arrays.asList(0, 1, 2), bound);
        // With 3 columns, headers and the load-more row span the whole row, while items take one
        // column each.
        android.support.v7.widget.GridLayoutManager.SpanSizeLookup spans = adapter.obtainGridSpanSizeLookUp(3);
        assertEquals("a header fills a grid row", 3, spans.getSpanSize(0));
        assertEquals(1, spans.getSpanSize(2));
        assertEquals("so does the load-more row", 3, spans.getSpanSize(5));
        assertEquals(0, loads);
        // Position 5 is the load-more row, and binding it asks for the next page.
        bind(5);
        assertEquals(1, loads);
        bind(5);
        assertEquals("one request while loading", 1, loads);
        View end = new View(parent.getContext());
        adapter.setNoMore(end);
        // An empty page after setNoMore ends loading, so the load-more row shows the given end
        // view.
        adapter.addAll(new ArrayList<String>()); // the page after the last one is empty
        bind(5);
        assertEquals("the list's end shows", View.VISIBLE, end.getVisibility());
    }

    @Test
    public void pausedAndStoppedRowsAskForNothingUntilResumed() {
        // Two items put the load-more row at position 4 (2 headers + 2 items).
        adapter.addAll(Arrays.asList("a", "b"));
        adapter.pauseMore();
        bind(4);
        assertEquals(0, loads);
        adapter.resumeMore();
        bind(4);
        assertEquals(1, loads);
        // After stopMore, binding the row asks for nothing.
        adapter.stopMore();
        bind(4);
        assertEquals(1, loads);
        assertEquals("b", adapter.getItem(1));
    }
}
