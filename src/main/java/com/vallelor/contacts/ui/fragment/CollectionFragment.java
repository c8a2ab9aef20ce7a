/*
 * Shows the list of favorites fetched from the server, with pull-to-refresh and an empty-state
 * screen. loadData shows a loading dialog and then requests the list. A pull to refresh, or a
 * BusBean of type 1735 posted on RxBus, requests it again without the dialog. Each successful
 * response replaces the adapter's rows. The RxBus subscription made in initView is removed in
 * onDestroy.
 */
package com.vallelor.contacts.ui.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CollectionAdapter;
import com.vallelor.contacts.api.CollectionListApi;
import com.vallelor.contacts.app.AppFragment;
import com.vallelor.contacts.bean.BusBean;
import com.vallelor.contacts.bean.FavoritesBean;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.ui.activity.MainActivity;
import com.vallelor.contacts.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.StatusLayoutHelper;
import app.config.util.AppUtils;
import com.hjq.toast.Toaster;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

public class CollectionFragment extends AppFragment<MainActivity> implements StatusLayoutHelper {

    public static CollectionFragment newInstance() {
        return new CollectionFragment();
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private CollectionAdapter adapter;

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the subscriber added in initView, so events posted after the fragment is gone no
        // longer call requestCollections on it.
        RxBus.getDefault().unregister(this);
    }

    @Override
    public void loadData() {
        showDialog();
        requestCollections();
    }

    /**
     * The first load, the refresh listener and the bus event all call this. Both callbacks call
     * hideDialog and finishRefresh because either kind of entry may have started them.
     */
    private void requestCollections() {
        EasyHttp.post(this)
                .api(new CollectionListApi())
                .request(new HttpCallback<HttpData<List<FavoritesBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<FavoritesBean>> data) {
                        hideDialog();
                        refreshLayout.finishRefresh();
                        // A null response or an empty result list shows the no-data status on the
                        // light background and leaves the adapter's rows in place.
                        if (data == null || AppUtils.isListEmpty(data.getResult())) {
                            showStatusSimple(R.mipmap.empty_collection, getString(R.string.status_layout_no_data), R.color.color_EEF3F8);
                        } else {
                            hideStatus();
                            adapter.clearData();
                            adapter.setData(data.getResult());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        refreshLayout.finishRefresh();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.srf_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                requestCollections();
            }
        });
        adapter = new CollectionAdapter(getAttachActivity());

        recyclerView.setAdapter(adapter);

        // The subscription is keyed by this fragment, which is what lets onDestroy unregister it.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean bean) {
                // Only events of type 1735 trigger a reload; null events and other types are
                // ignored.
                if (bean != null && bean.getType() == 1735) {
                    requestCollections();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_collection;
    }
}
