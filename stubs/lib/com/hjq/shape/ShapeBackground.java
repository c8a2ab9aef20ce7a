// Stand-in for ShapeView (com.hjq.shape), which no registry serves: the rounded, filled and stroked background
// its views draw from the layout's shape_* attributes.
package com.hjq.shape;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.hjq.base.R;

public final class ShapeBackground {

    private ShapeBackground() {
    }

    /**
     * Without a solid or stroke colour the view keeps its own background.
     */
    public static void apply(View view, AttributeSet attrs) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        if (array.hasValue(R.styleable.ShapeView_shape_solidColor) || array.hasValue(R.styleable.ShapeView_shape_strokeColor)) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(array.getDimension(R.styleable.ShapeView_shape_radius, 0));
            drawable.setColor(array.getColor(R.styleable.ShapeView_shape_solidColor, Color.TRANSPARENT));
            drawable.setStroke(array.getDimensionPixelSize(R.styleable.ShapeView_shape_strokeWidth, 0),
                    array.getColor(R.styleable.ShapeView_shape_strokeColor, Color.TRANSPARENT));
            view.setBackground(drawable);
        }
        array.recycle();
    }
}
