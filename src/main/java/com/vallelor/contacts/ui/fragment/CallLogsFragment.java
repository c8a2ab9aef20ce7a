/*
 * Shows the ContactsBean records stored with LitePal as a refreshable list, with an empty-state
 * screen. initView wires up the views, the pull-to-refresh listener and the adapter's click
 * handlers. loadData reads every stored record on an IO thread and passes the result to the
 * adapter, and a pull to refresh runs the same read again. Deleting a row removes it from the
 * LitePal table and from the adapter, so the two stay in step until the next reload.
 */
package com.vallelor.contacts.ui.fragment;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CallLogAdapter;
import com.vallelor.contacts.app.AppFragment;
import com.vallelor.contacts.bean.ContactsBean;
import com.vallelor.contacts.ui.activity.MainActivity;
import com.vallelor.contacts.views.StatusLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.StatusLayoutHelper;
import app.config.util.AppUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import org.litepal.LitePal;

public class CallLogsFragment extends AppFragment<MainActivity> implements StatusLayoutHelper {

    public static CallLogsFragment newInstance() {
        return new CallLogsFragment();
    }

    private StatusLayout statusLayout;
    private SmartRefreshLayout refreshLayout;

    private CallLogAdapter adapter;

    /**
     * Gives StatusLayoutHelper the layout that showEmptyWithIcon and hideStatus work on; it stays
     * null until initView has run.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return statusLayout;
    }

    @Override
    public void loadData() {
        // The query runs off the main thread. onSuccess then calls finishRefresh whether the load
        // came from a pull or from the fragment's first load.
        PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<List<ContactsBean>>() {
            @Override
            public List<ContactsBean> doInBackground() throws Throwable {
                return LitePal.findAll(ContactsBean.class);
            }

            @Override
            public void onSuccess(List<ContactsBean> result) {
                refreshLayout.finishRefresh();
                // An empty result does not clear the adapter; it only switches the status layout
                // to the empty picture.
                if (AppUtils.isListEmpty(result)) {
                    showEmptyWithIcon(R.mipmap.empty_record);
                } else {
                    hideStatus();
                    // Clearing first makes the new rows replace the old ones rather than be
                    // appended, so a refresh does not duplicate entries.
                    adapter.clearData();
                    adapter.setData(result);
                }
            }
        });
    }

    @Override
    public void initView() {
        statusLayout = findViewById(R.id.sl_common);
        refreshLayout = findViewById(R.id.srf_common);
        RecyclerView recyclerView = findViewById(R.id.rv_common);

        // Only pull-down refresh is used, and the whole table is read each time, so there is no
        // paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadData();
            }
        });

        adapter = new CallLogAdapter(getAttachActivity());

        adapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // getItem can give null for the position, so the guard skips opening details in
                // that case.
                ContactsBean bean = adapter.getItem(position);
                if (bean != null) {
                    AppUtils.openDetails(getAttachActivity(), bean.getContactId());
                }
            }
        });

        adapter.setOnChildClickListener(R.id.tv_delete, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View itemView, int position) {
                ContactsBean bean = adapter.getItem(position);
                if (bean != null) {
                    // The stored row is deleted before the adapter drops it. When the last row
                    // goes, the empty picture is shown without a reload.
                    bean.delete();
                    adapter.removeItem(bean);
                    if (adapter.getItemCount() <= 0) {
                        showEmptyWithIcon(R.mipmap.empty_record);
                    }
                }
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_call_logs;
    }
}
