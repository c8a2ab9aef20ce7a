/*
 * Binds TypeActivity's title, refresh layout and list to its fields by id, and makes the back view
 * forward debounced clicks to onViewClick. unbind clears those three fields and removes the back
 * listener. Because unbind nulls target first, a second call throws IllegalStateException.
 */
package com.vallelor.contacts.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallelor.contacts.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class TypeActivity_ViewBinding implements Unbinder {
  public TypeActivity target;

  public View viewBack;

  @UiThread
  public TypeActivity_ViewBinding(TypeActivity target) {
    // Searches the whole window, starting from its decor view, for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TypeActivity_ViewBinding(final TypeActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mSrfType = Utils.findRequiredViewAsType(source, R.id.srf_type, "field 'mSrfType'", SmartRefreshLayout.class);
    target.mRvType = Utils.findRequiredViewAsType(source, R.id.rv_type, "field 'mRvType'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    // Kept only so unbind can detach its listener, since the activity has no field for the back
    // view.
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TypeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mSrfType = null;
    target.mRvType = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
