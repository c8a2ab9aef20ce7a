/*
 * Lets the user correct a place's phone numbers. initView reads the DetailsBean passed under
 * "bean" and sets up the list, and initData then shows its phone rows, so initData relies on
 * initView having run first. Tapping a row's edit icon switches that row to edit mode and toggles
 * the keyboard. The upload button joins the edited numbers and sends them through
 * CorrectPresenter, which answers through onUploadSuccess, closing the screen, or onUploadFailed,
 * leaving it open.
 */
package com.vallelor.contacts.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CorrectAdapter;
import com.vallelor.contacts.bean.ContactsBean;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.presenter.CorrectPresenter;
import com.vallelor.contacts.utils.LoginHelper;
import com.vallelor.contacts.view.CorrectView;
import com.xmvp.xcynice.base.XBaseActivity;
import com.base.lib.util.AppConfig;
import com.xmvp.xcynice.utils.KeyboardUtils;
import com.base.lib.util.PrefsUtils;
import com.base.lib.util.StringUtils;
import com.xmvp.xcynice.utils.ToastUtils;

import java.util.List;

/**
 * 纠错页面
 */
public class CorrectActivity extends XBaseActivity<CorrectPresenter> implements CorrectView {

    @BindView(R.id.rv_correct)
    public RecyclerView mRvCorrect;

    public CorrectAdapter adapter;
    public DetailsBean details;

    @Override
    public CorrectPresenter createPresenter() {
        return new CorrectPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_correct;
    }

    @Override
    public void initData() {
        // 回显联系方式数据
        List<ContactsBean> contacts = details.getPhone();
        // With no phone rows the adapter stays empty, and upload then reports that nothing was
        // filled in, because buildContactText returns "" for a null or empty list.
        if (contacts != null && contacts.size() > 0) {
            adapter.setData(contacts);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initView() {
        details = (DetailsBean) getIntent().getSerializableExtra("bean");
        // 初始化 Adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvCorrect.setLayoutManager(layoutManager);
        adapter = new CorrectAdapter(this);
        mRvCorrect.setAdapter(adapter);

        adapter.setOnChildClickListener(R.id.iv_edit, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                List<ContactsBean> beanList = adapter.getData();
                if (view.getId() == R.id.iv_edit) {
                    // Only the tapped row's flag changes, but notifyDataSetChanged redraws every
                    // row so that row shows its edit field.
                    beanList.get(position).setShowEdit(true);
                    CorrectActivity.this.adapter.notifyDataSetChanged();
                    KeyboardUtils.toggleSoftInput(CorrectActivity.this);
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.rtv_upload})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // Closes any keyboard opened by an edit tap before leaving.
                KeyboardUtils.hideKeyboard(this, mRvCorrect);
                finish();
                break;
            case R.id.rtv_upload:
                // Edits are read from the phone list held in details, the list whose rows initData
                // handed to the adapter.
                String content = buildContactText(details.getPhone());
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show("请填写纠错内容");
                    return;
                }
                // 提交纠错信息
                showLoading("纠错中...");
                // The loading dialog stays up until onUploadSuccess or onUploadFailed hides it.
                presenter.submitCorrection(AppConfig.getToken(),
                        details.getId(),
                        PrefsUtils.getString("user_uid"),
                        LoginHelper.getSession(this),
                        content);
                break;
        }
    }

    // 构建联系方式字符串
    private String buildContactText(List<ContactsBean> contacts) {
        // Joins edited rows as "title|phone" separated by ";". For example, rows A→123 and B→456
        // give "A|123;B|456".
        // A place without a contact list has nothing to correct, as when no row was edited.
        if (contacts == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (ContactsBean bean : contacts) {
            // Rows with no edited number are skipped, so only changed numbers are sent.
            if (StringUtils.isEmpty(bean.getEditPhone())) {
                continue;
            }
            builder.append(bean.getPhoneName()).append("|").append(bean.getEditPhone()).append(";");
        }
        // Drops the trailing ";", so "A|123;" becomes "A|123". The emptiness check stops length -
        // 1 from becoming -1 when no row was edited.
        return StringUtils.isEmpty(builder.toString()) ? "" : builder.substring(0, builder.length() - 1);
    }

    @Override
    public void onUploadSuccess() {
        hideLoading();
        ToastUtils.show("提交纠错成功");
        finish();
    }

    @Override
    public void onUploadFailed(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }
}
