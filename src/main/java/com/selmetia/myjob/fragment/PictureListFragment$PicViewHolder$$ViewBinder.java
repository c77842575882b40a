/*
 * Connects a PicViewHolder to the views of one list row. Five required lookups fill its image and
 * text fields, and the card view gets a click listener that calls the holder's
 * startDetailActivity. A lookup throws when its id is absent from the row layout, so every id here
 * must exist there.
 */
package com.selmetia.myjob.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.selmetia.myjob.R;

public class PictureListFragment$PicViewHolder$$ViewBinder<T extends PictureListFragment.PicViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_iv, "field 'imageIV'");
    target.imageIV = finder.<ImageView>castView(view, R.id.image_iv, "field 'imageIV'");
    view = finder.findRequiredView(source, R.id.item_title, "field 'itemTitle'");
    target.itemTitle = finder.<TextView>castView(view, R.id.item_title, "field 'itemTitle'");
    view = finder.findRequiredView(source, R.id.item_location, "field 'itemLocation'");
    target.itemLocation = finder.<TextView>castView(view, R.id.item_location, "field 'itemLocation'");
    view = finder.findRequiredView(source, R.id.item_salary, "field 'itemSalary'");
    target.itemSalary = finder.<TextView>castView(view, R.id.item_salary, "field 'itemSalary'");
    view = finder.findRequiredView(source, R.id.item_time, "field 'itemTime'");
    target.itemTime = finder.<TextView>castView(view, R.id.item_time, "field 'itemTime'");
    // The description names a method because this view is looked up only to attach the listener
    // and is never stored in a field.
    view = finder.findRequiredView(source, R.id.cardview, "method 'startDetailActivity'");
    // DebouncingOnClickListener ignores further clicks until its re-enable step, posted to the
    // view, has run, so a quick double tap starts the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.startDetailActivity();
      }
    });
  }

  /**
   * Only the view fields are reset; the click listener set in bind stays attached to the card.
   */
  @Override public void unbind(T target) {
    target.imageIV = null;
    target.itemTitle = null;
    target.itemLocation = null;
    target.itemSalary = null;
    target.itemTime = null;
  }
}
