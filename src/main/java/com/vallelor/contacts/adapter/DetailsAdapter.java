/*
 * Lists the phone numbers of ContactsBean entries, each with an optional name and a see-details
 * button. One adapter-wide flag decides for every row whether the full number or a masked one is
 * shown.
 */
package com.vallelor.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.ContactsBean;

import app.config.util.AppUtils;

public class DetailsAdapter extends AppAdapter<ContactsBean> {

    /**
     * False until setShowFullPhone is called; the setter refreshes no rows, so rows already shown
     * keep their text until rebound.
     */
    private boolean showFullPhone;

    public DetailsAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myHolder();
    }

    public void setShowFullPhone(boolean showFullPhone) {
        this.showFullPhone = showFullPhone;
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView nameView;
        private final TextView phoneView;
        private final ShapeTextView detailsButton;

        public myHolder() {
            super(R.layout.item_details_phone);
            nameView = findViewById(R.id.tv_name);
            phoneView = findViewById(R.id.tv_phone);
            detailsButton = findViewById(R.id.stv_see_details);
        }

        @Override
        public void onBindView(int position) {
            ContactsBean bean = getItem(position);
            // A blank phone name hides the name view; the VISIBLE branch restores it on recycled
            // holders.
            if (AppUtils.isBlank(bean.getPhoneName())) {
                nameView.setVisibility(View.GONE);
            } else {
                nameView.setVisibility(View.VISIBLE);
                nameView.setText(bean.getPhoneName());
            }

            if (showFullPhone) {
                phoneView.setText(AppUtils.decryptString(bean.getPhone()));
                // 看详情按钮隐藏
                detailsButton.setVisibility(View.GONE);
            } else {
                // The masked text comes from AppUtils.maskPhone applied to the raw phone field,
                // while the full branch uses decryptString on that same field.
                phoneView.setText(AppUtils.maskPhone(bean.getPhone()));
                detailsButton.setVisibility(View.VISIBLE);
            }

        }
    }
}
