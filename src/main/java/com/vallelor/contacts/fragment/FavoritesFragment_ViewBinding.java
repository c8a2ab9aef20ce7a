/*
 * Connects a FavoritesFragment to its layout. The constructor finds the refresh layout and the
 * list by id under the given root view and writes them into the fragment, and unbind sets both
 * fields back to null. unbind works once: called again, it throws IllegalStateException since
 * target is already null.
 */
package com.vallelor.contacts.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import com.vallelor.contacts.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class FavoritesFragment_ViewBinding implements Unbinder {
  public FavoritesFragment target;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw, naming the field in the
    // message.
    target.mSrfFavorites = Utils.findRequiredViewAsType(source, R.id.srf_favorites, "field 'mSrfFavorites'", SmartRefreshLayout.class);
    target.mRvFavorites = Utils.findRequiredViewAsType(source, R.id.rv_favorites, "field 'mRvFavorites'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrfFavorites = null;
    target.mRvFavorites = null;
  }
}
