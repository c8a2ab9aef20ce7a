/*
 * Builds the home list of categories, mixing category rows with ad rows by each item's isAd flag.
 * A category row shows the category name above a five-column grid of up to five children, built on
 * every bind with a HomeSonAdapter; tapping a child passes that child to the CategoryCallback
 * given at construction. An ad row sizes its frame to a 16:9 box spanning the screen width minus a
 * margin and places the item's express ad view inside.
 */
package com.vallelor.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.emay.ql.utils.DeviceUtil;

import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.CategoryBean;

import app.ui.CategoryCallback;
import app.config.util.AppUtils;

import java.util.List;

public class HomeAdapter extends AppAdapter<CategoryBean> {

    private static final int TYPE_HOME = 0;
    private static final int TYPE_AD = 1;

    private final CategoryCallback listener;

    public HomeAdapter(@NonNull Context context, CategoryCallback listener) {
        super(context);
        this.listener = listener;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than TYPE_HOME yields an adHolder, and getItemViewType only returns
        // the two constants.
        if (viewType == TYPE_HOME) {
            return new homeHolder();
        } else {
            return new adHolder();
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).isAd()) {
            return TYPE_AD;
        }
        return TYPE_HOME;
    }

    public final class homeHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView categoryView;
        private final RecyclerView sonRecyclerView;

        public homeHolder() {
            super(R.layout.item_home);
            categoryView = findViewById(R.id.tv_categry);
            sonRecyclerView = findViewById(R.id.rv_son_home);
        }

        @Override
        public void onBindView(int position) {
            categoryView.setText(getItem(position).getCATNAME());
            List<CategoryBean> childList = getItem(position).getChildren();
            if (AppUtils.isListEmpty(childList)) {
                sonRecyclerView.setVisibility(View.GONE);
            } else {
                // Caps the grid at five children to match the five spans, so they fill a single
                // row; subList is a view of the bean's list, not a copy.
                if (childList.size() > 5) {
                    childList = childList.subList(0, 5);
                }

                sonRecyclerView.setVisibility(View.VISIBLE);
                // A new layout manager and adapter replace the previous ones on each bind, so a
                // recycled holder shows only the current category's children.
                GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 5);
                sonRecyclerView.setLayoutManager(gridLayoutManager);
                HomeSonAdapter adapter = new HomeSonAdapter(getContext());
                adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                        // The callback may be null, in which case taps are ignored.
                        if (listener != null) {
                            listener.onCategorySelected(adapter.getItem(position));
                        }
                    }
                });

                sonRecyclerView.setAdapter(adapter);
                adapter.setData(childList);
            }

        }
    }

    public final class adHolder extends BaseAdapter<?>.ViewHolder {

        private final FrameLayout adContainer;
        private final RelativeLayout adLayout;

        public adHolder() {
            super(R.layout.item_ad);
            adContainer = findViewById(R.id.sfl_ad);
            adLayout = findViewById(R.id.rl_all);
        }

        @Override
        public void onBindView(int position) {
            // Width is the screen width minus DeviceUtil.dipTopx of 32, and height keeps 9/16 of
            // it: a screen of 1080 with dipTopx giving 96 yields width 984 and height 553.5,
            // truncated to 553.
            float width = DeviceUtil.getScreenWidth(getContext()) - DeviceUtil.dipTopx(getContext(), 32.0F);
            RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) adLayout.getLayoutParams();
            relativeParams.width = (int) width;
            relativeParams.height = (int) ((width * 9f) / 16f);
            adLayout.setLayoutParams(relativeParams);
            View adView = getItem(position).getAd().getExpressAdView();
            // Clearing first keeps the container to this one ad when a holder is recycled from
            // another ad row.
            adContainer.removeAllViews();
            // A rebound ad may still sit in the container of the holder that showed it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
        }
    }
}
