package com.contacts.core.widget.flow.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.List;

/**
 * Items of a FlowView: each item is inflated from the layout of its view type and handed to the
 * OnBindViewListener. Every item takes the first type added unless getItemViewType is overridden.
 */
public class FlowAdapter<T> {

    private final List<T> data;
    private final SparseIntArray layouts = new SparseIntArray();
    private OnBindViewListener<T> listener;

    public FlowAdapter(List<T> data) {
        this.data = data;
    }

    public void addItemType(int viewType, @LayoutRes int layoutId) {
        layouts.put(viewType, layoutId);
    }

    public void setOnBindViewListener(OnBindViewListener<T> listener) {
        this.listener = listener;
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public int getItemViewType(int position) {
        return layouts.keyAt(0);
    }

    /** Inflates and binds the item at position, for adding to parent. */
    public View getView(ViewGroup parent, int position) {
        int viewType = getItemViewType(position);
        View view = LayoutInflater.from(parent.getContext()).inflate(layouts.get(viewType), parent, false);
        if (listener != null) {
            listener.onBindView(position, getItem(position), new FlowViewHolder(view, viewType));
        }
        return view;
    }

    public interface OnBindViewListener<T> {
        void onBindView(int position, T item, FlowViewHolder holder);
    }
}
