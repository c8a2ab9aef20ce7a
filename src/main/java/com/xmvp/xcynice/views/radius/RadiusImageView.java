/*
 * Rounds a view's corners by giving it an outline provider and clipping it to that outline.
 * RadiusTextView shares round with this view. The outline reads the view's size each time it is
 * asked, so it follows later resizes.
 */
package com.xmvp.xcynice.views.radius;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image clipped to rounded corners.
 */
public class RadiusImageView extends AppCompatImageView {

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        round(this);
    }

    /** Clips the view to corners of 6dp. */
    static void round(View view) {
        // 6dp in pixels, for example 18 at density 3.0.
        float radius = 6 * view.getResources().getDisplayMetrics().density;
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        view.setClipToOutline(true);
    }
}
