// Stand-in for TitleBar's click listener (com.hjq.bar.OnTitleBarListener),
// which no registry serves.
package com.hjq.bar;

public interface OnTitleBarListener {

    /** The title was clicked. */
    void onTitleClick(TitleBar titleBar);

    /** The left button was clicked. */
    void onLeftClick(TitleBar titleBar);

    /** The right button was clicked. */
    void onRightClick(TitleBar titleBar);
}
