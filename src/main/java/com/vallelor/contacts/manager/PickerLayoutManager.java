/*
 * Lays out a RecyclerView as a wheel picker: a LinearSnapHelper settles the nearest item at the
 * center, and each visible child is scaled, and optionally faded, by its distance from the center.
 * When visibleCount is nonzero, onMeasure sizes the view to exactly that many items and pads both
 * ends so the first and last items can reach the center. When scrolling stops, the snapped
 * position goes to the OnPageChangeListener. Instances come only from the Builder, which defaults
 * to vertical, three visible items, scale 0.6 and fading on.
 */
package com.vallelor.contacts.manager;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public final class PickerLayoutManager extends LinearLayoutManager {
    private final int orientation;
    private final int visibleCount;
    private final boolean alphaEnabled;
    private final float scaleFactor;

    private RecyclerView recyclerView;
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();

    @Override
    public boolean isAutoMeasureEnabled() {
        // Auto-measure stays on only when visibleCount is 0; otherwise RecyclerView calls the
        // onMeasure override below.
        return visibleCount == 0;
    }

    @Override
    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.recyclerView = recyclerView;
        // Clipping off lets items draw inside the padding added by onMeasure, so neighbours of the
        // center item stay visible.
        this.recyclerView.setClipToPadding(false);
        // Flings and drags now settle with one item centered; getCurrentPosition queries this same
        // helper.
        snapHelper.attachToRecyclerView(this.recyclerView);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        // Cleared on detach; onMeasure and the listener call read this field while attached.
        this.recyclerView = null;
    }

    @Override
    public void onMeasure(@NonNull final RecyclerView.Recycler recycler, @NonNull final RecyclerView.State state, int widthSpec, int heightSpec) {
        int width = chooseSize(widthSpec, getPaddingLeft() + getPaddingRight(), ViewCompat.getMinimumWidth(recyclerView));
        int height = chooseSize(heightSpec, getPaddingTop() + getPaddingBottom(), ViewCompat.getMinimumHeight(recyclerView));
        if (state.getItemCount() != 0 && visibleCount != 0) {
            // Item 0 is measured as a sample, so every item is treated as having its size.
            View scrap = recycler.getViewForPosition(0);
            measureChildWithMargins(scrap, widthSpec, heightSpec);
            if (orientation == HORIZONTAL) {
                int childWidth = scrap.getMeasuredWidth();
                // Integer division: with visibleCount 3 and 100-pixel items, padding is
                // (3-1)/2*100 = 100 per side and width 300, so one item sits centered with one on
                // each side; a count of 4 gives (4-1)/2 = 1 item of padding.
                int padding = (visibleCount - 1) / 2 * childWidth;
                recyclerView.setPadding(padding, 0, padding, 0);
                width = childWidth * visibleCount;
            } else if (orientation == VERTICAL) {
                int childHeight = scrap.getMeasuredHeight();
                int padding = (visibleCount - 1) / 2 * childHeight;
                recyclerView.setPadding(0, padding, 0, padding);
                height = childHeight * visibleCount;
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Pre-layout passes are skipped; scale is applied after the real layout has placed the
        // children.
        if (getItemCount() >= 0 && !state.isPreLayout()) {
            if (orientation == HORIZONTAL) {
                applyHorizontalScale();
            } else if (orientation == VERTICAL) {
                applyVerticalScale();
            }
        }
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Scale is computed from the children's positions before super shifts them by dx.
        applyHorizontalScale();
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        applyVerticalScale();
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only the idle state reports, so the listener hears once per settled scroll, not on each
        // drag or settle change.
        if (state != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        if (listener == null) {
            return;
        }
        listener.onPageSelected(recyclerView, getCurrentPosition());
    }

    public int getCurrentPosition() {
        // The helper returns the child nearest the center; with no children it returns null and 0
        // is reported.
        View view = snapHelper.findSnapView(this);
        if (view == null) {
            return 0;
        }
        return getPosition(view);
    }

    public void setOnPageChangeListener(@Nullable PickerLayoutManager.OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Nullable
    private OnPageChangeListener listener;

    private PickerLayoutManager(Context context, int orientation, boolean reverseLayout, int visibleCount, float scaleFactor, boolean alphaEnabled) {
        super(context, orientation, reverseLayout);
        this.visibleCount = visibleCount;
        this.orientation = orientation;
        this.alphaEnabled = alphaEnabled;
        this.scaleFactor = scaleFactor;
    }

    private void applyHorizontalScale() {
        final float parentMiddle = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMiddle = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // s falls linearly from 1 at the center to scaleFactor at half the width away or more;
            // with scaleFactor 0.6, parentMiddle 300 and a child 150 away, s = 1 - 0.4 * 150/300 =
            // 0.8.
            float s = 1 + -1 * (1 - scaleFactor) * Math.min(parentMiddle, Math.abs(parentMiddle - childMiddle)) / parentMiddle;
            child.setScaleX(s);
            child.setScaleY(s);
            if (alphaEnabled) {
                // Opacity reuses the scale, so an item at scale 0.8 is drawn at 80% alpha.
                child.setAlpha(s);
            }
        }
    }

    private void applyVerticalScale() {
        final float parentMiddle = getHeight() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == null) {
                continue;
            }
            float childMiddle = (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f;
            // Same formula as the horizontal case, measured along the height.
            float s = 1 + -1 * (1 - scaleFactor) * Math.min(parentMiddle, Math.abs(parentMiddle - childMiddle)) / parentMiddle;
            child.setScaleX(s);
            child.setScaleY(s);
            if (alphaEnabled) {
                child.setAlpha(s);
            }
        }
    }

    public interface OnPageChangeListener {
        void onPageSelected(RecyclerView recyclerView, int position);
    }

    /**
     * Collects settings for the private constructor; each setter returns this for chaining.
     */
    public static final class Builder {
        private final Context context;
        private int orientation = RecyclerView.VERTICAL;
        private boolean reverseLayout;
        private PickerLayoutManager.OnPageChangeListener listener;
        private int visibleCount = 3;
        private float scaleFactor = 0.6f;
        private boolean alphaEnabled = true;

        public Builder(Context context) {
            this.context = context;
        }

        public PickerLayoutManager build() {
            PickerLayoutManager manager = new PickerLayoutManager(context, orientation, reverseLayout, visibleCount, scaleFactor, alphaEnabled);
            manager.setOnPageChangeListener(listener);
            return manager;
        }

        public void attachTo(RecyclerView view) {
            // Builds a fresh manager each call, so every attach gets its own instance.
            view.setLayoutManager(build());
        }

        public Builder setAlphaEnabled(boolean alphaEnabled) {
            this.alphaEnabled = alphaEnabled;
            return this;
        }

        /**
         * 0 leaves measuring to RecyclerView; an odd count keeps equal neighbours on both sides of
         * the center item.
         */
        public Builder setVisibleCount(int visibleCount) {
            this.visibleCount = visibleCount;
            return this;
        }

        public Builder setOnPageChangeListener(PickerLayoutManager.OnPageChangeListener listener) {
            this.listener = listener;
            return this;
        }

        public PickerLayoutManager.Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setReverseLayout(boolean reverseLayout) {
            this.reverseLayout = reverseLayout;
            return this;
        }

        /**
         * Scale of items at or beyond half the view away from the center; 1 turns off shrinking
         * and, with alpha on, fading.
         */
        public Builder setScaleFactor(float scaleFactor) {
            this.scaleFactor = scaleFactor;
            return this;
        }
    }
}
