/*
 * Lists the sub-categories of a CategoryBean passed under "bean" in a five-column grid, or an
 * empty image when it has none, and shows a banner ad below. initView reads the bean and sets up
 * the grid and ad loader, and initData fills them. Tapping a sub-category opens
 * CategoryDetailsActivity with that child CategoryBean as its own "bean".
 */
package com.vallelor.contacts.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.HomeSonAdapter;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.CategoryBean;

import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import app.config.util.BannerAds;

/**
 * 分类页
 */
public class CategoryActivity extends AppActivity {
    /**
     * Read in initView and dereferenced in initData without a null check, so the launching intent
     * must carry it.
     */
    private CategoryBean category;
    private ImageView emptyView;
    private RecyclerView recyclerView;
    private HomeSonAdapter adapter;
    //广告
    private TTAdNative adNative;
    private FrameLayout adContainer;
    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void initView() {
        category= getSerializable("bean");
        emptyView= findViewById(R.id.iv_empty);
        recyclerView= findViewById(R.id.rv_category);
        adContainer= findViewById(R.id.fl_ad);
        adapter = new HomeSonAdapter(this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 5);
        recyclerView.setLayoutManager(gridLayoutManager);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // getItem may yield null, in which case the tap is ignored.
                CategoryBean item = adapter.getItem(position);
                if (item != null) {
                Intent intent = new Intent(CategoryActivity.this, CategoryDetailsActivity.class);
                intent.putExtra("bean",item);
                startActivity(intent);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        // The ad loader is created here so that initData can request the banner with it.
        adNative = AdManagerHolder.get().createAdNative(this);
    }

    @Override
    public void initData() {
        if (getTitleBar() != null) {
            getTitleBar().setLeftTitle(category.getCATNAME());
        }
        if (AppUtils.isListEmpty(category.getChildren())) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // Clearing before setData leaves exactly this bean's children in the grid, even if
            // initData runs again.
            adapter.clearData();
            adapter.setData(category.getChildren());
        }
        BannerAds.loadBanner(this,adNative,"YOUR_CATEGORY_BANNER_CODE_ID",adContainer,0);
    }
}
