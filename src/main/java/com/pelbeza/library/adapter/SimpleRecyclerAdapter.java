/*
 * Feeds a RecyclerView from a list of items, with an optional header view before them and an
 * optional footer view after them. Adapter positions run header first (if set), then the items,
 * then the footer (only while its view is VISIBLE). getItemViewType, getItemCount,
 * onBindViewHolder and the grid span lookup all derive positions from that same layout. Item
 * holders are built by reflection from a ViewHolder subclass and bound with ButterKnife, while
 * header and footer reuse their fixed views and bind nothing. The layout manager given at
 * construction sets the manager type and, for grids and staggered grids, how the header and footer
 * take the full width.
 */
package com.pelbeza.library.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.pelbeza.library.adapter.annotation.ItemViewId;
import com.pelbeza.library.tools.DevUtil;
import com.pelbeza.library.widget.LoadMoreView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SimpleRecyclerAdapter<T> extends RecyclerView.Adapter<SimpleRecyclerAdapter.ViewHolder<T>> {
  public static final int TYPE_MANAGER_OTHER = 0;
  public static final int TYPE_MANAGER_LINEAR = 1;
  public static final int TYPE_MANAGER_GRID = 2;
  public static final int TYPE_MANAGER_STAGGERED_GRID = 3;
  /**
   * View-type codes returned by getItemViewType and matched in onCreateViewHolder to pick header,
   * footer or item holders.
   */
  private final int VIEW_TYPE_HEADER = 100;
  private final int VIEW_TYPE_FOOTER = 200;
  private final int VIEW_TYPE_ITEM = 300;
  private List<T> items;
  private int itemViewId;
  private Class<? extends ViewHolder<T>> viewHolderClass;
  /**
   * Changed only by setSpanSize; setManager gives its grid lookup the manager's span count.
   */
  private int spanSize = 1;
  private RecyclerView.LayoutManager mManager;
  /**
   * One of the TYPE_MANAGER constants, chosen by setManager from the class of the manager passed
   * at construction.
   */
  private int mManagerType;
  private Object object;
  private View headerView, footerView, itemView;

  public SimpleRecyclerAdapter(int itemViewId, Class<? extends ViewHolder<T>> viewHolderClass, List<T> items, RecyclerView.LayoutManager manager) {
    this.items = items;
    this.itemViewId = itemViewId;
    this.viewHolderClass = viewHolderClass;
    setManager(manager);
  }

  public SimpleRecyclerAdapter(Class<? extends ViewHolder<T>> viewHolderClass, View headerView, RecyclerView.LayoutManager manager) {
    this(viewHolderClass, manager);
    setHeaderView(headerView);
  }

  public SimpleRecyclerAdapter(Class<? extends ViewHolder<T>> viewHolderClass, RecyclerView.LayoutManager manager) {
    // Reads the item layout from the holder class's ItemViewId annotation, so that class must
    // carry one.
    this(viewHolderClass.getAnnotation(ItemViewId.class).value(), viewHolderClass, new ArrayList<T>(), manager);
  }

  public SimpleRecyclerAdapter(int itemViewId, Class<? extends ViewHolder<T>> viewHolderClass, RecyclerView.LayoutManager manager) {
    this(itemViewId, viewHolderClass, new ArrayList<T>(), manager);
  }

  public void setSpanSize(int spanSize) {
    this.spanSize = spanSize;
  }

  @Override
  public ViewHolder<T> onCreateViewHolder(ViewGroup parent, int viewType) {
    DevUtil.d("viewType=" + viewType);
    ViewHolder<T> holder;
    if (viewType == VIEW_TYPE_HEADER) {
      holder = new HeaderFooterViewHolder<T>(headerView);
    } else if (viewType == VIEW_TYPE_FOOTER) {
      // footer是通栏布局
      if (mManagerType == TYPE_MANAGER_STAGGERED_GRID) {
        // In a staggered grid the footer is made full-span so it covers all columns; grid managers
        // get the same effect from HeaderFooterSpanSizeLookup.
        StaggeredGridLayoutManager.LayoutParams layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setFullSpan(true);
        footerView.setLayoutParams(layoutParams);
      }
      holder = new HeaderFooterViewHolder<T>(footerView);
    } else {
      try {
        View item = LayoutInflater.from(parent.getContext()).inflate(itemViewId, parent, false);
        // Holder subclasses need an accessible constructor taking one View, since it is looked up
        // by exactly that signature.
        holder = viewHolderClass.getDeclaredConstructor(View.class).newInstance(item);
      } catch (Exception e) {
        e.printStackTrace();
        throw new RuntimeException("ViewHolder must has a default (that is, zero-argument) constructor");
      }
    }

    return holder;
  }

  public void setHeaderView(View view) {
    headerView = view;
  }

  public int getHeaderCount() {
    return headerView != null ? 1 : 0;
  }

  public void setFooterView(View view) {
    footerView = view;
  }

  public LoadMoreView enableAutoLoadMoreView(RecyclerView recyclerView, LoadMoreView.LoadMoreListener loadMoreListener) {
    LoadMoreView loadMoreView = new LoadMoreView(recyclerView, loadMoreListener);
    setFooterView(loadMoreView);
    return loadMoreView;
  }

  public int getFooterCount() {
    // A footer that is not VISIBLE drops out of the count, so hiding the view removes its position
    // without clearing footerView.
    return footerView != null && footerView.getVisibility() == View.VISIBLE ? 1
        : 0;
  }

  @Override
  public int getItemViewType(int position) {
    int headerCount = getHeaderCount();
    DevUtil.d(position + "-" + headerCount + "-" + items.size());
    if (position < headerCount) {
      return VIEW_TYPE_HEADER;
    } else if (position >= headerCount + items.size()) {
      return VIEW_TYPE_FOOTER;
    }
    return VIEW_TYPE_ITEM;
  }

  public void setItems(List<T> items) {
    this.items.clear();
    this.items.addAll(items);
    notifyDataSetChanged();
  }

  public void addItems(List<T> items) {
    this.items.addAll(items);
  }

  public void addItems(T... items) {
    this.items.addAll(Arrays.asList(items));
  }

  @Override
  public int getItemCount() {
    // The total is items plus header plus footer; for example 5 items with a header and a visible
    // footer give 1 + 5 + 1 = 7 positions.
    int itemSize = items == null ? 0 : items.size();
    return itemSize + getHeaderCount() + getFooterCount();
  }

  @Override
  public void onBindViewHolder(ViewHolder<T> holder, int position) {
    int headerCount = getHeaderCount();
    // Turns the adapter position into an index into items; header and footer positions land
    // outside 0 to size-1 and are skipped, leaving their fixed views as they are.
    position -= headerCount;
    if (position >= 0 && position < items.size()) {
      holder.onBindViewHolder(items.get(position), position, this);
    }
  }

  public abstract static class ViewHolder<T> extends RecyclerView.ViewHolder {
    protected View itemView;
    protected Context context;

    public ViewHolder(View itemView) {
      super(itemView);
      this.itemView = itemView;
      context = itemView.getContext();
      // Binding happens once, in the constructor, so subclasses can rely on their bound fields in
      // every onBindViewHolder call.
      ButterKnife.bind(this, itemView);
    }

    public abstract void onBindViewHolder(T item, int position, SimpleRecyclerAdapter<T> adapter);
  }


  /**
   * 设置布局管理器和一些属性
   */
  private void setManager(RecyclerView.LayoutManager manager) {
    mManager = manager;
    // GridLayoutManager is tested before LinearLayoutManager because it extends it, so the other
    // order would label grids as linear; grids get a lookup sized to the manager's span count so
    // header and footer fill a whole row.
    if (mManager instanceof GridLayoutManager) {
      mManagerType = TYPE_MANAGER_GRID;
      ((GridLayoutManager) mManager).setSpanSizeLookup(new HeaderFooterSpanSizeLookup(((GridLayoutManager) mManager).getSpanCount()));
    } else if (mManager instanceof LinearLayoutManager) {
      mManagerType = TYPE_MANAGER_LINEAR;
    } else if (mManager instanceof StaggeredGridLayoutManager) {
      // The gap strategy lets the staggered manager move items between spans to close gaps left as
      // items change.
      mManagerType = TYPE_MANAGER_STAGGERED_GRID;
      ((StaggeredGridLayoutManager) mManager).setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS);
    } else {
      mManagerType = TYPE_MANAGER_OTHER;
    }
  }

  public int getManagerType() {
    return mManagerType;
  }

  /**
   * Builds a new grid manager whose header and footer span all spanSize columns; it is neither
   * stored nor reflected in mManagerType.
   */
  public GridLayoutManager getLayoutManager(Context context, final int spanSize) {
    GridLayoutManager gm = new GridLayoutManager(context, spanSize);
    gm.setSpanSizeLookup(new HeaderFooterSpanSizeLookup(spanSize));
    return gm;
  }

  public Object getObject() {
    return object;
  }

  public void setObject(Object object) {
    this.object = object;
  }

  public class HeaderFooterSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    int spanSize;

    public HeaderFooterSpanSizeLookup(int spanSize) {
      this.spanSize = spanSize;
    }

    @Override
    public int getSpanSize(int position) {
      // Example: spanSize 3, a header, 5 items and a visible footer; position 0 and position 1 + 5
      // + 1 - 1 = 6 return 3, while positions 1 to 5 return 1.
      int headerCount = getHeaderCount();
      int footerCount = getFooterCount();
      if (headerCount == 1 && position == 0) {
        return spanSize;
      } else if (footerCount == 1 && position == headerCount + items.size() + footerCount - 1) {
        return spanSize;
      }
      return 1;
    }
  }

  // header和footer共用
  public static class HeaderFooterViewHolder<T> extends ViewHolder<T> {

    public HeaderFooterViewHolder(View itemView) {
      super(itemView);
    }

    /**
     * Left empty because header and footer views arrive fully built, and the adapter's
     * onBindViewHolder never calls this for their positions.
     */
    @Override
    public void onBindViewHolder(T item, int position, SimpleRecyclerAdapter<T> adapter) {
    }

  }

}
