/*
 * Binds each SearchBean to a search-result row showing its title, address, category label and
 * icon, with the icon loaded by Glide over a placeholder colour.
 */
package com.vallelor.contacts.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.SearchBean;
import com.xmvp.xcynice.views.radius.RadiusImageView;

import com.bumptech.glide.Glide;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_des, item.getAddress())
                .setText(R.id.rtv_type, item.getCatName());

        RadiusImageView pic = helper.getView(R.id.riv_pic);
        // Glide ties the load to this view, so a recycled row drops the previous entry's image
        // request rather than showing it.
        Glide.with(pic.getContext()).load(item.getIcon()).placeholder(R.color.color_e1e1e1).into(pic);
    }
}
