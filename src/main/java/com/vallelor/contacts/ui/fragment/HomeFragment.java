/*
 * Builds the home screen: a refreshable list of categories fetched from the server, which may be
 * mixed with feed ads, plus an address label and a search bar. requestCategories fetches the
 * categories, caches them as JSON in MMKV and clears the adapter. It then either asks the ad SDK
 * for up to three express ads or goes straight to mergeAds, which is the one place that fills the
 * adapter. Ads live inside ad-only CategoryBean rows, so refresh, dislike and onDestroy each
 * destroy the ads of the rows they drop. The address label's tag is 3 after setAddress and 2 after
 * initView or updateLocation.
 */
package com.vallelor.contacts.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import cn.emay.ql.utils.DeviceUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.HomeAdapter;
import com.vallelor.contacts.api.CategoryApi;
import com.vallelor.contacts.app.AppFragment;
import com.vallelor.contacts.bean.CategoryBean;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.ui.activity.CategoryActivity;
import com.vallelor.contacts.ui.activity.CategoryDetailsActivity;
import com.vallelor.contacts.ui.activity.CityPickerActivity;
import com.vallelor.contacts.ui.activity.MainActivity;
import com.vallelor.contacts.ui.activity.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;

import app.ui.CategoryCallback;
import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends AppFragment<MainActivity> {

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    private SmartRefreshLayout refreshLayout;
    private TextView addressView;
    private ImageView logoView;
    private ShapeRelativeLayout searchLayout;

    private HomeAdapter adapter;

    /**
     * Created at the end of initView; loadFeedAds uses it, so ads can only be requested after
     * initView has run.
     */
    private TTAdNative adNative;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            List<CategoryBean> data = adapter.getData();
            if (!AppUtils.isListEmpty(data)) {
                for (CategoryBean bean : data) {
                    TTNativeExpressAd ad = bean.getAd();
                    if (ad != null) {
                        ad.destroy();
                    }
                }
            }
        }
    }

    /**
     * 设置 定位地址
     */
    public void updateLocation(String address) {
        if (addressView != null) {
            String tempAddress = addressView.getText().toString();
            int addressTag = (int) addressView.getTag();
            // The located address overwrites the label only when the label holds a setAddress
            // value (tag 3), is blank, or still shows one of the three location-status strings. A
            // city picked in the picker keeps tag 2 and is left alone.
            if (addressTag == 3 || AppUtils.isBlank(tempAddress) || tempAddress.equals(getString(R.string.home_location_fail)) ||
                    tempAddress.equals(getString(R.string.home_startlocation_2getdata))
                    || tempAddress.equals(getString(R.string.home_startlocation_setting_2getdata))) {
                addressView.setText(address);
            }
            // The tag ends up as 2 either way, so a later update will not overwrite the text again
            // unless setAddress is called once more.
            addressView.setTag(2);
        }
    }

    /**
     * 设置 地址
     */
    public void setAddress(String address) {
        if (addressView != null) {
            addressView.setText(address);
            // Tag 3 lets the next updateLocation replace this text.
            addressView.setTag(3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Search and the city picker both start with 952, so a result from either is read here.
        if (requestCode == 952) {
            if (resultCode == Activity.RESULT_OK) {
                // With returned data the city name is used and the province name is the fallback.
                // With no data, the city saved in MMKV is used, but only if it is not blank.
                if (data != null && addressView != null) {
                    String provinceName = data.getStringExtra("province_name");
                    String cityName = data.getStringExtra("city_name");
                    addressView.setText(!AppUtils.isBlank(cityName) ? cityName : provinceName);
                } else {
                    String address = MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_city_name", "");
                    if (addressView != null && !AppUtils.isBlank(address)) {
                        addressView.setText(address);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view == searchLayout) {
            startActivityForResult(new Intent(getAttachActivity(), SearchActivity.class), 952);
        } else if (view == addressView && getAttachActivity() != null) {
            startActivityForResult(new Intent(getAttachActivity(), CityPickerActivity.class), 952);
        }
    }

    @Override
    public void loadData() {
        requestCategories();
    }

    private void requestCategories() {
        EasyHttp.post(this)
                .api(new CategoryApi())
                .request(new HttpCallback<HttpData<List<CategoryBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CategoryBean>> data) {
                        // finishRefresh runs on every success, but the list is rebuilt only when
                        // there is at least one category; a null or empty result keeps the current
                        // rows.
                        refreshLayout.finishRefresh();
                        if (data != null && !AppUtils.isListEmpty(data.getResult())) {
                            // The ads of the rows cleared here are destroyed with them.
                            for (CategoryBean bean : adapter.getData()) {
                                if (bean.getAd() != null) {
                                    bean.getAd().destroy();
                                }
                            }
                            // The adapter is emptied before the ad request returns, so the list
                            // shows nothing until mergeAds runs.
                            adapter.clearData();
                            MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_home_data", GsonFactory.getSingletonGson().toJson(data.getResult()));
                            // The flag defaults to false, so ads are requested until a dislike in
                            // bindDislike stores true; after that, every load skips the ad
                            // request.
                            boolean isShowAd = MMKV.mmkvWithID("mmkv_contacts").decodeBool("mmkv_contacts_show_home_feedad", false);
                            if (!isShowAd) {
                                loadFeedAds(data.getResult());
                            } else {
                                mergeAds(null, data.getResult());
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    private void loadFeedAds(List<CategoryBean> categories) {
        // The ad width is the screen width in dp minus 32, and the height keeps a 16:9 ratio. For
        // example, a screen 360 dp wide gives an ad 328 by 184.5.
        float dpWidth = DeviceUtil.pxTodip(getAttachActivity(), DeviceUtil.getScreenWidth(getAttachActivity())) - 32;
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId("YOUR_AD_CODE_ID")
                .setAdCount(3)
                .setExpressViewAcceptedSize(dpWidth, 9.0f * dpWidth / 16.0f)
                .build();
        // The error, empty and loaded cases all end in mergeAds, so the categories are shown
        // whatever the ad SDK returns.
        adNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int errorCode, String msg) {
                mergeAds(null, categories);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                if (AppUtils.isListEmpty(ads)) {
                    mergeAds(null, categories);
                    return;
                }
                mergeAds(ads, categories);
            }
        });
    }

    /**
     * With no ads, the categories go in unchanged. Otherwise ad rows are inserted into a copy of
     * the list at index 4i+3 of the growing list: after the first three categories, then after
     * every further three. A list of three or fewer categories gets no ads.
     */
    private void mergeAds(List<TTNativeExpressAd> ads, List<CategoryBean> categories) {
        if (AppUtils.isListEmpty(ads)) {
            adapter.setData(categories);
        } else {
            List<CategoryBean> list = new ArrayList<>();
            list.addAll(categories);
            int categoryCount = categories.size();
            int adCount = ads.size();
            if (categoryCount > 3) {
                for (int i = 0; i < adCount; i++) {
                    // With five categories, i=0 gives 3: the ad goes in and the list grows to 6.
                    // Then i=1 gives 7, which is past 6, so the loop stops with one ad placed. An
                    // index equal to the list size appends the ad at the end.
                    int index = (4 * i) + 3;
                    // 插入位置超出列表长度时不再插入广告
                    if (index > list.size()) {
                        break;
                    }
                    TTNativeExpressAd ad = ads.get(i);

                    // The ad row carries both the ad flag and the ad object; the click handlers in
                    // initView skip rows whose flag is set.
                    CategoryBean bean = new CategoryBean();
                    bean.setAd(true);
                    bean.setAd(ad);
                    list.add(index, bean);

                    ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            Log.e("home", "广告被点击");
                        }

                        @Override
                        public void onAdShow(View view, int type) {
                            Log.e("home", "广告展示");
                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            Log.e("home", msg + " code:" + code);
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            Log.e("home", width + "渲染成功" + height);
                        }
                    });

                    ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                        @Override
                        public void onVideoLoad() {
                            Log.d("videotag", "onVideoLoad");
                        }

                        @Override
                        public void onVideoError(int errorCode, int extraCode) {
                            Log.d("videotag", "onVideoError");
                        }

                        @Override
                        public void onVideoAdStartPlay() {
                            Log.d("videotag", "onVideoAdStartPlay");
                        }

                        @Override
                        public void onVideoAdPaused() {
                            Log.d("videotag", "onVideoAdPaused");
                        }

                        @Override
                        public void onVideoAdComplete() {
                            Log.d("videotag", "onVideoAdComplete");
                        }

                        @Override
                        public void onVideoAdContinuePlay() {
                            Log.d("videotag", "onVideoAdContinuePlay");
                        }

                        @Override
                        public void onProgressUpdate(long current, long duration) {
                            Log.d("videotag", "onProgressUpdate: " + current);
                        }

                        @Override
                        public void onClickRetry() {
                            Log.d("videotag", "onClickRetry");
                        }
                    });

                    bindDislike(bean, ad);

                    // render is called only for ads that got a row; ads cut off by the break are
                    // never rendered.
                    ad.render();
                }
            }
            // Ads that found no row are destroyed here; the others go with their rows.
            for (TTNativeExpressAd ad : ads.subList(list.size() - categoryCount, adCount)) {
                ad.destroy();
            }
            adapter.setData(list);
        }
    }

    /**
     * Dismissing an ad removes its row and stores the MMKV flag that makes later requestCategories
     * calls skip ads. onCancel and onShow do nothing.
     */
    private void bindDislike(CategoryBean bean, TTNativeExpressAd ad) {
        ad.setDislikeCallback(getAttachActivity(), new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_show_home_feedad", true);
                if (adapter != null) {
                    adapter.removeItem(bean);
                }
                // Out of the adapter, onDestroy no longer reaches this ad.
                ad.destroy();
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.srf_home);
        addressView = findViewById(R.id.tv_address);
        logoView = findViewById(R.id.iv_logo);
        logoView.setImageResource(R.mipmap.home_logo);
        addressView.setTag(2);
        searchLayout = findViewById(R.id.rl_search);
        RecyclerView recyclerView = findViewById(R.id.rv_home);
        // Taps on ad rows are ignored here and in the more-button handler, so only real categories
        // are passed to the detail screens.
        adapter = new HomeAdapter(getAttachActivity(), new CategoryCallback() {
            @Override
            public void onCategorySelected(CategoryBean bean) {
                if (bean != null && !bean.isAd()) {
                    Intent intent = new Intent(getAttachActivity(), CategoryDetailsActivity.class);
                    intent.putExtra("bean", bean);
                    startActivity(intent);
                }
            }
        });
        adapter.setOnChildClickListener(R.id.stv_more, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                CategoryBean categoryBean = adapter.getItem(position);
                if (categoryBean != null && !categoryBean.isAd()) {
                    Intent intent = new Intent(getAttachActivity(), CategoryActivity.class);
                    intent.putExtra("bean", categoryBean);
                    startActivity(intent);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestCategories();
            }
        });

        // Both views go to onClick, which starts the search screen or the city picker.
        setOnClickListener(searchLayout, addressView);

        adNative = AdManagerHolder.get().createAdNative(getAttachActivity());
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }
}
