/*
 * Connects RegistActivity's annotated fields and its onViewClick handler to the views under a
 * root. Eight views go into the activity's public fields, and six views get a debouncing click
 * listener that forwards to onViewClick. Four of those six are also fields; the back and submit
 * views are kept only here. unbind nulls the fields, removes each of the six listeners and clears
 * the references, and it throws if called twice.
 */
package com.vallelor.contacts.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.vallelor.contacts.R;

public class RegistActivity_ViewBinding implements Unbinder {
    public RegistActivity target;

    public View viewClose;

    public View viewVerify;

    public View viewPwdSee;

    public View viewAgreement;

    public View viewBack;

    public View viewSubmit;

    @UiThread
    public RegistActivity_ViewBinding(RegistActivity target) {
        // Searches the window's decor view, so the activity's content view must be set first for
        // the required lookups to succeed.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RegistActivity_ViewBinding(final RegistActivity target, View source) {
        this.target = target;

        View view;
        // Views without a click handler are found and cast in one step; a missing id or a view of
        // another type throws with the field name in the message.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClick'");
        target.mIvClose = Utils.castView(view, R.id.iv_close, "field 'mIvClose'", ImageView.class);
        viewClose = view;
        // Every listener forwards to the same onViewClick, which tells views apart by id, so each
        // id wired here needs a matching case there for its click to do anything.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_verify, "field 'mTvVerify' and method 'onViewClick'");
        target.mTvVerify = Utils.castView(view, R.id.tv_verify, "field 'mTvVerify'", TextView.class);
        viewVerify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_pwd_see, "field 'mIvPwdSee' and method 'onViewClick'");
        target.mIvPwdSee = Utils.castView(view, R.id.iv_pwd_see, "field 'mIvPwdSee'", ImageView.class);
        viewPwdSee = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClick'");
        target.mTvAgreement = Utils.castView(view, R.id.tv_agreement, "field 'mTvAgreement'", TextView.class);
        viewAgreement = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        // Back and submit are found with only a "method" description because no activity field
        // holds them. Their references here are the only ones kept for removing the listeners at
        // unbind.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_submit, "method 'onViewClick'");
        viewSubmit = view;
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
        RegistActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields, so a repeat call hits the exception above instead
        // of clearing the fields again.
        this.target = null;

        target.mTvTitle = null;
        target.mEtMobile = null;
        target.mIvClose = null;
        target.mTvVerify = null;
        target.mEtVerify = null;
        target.mEtPwd = null;
        target.mIvPwdSee = null;
        target.mTvAgreement = null;

        // Listeners are removed through the references kept here, because the activity fields were
        // just set to null. After this, nothing in this object refers to the activity or its
        // views.
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewVerify.setOnClickListener(null);
        viewVerify = null;
        viewPwdSee.setOnClickListener(null);
        viewPwdSee = null;
        viewAgreement.setOnClickListener(null);
        viewAgreement = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;
    }
}
