/*
 * Shows each ContactsBean as a number row, with an optional label above a phone number. The number
 * is stored encrypted and is decrypted through CryptoUtils only for display. It is drawn
 * underlined, and its taps go to the adapter's child-click listener.
 */
package com.vallelor.contacts.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.ContactsBean;

import lib.core.base.util.CryptoUtils;
import com.base.lib.util.StringUtils;

public class PhoneAdapter extends BaseQuickAdapter<ContactsBean, BaseViewHolder> {

    public PhoneAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ContactsBean item) {
        helper.setText(R.id.tv_title, item.getPhoneName())
                .setText(R.id.tv_phone, decodePhone(item.getPhone()))
                .addOnClickListener(R.id.tv_phone);

        TextView tvTitle = helper.getView(R.id.tv_title);
        // An empty or missing name hides the title completely instead of leaving a blank line
        // above the number.
        tvTitle.setVisibility(StringUtils.isEmpty(item.getPhoneName()) ? View.GONE : View.VISIBLE);

        TextView tvPhone = helper.getView(R.id.tv_phone);
        // setFlags replaces every paint flag with underline alone, so the next line turns
        // anti-aliasing back on.
        tvPhone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvPhone.getPaint().setAntiAlias(true);
    }

    private String decodePhone(String encryptedPhone) {
        return CryptoUtils.decrypt("YOUR_3DES_KEY", "YOUR_3DES_IV", encryptedPhone);
    }
}
