/*
 * Connects CorrectActivity to its layout. The constructor finds the correction list and the back
 * and upload buttons by id, stores the list in the activity and routes both buttons' clicks
 * through debouncing listeners to onViewClick; unbind clears the field and both listeners.
 */
package com.vallelor.contacts.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallelor.contacts.R;

public class CorrectActivity_ViewBinding implements Unbinder {
  public CorrectActivity target;

  public View backView;

  public View uploadView;

  @UiThread
  public CorrectActivity_ViewBinding(CorrectActivity target) {
    // Searches the window's decor view, so the activity's content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CorrectActivity_ViewBinding(final CorrectActivity target, View source) {
    this.target = target;

    View view;
    target.mRvCorrect = Utils.findRequiredViewAsType(source, R.id.rv_correct, "field 'mRvCorrect'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    // Both buttons share onViewClick, which tells them apart by view id. The debouncing listener
    // ignores repeat taps in quick succession, so one upload tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rtv_upload, "method 'onViewClick'");
    uploadView = view;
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
    CorrectActivity target = this.target;
    // Calling unbind twice fails here, since the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRvCorrect = null;

    backView.setOnClickListener(null);
    backView = null;
    uploadView.setOnClickListener(null);
    uploadView = null;
  }
}
