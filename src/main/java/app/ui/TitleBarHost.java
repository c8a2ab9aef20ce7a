/*
 * Gives a screen with an optional TitleBar null-safe setters and getters and makes it its own
 * OnTitleBarListener. Each method calls getTitleBar() afresh and does nothing when it returns
 * null; otherwise it forwards to the bar. The getters fall back to an empty string or null.
 * findTitleBar offers a way to locate the bar in a view hierarchy.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

public interface TitleBarHost extends OnTitleBarListener {

    /**
     * Empty defaults for the OnTitleBarListener callbacks, so implementers override only the ones they need.
     */
    @Override
    default void onTitleClick(TitleBar titleBar) {

    }

    @Override
    default void onLeftClick(TitleBar titleBar) {

    }

    @Override
    default void onRightClick(TitleBar titleBar) {

    }

    /**
     * May return null, and it is called at least twice per helper method, so it should return the
     * same bar each time.
     */
    @Nullable
    TitleBar getTitleBar();


    default void setTitle(@StringRes int id) {
        if (getTitleBar() != null) {
            // Resolves the string from the bar's own resources, then defers to the CharSequence
            // overload, which checks for null again.
            setTitle(getTitleBar().getResources().getString(id));
        }
    }

    default void setTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setTitle(title);
        }
    }

    default void setLeftTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setLeftTitle(title);
        }
    }

    default void setLeftTitleRes(int id) {
        if (getTitleBar() != null) {
            // Hands the int to TitleBar's int overload of setLeftTitle rather than resolving the
            // string here.
            getTitleBar().setLeftTitle(id);
        }
    }

    default void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().setRightTitle(title);
        }
    }

    default void setBackgroundRes(int resId) {
        if (getTitleBar() != null) {
            getTitleBar().setBackgroundResource(resId);
        }
    }

    default CharSequence getLeftTitle() {
        if (getTitleBar() != null) {
            return getTitleBar().getLeftTitle();
        }
        // With no bar, this returns an empty string rather than null, unlike the icon getters
        // below.
        return "";
    }

    @Nullable
    default Drawable getLeftIcon() {
        if (getTitleBar() != null) {
            return getTitleBar().getLeftIcon();
        }
        return null;
    }

    default CharSequence getRightTitle() {
        if (getTitleBar() != null) {
            return getTitleBar().getRightTitle();
        }
        return "";
    }

    @Nullable
    default Drawable getRightIcon() {
        if (getTitleBar() != null) {
            return getTitleBar().getRightIcon();
        }
        return null;
    }

    default void setLeftIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().setLeftIcon(drawable);
        }
    }

    default void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(drawable);
        }
    }

    default void setLeftIconRes(int resId) {
        if (getTitleBar() != null) {
            getTitleBar().setLeftIcon(resId);
        }
    }

    default void setRightIconRes(int resId) {
        if (getTitleBar() != null) {
            getTitleBar().setRightIcon(resId);
        }
    }

    /**
     * Recursively searches the view tree for the first TitleBar.
     */
    default TitleBar findTitleBar(ViewGroup group) {
        // Searches depth-first in child order. The group passed in is never tested itself, only
        // its descendants, and a TitleBar child is returned without looking inside it. For
        // example, if a root holds a FrameLayout that wraps bar A, followed by bar B, the
        // FrameLayout's subtree is searched first, so A is returned.
        if (group == null) {
            return null;
        }
        int childCount = group.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = group.getChildAt(i);
            if (childView instanceof TitleBar) {
                return (TitleBar) childView;
            } else if (childView instanceof ViewGroup) {
                TitleBar titleBar = findTitleBar((ViewGroup) childView);
                if (titleBar != null) {
                    return titleBar;
                }
            }
        }
        return null;
    }
}
