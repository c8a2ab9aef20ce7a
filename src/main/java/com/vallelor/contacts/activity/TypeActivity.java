/*
 * Lists the records of one category, given by the "catId" and "catName" extras, 15 at a time.
 * initView reads the extras and wires up the list, pull-to-refresh and load-more. initData then
 * asks the presenter for the first page, so it relies on catId already being set. Results come
 * back through showTypeResult, which replaces or extends the list and moves lastSortId to the last
 * item of each non-empty page, or through showLoadError. Tapping an item opens DetailsActivity
 * with its pbId.
 */
package com.vallelor.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.lib.util.AppConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contacts.app.presenter.TypePresenter;
import com.contacts.app.view.TypeView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.TypeAdapter;
import com.vallelor.contacts.bean.SearchBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.xmvp.xcynice.base.XBaseActivity;

import java.util.List;

public class TypeActivity extends XBaseActivity<TypePresenter> implements TypeView {
    @BindView(R.id.tv_title)
    public TextView mTvTitle;
    @BindView(R.id.srf_type)
    public SmartRefreshLayout mSrfType;
    @BindView(R.id.rv_type)
    public RecyclerView mRvType;
    public TypeAdapter typeAdapter;
    // Sort id of the last loaded item, used as the paging cursor
    public String lastSortId = "";
    /**
     * Category id from the intent; it is 0 when the extra is missing.
     */
    public long catId;
    public String catName;

    @Override
    public void initData() {
        // Starts from an empty cursor so the first request fetches the first page.
        lastSortId = "";
        presenter.loadType(AppConfig.getToken(), catId, lastSortId, 15, true);
    }

    @OnClick({R.id.iv_back})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void initView() {
        // Shown when the list has no items; its picture is replaced below with the empty-record
        // image.
        View emptyView = View.inflate(TypeActivity.this, R.layout.layout_empty, null);
        catName = getIntent().getStringExtra("catName");
        mTvTitle.setText(catName);
        catId = getIntent().getLongExtra("catId", 0);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvType.setLayoutManager(manager);
        typeAdapter = new TypeAdapter(R.layout.item_search);
        ImageView imageView = emptyView.findViewById(R.id.iv_pic);
        imageView.setImageResource(R.mipmap.empty_record);
        typeAdapter.setEmptyView(emptyView);
        mRvType.setAdapter(typeAdapter);

        mSrfType.setOnRefreshListener(refreshLayout -> {
            // A refresh asks for the first page; the cursor moves only when a page comes, so a
            // failed refresh leaves load-more where the list ends.
            presenter.loadType(AppConfig.getToken(), catId, "", 15, true);
        });

        mSrfType.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Continues after lastSortId; the false flag sends the answer to addData and
                // finishLoadMore.
                presenter.loadType(AppConfig.getToken(), catId, lastSortId, 15, false);
            }
        });
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter's items are SearchBean, the same type the search screen shows, and
                // the item's pbId is the only value passed on.
                SearchBean bean = (SearchBean) adapter.getData().get(position);
                Intent intent = new Intent(TypeActivity.this, DetailsActivity.class);
                intent.putExtra("pbId", bean.getPbId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initListeners() {

    }

    @Override
    public TypePresenter createPresenter() {
        return new TypePresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_type;
    }

    @Override
    public void showTypeResult(List<SearchBean> data, boolean isRefresh) {
        if (isRefresh) {
            mSrfType.finishRefresh();
        } else {
            mSrfType.finishLoadMore();
        }
        if (null != data && data.size() > 0) {
            // The cursor advances only on a non-empty page. A null or empty later page leaves both
            // the list and the cursor as they were.
            lastSortId = data.get(data.size() - 1).getSortId();
            if (isRefresh) {
                typeAdapter.setNewData(data);
            } else {
                typeAdapter.addData(data);
            }
            if (data.size() < 15) {
                mSrfType.finishLoadMoreWithNoMoreData();
            }
        } else if (isRefresh) {
            // An empty first page clears the list and the cursor, so the empty view shows.
            lastSortId = "";
            typeAdapter.setNewData(data);
        }
    }

    @Override
    public void showLoadError(String msg, boolean isRefresh) {
        if (isRefresh) {
            mSrfType.finishRefresh(false);
        } else {
            mSrfType.finishLoadMore(false);
        }
    }
}
