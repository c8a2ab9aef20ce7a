/*
 * Shows category detail entries as a list mixing content rows and ad rows. getItemViewType marks
 * items whose isAd is true as type 1, and onCreateViewHolder turns type 0 into a myHolder and any
 * other type into an adHolder. Content rows show title, address, category name and a rounded logo,
 * and the level fixed at construction decides whether the title highlights the keyword. Ad rows
 * place the item's express ad view into a container.
 */
package com.vallelor.contacts.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.CategoryDetailsBean;

import app.image.ImageLoader;
import app.config.util.AppUtils;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class CategoryDetailsAdapter extends AppAdapter<CategoryDetailsBean> {

    /**
     * Only the value 1 turns on keyword highlighting; CollectionAdapter creates this adapter with
     * 0.
     */
    private final int level;

    private String keyword;

    public CategoryDetailsAdapter(@NonNull Context context, int level) {
        super(context);
        this.level = level;
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            return new myHolder();
        } else {
            return new adHolder();
        }
    }

    /**
     * Takes effect at the next bind, since the setter refreshes no rows; the keyword is read only
     * when level is 1.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getItemViewType(int position) {
        if (getItem(position).isAd()) {
            return 1;
        }
        return 0;
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {

        private final ImageView iconView;
        private final TextView nameView;
        private final TextView addressView;
        private final ImageView phoneIconView;
        private final ShapeTextView categoryView;

        public myHolder() {
            super(R.layout.item_category_details);

            iconView = findViewById(R.id.iv_pic);
            nameView = findViewById(R.id.tv_name);
            addressView = findViewById(R.id.tv_address);
            phoneIconView = findViewById(R.id.iv_phone);
            categoryView = findViewById(R.id.stv_category);
        }

        @Override
        public void onBindView(int position) {
            if (level == 1) {
                // AppUtils.highlightText receives the view, the keyword and the title, so it sets
                // the text itself.
                AppUtils.highlightText(nameView, keyword, getItem(position).getTitle());
            } else {
                nameView.setText(getItem(position).getTitle());
            }
            // A blank address shows the common_user_country string resource instead.
            addressView.setText(AppUtils.isBlank(getItem(position).getAddress()) ? getString(R.string.common_user_country) : getItem(position).getAddress());
            categoryView.setText(getItem(position).getCateName());
            // A blank logo loads the logo resource instead; the same resource serves as
            // placeholder and error image, and the corners are dp_10 converted to pixels,
            // truncated by the int cast.
            ImageLoader.withContext(getContext()).load(AppUtils.isBlank(getItem(position).getLogo()) ? R.mipmap.icon_logo : getItem(position).getLogo())
                    .placeholder(R.mipmap.icon_logo)
                    .error(R.mipmap.icon_logo)
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10)))) // 设置为圆角
                    .into(iconView);
        }
    }

    public final class adHolder extends BaseAdapter<?>.ViewHolder {

        private final FrameLayout adContainer;

        public adHolder() {
            super(R.layout.item_ad_category);
            adContainer = findViewById(R.id.sfl_ad);
        }

        @Override
        public void onBindView(int position) {
            View adView = getItem(position).getAd().getExpressAdView();
            // Clearing first drops the ad a recycled holder showed for an earlier row, so the
            // container ends up holding only this one.
            adContainer.removeAllViews();
            // A rebound ad may still sit in the container of the holder that showed it before.
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
            adContainer.addView(adView);
        }
    }
}
