/*
 * Shows a searchable city list with a hot-city header and a side letter index, and returns the
 * chosen city name to the caller. initView wires the views, and initData fills a fixed hot-city
 * list and starts a network request. The result, or the locally stored copy when no fresh data
 * arrives, is sorted by pinyin initial and handed to the adapter. The full list in cities and the
 * filtered copy in searchResults are used by the search watcher, which swaps the adapter and
 * section decoration data on each text change. Picking a city caches its name in MMKV, sets
 * RESULT_OK with the name and finishes.
 */
package com.vallelor.contacts.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.vallelor.contacts.R;
import com.vallelor.contacts.api.AddressApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.views.citypicker.adapter.CityListAdapter;
import com.vallelor.contacts.views.citypicker.adapter.decoration.DividerItemDecoration;
import com.vallelor.contacts.views.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallelor.contacts.views.citypicker.model.CityBean;
import com.vallelor.contacts.views.citypicker.model.HotCityBean;
import com.vallelor.contacts.views.citypicker.view.SideIndexBar;
import com.tencent.mmkv.MMKV;

import app.config.util.AppUtils;
import lib.app.core.widget.city.listener.OnItemClickListener;
import lib.app.core.widget.city.util.CityIndexProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.litepal.LitePal;

/**
 *    desc   : 城市选择
 */
public class CityPickerActivity extends AppActivity implements SideIndexBar.OnLetterSelectListener, TextWatcher {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private CityListAdapter adapter;
    /**
     * Full sorted list with the hot-city entry at index 0. It is filled once when the request
     * completes and is the source for every search.
     */
    private List<CityBean> cities;
    private List<HotCityBean> hotCities;
    private int hotCityIndex;
    private View emptyView;
    private EditText searchBox;
    private ImageView clearButton;
    /**
     * Reused buffer for what the list shows. It is cleared and refilled on each text change and
     * handed to both the section decoration and the adapter.
     */
    private List<CityBean> searchResults;
    private ImageView backButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @Override
    public void initView() {

        cities = new ArrayList<>();
        searchResults = new ArrayList<>();

        recyclerView = findViewById(R.id.cp_city_recyclerview);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Refreshes the sticky header only once scrolling stops, not on every scroll step.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.updateStickyHeader();
                }
            }
        });
        emptyView = findViewById(R.id.cp_empty_view);
        TextView overlay = findViewById(R.id.cp_overlay);
        SideIndexBar sideIndexBar = findViewById(R.id.cp_side_index_bar);
        // Letters for the side bar come from CityIndexProvider, and a selected letter is routed
        // back to onLetterSelected.
        sideIndexBar.setLetters(CityIndexProvider.createIndexData(getActivity()));
        sideIndexBar.setOverlayView(overlay)
                .setOnLetterSelectListener(this);
        searchBox = findViewById(R.id.cp_search_box);
        searchBox.addTextChangedListener(this);

        backButton = findViewById(R.id.iv_back);
        clearButton = findViewById(R.id.cp_clear_all);
        setOnClickListener(backButton, clearButton);
    }

    @Override
    public void initData() {

        // Builds the hot list only when it is absent or empty, so a repeated initData call does
        // not add duplicates.
        if(hotCities == null || hotCities.isEmpty()) {
            hotCities = new ArrayList<>();
            hotCities.add(new HotCityBean("北京市"));
            hotCities.add(new HotCityBean("上海市"));
            hotCities.add(new HotCityBean("广州市"));
            hotCities.add(new HotCityBean("深圳市"));
            hotCities.add(new HotCityBean("天津市"));
            hotCities.add(new HotCityBean("杭州市"));
            hotCities.add(new HotCityBean("南京市"));
            hotCities.add(new HotCityBean("成都市"));
            hotCities.add(new HotCityBean("武汉市"));
        }


        requestCities();
    }

    /**
     * 请求所有城市列表
     */
    private void requestCities() {
        // The loading dialog stays up until onSuccess of the background task hides it, after both
        // request success and failure.
        showDialog();
        EasyHttp.post(this)
                .api(new AddressApi().setIsCity(1).setIsProvince(1))
                .request(new HttpCallback<HttpData<List<CityBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CityBean>> data) {
                        saveAndShowCities(data);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // A null result makes saveAndShowCities fall back to the stored list, so
                        // the picker can still show cities when the request fails.
                        saveAndShowCities(null);
                    }
                });
    }

    /**
     * 保存备份并刷新显示最新的城市列表
     *
     * @param cityData
     */
    private void saveAndShowCities(HttpData<List<CityBean>> cityData) {

        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<CityBean>>() {

            @Override
            public List<CityBean> doInBackground() throws Throwable {

                List<CityBean> list = new ArrayList<>();

                // A null response and an empty result list both count as no fresh data. The rows
                // saved by the last successful request are shown instead, and an empty table gives
                // an empty list.
                if (cityData == null || AppUtils.isListEmpty(cityData.getResult())) {

                    List<CityBean> oldList = LitePal.findAll(CityBean.class);
                    list.addAll(oldList);

                } else { //存储并展示

                    //删除数据库原有的数据，存储最新的数据到数据库
                    LitePal.deleteAll(CityBean.class);
                    // The table is cleared first so that it holds exactly the latest server list,
                    // with no stale cities left from an earlier save.
                    for (CityBean bean : cityData.getResult()) {
                        bean.save();
                    }
                    list.addAll(cityData.getResult());
                }

                return list;
            }

            @Override
            public void onSuccess(List<CityBean> result) {

                hideDialog();
                // Sorting happens before the hot-city entry is inserted, so that entry stays first
                // rather than being sorted in.
                Collections.sort(result, new PinyinComparator());
                cities.addAll(result);
                cities.add(0, new HotCityBean("热门城市"));
                layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setHasFixedSize(true);
                // The section decoration is added at index 0 because afterTextChanged reads it
                // back with getItemDecorationAt(0) and casts it.
                recyclerView.addItemDecoration(new SectionItemDecoration(getActivity(), cities), 0);
                recyclerView.addItemDecoration(new DividerItemDecoration(getActivity()), 1);
                adapter = new CityListAdapter(getActivity(), cities, hotCities, hotCityIndex);
                adapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, CityBean data) {

                        //存储选择的城市到缓存
                        MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_city_name", data.getName());

                        // The launching intent is reused as the result, so its extras go back
                        // along with city_name.
                        Intent intent = getIntent();
                        intent.putExtra("city_name", data.getName());
                        setResult(Activity.RESULT_OK, intent);

                        CityPickerActivity.this.finish();
                    }
                });
                adapter.setShowHeaders(false);
                adapter.attachLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void onLetterSelected(String letter, int position) {
        adapter.scrollToLetter(letter);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {

        // searchResults is cleared before refilling so that results for the previous text do not
        // pile up.
        if(searchResults != null){
            searchResults.clear();
        }
        String word = editable.toString();
        // Blank text restores the whole list, hot-city entry included, and hides the clear button
        // and the empty view.
        if(AppUtils.isBlank(word)){
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            //重置，全部展示
            searchResults.addAll(cities);
            ((SectionItemDecoration) recyclerView.getItemDecorationAt(0)).setData(searchResults);
            adapter.setData(searchResults);
        }else {
            clearButton.setVisibility(View.VISIBLE);
            //过滤集合
            searchResults.addAll(filterCities(word));
            ((SectionItemDecoration) recyclerView.getItemDecorationAt(0)).setData(searchResults);
            //通知adapter刷新
            if(AppUtils.isListEmpty(searchResults)){
                //设置空页
                emptyView.setVisibility(View.VISIBLE);
            }else {
                // When nothing matches, only the empty view is shown and the adapter keeps its
                // previous data. Otherwise the filtered list replaces it.
                emptyView.setVisibility(View.GONE);
                adapter.setData(searchResults);
            }
        }

        // Jumps back to the top so the first match, or the hot-city header, is visible after each
        // change.
        recyclerView.scrollToPosition(0);

    }

    /**
     * 过滤集合
     * @param word
     * @return
     */
    private List<CityBean> filterCities(String word){

        List<CityBean> data = new ArrayList<>();
        for (CityBean city : cities) {
            // Plain substring match on the name, so the word 州 would match names such as 广州市 and
            // 杭州市. The hot-city entry is tested too, since it sits in cities.
            if(city.getName().contains(word)){
                data.add(city);
            }
        }
        return data;
    }

    @Override
    public void onClick(View view) {

        if(view == backButton){

            finish();

        }else if(view == clearButton){
            // Clearing the text triggers afterTextChanged, which restores the full list.
            searchBox.setText("");
        }
    }

    /**
     * 拼音比较器
     */
    public class PinyinComparator implements Comparator<CityBean> {
        @Override
        public int compare(CityBean o1, CityBean o2) {
            // Only the first pinyin letter is compared, so beijing and baoding rank equal and keep
            // their server order, because Collections.sort is stable. An empty pinyin throws
            // StringIndexOutOfBoundsException.
            return o1.getPinyin().substring(0, 1).compareTo(o2.getPinyin().substring(0, 1));
        }
    }
}
