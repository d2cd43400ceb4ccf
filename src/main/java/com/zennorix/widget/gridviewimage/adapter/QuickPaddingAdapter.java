/*
 * Extends QuickAdapter with paging state held in a PagingModule. Callers set the mode with
 * homePaging, refreshPaging, loadMorePaging or homeOrRefreshPaging; the refresh and load-more
 * calls also hand the current data to the module. The fetched page then goes to updatePagingData,
 * which branches on that mode. The getters expose the module's id, time and orientation.
 */
package com.zennorix.widget.gridviewimage.adapter;

import android.content.Context;

import com.zennorix.ui.personalcenters.circlefriends.bean.PagingModule;

import java.util.List;

public abstract class QuickPaddingAdapter<T> extends QuickAdapter<T> {
  private PagingModule mPagingModule = new PagingModule();

  public QuickPaddingAdapter(Context context, int layoutResId) {
    super(context, layoutResId);
  }

  public QuickPaddingAdapter(Context context, int layoutResId, List<T> data) {
    super(context, layoutResId, data);
  }

  public QuickPaddingAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport) {
    super(context, multiItemSupport);
  }

  public QuickPaddingAdapter(Context context, MultiItemTypeSupport<T> multiItemSupport, List<T> data) {
    super(context, multiItemSupport, data);
  }

  public void updatePagingData(List<T> elems) {
    if (elems == null) {
      return;
    }
    // Refresh results are inserted at the top, a home load replaces the whole list, and anything
    // else, such as load more, is appended. A null page leaves the list unchanged.
    if (mPagingModule.isRefresh()) {
      insertAll(0, elems);
    } else if (mPagingModule.isHome()) {
      clear();
      addAll(elems);
    } else {
      addAll(elems);
    }
  }

  public String getPagingId() {
    // When the module is null these getters fall back to id "0", time 0 and orientation -1.
    return mPagingModule == null ? "0" : mPagingModule.getId();
  }

  public long getPagingTime() {
    return mPagingModule == null ? 0 : mPagingModule.getTime();
  }

  public int getPagingOrientation() {
    return mPagingModule == null ? -1 : mPagingModule.getOrientation();
  }

  public void homePaging() {
    mPagingModule.home();
  }

  public void refreshPaging() {
    mPagingModule.refresh(data);
  }

  public void loadMorePaging() {
    mPagingModule.loadMore(data);
  }

  /**
   * An empty list gives refresh nothing to work from, so it falls back to a home load.
   */
  public void homeOrRefreshPaging() {
    if (data.isEmpty()) {
      mPagingModule.home();
    } else {
      mPagingModule.refresh(data);
    }
  }


  public boolean isHome(){
    return mPagingModule.isHome();
  }
}
