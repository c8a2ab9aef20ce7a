/*
 * Draws the letters given to setLetters in equal slices of the padded height and turns a touch's y
 * position into a letter index. onTouchEvent sets selected, and onDraw reads it to colour one
 * letter. The overlay and the listener are both optional and are told only when the index changes,
 * so a slide within one slice is reported once. Lifting or cancelling clears the selection and
 * hides the overlay.
 */
package com.vallelor.contacts.views.citypicker.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.vallelor.contacts.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The letters down the side of the city list. Touching or sliding over a letter shows it in the
 * overlay view and reports it with its index; the overlay hides when the finger lifts.
 */
public class SideIndexBar extends View {

    private final List<String> letters = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int textColor;
    private final int selectedColor;
    /**
     * -1 means no letter is pressed, so onDraw colours none of them with selectedColor.
     */
    private int selected = -1;
    private TextView overlay;
    private OnLetterSelectListener listener;

    public SideIndexBar(Context context) {
        this(context, null);
    }

    public SideIndexBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideIndexBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textColor = ContextCompat.getColor(context, R.color.cp_index_text);
        selectedColor = ContextCompat.getColor(context, R.color.cp_index_selected);
        paint.setTextSize(getResources().getDimension(R.dimen.cp_index_text_size));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLetters(List<String> list) {
        letters.clear();
        letters.addAll(list);
        invalidate();
    }

    public SideIndexBar setOverlayView(TextView overlay) {
        this.overlay = overlay;
        return this;
    }

    public SideIndexBar setOnLetterSelectListener(OnLetterSelectListener listener) {
        this.listener = listener;
        return this;
    }

    private float itemHeight() {
        // With 27 letters and 540px of padded height each slice is 20px; both callers check for an
        // empty list first.
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) letters.size();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (letters.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        Paint.FontMetrics fm = paint.getFontMetrics();
        float x = getWidth() / 2f;
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == selected ? selectedColor : textColor);
            // Centres the glyph box in slice i, the same way the section titles are centred in
            // their band.
            float y = getPaddingTop() + itemHeight * i + (itemHeight - fm.bottom - fm.top) / 2f;
            canvas.drawText(letters.get(i), x, y, paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // Returning false with no letters leaves the gesture to other views, so this view gets
            // none of its later events.
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // With y 95, top padding 10 and 20px slices: 85 / 20 = 4.25, which truncates to
                // index 4.
                int index = (int) ((event.getY() - getPaddingTop()) / itemHeight());
                // Clamping keeps a finger dragged above or below the bar on the first or last
                // letter instead of an index out of range.
                index = Math.max(0, Math.min(letters.size() - 1, index));
                if (index != selected) {
                    selected = index;
                    String letter = letters.get(index);
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(letter);
                    }
                    if (listener != null) {
                        listener.onLetterSelected(letter, index);
                    }
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting here lets the next touch on the same letter be reported again.
                selected = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                return true;
            default:
                // Claiming the other actions keeps the rest of the gesture with this view.
                return true;
        }
    }

    public interface OnLetterSelectListener {
        void onLetterSelected(String letter, int position);
    }
}
