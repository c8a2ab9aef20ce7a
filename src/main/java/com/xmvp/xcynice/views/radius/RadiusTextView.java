/*
 * A text view clipped to 6dp rounded corners by the outline helper of RadiusImageView, which clips
 * its text and background alike.
 */
package com.xmvp.xcynice.views.radius;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text whose background has rounded corners.
 */
public class RadiusTextView extends AppCompatTextView {

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RadiusImageView.round(this);
    }
}
