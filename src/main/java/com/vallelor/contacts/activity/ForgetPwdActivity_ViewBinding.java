/*
 * Looks up ForgetPwdActivity's views by id, assigns them to its fields and gives each clickable
 * view one debouncing listener that calls onViewClick. unbind reverses this by nulling the fields
 * and removing the listeners. clickViews holds the six clickable views, including the back button,
 * which has no field, so unbind can still reach it. Bind once before the fields are used, and
 * unbind only once.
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
import com.xmvp.xcynice.views.radius.RadiusTextView;

/**
 * Binds ForgetPwdActivity's views, and routes the clicks of its @OnClick ids to onViewClick.
 */
public class ForgetPwdActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind treats null as already cleared.
     */
    public ForgetPwdActivity target;

    public View[] clickViews;

    @UiThread
    public ForgetPwdActivity_ViewBinding(ForgetPwdActivity target) {
        // Binding against the decor view searches the whole window's view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ForgetPwdActivity_ViewBinding(final ForgetPwdActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view is of another type; the
        // description string names the field in that error.
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mEtMobile = Utils.findRequiredViewAsType(source, R.id.et_mobile, "field 'mEtMobile'", EditText.class);
        target.mTvVerify = Utils.findRequiredViewAsType(source, R.id.tv_verify, "field 'mTvVerify' and method 'onViewClick'", TextView.class);
        target.mEtVerify = Utils.findRequiredViewAsType(source, R.id.et_verify, "field 'mEtVerify'", EditText.class);
        target.mEtPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'mEtPwd'", EditText.class);
        target.mTvAgreement = Utils.findRequiredViewAsType(source, R.id.tv_agreement, "field 'mTvAgreement' and method 'onViewClick'", TextView.class);
        target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit' and method 'onViewClick'", RadiusTextView.class);
        target.mIvPwdSee = Utils.findRequiredViewAsType(source, R.id.iv_pwd_see, "field 'mIvPwdSee' and method 'onViewClick'", ImageView.class);
        target.mIvClose = Utils.findRequiredViewAsType(source, R.id.iv_close, "field 'mIvClose' and method 'onViewClick'", ImageView.class);
        // iv_back has no field, so this array is its only reference here.
        clickViews = new View[]{Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClick'"), target.mIvClose,
                target.mTvVerify, target.mIvPwdSee, target.mTvSubmit, target.mTvAgreement};
        for (View view : clickViews) {
            // The Butter Knife debounce drops a click that arrives before the previous one has
            // been handled.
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
        ForgetPwdActivity target = this.target;
        // A second call to unbind fails here, because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvTitle = null;
        target.mEtMobile = null;
        target.mTvVerify = null;
        target.mEtVerify = null;
        target.mEtPwd = null;
        target.mTvAgreement = null;
        target.mTvSubmit = null;
        target.mIvPwdSee = null;
        target.mIvClose = null;

        // Removing the listeners drops the anonymous listeners, each of which holds the activity.
        for (View view : clickViews) {
            view.setOnClickListener(null);
        }
        clickViews = null;
    }
}
