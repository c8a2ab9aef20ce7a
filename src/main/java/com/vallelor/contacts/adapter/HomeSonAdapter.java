/*
 * Binds child categories of CategoryBean to the item_home_son layout, each cell showing a rounded
 * icon and the category name. HomeAdapter fills one per category row with at most five children
 * and forwards cell taps to its callback, so this adapter itself handles no clicks.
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
import com.vallelor.contacts.bean.CategoryBean;

import app.image.ImageLoader;
import app.config.util.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class HomeSonAdapter extends AppAdapter<CategoryBean> {

    public HomeSonAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every cell uses the same layout, so viewType is ignored.
        return new myHolder();
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;

        public myHolder() {
            // The layout is inflated and its two views are looked up once per holder, then reused
            // on each rebind.
            super(R.layout.item_home_son);

            iconView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
        }

        @Override
        public void onBindView(int position) {
            // A blank ICON falls back to the logo resource, which also goes to placeholder and error. The
            // corner size is dp_10 in pixels, truncated by the int cast.
            ImageLoader.withContext(getContext()).load(AppUtils.isBlank(getItem(position).getICON()) ? R.mipmap.icon_logo : getItem(position).getICON())
                    .placeholder(R.mipmap.icon_logo)
                    .error(R.mipmap.icon_logo)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))) // 设置为圆角
                    .into(iconView);
            // The name comes from getCATNAME, the same getter HomeAdapter uses for the parent
            // row's title.
            nameView.setText(getItem(position).getCATNAME());
        }
    }
}
