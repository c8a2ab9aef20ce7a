package com.vallelor.contacts.adapter;

import c.b.g0;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.ContactBean;
import com.xmvp.xcynice.views.radius.RadiusImageView;

import f.a.a.b_2;
import f.a.a.g_2;
import lib.common.base.util.DateUtils;

public class CallRecordsAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public CallRecordsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@g0 BaseViewHolder helper, ContactBean item) {
        helper.setText(R.id.tv_name, item.getContactTitle())
                .setText(R.id.tv_time, DateUtils.formatTime(item.getSystemTime()))
                .addOnClickListener(R.id.tv_delete);

        RadiusImageView pic = helper.getView(R.id.riv_pic);
        g_2 imageRequest = (g_2) b_2.e(pic.getContext()).a(item.getIcon()).e(R.color.color_e1e1e1);
        imageRequest.a(pic);
    }
}
