/*
 * Runs a keyword search with paged results, a stored history of past keywords and a city filter.
 * submitSearch records the keyword in the history, then resets paging and calls requestResults,
 * which pull-to-refresh, load-more and retry also call; pageCursor and searchText are the paging
 * state they share. History and city live in the MMKV store "mmkv_contacts", with history kept as
 * one string of keywords joined by "##" and new ones put in front. Tapping a history label refills
 * the box and searches again. A city chosen in CityPickerActivity, opened with request code 952,
 * comes back through onActivityResult to refreshCity.
 */
package com.vallelor.contacts.ui.activity;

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
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.StatusLayoutHelper;
import app.config.util.AppUtils;
import com.contacts.core.widget.flow.adapter.FlowAdapter;
import com.contacts.core.widget.flow.adapter.FlowViewHolder;
import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CategoryDetailsAdapter;
import com.vallelor.contacts.api.SearchApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.CategoryDetailsBean;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.views.StatusLayout;
import com.vallelor.contacts.views.flow.FlowView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;

import com.hjq.toast.Toaster;

import java.util.Arrays;
import java.util.List;

/**
 * getStatusLayout hands statusLayout to StatusLayoutHelper, which supplies the showEmptyState,
 * showErrorState and hideStatus calls used below.
 */
public class SearchActivity extends AppActivity implements StatusLayoutHelper {

    private ImageView backView, deleteView, cleanView;

    private EditText searchEdit;

    private SmartRefreshLayout refreshLayout;

    private StatusLayout statusLayout;

    private TextView searchView, addressView;

    /**
     * Rebuilt each time refreshHistory finds stored history.
     */
    private FlowAdapter<String> historyAdapter;

    private CategoryDetailsAdapter resultAdapter;

    private FlowView historyFlow;

    private RelativeLayout historyLayout;

    private View addressDivider;

    /**
     * This holds the paging cursor, not the search text. Empty means the first
     * page; after each non-empty page it holds the last item's sort value. The text itself is
     * kept in searchText.
     */
    private String pageCursor = "";

    /** The text of the results shown: a first page reads it from searchEdit, later pages keep it. */
    private String searchText = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        backView = findViewById(R.id.iv_back);
        searchEdit = findViewById(R.id.et_search);
        deleteView = findViewById(R.id.iv_delete);
        searchView = findViewById(R.id.tv_search);
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.srf_common);
        cleanView = findViewById(R.id.iv_clean);
        historyFlow = findViewById(R.id.fv_history);
        historyLayout = findViewById(R.id.rl_history);
        addressView = findViewById(R.id.tv_address);
        addressDivider = findViewById(R.id.view_addrerss);

        //键盘，搜索按钮监听
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索
                    submitSearch();
                    return true;
                }
                return false;
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                //监听输入的变化
                deleteView.setVisibility(AppUtils.isBlank(editable.toString()) ? View.GONE : View.VISIBLE);
            }
        });

        RecyclerView recycler = findViewById(R.id.rv_common);

        resultAdapter = new CategoryDetailsAdapter(this, 1);
        resultAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The item at the tapped position may be null, and a null item opens nothing.
                CategoryDetailsBean bean = resultAdapter.getItem(position);
                if (bean != null) {
                    //打开详情
                    AppUtils.openDetails(SearchActivity.this, bean.getId());
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                //刷新
                if (AppUtils.isBlank(searchEdit.getText().toString())) {
                    refreshLayout.finishRefresh();
                    return;
                }
                pageCursor = "";
                requestResults();
            }
        });

        // Load-more leaves pageCursor as it is, so the request continues after the last item
        // already shown.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                //加载更多
                requestResults();
            }
        });

        recycler.setAdapter(resultAdapter);

        setOnClickListener(backView, deleteView, searchView, cleanView, addressView);

        searchEdit.requestFocus();
        showKeyboard(searchEdit);

        // Called here as well as after the picker returns, so a city saved earlier shows as soon
        // as the screen opens.
        refreshCity();
    }

    @Override
    public void initData() {
        refreshHistory();
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            //返回
            hideKeyboard(searchEdit);
            setResult(RESULT_OK);
            finish();
        } else if (v == deleteView) {
            //删除输入
            historyLayout.setVisibility(View.VISIBLE);
            refreshHistory();
            searchEdit.setText("");
            deleteView.setVisibility(View.GONE);
            resultAdapter.clearData();
            showEmptyState();
        } else if (v == searchView) {
            submitSearch();
        } else if (v == cleanView) {
            //清空搜索记录
            MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_search_history", "");
            refreshHistory();
        } else if (v == addressView) {
            // 952 is the request code that onActivityResult checks before it refreshes the city.
            startActivityForResult(new Intent(SearchActivity.this, CityPickerActivity.class), 952);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    /**
     * 搜索逻辑
     */
    private void submitSearch() {
        String key = searchEdit.getText().toString();

        if (AppUtils.isBlank(searchEdit.getText().toString())) {
            Toaster.show(getString(R.string.search_keyword));
            return;
        }

        //修改搜索历史
        MMKV mmkv = MMKV.mmkvWithID("mmkv_contacts");
        String history = mmkv.decodeString("mmkv_contacts_search_history", "");
        if (!AppUtils.isBlank(history)) {
            String[] array = history.split("##");
            // A keyword already stored stays where it is; it is neither moved to the front nor
            // added a second time.
            if (!AppUtils.containsString(array, key)) {
                // Below 20 entries the new keyword is simply put in front: with "a##b" stored,
                // searching "c" stores "c##a##b".
                if (array.length < 20) {
                    //小于最大数量
                    mmkv.encode("mmkv_contacts_search_history", key + "##" + history);
                } else {
                    //删除最后一个
                    StringBuilder sb = new StringBuilder();
                    // At 20 entries the new keyword plus the first 19 old ones are kept, dropping
                    // the oldest at the end, so the list stays at 20. Each part is followed by
                    // "##", including the last.
                    sb.append(key).append("##");
                    for (int i = 0; i < array.length; i++) {
                        if (i < 19) {
                            sb.append(array[i]).append("##");
                        }
                    }
                    // Cuts the last two characters, which are the trailing "##" separator.
                    mmkv.encode("mmkv_contacts_search_history", sb.substring(0, sb.toString().length() - 2));
                }
            }
        } else {
            // With no history yet the keyword is stored alone, with no separator.
            mmkv.encode("mmkv_contacts_search_history", key);
        }
        refreshHistory();
        historyLayout.setVisibility(View.GONE);

        hideKeyboard(searchEdit);

        // A new search may have more pages even if the previous one reached the end, so the
        // no-more flag is cleared before the first page.
        refreshLayout.setNoMoreData(false);
        pageCursor = "";
        requestResults();
    }

    /**
     * 获取搜索结果
     */
    private void requestResults() {
        MMKV mmkv = MMKV.mmkvWithID("mmkv_contacts");
        // A first page reads the box; load-more keeps the text of the results it appends to, even
        // when the box was edited since.
        if (AppUtils.isBlank(pageCursor)) {
            searchText = searchEdit.getText().toString();
        }

        // Uses searchText rather than the box, so the adapter's keyword matches the results it
        // holds.
        resultAdapter.setKeyword(searchText);

        // Each page asks for 15 items in the saved city, with pageCursor as the page value; an
        // empty cursor asks for the first page.
        EasyHttp.post(this)
                .api(new SearchApi()
                        .setPage(pageCursor)
                        .setCity(mmkv.decodeString("mmkv_contacts_city_name"))
                        .setPageSize(15)
                        .setKeywords(searchText))
                .request(new HttpCallback<HttpData<List<CategoryDetailsBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CategoryDetailsBean>> body) {
                        // pageCursor still holds the value this request was sent with, so blank
                        // means the call was a first page.
                        if (AppUtils.isBlank(pageCursor)) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        if (body != null && body.getResult() != null && !AppUtils.isListEmpty(body.getResult())) {
                            hideStatus();
                            if (AppUtils.isBlank(pageCursor)) {
                                // A first page replaces the list; later pages append to it.
                                resultAdapter.clearData();
                                resultAdapter.setData(body.getResult());
                            } else {
                                resultAdapter.addData(body.getResult());
                            }
                            int size = body.getResult().size();
                            // The last item's sort value becomes the next cursor: if a page ends
                            // with an item whose sort is "x", the next load-more sends page "x".
                            pageCursor = body.getResult().get(size - 1).getSort();
                        } else {
                            // No items on a first page shows the empty state; no items on a later
                            // page marks the list as ended.
                            if (AppUtils.isBlank(pageCursor)) {
                                showEmptyState();
                            } else {
                                //已经到底
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (AppUtils.isBlank(pageCursor)) {
                            refreshLayout.finishRefresh();
                            // Retry clears the cursor so it repeats the first page rather than a
                            // later one.
                            showErrorState(new StatusLayout.OnRetryListener() {
                                @Override
                                public void onRetry(StatusLayout layout) {
                                    pageCursor = "";
                                    requestResults();
                                }
                            });
                        } else {
                            // The cursor is left unchanged on failure, so the next load-more asks
                            // for the same page again.
                            refreshLayout.finishLoadMore(false);
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key goes through backView's click, which hides the keyboard, sets RESULT_OK
            // and finishes.
            backView.performClick();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void refreshHistory() {
        String history = MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_search_history", "");
        if (!AppUtils.isBlank(history)) {
            historyFlow.setVisibility(View.VISIBLE);
            // Split on "##" in stored order, so the newest keywords come first in the flow.
            String[] array = history.split("##");
            historyAdapter = new FlowAdapter<>(Arrays.asList(array));
            historyAdapter.addItemType(0, R.layout.item_search_history);
            historyAdapter.setOnBindViewListener(new FlowAdapter.OnBindViewListener<String>() {
                @Override
                public void onBindView(int position, String item, FlowViewHolder holder) {
                    switch (holder.getViewType()) {
                        case 0:
                            ShapeTextView label = ((ShapeTextView) holder.getView(R.id.rtv_label));
                            label.setText(item);
                            label.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The label text goes into the box, with the cursor moved to
                                    // its end, because submitSearch reads its keyword from the
                                    // box.
                                    searchEdit.setText(item);
                                    searchEdit.setSelection(item.length());
                                    submitSearch();
                                }
                            });
                            break;
                    }
                }
            });
            historyFlow.setAdapter(historyAdapter);
        } else {
            historyFlow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 952 && resultCode == RESULT_OK) {
            refreshCity();
        }
    }

    /**
     * 刷新城市
     */
    private void refreshCity() {
        String city = MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_city_name", "");
        // The address views are only made visible here, never hidden, so a blank city leaves them
        // as they were.
        if (addressView != null && !AppUtils.isBlank(city)) {
            addressView.setVisibility(View.VISIBLE);
            addressDivider.setVisibility(View.VISIBLE);
            addressView.setText(city);
        }
    }
}
