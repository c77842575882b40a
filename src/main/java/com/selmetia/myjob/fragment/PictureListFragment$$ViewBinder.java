/*
 * Fills PictureListFragment's three view fields from views found by id in the given source, and
 * clears them again. Every lookup is required, so the views must already exist: a missing id, or a
 * view of the wrong type at castView, makes bind throw instead of leaving a field null.
 */
package com.selmetia.myjob.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.selmetia.myjob.R;
import com.pelbeza.library.widget.ProgressView;

public class PictureListFragment$$ViewBinder<T extends PictureListFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.progressView, "field 'progressView'");
    target.progressView = finder.<ProgressView>castView(view, R.id.progressView, "field 'progressView'");
    view = finder.findRequiredView(source, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'");
    target.swipeRefreshWidget = finder.<SwipeRefreshLayout>castView(view, R.id.swipe_refresh_widget, "field 'swipeRefreshWidget'");
  }

  /**
   * Nulls the same three fields so the fragment no longer holds the views of a discarded layout;
   * any use of them before the next bind then fails with a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.recyclerView = null;
    target.progressView = null;
    target.swipeRefreshWidget = null;
  }
}
