/*
 * Gives the first row of each section a band of space above it, paints that section's title in the
 * band, then paints a pinned title over the top of the list. getItemOffsets and onDraw both decide
 * section starts with startsSection on the private copy of the rows, so setData must get the same
 * rows in the same order as the adapter, or titles land on the wrong rows. onDrawOver runs after
 * the rows are drawn, so its band covers them.
 */
package com.vallelor.contacts.views.citypicker.adapter.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.contacts.R;
import com.vallelor.contacts.views.citypicker.model.CityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws each section's title (CityBean.getSection) above its first row, and keeps the title of the
 * top row's section pinned at the top of the list, pushed up by the next section's title.
 */
public class SectionItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A copy of the rows: later changes to the caller's list don't move any title until setData is
     * called again.
     */
    private List<CityBean> data;
    private final Paint background = new Paint();
    private final Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int textStart;

    public SectionItemDecoration(Context context, List<CityBean> data) {
        this.data = new ArrayList<>(data);
        background.setColor(ContextCompat.getColor(context, R.color.cp_section_background));
        text.setColor(ContextCompat.getColor(context, R.color.cp_section_text));
        text.setTextSize(context.getResources().getDimension(R.dimen.cp_section_text_size));
        height = context.getResources().getDimensionPixelSize(R.dimen.cp_section_height);
        // 16dp in pixels; at density 2.0 the title text starts 32px right of the left padding.
        textStart = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    public void setData(List<CityBean> list) {
        data = new ArrayList<>(list);
    }

    private boolean startsSection(int position) {
        // Compares each row with the row before it, so rows with sections B, B, C give true for
        // positions 0 and 2. Position 0 is answered first, so position - 1 is never -1.
        return position == 0 || !data.get(position).getSection().equals(data.get(position - 1).getSection());
    }

    private boolean valid(int position) {
        // NO_POSITION comes back for a child that is being removed, and the size check keeps a
        // copy shorter than the adapter from throwing.
        return position != RecyclerView.NO_POSITION && position < data.size();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (valid(position) && startsSection(position)) {
            // The top inset pushes the row down and leaves the band that onDraw fills.
            outRect.set(0, height, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (valid(position) && startsSection(position)) {
                // The band is drawn in the inset, from one band height above the child's top down
                // to its top.
                drawTitle(c, parent, child.getTop() - height, data.get(position).getSection());
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getChildCount() == 0) {
            return;
        }
        View child = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(child);
        if (!valid(position)) {
            return;
        }
        int top = parent.getPaddingTop();
        // When the next row starts a new section and its top, which is this child's bottom, comes
        // within one band of the top, the pinned title slides up with it. With padding 0, height
        // 40 and child bottom 25, top becomes -15, so the next title pushes this one out.
        if (position + 1 < data.size() && startsSection(position + 1) && child.getBottom() < top + height) {
            top = child.getBottom() - height;
        }
        drawTitle(c, parent, top, data.get(position).getSection());
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + height, background);
        Paint.FontMetrics fm = text.getFontMetrics();
        // fm.top is negative and fm.bottom positive, so this puts the middle of the glyph box at
        // the middle of the band.
        float baseline = top + (height - fm.bottom - fm.top) / 2f;
        c.drawText(title, parent.getPaddingLeft() + textStart, baseline, text);
    }
}
