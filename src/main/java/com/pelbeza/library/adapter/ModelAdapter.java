/*
 * Binds a list of items to rows of a ListView-style widget through a ViewHolder subclass given as
 * a class object. The adapter hands ArrayAdapter the same list it stores, so getItems, setItems
 * and addItems work on the list that getItem reads. getView creates one holder per new row by
 * reflection, binds its fields with ButterKnife, calls init, and keeps the holder in the row's
 * tag. Reused rows take that cached holder back, and every row then gets update with its current
 * item.
 */
package com.pelbeza.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import butterknife.ButterKnife;

import com.pelbeza.library.adapter.annotation.ItemViewId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelAdapter<T> extends ArrayAdapter<T> {
  /**
   * ViewHolder基类
   */
  public static abstract class ViewHolder<T> {

    protected View convertView;

    /**
     * 只会在构造方法之后执行一次
     *
     */
    public void init(View convertView) {
      this.convertView = convertView;
    }


    /**
     * Called on every getView, for new and reused rows alike, so it must set every view it touches
     * from the given item.
     */
    public abstract void update(T item, ModelAdapter<T> mAdapter);

  }


  private List<T> items;
  private Context context;
  /**
   * Extra value that holders can reach through the adapter reference passed to update; the adapter
   * itself never reads it.
   */
  private Object object;
  private Class<? extends ViewHolder<T>> viewHolderClass;
  private int itemResId;

  public ModelAdapter(Context context, List<T> items, int itemResId, Class<? extends ViewHolder<T>> viewHolderClass) {
    super(context, itemResId, items);
    this.items = items;
    this.context = context;
    this.viewHolderClass = viewHolderClass;
    this.itemResId = itemResId;
  }


  public ModelAdapter(Context context, T[] itemsArr, int itemResId, Class<? extends ViewHolder<T>> viewHolderClass) {
    this(context, Arrays.asList(itemsArr), itemResId, viewHolderClass);
  }


  /**
   * Constructors without a layout id read it from the holder class's ItemViewId annotation, so
   * that class must carry one.
   */
  public ModelAdapter(Context context, List<T> items, Class<? extends ViewHolder<T>> viewHolderClass) {
    this(context, items, viewHolderClass.getAnnotation(ItemViewId.class).value(), viewHolderClass);
  }

  public ModelAdapter(Context context, T[] itemsArr, Class<? extends ViewHolder<T>> viewHolderClass) {
    this(context, Arrays.asList(itemsArr), viewHolderClass.getAnnotation(ItemViewId.class).value(), viewHolderClass);
  }

  public ModelAdapter(Context context, Class<? extends ViewHolder<T>> viewHolderClass) {
    // Starts with its own empty ArrayList, to be filled later through setItems or addItems.
    this(context, new ArrayList<T>(), viewHolderClass.getAnnotation(ItemViewId.class).value(), viewHolderClass);
  }

  public List<T> getItems() {
    return items;
  }

  public void setItems(List<T> items) {
    // Clears and refills the stored list in place rather than replacing the field, since
    // ArrayAdapter reads items from that same list object.
    this.items.clear();
    addItems(items);
  }

  public void addItems(List<T> items) {
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void addItem(T t) {
    this.items.add(t);
  }

  public void setItems(T... newItems) {
    setItems(Arrays.asList(newItems));
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder<T> holder;
    if (convertView == null) {
      convertView = View.inflate(context, itemResId, null);
      try {
        holder = viewHolderClass.newInstance();
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("ViewHolder must has a default (that is, zero-argument) constructor");
      }
      ButterKnife.bind(holder, convertView);
      holder.init(convertView);
      convertView.setTag(holder);
    } else {
      // The tag set when this row was first created holds its holder, so no new holder or binding
      // is needed.
      holder = (ViewHolder<T>) convertView.getTag();
    }
    holder.update(getItem(position), this);
    return convertView;
  }

  public Object getObject() {
    return object;
  }

  public void setObject(Object object) {
    this.object = object;
  }


}
