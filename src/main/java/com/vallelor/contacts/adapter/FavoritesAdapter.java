/*
 * Renders one favourites category per row, with a title plus a nested vertical list of that
 * category's SearchBean entries drawn by TypeAdapter. Tapping a nested entry opens DetailsActivity
 * with the entry's pbId as the "pbId" extra. The nested adapter, layout manager and click handler
 * are all created inside convert, so each bind of a row replaces the ones it had before.
 */
package com.vallelor.contacts.adapter;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallelor.contacts.R;
import com.vallelor.contacts.activity.DetailsActivity;
import com.vallelor.contacts.bean.FavoritesBean;
import com.vallelor.contacts.bean.SearchBean;

import java.util.List;

public class FavoritesAdapter extends BaseQuickAdapter<FavoritesBean, BaseViewHolder> {

    public FavoritesAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FavoritesBean item) {
        helper.setText(R.id.tv_title, item.getCatName());

        final RecyclerView recyclerView = helper.getView(R.id.rv_favorites_son);
        List<SearchBean> searchBeans = item.getFavList();
        // With a null or empty list none of the setup below runs, and the inner RecyclerView keeps
        // whatever adapter it was last given.
        if (searchBeans != null && searchBeans.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            BaseQuickAdapter<SearchBean, BaseViewHolder> favoritesSonAdapter = new TypeAdapter(R.layout.item_search);
            recyclerView.setAdapter(favoritesSonAdapter);
            favoritesSonAdapter.setNewData(item.getFavList());
            favoritesSonAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The bean is read from the inner adapter's own data, so position indexes this
                    // category's list and not the outer list of categories.
                    SearchBean bean = (SearchBean) adapter.getData().get(position);
                    Intent intent = new Intent(recyclerView.getContext(), DetailsActivity.class);
                    intent.putExtra("pbId", bean.getPbId());
                    recyclerView.getContext().startActivity(intent);
                }
            });
        }
    }
}
