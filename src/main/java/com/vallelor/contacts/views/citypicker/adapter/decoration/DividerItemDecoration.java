/*
 * Reserves a strip under each row and paints it in the divider colour. The strip starts 16dp in
 * from the list's left padding and runs to its right padding.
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

/**
 * A thin line under every row of the city list, indented like the row's text.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int height;
    private final int start;

    public DividerItemDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.cp_divider));
        // At least 1 pixel, even if the dimension rounds down to 0.
        height = Math.max(1, context.getResources().getDimensionPixelSize(R.dimen.cp_divider_height));
        // 16dp converted to pixels: at density 2.75 this is 44.
        start = Math.round(16 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The gap below each row is exactly the line's height, so the line fills it without
        // covering the next row.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft() + start;
        int right = parent.getWidth() - parent.getPaddingRight();
        // Only the children currently laid out are drawn, each line running from the child's
        // bottom edge down by height.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + height, paint);
        }
    }
}
