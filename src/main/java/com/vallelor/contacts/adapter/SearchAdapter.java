package com.vallelor.contacts.adapter;

import c.b.g0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.SearchBean;
import com.xmvp.xcynice.views.radius.RadiusImageView;

import f.a.a.b_2;
import f.a.a.g_2;

public class SearchAdapter extends BaseQuickAdapter<SearchBean, BaseViewHolder> {

    public SearchAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@g0 BaseViewHolder helper, SearchBean item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_des, item.getAddress())
                .setText(R.id.rtv_type, item.getCatName());

        RadiusImageView pic = helper.getView(R.id.riv_pic);
        g_2 imageRequest = (g_2) b_2.e(pic.getContext()).a(item.getIcon()).e(R.color.color_e1e1e1);
        imageRequest.a(pic);
    }
}
