/*
 * Footer view that asks a listener for the next page when its RecyclerView is scrolled down to the
 * last item. It shows either a spinner with loading text, or an error text the user can tap to
 * retry. The constructor inflates the layout and adds a scroll listener to the given RecyclerView.
 * The host then reports each result through setHasMore or setError. The progress bar's visibility
 * also serves as the in-flight flag: startLoadingMore shows it, setHasMore(true) and setError hide
 * it, and neither scrolling nor tapping starts a load while it is visible.
 */
package com.pelbeza.library.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelbeza.library.R;
import com.pelbeza.library.tools.DevUtil;

public class LoadMoreView extends LinearLayout implements View.OnClickListener {
    RecyclerView recyclerView;
    ProgressBar progressBar;
    TextView progressTV;
    String loadingText = "请稍候，正在加载中...";
    String errorText = "获取失败，点击重试";

    /**
     * hasMore gates the scroll trigger. isError stops scrolling from retrying after a failure;
     * only startLoadingMore clears it, so after an error only a tap on the text starts the next
     * attempt.
     */
    boolean hasMore;
    boolean isError;

    public LoadMoreView(RecyclerView recyclerView, LoadMoreListener loadMoreListener) {
        super(recyclerView.getContext());
        this.loadMoreListener = loadMoreListener;
        this.recyclerView = recyclerView;
        init();
    }

    private void init() {
        View.inflate(getContext(), R.layout.library_view_load_more, this);
        progressTV = ButterKnife.findById(this, R.id.progressTV);
        progressBar = ButterKnife.findById(this, R.id.progressBar);
        progressTV.setText(loadingText);
        progressTV.setOnClickListener(this);
        // Starts hidden until setHasMore(true) or the scroll trigger shows it.
        setVisibility(GONE);
        recyclerView.addOnScrollListener(new RecyclerViewOnScroll());
        DevUtil.d("LoadMoreView init");
    }

    /**
     * The bar is hidden so a tap passes the check in onClick and retries.
     */
    public void setError(){
        isError = true;
        progressTV.setText(errorText);
        progressBar.setVisibility(GONE);
    }

    /**
     * With more pages, the footer is shown and the bar hidden, which re-arms the scroll trigger.
     * Without more pages, the footer is hidden and the bar shown, so neither scrolling nor tapping
     * can start a load. The adapter is notified so its items are bound again after the visibility
     * change.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        this.setVisibility(hasMore?VISIBLE:GONE);
        progressBar.setVisibility(hasMore?GONE:VISIBLE);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        // A visible bar means a load is already running, so repeated taps don't call the listener
        // twice.
        if(progressBar.getVisibility()==VISIBLE)
            return;
        startLoadingMore();
    }

    /**
     * Shows the bar before calling the listener, so a synchronous result from setHasMore or
     * setError can still hide it again.
     */
    private void startLoadingMore() {
        isError = false;
        progressBar.setVisibility(VISIBLE);
        progressTV.setText(loadingText);
        if(loadMoreListener!=null)
            loadMoreListener.onLoadMore();
    }

    class RecyclerViewOnScroll extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
            int lastVisibleItem = 0;

            int totalItemCount = mLayoutManager.getItemCount();

            // Takes the highest visible position for the layout manager in use; for any other kind
            // of layout manager, lastVisibleItem stays 0.
            if (mLayoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mLayoutManager;
                lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) mLayoutManager;
                lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
            } else if (mLayoutManager instanceof StaggeredGridLayoutManager) {
                StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) mLayoutManager;
                // One slot per span, since each span reports its own last visible position.
                int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                lastVisibleItem = findMax(lastPositions);
            }
            DevUtil.d("onScrolled dy=" + dy,
                    " dx=" + dx
                            + " lastVisibleItem=" + lastVisibleItem
                            + " totalItemCount=" + totalItemCount
                            + " hasMore=" + hasMore
                            + " progressBar.getVisibility()==View.GONE="+(progressBar.getVisibility()==View.GONE)
            );
            // Example: with 20 items, scrolling down until position 19 is visible gives 19 >= 19
            // and fires. The bar shown by startLoadingMore blocks later onScrolled calls until
            // setHasMore or setError hides it.
            if (hasMore && !isError && progressBar.getVisibility() == View.GONE //防止突然加载成功或者加载失败触发无限回调
                    && lastVisibleItem >= totalItemCount - 1 //最后一个一般是loading条
                    && dy > 0    //除去往上滑动和左右滑动的
                    ) {
                DevUtil.d("onScrolled bootom");
                LoadMoreView.this.setVisibility(VISIBLE);
                recyclerView.getAdapter().notifyDataSetChanged();
                LoadMoreView.this.startLoadingMore();
            }
        }

        //得到最后几项中位置最靠后的
        private int findMax(int[] lastPositions) {
            // Needs at least one span; for [7, 9, 8] the result is 9.
            int max = lastPositions[0];
            for (int value : lastPositions) {
                if (value > max) {
                    max = value;
                }
            }
            return max;
        }

    }

    LoadMoreListener loadMoreListener;

    public interface LoadMoreListener {
        public void onLoadMore();
    }
}
