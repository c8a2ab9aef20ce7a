/*
 * Binds call-log rows of ContactsBean into the item_call_log layout with one view type, showing
 * each contact title, a formatted time and a rounded icon. onCreateViewHolder always returns a
 * myHolder, whose constructor inflates the layout and looks up its three views once; onBindView
 * then fills them from the item at the given position on every rebind.
 */
package com.vallelor.contacts.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.ContactsBean;

import app.image.ImageLoader;
import app.config.util.AppUtils;
import app.config.util.DateUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CallLogAdapter extends AppAdapter<ContactsBean> {


    public CallLogAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type is ignored because every row uses the same layout.
        return new myHolder();
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView timeView;

        public myHolder() {
            super(R.layout.item_call_log);

            iconView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            timeView = findViewById(R.id.tv_time);
        }

        @Override
        public void onBindView(int position) {
            nameView.setText(getItem(position).getContactTitle());
            // The time comes from DateUtils.formatDate applied to the bean's system time, so its
            // format is whatever that helper produces.
            timeView.setText(DateUtils.formatDate(getItem(position).getSystemTime()));
            // A blank icon loads the logo resource instead, and the same logo goes to placeholder and error.
            // The corner size is dp_10 converted to pixels and truncated by the int cast.
            ImageLoader.withContext(getContext()).load(AppUtils.isBlank(getItem(position).getIcon()) ? R.mipmap.icon_logo : getItem(position).getIcon())
                    .placeholder(R.mipmap.icon_logo)
                    .error(R.mipmap.icon_logo)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))) // 设置为圆角
                    .into(iconView);
        }
    }
}
