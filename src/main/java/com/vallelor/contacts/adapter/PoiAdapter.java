/*
 * Shows AMap search results as a plain list of points of interest, each row giving the PoiItem
 * title as its name and the snippet as its address.
 */
package com.vallelor.contacts.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.amap.api.services.core.PoiItem;
import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppAdapter;

public class PoiAdapter extends AppAdapter<PoiItem> {

    public PoiAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only one view type exists, so viewType is ignored.
        return new myHolder();
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {
        private final TextView nameView;
        private final TextView addressView;

        public myHolder() {
            super(R.layout.item_poi);
            nameView = findViewById(R.id.tv_name);
            addressView = findViewById(R.id.tv_address);
        }

        @Override
        public void onBindView(int position) {
            // No blank checks are made, so each text view shows whatever the getter returns.
            nameView.setText(getItem(position).getTitle());
            addressView.setText(getItem(position).getSnippet());
        }
    }
}
