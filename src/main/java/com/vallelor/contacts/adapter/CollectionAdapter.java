/*
 * Lists favorite groups, each row showing its category name above a nested list of the group's
 * submenu entries. Binding a row with entries builds a new CategoryDetailsAdapter at level 0, so
 * titles are not highlighted, and a tap on a nested entry opens its details through
 * AppUtils.openDetails with the activity kept at construction.
 */
package com.vallelor.contacts.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.CategoryDetailsBean;
import com.vallelor.contacts.bean.FavoritesBean;

import app.config.util.AppUtils;

public class CollectionAdapter extends AppAdapter<FavoritesBean> {

    /**
     * Kept as AppActivity rather than plain Context because openDetails is called with it when a
     * nested entry is tapped.
     */
    private final AppActivity activity;

    public CollectionAdapter(@NonNull AppActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myHolder();
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView titleView;
        private final RecyclerView subRecyclerView;

        public myHolder() {
            super(R.layout.item_collection);
            titleView = findViewById(R.id.tv_title);
            subRecyclerView = findViewById(R.id.rv_favorites_son);
        }

        @Override
        public void onBindView(int position) {
            titleView.setText(getItem(position).getCateName());
            // The nested list is hidden when AppUtils.isListEmpty reports the submenu empty,
            // leaving only the title.
            if (AppUtils.isListEmpty(getItem(position).getSubmenu())) {
                subRecyclerView.setVisibility(View.GONE);
            } else {
                subRecyclerView.setVisibility(View.VISIBLE);
                CategoryDetailsAdapter adapter = new CategoryDetailsAdapter(getContext(), 0);
                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        // This position belongs to the nested list, not the outer row; a null item
                        // is ignored.
                        CategoryDetailsBean item = adapter.getItem(position);
                        if (item == null) {
                            return;
                        }
                        AppUtils.openDetails(activity, item.getId());
                    }
                });
                // A fresh adapter replaces any earlier one on each bind, so a recycled holder
                // never keeps the previous group's entries.
                subRecyclerView.setAdapter(adapter);
                adapter.setData(getItem(position).getSubmenu());
            }
        }
    }
}
