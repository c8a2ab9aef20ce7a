/*
 * Assigns three MyFragment fields from the given root view and gives six views a debouncing
 * listener that calls onViewClick. Four of those views have no field and are held only in
 * clickViews. unbind nulls the fields and removes all six listeners.
 */
package com.vallelor.contacts.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallelor.contacts.R;
import com.xmvp.xcynice.views.radius.RadiusImageView;

/**
 * Binds MyFragment's views, and routes the clicks of the rows its onViewClick handles to it.
 */
public class MyFragment_ViewBinding implements Unbinder {
  public MyFragment target;

  public View[] clickViews;

  /**
   * The fragment's root view is passed in explicitly; there is no window-based constructor as in
   * the activity binding.
   */
  @UiThread
  public MyFragment_ViewBinding(final MyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a RadiusImageView.
    target.mRivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'mRivPic' and method 'onViewClick'", RadiusImageView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mllLoginOut = Utils.findRequiredViewAsType(source, R.id.ll_login_out, "field 'mllLoginOut' and method 'onViewClick'", LinearLayout.class);
    clickViews = new View[]{Utils.findRequiredView(source, R.id.ll_about, "method 'onViewClick'"), target.mllLoginOut,
        Utils.findRequiredView(source, R.id.ll_my_favor, "method 'onViewClick'"),
        Utils.findRequiredView(source, R.id.ll_disclaimer, "method 'onViewClick'"),
        Utils.findRequiredView(source, R.id.ll_prviate, "method 'onViewClick'"), target.mRivPic};
    for (View view : clickViews) {
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClick(v);
        }
      });
    }
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRivPic = null;
    target.mTvName = null;
    target.mllLoginOut = null;

    // Clearing the listeners releases the anonymous listeners that hold the fragment.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
  }
}
