/*
 * Searches records by keyword with paged results and keeps a local search history. A search can
 * come from the box, from the history list or from the keyboard search key, and all three go
 * through doSearch. doSearch saves the keyword into a "##"-separated preference string, stores it
 * in the keyword field and asks the presenter for the first page of 15. The presenter answers
 * through showSearchResult or showLoadError. Refresh and load-more reuse the stored keyword, with
 * lastSortId as the cursor that each non-empty page moves to its last item, and tapping a result
 * opens DetailsActivity with that item's pbId.
 */
package com.vallelor.contacts.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.base.lib.util.AppConfig;
import com.xmvp.xcynice.utils.KeyboardUtils;
import com.base.lib.util.PrefsUtils;
import com.base.lib.util.StringUtils;
import com.xmvp.xcynice.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.contacts.app.presenter.SearchPresenter;
import com.contacts.app.view.SearchView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.SearchAdapter;
import com.vallelor.contacts.adapter.SearchHistoryAdapter;
import com.vallelor.contacts.bean.SearchBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.xmvp.xcynice.base.XBaseActivity;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends XBaseActivity<SearchPresenter> implements SearchView {
    @BindView(R.id.et_search)
    public EditText mEtSearch;
    @BindView(R.id.tv_search)
    public TextView mTvSearch;
    @BindView(R.id.rl_history)
    public RelativeLayout mRlHistory;
    @BindView(R.id.rv_history)
    public RecyclerView mRvHistory;
    @BindView(R.id.srf_search)
    public SmartRefreshLayout mSrfSearch;
    @BindView(R.id.rv_search)
    public RecyclerView mRvSearch;
    /**
     * Shows the saved history; it is filled once, by loadHistory, when data is initialized.
     */
    public SearchHistoryAdapter historyAdapter;
    public SearchAdapter searchAdapter;
    /**
     * Entries split from the saved history string; loadHistory clears and refills it and hands it
     * to historyAdapter.
     */
    public List<String> historyList;
    // Sort id of the last loaded item, used as the paging cursor
    public String lastSortId = "";
    /**
     * Keyword of the last accepted search. Refresh and load-more use it rather than the text now
     * in the box, so editing the box without searching again does not change what they fetch.
     */
    public String keyword = "";
    @BindView(R.id.iv_delete)
    public ImageView mIvDelete;

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // The list must exist before loadHistory, which clears and fills it.
        historyList = new ArrayList<>();
        loadHistory();
    }

    @Override
    public void initView() {
        // Shown by searchAdapter when it has no items, such as after an empty first page.
        View emptyView = View.inflate(SearchActivity.this, R.layout.layout_empty, null);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRvHistory.setLayoutManager(manager);
        historyAdapter = new SearchHistoryAdapter(R.layout.old_item_search_history);
        mRvHistory.setAdapter(historyAdapter);

        LinearLayoutManager searchLayoutManager = new LinearLayoutManager(this);
        mRvSearch.setLayoutManager(searchLayoutManager);
        searchAdapter = new SearchAdapter(R.layout.item_search);
        searchAdapter.setEmptyView(emptyView);
        mRvSearch.setAdapter(searchAdapter);

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard search action is consumed; other actions return false so their
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch();
                    return true;
                }
                return false;
            }
        });
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped entry fills the box with the cursor at its end, and doSearch reads
                // the keyword back from the box, so the history path and the typed path share the
                // same saving and request steps.
                String keyword = (String) adapter.getData().get(position);
                mEtSearch.setText(keyword);
                mEtSearch.setSelection(keyword.length());
                doSearch();
            }
        });

        mSrfSearch.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A refresh asks for the first page; the cursor moves only when a page comes, so a
                // failed refresh leaves load-more where the list ends.
                presenter.search(AppConfig.getToken(), keyword, "", 15, true);
            }
        });

        mSrfSearch.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Asks for the next 15 after lastSortId; the false flag routes the answer to
                // addData and finishLoadMore.
                presenter.search(AppConfig.getToken(), keyword, lastSortId, 15, false);
            }
        });

        searchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SearchBean bean = (SearchBean) adapter.getData().get(position);
                Intent intent = new Intent(SearchActivity.this, DetailsActivity.class);
                intent.putExtra("pbId", bean.getPbId());
                startActivity(intent);
            }
        });

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon shows only while the box has text.
                mIvDelete.setVisibility(StringUtils.isEmpty(s.toString()) ? View.GONE : View.VISIBLE);
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.iv_clean, R.id.tv_search, R.id.iv_delete})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_clean:
                // Writing an empty history string makes the next doSearch take the first-entry
                // branch; historyList and the history adapter are not touched here.
                PrefsUtils.put("search_history", "");
                mRlHistory.setVisibility(View.GONE);
                mRvSearch.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_delete:
                mEtSearch.setText("");
                mIvDelete.setVisibility(View.GONE);
                break;
            case R.id.tv_search:
                doSearch();
                break;
        }
    }

    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_search;
    }

    @Override
    public void showSearchResult(List<SearchBean> data, boolean isRefresh) {
        if (isRefresh) {
            mSrfSearch.finishRefresh();
        } else {
            mSrfSearch.finishLoadMore();
        }
        if (null != data && data.size() > 0) {
            // The next cursor comes from the last item of this page. A null or empty later page
            // leaves both the cursor and the list unchanged.
            lastSortId = data.get(data.size() - 1).getSortId();
            if (isRefresh) {
                searchAdapter.setNewData(data);
            } else {
                searchAdapter.addData(data);
            }
            if (data.size() < 15) {
                mSrfSearch.finishLoadMoreWithNoMoreData();
            }
        } else if (isRefresh) {
            // An empty first page clears the list and the cursor, so the empty view shows.
            lastSortId = "";
            searchAdapter.setNewData(data);
        }
    }

    @Override
    public void showLoadError(String msg, boolean isRefresh) {
        if (isRefresh) {
            mSrfSearch.finishRefresh(false);
        } else {
            mSrfSearch.finishLoadMore(false);
        }
    }

    private void doSearch() {
        keyword = mEtSearch.getText().toString();
        // An empty keyword only shows a toast and returns, so neither the history nor the results
        // change.
        if (StringUtils.isEmpty(keyword)) {
            ToastUtils.show("请输入搜索内容");
            return;
        }
        KeyboardUtils.hideKeyboard(this, mEtSearch);
        // History is one string, newest first, entries separated by "##", at most 10 entries
        String history = PrefsUtils.getString("search_history");
        if (!StringUtils.isEmpty(history)) {
            String[] list = history.split("##");
            // A keyword already in the history is left where it is, not moved to the front, and
            // nothing is written.
            boolean exists = containsHistory(list, keyword);
            if (!exists) {
                // Under 10 entries the new keyword is simply put in front, so for example three
                // entries become four.
                if (list.length < 10) {
                    PrefsUtils.put("search_history", keyword + "##" + history);
                } else {
                    // At 10 or more entries the result is the new keyword plus the first 9 old
                    // entries, keeping at most 10. For example, "j##i##...##a" (10 entries) with
                    // keyword "k" gives "k##j##...##b". The final substring drops the trailing
                    // "##" the loop leaves behind.
                    StringBuilder sb = new StringBuilder();
                    sb.append(keyword).append("##");
                    for (int i = 0; i < list.length; i++) {
                        if (i == 9) {
                            break;
                        }
                        sb.append(list[i]).append("##");
                    }
                    PrefsUtils.put("search_history", sb.toString().substring(0, sb.toString().length() - 2));
                }
            }
        } else {
            // With no saved history the keyword alone becomes the first entry, with no separator.
            PrefsUtils.put("search_history", keyword);
        }
        // Hides the history panel and shows the results layout before the request is sent.
        mRlHistory.setVisibility(View.GONE);
        mSrfSearch.setVisibility(View.VISIBLE);
        // Resets the cursor so the request starts from the first page.
        lastSortId = "";
        presenter.search(AppConfig.getToken(), keyword, lastSortId, 15, true);
    }

    /**
     * Reads the saved string and splits it on "##"; with no saved history the adapter gets no new
     * data.
     */
    private void loadHistory() {
        historyList.clear();
        String history = PrefsUtils.getString("search_history");
        if (!StringUtils.isEmpty(history)) {
            String[] list = history.split("##");
            for (String search : list) {
                historyList.add(search);
            }
            historyAdapter.setNewData(historyList);
        }
    }

    /**
     * Compares keyword with each entry by exact, case-sensitive equality and stops at the first
     * hit; an empty array gives false.
     */
    private boolean containsHistory(String[] list, String keyword) {
        boolean contains = false;
        for (String search : list) {
            if (keyword.equals(search)) {
                contains = true;
            }
            if (contains) {
                break;
            }
        }
        return contains;
    }
}
