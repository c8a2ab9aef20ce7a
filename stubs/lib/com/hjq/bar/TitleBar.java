// Stand-in for TitleBar (com.hjq.bar), which no registry serves: a bar with a left button (a back arrow unless the
// layout names another icon), a centred title and a right button, each reporting its clicks to a d.j.a.b listener.
package com.hjq.bar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hjq.base.R;

public class TitleBar extends FrameLayout implements View.OnClickListener {

    private final TextView leftView;
    private final TextView titleView;
    private final TextView rightView;
    private d.j.a.b listener;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int padding = dp(15);
        setMinimumHeight(dp(48));
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // The title goes first so that the buttons lie over it.
        titleView = addText(Gravity.CENTER, 18, dp(60));
        leftView = addText(Gravity.START | Gravity.CENTER_VERTICAL, 15, padding);
        rightView = addText(Gravity.END | Gravity.CENTER_VERTICAL, 15, padding);
        leftView.setCompoundDrawablePadding(dp(4));

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        titleView.setText(array.getText(R.styleable.TitleBar_title));
        leftView.setText(array.getText(R.styleable.TitleBar_leftTitle));
        rightView.setText(array.getText(R.styleable.TitleBar_rightTitle));
        Drawable leftIcon = array.getDrawable(R.styleable.TitleBar_leftIcon);
        z(leftIcon != null ? leftIcon : ContextCompat.getDrawable(context, R.drawable.bar_arrows_left_black));
        W(array.getDrawable(R.styleable.TitleBar_rightIcon));
        array.recycle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView addText(int gravity, int textSize, int padding) {
        TextView view = new TextView(getContext());
        view.setGravity(Gravity.CENTER);
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(0xFF333333);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setPadding(padding, 0, padding, 0);
        view.setOnClickListener(this);
        addView(view, new LayoutParams(gravity == Gravity.CENTER ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT, gravity));
        return view;
    }

    public void setOnTitleBarListener(d.j.a.b listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.b(this);
        } else if (view == rightView) {
            listener.c(this);
        } else {
            listener.a(this);
        }
    }

    /** Sets the title. */
    public void l0(CharSequence title) {
        titleView.setText(title);
    }

    /** Sets the left button's text. */
    public void F(CharSequence text) {
        leftView.setText(text);
    }

    /** Sets the left button's text from a string resource. */
    public void E(int id) {
        leftView.setText(id);
    }

    /** Sets the right button's text. */
    public void d0(CharSequence text) {
        rightView.setText(text);
    }

    /** Sets the bar's background resource. */
    public void c0(int id) {
        setBackgroundResource(id);
    }

    /** The left button's text. */
    public CharSequence g() {
        return leftView.getText();
    }

    /** The left button's icon. */
    public Drawable j() {
        return leftView.getCompoundDrawablesRelative()[0];
    }

    /** The right button's text. */
    public CharSequence k() {
        return rightView.getText();
    }

    /** The right button's icon. */
    public Drawable f() {
        return rightView.getCompoundDrawablesRelative()[2];
    }

    /** Sets the left button's icon. */
    public void z(Drawable drawable) {
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** Sets the right button's icon. */
    public void W(Drawable drawable) {
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    /** Sets the left button's icon from a drawable resource. */
    public void V(int id) {
        z(ContextCompat.getDrawable(getContext(), id));
    }

    /** Sets the right button's icon from a drawable resource. */
    public void y(int id) {
        W(ContextCompat.getDrawable(getContext(), id));
    }
}
