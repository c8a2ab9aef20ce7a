/*
 * Connects DetailsActivity to its layout. The constructor finds the name, address, type, phone
 * list, picture and favorite views by id and stores them in the activity's fields. It also wires
 * the back, correction and favorite buttons to onViewClick through debouncing click listeners.
 * unbind reverses this by clearing the activity's fields and the listeners, and it may run only
 * once per binding.
 */
package com.vallelor.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallelor.contacts.R;
import com.xmvp.xcynice.views.radius.RadiusImageView;

public class DetailsActivity_ViewBinding implements Unbinder {
  public DetailsActivity target;

  public View backView;

  public View errorCorrectionView;

  public View favoritesView;

  @UiThread
  public DetailsActivity_ViewBinding(DetailsActivity target) {
    // Uses the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailsActivity_ViewBinding(final DetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails at bind time if the layout lacks the id or the view has another type; the
    // error message carries the quoted field name.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'mTvType'", TextView.class);
    target.mRvPhone = Utils.findRequiredViewAsType(source, R.id.rv_phone, "field 'mRvPhone'", RecyclerView.class);
    target.mRivPic = Utils.findRequiredViewAsType(source, R.id.riv_pic, "field 'mRivPic'", RadiusImageView.class);
    target.mIvFavour = Utils.findRequiredViewAsType(source, R.id.iv_favour, "field 'mIvFavour'", ImageView.class);
    // The button views are kept in fields so that unbind can detach their listeners.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
    backView = view;
    // All three buttons forward to the one onViewClick, which branches on the clicked view's id,
    // and the debouncing listener ignores rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_error_correction, "method 'onViewClick'");
    errorCorrectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_favorites, "method 'onViewClick'");
    favoritesView = view;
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
    DetailsActivity target = this.target;
    // Fails on a second call, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvName = null;
    target.mTvAddress = null;
    target.mTvType = null;
    target.mRvPhone = null;
    target.mRivPic = null;
    target.mIvFavour = null;

    // Removing the listeners drops their references to the activity.
    backView.setOnClickListener(null);
    backView = null;
    errorCorrectionView.setOnClickListener(null);
    errorCorrectionView = null;
    favoritesView.setOnClickListener(null);
    favoritesView = null;
  }
}
