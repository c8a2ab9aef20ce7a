/*
 * Connects a HomeFragment to its layout. The constructor finds the grid, the address text and the
 * refresh layout by id and writes them into the fragment, then routes clicks on the search row to
 * onViewClick. The search row is kept in viewSearch so unbind can remove that listener. unbind
 * also nulls the three fields and throws IllegalStateException on a second call.
 */
package com.vallelor.contacts.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.vallelor.contacts.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeFragment_ViewBinding implements Unbinder {
  public HomeFragment target;

  /**
   * Held only so unbind can reach the search row after construction; unbind sets it to null.
   */
  public View viewSearch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    target.mRvHome = Utils.findRequiredViewAsType(source, R.id.rv_home, "field 'mRvHome'", RecyclerView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mSrfHome = Utils.findRequiredViewAsType(source, R.id.srf_home, "field 'mSrfHome'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_search, "method 'onViewClick'");
    viewSearch = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so a fast
    // double tap starts SearchActivity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvHome = null;
    target.mTvAddress = null;
    target.mSrfHome = null;

    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
