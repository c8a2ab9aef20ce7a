/*
 * Shows the locally stored call records in a list with pull-to-refresh and per-row deletion.
 * initViews builds the list, the empty view and the listeners, then subscribes to RxBus. loadData
 * reads every record from CallRecordManager and replaces the adapter's rows. loadData runs again
 * after a delayed pull and on each bus event of type 3. A delete removes the record from the store
 * and its row from the list. The adapter is created only in initViews, so loadData must not run
 * before it.
 */
package com.vallelor.contacts.fragment;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CallRecordsAdapter;
import com.vallelor.contacts.bean.ContactBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import modules.contacts.core.util.BusEvent;
import modules.contacts.core.util.RxBus;
import modules.contacts.core.util.record.CallRecordManager;
import modules.mvp.core.base.BaseFragment;

import io.reactivex.functions.Consumer;

import java.util.List;

public class CallRecordsFragment extends BaseFragment {

    @BindView(R.id.srf_call_records)
    public SmartRefreshLayout mSrfCallRecords;
    @BindView(R.id.rv_call_history)
    public RecyclerView mRvCallHistory;
    public CallRecordsAdapter adapter;

    private void registerEvents(){
        RxBus.getDefault().register(BusEvent.class, new Consumer<BusEvent>() {
            @Override
            public void accept(BusEvent busEvent) throws Exception {
                // The null checks drop events that arrive before initViews has created the
                // adapter, or after the binding has cleared the refresh layout, when loadData
                // would throw.
                if(3 == busEvent.type && mSrfCallRecords != null && adapter != null){
                    loadData();
                }
            }
        });
    }

    public static CallRecordsFragment newInstance() {
        CallRecordsFragment fragment = new CallRecordsFragment();
        return fragment;
    }

    @Override
    public void loadData() {
        // The pull indicator is closed before the read, so a refresh ends even when the store
        // returns nothing.
        mSrfCallRecords.finishRefresh();

        // The read is synchronous on the calling thread, and the whole list replaces whatever rows
        // were shown.
        List<ContactBean> list = CallRecordManager.getInstance().getAll();
        // A null or empty result clears the rows, so the empty view shows.
        if(list != null && list.size() > 0){
            adapter.setNewData(list);
        }else{
            adapter.setNewData(null);
        }
    }

    @Override
    public void initViews() {
        View  emptyView = View.inflate(getActivity(),R.layout.layout_empty,null);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRvCallHistory.setLayoutManager(manager);

        adapter = new CallRecordsAdapter(R.layout.item_call_history);
        ImageView img = emptyView.findViewById(R.id.iv_pic);
        img.setImageResource(R.mipmap.empty_record);
        adapter.setEmptyView(emptyView);
        mRvCallHistory.setAdapter(adapter);

        mSrfCallRecords.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A Handler built with no looper argument posts to the current thread's looper.
                // Here that is the UI thread delivering the refresh callback, so loadData runs
                // there 1500 ms after the pull starts.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                },1500);

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's delete button reacts; taps on other child views fall through and
                // do nothing.
                if(view.getId() == R.id.tv_delete){//删除#
                    ContactBean bean = (ContactBean) adapter.getData().get(position);
                    if(bean != null){
                        // The stored record is deleted first and then the row at the same position
                        // is removed, so a later loadData does not bring it back.
                        CallRecordManager.getInstance().delete(bean);
                        adapter.remove(position);
                    }
                }
            }
        });
        // Registered once per initViews call. onDestroyView unregisters from RxBus.
        registerEvents();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
            RxBus.getDefault().unregister();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_records;
    }

    @Override
    public void lazyLoad() {

    }
}
