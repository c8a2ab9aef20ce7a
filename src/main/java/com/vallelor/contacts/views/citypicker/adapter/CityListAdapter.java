/*
 * Binds the city picker's list of CityBean entries. Each HotCityBean becomes a row holding its own
 * three-column grid of hot cities, and every other entry becomes a name row with an optional
 * section title. The caller attaches the LinearLayoutManager used for letter jumps, and the
 * RecyclerView reference set on attach and cleared on detach lets updateStickyHeader redraw the
 * decorations. Taps on a name, in the list or in a grid, go to the one OnItemClickListener with
 * the tapped position and city.
 */
package com.vallelor.contacts.views.citypicker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallelor.contacts.R;
import com.vallelor.contacts.views.citypicker.model.CityBean;
import com.vallelor.contacts.views.citypicker.model.HotCityBean;

import java.util.ArrayList;
import java.util.List;

import lib.app.core.widget.city.listener.OnItemClickListener;

/**
 * The city list: a HotCityBean in the list is the hot-city row (the hot cities as a grid), every
 * other entry a city row. The hot letter of the index bar scrolls to hotCityIndex, a letter to the
 * first city of that initial.
 */
public class CityListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_HOT = 0;
    private static final int TYPE_CITY = 1;

    private final Context context;
    /**
     * Shared by every hot-city grid; null gives an empty grid.
     */
    private final List<HotCityBean> hotCities;
    /**
     * Adapter position of the hot-city row, used when the index bar's hot letter is picked.
     */
    private final int hotCityIndex;
    private List<CityBean> data;
    private OnItemClickListener listener;
    /**
     * True by default, so rows draw their own titles until setShowHeaders(false) is called.
     */
    private boolean showHeaders = true;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;

    public CityListAdapter(Context context, List<CityBean> data, List<HotCityBean> hotCities, int hotCityIndex) {
        this.context = context;
        // A copy, so later changes to the caller's list reach the adapter only through setData.
        this.data = new ArrayList<>(data);
        this.hotCities = hotCities;
        this.hotCityIndex = hotCityIndex;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /** Whether rows show their own section title; off when a SectionItemDecoration draws them. */
    public void setShowHeaders(boolean showHeaders) {
        this.showHeaders = showHeaders;
        notifyDataSetChanged();
    }

    /**
     * Must be called before scrollToLetter does anything; it returns early while this is null.
     */
    public void attachLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Redraws the decorations, so the pinned section title matches the rows where scrolling stopped. */
    public void updateStickyHeader() {
        if (recyclerView != null) {
            recyclerView.invalidateItemDecorations();
        }
    }

    public void scrollToLetter(String letter) {
        if (layoutManager == null || TextUtils.isEmpty(letter)) {
            return;
        }
        // The hot letter is matched against the cp_index_hot string and jumps straight to
        // hotCityIndex without searching.
        if (letter.equals(context.getString(R.string.cp_index_hot))) {
            layoutManager.scrollToPositionWithOffset(hotCityIndex, 0);
            return;
        }
        // Searches linearly for the first non-hot entry with that section and places it at the top
        // with offset 0. For sections Hot, A, A, B, the letter B scrolls to position 3; a letter
        // with no city does nothing.
        for (int i = 0; i < data.size(); i++) {
            CityBean city = data.get(i);
            if (!(city instanceof HotCityBean) && letter.equals(city.getSection())) {
                layoutManager.scrollToPositionWithOffset(i, 0);
                return;
            }
        }
    }

    public void setData(List<CityBean> list) {
        // Copied like the constructor's list, and every row is rebound.
        data = new ArrayList<>(list);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof HotCityBean ? TYPE_HOT : TYPE_CITY;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Kept only for updateStickyHeader, and cleared on detach so a detached list is not
        // redrawn.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        this.recyclerView = null;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_HOT) {
            View view = inflater.inflate(R.layout.cp_item_hot_city, parent, false);
            RecyclerView grid = view.findViewById(R.id.cp_hot_list);
            // Three columns. Nested scrolling is off so the grid does not take scrolls from the
            // outer list.
            grid.setLayoutManager(new GridLayoutManager(context, 3));
            grid.setNestedScrollingEnabled(false);
            // Each hot row gets its own grid adapter, and all of them read the same hotCities.
            grid.setAdapter(new HotCityAdapter());
            return new HotViewHolder(view);
        }
        return new CityViewHolder(inflater.inflate(R.layout.cp_item_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CityBean city = data.get(position);
        String section = city.getSection();
        // A city row shows its title only when it starts a section: positions 0, 1, 2 with
        // sections A, A, B show titles at 0 and 2. Every section must be non-null, since equals is
        // called on it.
        boolean first = position == 0 || !section.equals(data.get(position - 1).getSection());
        if (holder instanceof HotViewHolder) {
            TextView title = ((HotViewHolder) holder).section;
            // The hot row's title depends only on showHeaders, never on the section check.
            title.setVisibility(showHeaders ? View.VISIBLE : View.GONE);
            title.setText(section);
            return;
        }
        CityViewHolder cityHolder = (CityViewHolder) holder;
        cityHolder.section.setVisibility(showHeaders && first ? View.VISIBLE : View.GONE);
        cityHolder.section.setText(section);
        cityHolder.name.setText(city.getName());
        cityHolder.name.setOnClickListener(v -> {
            // The position is read at click time rather than captured at bind, so a moved row
            // reports where it is now. NO_POSITION during a pending change skips the click.
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) {
                listener.onItemClick(pos, data.get(pos));
            }
        });
    }

    private static class CityViewHolder extends RecyclerView.ViewHolder {
        final TextView section;
        final TextView name;

        CityViewHolder(View view) {
            super(view);
            section = view.findViewById(R.id.cp_city_section);
            name = view.findViewById(R.id.cp_city_name);
        }
    }

    private static class HotViewHolder extends RecyclerView.ViewHolder {
        final TextView section;

        HotViewHolder(View view) {
            super(view);
            section = view.findViewById(R.id.cp_hot_section);
        }
    }

    /** The hot-city row's grid. */
    private class HotCityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return hotCities == null ? 0 : hotCities.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(context)
                    .inflate(R.layout.cp_item_hot_city_grid, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            TextView name = holder.itemView.findViewById(R.id.cp_hot_city_name);
            name.setText(hotCities.get(position).getName());
            name.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (listener != null && pos != RecyclerView.NO_POSITION) {
                    // The position passed is the index within the hot grid, not within the outer
                    // list.
                    listener.onItemClick(pos, hotCities.get(pos));
                }
            });
        }
    }
}
