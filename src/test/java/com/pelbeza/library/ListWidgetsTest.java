/*
 * Exercises the list widgets inside an activity whose content view is one RecyclerView. It covers
 * SimpleRecyclerAdapter with a header, a footer and a load-more footer across linear, grid and
 * staggered layouts, ModelAdapter's holder reuse for ListView rows, and ProgressView's state
 * switching. After each change the main looper is idled so posted layout passes run before any
 * view is inspected.
 */
package com.pelbeza.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pelbeza.library.adapter.ModelAdapter;
import com.pelbeza.library.adapter.SimpleRecyclerAdapter;
import com.pelbeza.library.widget.LoadMoreView;
import com.pelbeza.library.widget.ProgressView;
import com.selmetia.myjob.fragment.PictureListFragment.PicViewHolder;
import com.selmetia.myjob.model.Job;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The adapters and list widgets, as a caller's list uses them. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {
    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        activity.setContentView(recyclerView);
    }

    /**
     * Titles run from "job 0" upward; a count of 2 gives "job 0" and "job 1".
     */
    private static List<Job> jobs(int count) {
        List<Job> jobs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Job job = new Job();
            job.setTitle("job " + i);
            jobs.add(job);
        }
        return jobs;
    }

    /**
     * Picks the constructor with or without a header, fills the adapter and attaches both to the
     * shared RecyclerView. It idles the looper so the first layout has run before the caller reads
     * children.
     */
    private SimpleRecyclerAdapter<Job> show(RecyclerView.LayoutManager manager, View header, int count) {
        SimpleRecyclerAdapter<Job> adapter = header == null ? new SimpleRecyclerAdapter<Job>(PicViewHolder.class, manager)
                : new SimpleRecyclerAdapter<Job>(PicViewHolder.class, header, manager);
        adapter.setItems(jobs(count));
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        shadowOf(Looper.getMainLooper()).idle();
        return adapter;
    }

    @Test
    public void recyclerAdapterShowsHeaderBoundRowsAndFooter() {
        TextView header = new TextView(activity);
        TextView footer = new TextView(activity);
        SimpleRecyclerAdapter<Job> adapter = show(new LinearLayoutManager(activity), header, 2);
        adapter.setFooterView(footer);
        // The footer is set after the adapter is attached, so the change is announced and laid out
        // again.
        adapter.notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // A header, two rows and a footer make four children, and index 2 is the second job bound
        // through PicViewHolder.
        assertEquals(4, recyclerView.getChildCount());
        assertSame(header, recyclerView.getChildAt(0));
        TextView title = recyclerView.getChildAt(2).findViewById(com.selmetia.myjob.R.id.item_title);
        assertEquals("job 1", title.getText().toString());
        assertSame(footer, recyclerView.getChildAt(3));
    }

    @Test
    public void gridHeaderAndFooterSpanTheWholeRow() {
        // With 3 spans, 4 rows, a header and a footer, position 0 is the header, 1 to 4 are rows
        // and 5 is the footer; the header and footer take all 3 spans, rows take 1.
        GridLayoutManager grid = new GridLayoutManager(activity, 3);
        SimpleRecyclerAdapter<Job> adapter = show(grid, new TextView(activity), 4);
        adapter.setFooterView(new TextView(activity));

        GridLayoutManager.SpanSizeLookup lookup = grid.getSpanSizeLookup();
        assertEquals(3, lookup.getSpanSize(0));
        assertEquals(1, lookup.getSpanSize(1));
        assertEquals(3, lookup.getSpanSize(5));
    }

    @Test
    public void loadMoreFooterOnAStaggeredGridAsksAgainAfterAnErrorAndHidesAtTheEnd() {
        StaggeredGridLayoutManager staggered = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        // The list starts empty and has no header; asked counts the requests made by the load-more
        // footer.
        SimpleRecyclerAdapter<Job> adapter = show(staggered, null, 0);
        int[] asked = new int[1];
        LoadMoreView loadMoreView = adapter.enableAutoLoadMoreView(recyclerView, () -> asked[0]++);
        adapter.setItems(jobs(20));
        loadMoreView.setHasMore(true);
        shadowOf(Looper.getMainLooper()).idle();

        // Scrolls in 500-pixel steps, at most 20 times, until the footer comes into view and makes
        // its first request.
        for (int i = 0; i < 20 && asked[0] == 0; i++) {
            recyclerView.scrollBy(0, 500);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, asked[0]);
        // The footer is full-span, so it sits below both staggered columns, and it stays shorter
        // than the list.
        assertTrue(((StaggeredGridLayoutManager.LayoutParams) loadMoreView.getLayoutParams()).isFullSpan());
        assertTrue(loadMoreView.getHeight() < recyclerView.getHeight());
        // In the error state the footer shows a retry prompt, and a click on it calls the
        // load-more callback once more.
        loadMoreView.setError();
        TextView text = loadMoreView.findViewById(R.id.progressTV);
        assertEquals("获取失败，点击重试", text.getText().toString());
        text.performClick();
        assertEquals(2, asked[0]);
        // Having no more pages hides the footer, and getItemCount stays at the 20 rows.
        loadMoreView.setHasMore(false);
        assertEquals(View.GONE, loadMoreView.getVisibility());
        assertEquals(20, adapter.getItemCount());
    }

    /** A ListView row holder: counts its inits and shows the item. */
    public static class CountingHolder extends ModelAdapter.ViewHolder<String> {
        /**
         * One per newly inflated row; a recycled row must not raise it.
         */
        int inits;

        @Override
        public void init(View convertView) {
            super.init(convertView);
            inits++;
        }

        @Override
        public void update(String item, ModelAdapter<String> adapter) {
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item);
        }
    }

    @Test
    public void modelAdapterMakesOneHolderPerNewRowAndKeepsItOnRecycledRows() {
        // The holder class is passed in, so the adapter makes holders itself.
        ModelAdapter<String> adapter = new ModelAdapter<>(activity, new ArrayList<>(Arrays.asList("a", "b")),
                android.R.layout.simple_list_item_1, CountingHolder.class);
        FrameLayout parent = new FrameLayout(activity);
        // A null convertView makes the adapter inflate a row, create and init a holder, and keep
        // the holder as the row's tag.
        View row = adapter.getView(0, null, parent);
        CountingHolder holder = (CountingHolder) row.getTag();
        // Passing that row back for position 1 reuses both the view and the holder: there is no
        // second init, only an update to "b".
        assertSame(row, adapter.getView(1, row, parent));
        assertSame(holder, row.getTag());
        assertEquals(1, holder.inits);
        assertEquals("b", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        // A fresh row for position 0 gets a holder of its own.
        assertTrue(adapter.getView(0, null, parent).getTag() != holder);
    }

    @Test
    public void progressViewShowsOneStateAtATime() {
        // ProgressView supplies the loading, empty and error views itself; the caller adds the
        // content view, which is found by the contentView id.
        ProgressView progressView = new ProgressView(activity);
        View content = new View(activity);
        content.setId(R.id.contentView);
        progressView.addView(content);
        View loading = progressView.findViewById(R.id.loadingView);
        View empty = progressView.findViewById(R.id.emptyView);
        View error = progressView.findViewById(R.id.errorView);
        View[] clicked = new View[1];
        progressView.setErrorBtnClickListener(v -> clicked[0] = v);
        progressView.setErrorBtnText("再试");

        // Each callback leaves exactly one of the four views visible. Start shows loading, error
        // shows the error view with its message, success with isEmpty true shows the empty view,
        // and false shows the content.
        progressView.onStartLoading();
        assertVisible(new View[]{loading}, loading, empty, error, content);
        progressView.onLoadingError("没有网络");
        assertVisible(new View[]{error}, loading, empty, error, content);
        TextView message = progressView.findViewById(R.id.errorTV);
        assertEquals("没有网络", message.getText().toString());
        TextView button = progressView.findViewById(R.id.errorBtn);
        assertEquals("再试", button.getText().toString());
        button.performClick();
        assertSame(button, clicked[0]);
        progressView.onLoadingSuccess(true);
        assertVisible(new View[]{empty}, loading, empty, error, content);
        progressView.onLoadingSuccess(false);
        assertVisible(new View[]{content}, loading, empty, error, content);
    }

    /**
     * Views in shown must be VISIBLE and every other view in all must be GONE, not INVISIBLE.
     */
    private static void assertVisible(View[] shown, View... all) {
        for (View view : all)
            assertEquals(Arrays.asList(shown).contains(view) ? View.VISIBLE : View.GONE, view.getVisibility());
    }
}
