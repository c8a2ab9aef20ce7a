// Stand-in for TitleBar (com.hjq.bar), which no registry serves: a bar with a left button (a back arrow unless the
// layout names another icon), a centred title and a right button, each reporting its clicks to an OnTitleBarListener.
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
    private OnTitleBarListener listener;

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
        setLeftIcon(leftIcon != null ? leftIcon : ContextCompat.getDrawable(context, R.drawable.bar_arrows_left_black));
        setRightIcon(array.getDrawable(R.styleable.TitleBar_rightIcon));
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

    public void setOnTitleBarListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        if (view == leftView) {
            listener.onLeftClick(this);
        } else if (view == rightView) {
            listener.onRightClick(this);
        } else {
            listener.onTitleClick(this);
        }
    }

    /** Sets the title. */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Sets the left button's text. */
    public void setLeftTitle(CharSequence text) {
        leftView.setText(text);
    }

    /** Sets the left button's text from a string resource. */
    public void setLeftTitle(int id) {
        leftView.setText(id);
    }

    /** Sets the right button's text. */
    public void setRightTitle(CharSequence text) {
        rightView.setText(text);
    }

    /** The left button's text. */
    public CharSequence getLeftTitle() {
        return leftView.getText();
    }

    /** The left button's icon. */
    public Drawable getLeftIcon() {
        return leftView.getCompoundDrawablesRelative()[0];
    }

    /** The right button's text. */
    public CharSequence getRightTitle() {
        return rightView.getText();
    }

    /** The right button's icon. */
    public Drawable getRightIcon() {
        return rightView.getCompoundDrawablesRelative()[2];
    }

    /** Sets the left button's icon. */
    public void setLeftIcon(Drawable drawable) {
        leftView.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null);
    }

    /** Sets the right button's icon. */
    public void setRightIcon(Drawable drawable) {
        rightView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
    }

    /** Sets the left button's icon from a drawable resource. */
    public void setLeftIcon(int id) {
        setLeftIcon(ContextCompat.getDrawable(getContext(), id));
    }

    /** Sets the right button's icon from a drawable resource. */
    public void setRightIcon(int id) {
        setRightIcon(ContextCompat.getDrawable(getContext(), id));
    }
}
