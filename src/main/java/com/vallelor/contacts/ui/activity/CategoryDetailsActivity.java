/*
 * Shows the entries of one category, filtered by the city stored in MMKV, as a paged list with
 * pull-to-refresh and load-more. It adds an optional top banner and feed ads mixed into the first
 * page. loadSearchResults asks SearchApi for 15 rows after pageCursor. A first page goes through
 * loadAds and showMergedList, which place express ads among the rows through insertAd; later pages
 * are appended. Ads in the list are destroyed when a first page clears the rows, when the user
 * dislikes one, or in onDestroy, and a dislike stores a flag that stops feed ads on later first
 * loads.
 */
package com.vallelor.contacts.ui.activity;

import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.emay.ql.utils.DeviceUtil;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CategoryDetailsAdapter;
import com.vallelor.contacts.api.SearchApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.CategoryBean;
import com.vallelor.contacts.bean.CategoryDetailsBean;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import app.ui.StatusLayoutHelper;
import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import app.config.util.BannerAds;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类详情
 */
public class CategoryDetailsActivity extends AppActivity implements StatusLayoutHelper {
    /**
     * Category from the "bean" extra; its CATID filters the search and its CATNAME becomes the
     * header text.
     */
    private CategoryBean category;
    private StatusLayout statusLayout;
    private ImageView backButton;
    private SmartRefreshLayout refreshLayout;
    /**
     * Holds both data rows and ad rows; an ad row is a CategoryDetailsBean whose isAd() is true
     * and whose getAd() returns its express ad.
     */
    private CategoryDetailsAdapter adapter;
    /**
     * pageCursor is the paging cursor passed to setPage. Blank means the first page; otherwise it
     * holds the sort value of the last row received.
     */
    private String pageCursor="";
    //穿山甲广告部分
    private FrameLayout topAdContainer;
    private TTAdNative adNative;
    /**
     * A blank pageCursor marks a first-page load that replaces the list, and a non-blank one appends.
     * The callbacks branch on it before it is moved on.
     */
    private void loadSearchResults() {
        // Opened on each call; the city name read from it defaults to an empty string when none is
        // stored.
        MMKV mmkv = MMKV.mmkvWithID("mmkv_contacts");
        EasyHttp.post(this)
                .api(
                        new SearchApi()
                                .setPage(pageCursor)
                                .setPageSize(15)
                                .setCity(mmkv.decodeString("mmkv_contacts_city_name",""))
                                .setCateId(category.getCATID())
                ).request(new HttpCallback<HttpData<List<CategoryDetailsBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CategoryDetailsBean>> data) {
                        hideDialog();
                        // Both indicators are ended by cursor before the result is examined, so an
                        // empty page still stops the running animation.
                        if (AppUtils.isBlank(pageCursor)) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        // A null body, a null result or an empty list all take the empty branch
                        // below.
                        if (data!= null&&data.getResult()!= null&&!AppUtils.isListEmpty(data.getResult())) {
                            hideStatus();
                            if (AppUtils.isBlank(pageCursor)) {
                                // The ads of the rows cleared here are destroyed with them.
                                for (CategoryDetailsBean bean : adapter.getData()) {
                                    if (bean.isAd()) {
                                        bean.getAd().destroy();
                                    }
                                }
                                adapter.clearData();
                                // The flag defaults to false, so feed ads are requested until a
                                // dislike sets it; showMergedList with null ads just sets the
                                // rows.
                                if (!mmkv.decodeBool("mmkv_contacts_show_details_feedad",false)) {
                                    loadAds(data.getResult());
                                } else {
                                    showMergedList(null,data.getResult());
                                }

                            } else {
                                // Later pages are appended as they arrive, without ads.
                                adapter.addData(data.getResult());

                            }
                            int size = data.getResult().size();
                            // The cursor moves to the sort value of the last row received; e.g. a
                            // page ending in a row with sort "120" makes the next load-more ask
                            // after "120". loadAds only uses the items list passed to it, so this
                            // update does not affect it.
                            pageCursor=data.getResult().get(size-1).getSort();

                        } else {
                            if (AppUtils.isBlank(pageCursor)) {
                                // An empty first page shows the empty state; an empty later page
                                // means the list is exhausted, so load-more is closed with no more
                                // data.
                                showEmptyState();
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }

                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        // A failed first page gets the error state with a retry. A failed later
                        // page only marks load-more as failed, and since the cursor is unchanged
                        // the next load-more asks for the same page again.
                        if (AppUtils.isBlank(pageCursor)) {
                            refreshLayout.finishRefresh();
                            showErrorState((StatusLayout layout) -> {
                                retryLoad(layout);
                            });
                        } else {
                            refreshLayout.finishLoadMore(false);
                        }
                    }

                    private void retryLoad(StatusLayout layout) {
                        // Retry goes through initData, so it reloads the first page (pageCursor is
                        // still blank here) and requests the banner again.
                        initData();
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_details;
    }

    @Override
    public void initView() {
        category = getSerializable("bean");
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.srf_common);
        topAdContainer = findViewById(R.id.fl_ad_top);
        backButton = findViewById(R.id.iv_back);
        TextView title = findViewById(R.id.tv_title);
        RecyclerView recyclerView = findViewById(R.id.rv_common);
        adapter = new CategoryDetailsAdapter(this,0);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                CategoryDetailsBean item = adapter.getItem(position);
                if (item != null) {
                    AppUtils.openDetails(CategoryDetailsActivity.this,item.getId());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the cursor makes this a first-page load that replaces the list and
                // destroys its ads.
                pageCursor="";
                loadSearchResults();

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues from the cursor left by the last successful page.
                loadSearchResults();
            }
        });
        recyclerView.setAdapter(adapter);
        title.setText(category.getCATNAME());
        setOnClickListener(backButton);
        //分类信息流拉取广告
        adNative = AdManagerHolder.get().createAdNative(this);
    }
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            finish();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every ad still listed is destroyed with the screen.
        for (CategoryDetailsBean bean : adapter.getData()) {
            if (bean.isAd()) {
                bean.getAd().destroy();
            }
        }
    }
    @Override
    public void initData() {
        // Shows the refresh header without firing the OnRefreshListener, so the first page is
        // fetched once, by the call below, and finishRefresh in the callbacks closes the header.
        refreshLayout.autoRefreshAnimationOnly();
        loadSearchResults();
        MMKV mmkv = MMKV.mmkvWithID("mmkv_contacts");
        // The banner flag defaults to false, so the banner is requested unless true has been
        // stored; nothing in this screen sets it.
        if (!mmkv.decodeBool("mmkv_contacts_show_details_banner",false)) {
            BannerAds.loadBanner(this,adNative,"YOUR_DETAILS_BANNER_CODE_ID",topAdContainer,1);
        }
    }
    //加载广告，结果展示在列表中，广告位置最少第3，之后每隔4个，依次出广告
private void loadAds(List<CategoryDetailsBean> items) {
    // When AppUtils.isAdFree() returns true, the rows show without any ad request.
    if (AppUtils.isAdFree()) {
        showMergedList(null,items);
    } else {
     // Width requested for the ads: the screen width passed through DeviceUtil.pxTodip, minus 32;
     // e.g. a value of 360 gives 328.
     float expressViewWidth = DeviceUtil.pxTodip(this,DeviceUtil.getScreenWidth(this))-32;
    AdSlot adSlot =
            new AdSlot.Builder()
            //穿山甲广告位id
                    .setCodeId("YOUR_DETAILS_FEED_CODE_ID")
                    .setAdCount(3)
                    //个性化模板广告需要设置期望个性化模板广告的大小,单位dp,高度设置为0,则高度会自适应
                    //期望模板广告的大小,单位dp,代码位是否属于个性化模板广告，请在穿山甲系统后台设置
                    .setExpressViewAcceptedSize(expressViewWidth, 0)
                    .build();
    // An error or an empty ad list falls back to the plain rows, so the rows are shown whether or
    // not ads arrive.
    adNative.loadNativeExpressAd(adSlot,new TTAdNative.NativeExpressAdListener() {
        @Override
        public void onError(int code, String message) {
            showMergedList(null,items);
        }

        @Override
        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
            if (AppUtils.isListEmpty(list)) {
                showMergedList(null,items);
            } else {
                showMergedList(list,items);
            }

        }
    });
    }
}

    /**
     * Without ads, the rows become the adapter's data as they are; with ads, ads go into a copy of
     * the rows. Up to 3 rows take only the first ad, appended at the end. 4 to 6 rows take up to
     * two ads at indexes 3 and 7, and an index at or past dataCount + 2 becomes an append that
     * ends the loop. More rows put each ad at 3, 7, 11 and so on, stopping with an append once an
     * index reaches adCount + dataCount.
     */
    private void showMergedList(List<TTNativeExpressAd> mTTAds, List<CategoryDetailsBean> items) {
        if (AppUtils.isListEmpty(mTTAds)) {
            adapter.setData(items);
        }
        else {

        List<CategoryDetailsBean> list = new ArrayList<>(items);

        int dataCount = items.size();
        int adCount = mTTAds.size();
        if (dataCount <= 3) {
            // E.g. 2 rows and 3 ads give row, row, ad; the two unused ads are destroyed below.
            insertAd(list, mTTAds.get(0),-1);
        } else if (dataCount <= 6) {
            for (int i = 0; i < 2 && i < adCount; i++) {
                //3、7位
                int position = 3 + 4*i;
                // E.g. 4 rows: the first ad goes to index 3 (row, row, row, ad, row), then 7 is at
                // or past 6, so the second ad is appended, giving 6 entries.
                if (position >= 2 + dataCount) {
                    insertAd(list, mTTAds.get(i),-1);
                    break;
                }
                insertAd(list, mTTAds.get(i),position);
            }
        } else {
            for (int i = 0; i < adCount; i++) {
                //3、7、11位
                int position = 3 + 4 * i;
                // E.g. a full page of 15 rows with 3 ads: 3, 7 and 11 are all below 18, so each ad
                // is inserted, with three rows between consecutive ads.
                if (position >= adCount + dataCount) {
                    insertAd(list, mTTAds.get(i),-1);
                    break;
                }
                insertAd(list, mTTAds.get(i),position);
            }}
        // Ads that found no row are destroyed here; the others go with their rows.
        for (TTNativeExpressAd ad : mTTAds.subList(list.size() - dataCount, adCount)) {
            // The slice starts at list.size() - dataCount, the number of ads placed; ads are taken
            // from the front of mTTAds, so the slice holds exactly the unused ones.
            ad.destroy();
        }
        }
    }

    private void insertAd(List<CategoryDetailsBean> list, TTNativeExpressAd mAd, int position) {
        CategoryDetailsBean bean = new CategoryDetailsBean();
        bean.setAd(true);
        bean.setAd(mAd);
        // -1 is the append marker used by showMergedList; any other value is an index into list.
        if (position == -1) {
            list.add(bean);
        } else {
            list.add(position,bean);
        }
        // The interaction and video listeners set here only log events under the tag "category".
        mAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.e("category","广告被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.e("category","广告展示");
            }

            @Override
            public void onRenderFail(View view, String message, int code) {
                Log.e("category",message+" code:"+code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e("category",width+"渲染成功"+height);
            }
        });
        mAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoLoad() {
                Log.d("category", "onVideoLoad");
            }

            @Override
            public void onVideoError(int errorCode, int extraCode) {
                Log.d("category", "onVideoError");
            }

            @Override
            public void onVideoAdStartPlay() {
                Log.d("category", "onVideoAdStartPlay");
            }

            @Override
            public void onVideoAdPaused() {
                Log.d("category", "onVideoAdPaused");
            }

            @Override
            public void onVideoAdContinuePlay() {
                Log.d("category", "onVideoAdContinuePlay");
            }

            @Override
            public void onProgressUpdate(long current, long duration) {
                Log.d("category", "onProgressUpdate: " + current);
            }

            @Override
            public void onVideoAdComplete() {
                Log.d("category", "onVideoAdComplete");
            }

            @Override
            public void onClickRetry() {
                Log.d("category", "onClickRetry");
            }
        });
        bindDislikeCallback(bean, mAd);
        // render is called only after the listeners and the dislike callback are attached to the
        // ad.
        mAd.render();
        // The adapter is given the list after every insertion; the last call hands it the list
        // with all placed ads.
        adapter.setData(list);
    }
    private void bindDislikeCallback(CategoryDetailsBean adBean, TTNativeExpressAd mTTAd) {
        mTTAd.setDislikeCallback(this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value, boolean enforce) {
                // Storing the flag makes later first-page loads skip loadAds, so feed ads stay off
                // after a single dislike.
                MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_show_details_feedad",true);
                if (adapter != null&& !AppUtils.isListEmpty(adapter.getData())) {
                    List<CategoryDetailsBean> list = adapter.getData();
                    List<CategoryDetailsBean> result = new ArrayList<>();
                    for (CategoryDetailsBean bean : list) {
                        // Ad rows are dropped and destroyed, while data rows keep their order.
                        if (!bean.isAd()) {
                            result.add(bean);
                        } else {
                            bean.getAd().destroy();
                        }
                    }
                    adapter.clearData();
                    adapter.setData(result);
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onShow() {

            }
        });
    }
}
