package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.hjq.bar.TitleBar;

/**
 * getTitleBar() may return null. Every method below then does nothing, or returns "" or null,
 * instead of throwing.
 */
public interface TitleBarHost extends d.j.a.b {

    /**
     * Empty defaults for the d.j.a.b callbacks, so implementers override only the ones they need.
     */
    @Override
    default void a(TitleBar titleBar) {

    }

    @Override
    default void b(TitleBar titleBar) {

    }

    @Override
    default void c(TitleBar titleBar) {

    }

    @Nullable
    TitleBar getTitleBar();


    /**
     * The string resource is looked up only when a title bar exists.
     */
    default void setTitle(@StringRes int id) {
        if (getTitleBar() != null) {
            setTitle(getTitleBar().getResources().getString(id));
        }
    }

    default void setTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().l0(title);
        }
    }

    default void setLeftTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().F(title);
        }
    }

    default void setLeftTitleRes(int id) {
        if (getTitleBar() != null) {
            getTitleBar().E(id);
        }
    }

    default void setRightTitle(CharSequence title) {
        if (getTitleBar() != null) {
            getTitleBar().d0(title);
        }
    }

    default void setBackgroundRes(int resId) {
        if (getTitleBar() != null) {
            getTitleBar().c0(resId);
        }
    }

    /**
     * Returns "" rather than null when there is no title bar. The icon getters return null
     * instead.
     */
    default CharSequence getLeftTitle() {
        if (getTitleBar() != null) {
            return getTitleBar().g();
        }
        return "";
    }

    @Nullable
    default Drawable getLeftIcon() {
        if (getTitleBar() != null) {
            return getTitleBar().j();
        }
        return null;
    }

    default CharSequence getRightTitle() {
        if (getTitleBar() != null) {
            return getTitleBar().k();
        }
        return "";
    }

    @Nullable
    default Drawable getRightIcon() {
        if (getTitleBar() != null) {
            return getTitleBar().f();
        }
        return null;
    }

    default void setLeftIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().z(drawable);
        }
    }

    default void setRightIcon(Drawable drawable) {
        if (getTitleBar() != null) {
            getTitleBar().W(drawable);
        }
    }

    default void setLeftIconRes(int resId) {
        if (getTitleBar() != null) {
            getTitleBar().V(resId);
        }
    }

    default void setRightIconRes(int resId) {
        if (getTitleBar() != null) {
            getTitleBar().y(resId);
        }
    }

    /**
     * Recursively searches the view tree for the first TitleBar.
     */
    default TitleBar findTitleBar(ViewGroup group) {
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
