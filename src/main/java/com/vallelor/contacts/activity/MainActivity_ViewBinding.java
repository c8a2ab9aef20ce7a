/*
 * Connects MainActivity's annotated view fields and its onViewClicked handler to the views under a
 * root. The constructor finds each required view by id, casts it and stores it in the activity's
 * public field. It also gives each of the four tab layouts a debouncing click listener that passes
 * the clicked view to onViewClicked. unbind reverses all of this, and the layout references kept
 * in this object's View fields exist so that their listeners can be removed there.
 */
package com.vallelor.contacts.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallelor.contacts.R;

public class MainActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind, which checks it for null to detect a repeat
     * call.
     */
    public MainActivity target;

    public View viewHome;

    public View viewCallRecords;

    public View viewFavorites;

    public View viewMy;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // With no root given, the activity's window decor view is searched, so the content view
        // must already be set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if the id is absent, so a layout lacking
        // any of these ids fails here rather than leaving a null field to fail later.
        view = Utils.findRequiredView(source, R.id.ll_home, "field 'mLlHome' and method 'onViewClicked'");
        target.mLlHome = Utils.castView(view, R.id.ll_home, "field 'mLlHome'", LinearLayout.class);
        viewHome = view;
        // DebouncingOnClickListener lets one click through and drops clicks that follow too
        // closely, so a quick double tap switches tabs once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvHome = Utils.findRequiredViewAsType(source, R.id.iv_home, "field 'mIvHome'", ImageView.class);
        target.mTvHome = Utils.findRequiredViewAsType(source, R.id.tv_home, "field 'mTvHome'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_call_records, "field 'mllCallRecords' and method 'onViewClicked'");
        target.mllCallRecords = Utils.castView(view, R.id.ll_call_records, "field 'mllCallRecords'", LinearLayout.class);
        viewCallRecords = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvCallRecords = Utils.findRequiredViewAsType(source, R.id.iv_call_records, "field 'mIvCallRecords'", ImageView.class);
        target.mTvCallRecords = Utils.findRequiredViewAsType(source, R.id.tv_call_records, "field 'mTvCallRecords'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_favorites, "field 'mLlFavorites' and method 'onViewClicked'");
        target.mLlFavorites = Utils.castView(view, R.id.ll_favorites, "field 'mLlFavorites'", LinearLayout.class);
        viewFavorites = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvFavorites = Utils.findRequiredViewAsType(source, R.id.iv_favorites, "field 'mIvFavorites'", ImageView.class);
        target.mTvFavorites = Utils.findRequiredViewAsType(source, R.id.tv_favorites, "field 'mTvFavorites'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_my, "field 'mLlMy' and method 'onViewClicked'");
        target.mLlMy = Utils.castView(view, R.id.ll_my, "field 'mLlMy'", LinearLayout.class);
        viewMy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mIvMy = Utils.findRequiredViewAsType(source, R.id.iv_my, "field 'mIvMy'", ImageView.class);
        target.mTvMy = Utils.findRequiredViewAsType(source, R.id.tv_my, "field 'mTvMy'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws here because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After the fields and then the listeners are cleared, neither side holds the other, and
        // any later use of these fields sees null.
        target.mLlHome = null;
        target.mIvHome = null;
        target.mTvHome = null;
        target.mllCallRecords = null;
        target.mIvCallRecords = null;
        target.mTvCallRecords = null;
        target.mLlFavorites = null;
        target.mIvFavorites = null;
        target.mTvFavorites = null;
        target.mLlMy = null;
        target.mIvMy = null;
        target.mTvMy = null;

        viewHome.setOnClickListener(null);
        viewHome = null;
        viewCallRecords.setOnClickListener(null);
        viewCallRecords = null;
        viewFavorites.setOnClickListener(null);
        viewFavorites = null;
        viewMy.setOnClickListener(null);
        viewMy = null;
    }
}
