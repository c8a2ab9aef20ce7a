/*
 * Shows the user's favorites grouped by category, loaded through FavoritesPresenter. loadData
 * sends the stored uid and a token built from it to the presenter, which answers through
 * showFavorites or showError. showFavorites folds the flat result into one group per category id
 * and gives the groups to the adapter. Loads start on pull-to-refresh and on RxBus events of type
 * 1 or 2. That subscription is made in initViews and dropped in onDestroyView.
 */
package com.vallelor.contacts.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.annotation.NonNull;

import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.FavoritesAdapter;
import com.vallelor.contacts.bean.FavoritesBean;
import com.vallelor.contacts.bean.SearchBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import modules.contacts.core.view.FavoritesView;
import modules.contacts.core.presenter.FavoritesPresenter;
import modules.contacts.core.util.BusEvent;
import modules.contacts.core.util.RxBus;
import modules.mvp.core.base.BaseMvpFragment;
import com.base.lib.util.AppConfig;
import com.base.lib.util.PrefsUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseMvpFragment<FavoritesPresenter> implements FavoritesView {
    @BindView(R.id.srf_favorites)
    public SmartRefreshLayout mSrfFavorites;
    @BindView(R.id.rv_favorites)
    public RecyclerView mRvFavorites;
    public FavoritesAdapter adapter;


    public static FavoritesFragment newInstance() {
        FavoritesFragment fragment = new FavoritesFragment();
        return fragment;
    }

    @Override
    public void initViews() {
        View emptyView = View.inflate(getActivity(), R.layout.layout_empty, null);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvFavorites.setLayoutManager(manager);

        adapter = new FavoritesAdapter(R.layout.item_favorites);

        ImageView img = emptyView.findViewById(R.id.iv_pic);
        img.setImageResource(R.mipmap.empty_collection);
        adapter.setEmptyView(emptyView);
        mRvFavorites.setAdapter(adapter);
        // A pull reloads at once, with no delay, and the pull ends only when the presenter
        // answers.
        mSrfFavorites.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        registerEvents();
    }

    private void registerEvents() {
        RxBus.getDefault().register(BusEvent.class, new Consumer<BusEvent>() {
            @Override
            public void accept(BusEvent busEvent) {
                if (busEvent.type == 2 ||busEvent.type == 1) {
                    loadData();
                }
            }
        });
    }


    @Override
    public void showFavorites(List<SearchBean> list) {
        mSrfFavorites.finishRefresh();
        // A null or empty list clears the groups, so the empty view shows.
        if (list != null && list.size() > 0) {
            // Groups keep the order in which each category first appears. For example, results
            // with catIds 7, 3, 7 give a group for 7 holding the first and third bean, followed by
            // a group for 3 holding the second.
            List<FavoritesBean> groups = new ArrayList<>();
            for (SearchBean bean : list) {
                FavoritesBean group = findFavoritesGroup(bean, groups);
                if (group == null) {
                    group = new FavoritesBean();
                    // A new group takes its id and name from the first bean of that category;
                    // later beans only add to its list.
                    group.setCatId(bean.getCatId());
                    group.setCatName(bean.getCatName());
                    List<SearchBean> favList = new ArrayList<>();
                    favList.add(bean);

                    group.setFavList(favList);
                    groups.add(group);
                } else {
                    group.getFavList().add(bean);
                }
            }
            adapter.setNewData(groups);
        } else {
            adapter.setNewData(null);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.getDefault().unregister();
    }

    @Override
    public void loadData() {
        // Both arguments come from the stored "user_uid" value, the token by way of
        // AppConfig.buildAuthToken.
        presenter.loadFavorites(AppConfig.buildAuthToken(PrefsUtils.getString("user_uid")), PrefsUtils.getString("user_uid"));
    }

    @Override
    public void showError(String error) {
        // A failed reload ends the pull, marked as failed, and keeps the groups shown.
        mSrfFavorites.finishRefresh(false);
    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public FavoritesPresenter createPresenter() {
        return new FavoritesPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_favorites;
    }

    /**
     * Finds the group for a bean's category by a linear scan of the groups built so far. It
     * returns the first group whose catId equals the bean's, or null when the list is empty or
     * nothing matches. With g groups, each bean costs up to g comparisons.
     */
    private FavoritesBean findFavoritesGroup(SearchBean bean, List<FavoritesBean> list) {
        int count = list.size();
        FavoritesBean parent = null;
        if (count > 0) {
            for (FavoritesBean g : list) {
                if (bean.getCatId() == g.getCatId()) {
                    parent = g;
                }
                // The scan stops at the first match, so later groups are never checked.
                if (parent != null) {
                    break;
                }
            }
        }
        return parent;
    }
}
