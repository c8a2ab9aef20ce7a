package com.contacts.core.widget.flow.adapter;

import android.util.SparseArray;
import android.view.View;

/**
 * One item view of a FlowView, with the view type it was inflated for.
 */
public class FlowViewHolder {

    private final View itemView;
    private final int viewType;
    private final SparseArray<View> views = new SparseArray<>();

    public FlowViewHolder(View itemView, int viewType) {
        this.itemView = itemView;
        this.viewType = viewType;
    }

    public View getItemView() {
        return itemView;
    }

    public int getViewType() {
        return viewType;
    }

    /** The item's child view with this id (looked up once). */
    public View getView(int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }
}
