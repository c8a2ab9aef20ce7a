/*
 * Connects a CallRecordsFragment to its layout. The constructor finds the refresh layout and the
 * list by id under the given root view and writes them into the fragment's fields, and unbind sets
 * those fields back to null. unbind works once: a second call throws IllegalStateException because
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

public class CallRecordsFragment_ViewBinding implements Unbinder {
  public CallRecordsFragment target;

  @UiThread
  public CallRecordsFragment_ViewBinding(CallRecordsFragment target, View source) {
    this.target = target;

    // A missing view, or one of another type, makes the lookup throw with the quoted field name in
    // its message.
    target.mSrfCallRecords = Utils.findRequiredViewAsType(source, R.id.srf_call_records, "field 'mSrfCallRecords'", SmartRefreshLayout.class);
    target.mRvCallHistory = Utils.findRequiredViewAsType(source, R.id.rv_call_history, "field 'mRvCallHistory'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CallRecordsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSrfCallRecords = null;
    target.mRvCallHistory = null;
  }
}
