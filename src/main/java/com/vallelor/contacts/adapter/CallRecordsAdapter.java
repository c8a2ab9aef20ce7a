/*
 * Binds each stored ContactBean to one call-record row showing the contact's name, formatted time
 * and avatar, and sends taps on the delete button to the adapter's child-click listener so the
 * host screen can remove that record.
 */
package com.vallelor.contacts.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.ContactBean;
import com.xmvp.xcynice.views.radius.RadiusImageView;

import com.bumptech.glide.Glide;
import app.config.util.DateUtils;

public class CallRecordsAdapter extends BaseQuickAdapter<ContactBean, BaseViewHolder> {

    public CallRecordsAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ContactBean item) {
        helper.setText(R.id.tv_name, item.getContactTitle())
                .setText(R.id.tv_time, DateUtils.formatDate(item.getSystemTime()))
                .addOnClickListener(R.id.tv_delete);

        RadiusImageView pic = helper.getView(R.id.riv_pic);
        // The placeholder colour shows until the icon loads; Glide ties the load to the view, so
        // rebinding a recycled row cancels that row's earlier request.
        Glide.with(pic.getContext()).load(item.getIcon()).placeholder(R.color.color_e1e1e1).into(pic);
    }
}
