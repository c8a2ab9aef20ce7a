/*
 * Home screen with a grid of categories, a search entry and the current province and city.
 * loadData asks HomePresenter for tabs and, once location permission is granted, starts an AMap
 * client that reports positions to locationListener. showTabs copies the tabs into the shared tabs
 * list, which the grid's span lookup and the click listener index by position, and gives the
 * adapter the presenter's categories. Pull-to-refresh reloads only the tabs, and onDestroyView
 * destroys and drops the location client.
 */
package com.vallelor.contacts.fragment;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.activity.SearchActivity;
import com.vallelor.contacts.activity.TypeActivity;
import com.vallelor.contacts.adapter.HomeSonAdapter;
import com.vallelor.contacts.bean.HomeTabBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tbruyelle.rxpermissions2.RxPermissions;

import modules.contacts.core.view.HomeView;
import modules.contacts.core.presenter.HomePresenter;
import modules.mvp.core.base.BaseMvpFragment;
import com.base.lib.util.AppConfig;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseMvpFragment<HomePresenter> implements HomeView {
    @BindView(R.id.rv_home)
    public RecyclerView mRvHome;
    @BindView(R.id.tv_address)
    public TextView mTvAddress;
    @BindView(R.id.srf_home)
    public SmartRefreshLayout mSrfHome;


    public HomeSonAdapter adapter;
    /**
     * Kept across view recreation because initViews creates it only when it is null. The span
     * lookup and item clicks both read it by adapter position, so its order must match the
     * adapter's items.
     */
    public List<HomeTabBean> tabs;

    public AMapLocationClient locationClient = null;
    public AMapLocationClientOption locationOption = null;

    public View view;

    /**
     * Asks for continuous high-accuracy updates every 2000 ms with address data and a 30 s network
     * timeout. Wi-Fi scanning and the location cache are on, while GPS-first and the sensors are
     * off.
     */
    private AMapLocationClientOption createLocationOption(){
        AMapLocationClientOption locationOption  = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        locationOption.setGpsFirst(false);
        locationOption.setHttpTimeOut(30000L);
        locationOption.setInterval(2000L);
        locationOption.setNeedAddress(true);
        locationOption.setOnceLocation(false);
        locationOption.setOnceLocationLatest(false);
        // setLocationProtocol is static, so HTTPS applies to every location client in the process,
        // not only to this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        locationOption.setSensorEnable(false);
        locationOption.setWifiScan(true);
        locationOption.setLocationCacheEnable(true);
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return locationOption;
    }

    public AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            if (aLocation != null) {
                // Province and city are joined by a hyphen, for example "Guangdong-Shenzhen".
                mTvAddress.setText(aLocation.getProvince() + "-" + aLocation.getCity());
            }
        }
    };


    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void loadData() {
        presenter.loadTabs(AppConfig.getAuthToken(), 5001);
        // Both permissions are asked for together, and granted is true only if every one is
        // granted. On refusal no client is created and the address text stays as it was.
        new RxPermissions(this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            locationClient = new AMapLocationClient(getActivity());
                            locationOption = createLocationOption();
                            // The options and listener are set before startLocation, so the first
                            // fix already arrives at locationListener with address data.
                            locationClient.setLocationOption(locationOption);
                            locationClient.setLocationListener(locationListener);
                            locationClient.startLocation();
                        }
                    }
                });
    }

    @Override
    public void initViews() {
        if(tabs == null){
            tabs = new ArrayList<>();
        }

        // The grid has four columns. Items of type 0 take one cell each, so four fit on a row,
        // while any other type spans all four columns as a full-width row.
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if(tabs.get(position).getItemType() != 0){
                    return 4;
                }
                return 1;
            }
        });
        mRvHome.setLayoutManager(manager);

        adapter = new HomeSonAdapter(getActivity());
        mRvHome.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position) {
                HomeTabBean tabBean = tabs.get(position);
                // Only type-0 items open TypeActivity, passing the category name and id; other
                // rows ignore taps.
                if(tabBean.getItemType() == 0){
                    Intent intent = new Intent(getActivity(),TypeActivity.class);
                    intent.putExtra("catName",tabBean.getCatName());
                    intent.putExtra("catId",tabBean.getCatId());
                    startActivity(intent);
                }

            }
        });
        mSrfHome.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A pull refetches the tabs but leaves the location client running as it was.
                presenter.loadTabs(AppConfig.getAuthToken(), 5001);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(this);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Destroying the client stops its updates. Clearing both fields lets the next granted
        // request build fresh ones.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    @Override
    public void showTabs(List<HomeTabBean> list) {
        mSrfHome.finishRefresh();

        if(list != null && list.size() > 0){
            for(HomeTabBean b : list){
                // Every received tab gets type 0 before it is stored.
                b.setType(0);
            }

            // a refresh delivers the full list again
            tabs.clear();
            tabs.addAll(list);
            // The adapter receives presenter.getCategories(), not list, while tabs holds the
            // received list. A null or empty list changes neither tabs nor the adapter.
            adapter.setData(presenter.getCategories());
        }
    }

    @Override
    public void showError(String error) {
        // A failed load also ends the pull, and the grid keeps what it showed.
        mSrfHome.finishRefresh();
    }

    @OnClick(R.id.rl_search)
    public void onViewClick(View view) {
        if (view.getId() == R.id.rl_search) {
            startActivity(new Intent(getActivity(), SearchActivity.class));
        }
    }
}
