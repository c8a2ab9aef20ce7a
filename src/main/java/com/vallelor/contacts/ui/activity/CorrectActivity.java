/*
 * Lets the user edit the phone numbers of one contact detail, passed in as the Serializable extra
 * bean, and sends the edits to the server. Tapping a row's edit icon turns that row into an input
 * and opens the keyboard. On submit, each row with a non-blank edited number is joined into one
 * string and posted with the detail id. The screen closes only after the upload succeeds.
 */
package com.vallelor.contacts.ui.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.CorrectAdapter;
import com.vallelor.contacts.api.CorrectApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.ContactsBean;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.model.HttpData;

import com.hjq.toast.Toaster;
import app.config.util.AppUtils;

import java.util.List;

public class CorrectActivity extends AppActivity {

    private CorrectAdapter adapter;
    private ShapeTextView submitButton;
    private DetailsBean details;

    @Override
    public int getLayoutId() {
        return R.layout.activity_correct;
    }

    @Override
    public void initView() {

        // Both initData and the submit click read details, so the extra must be present when this
        // screen starts.
        details = getSerializable("bean");

        RecyclerView recyclerView = findViewById(R.id.rv_correct);
        submitButton = findViewById(R.id.stv_upload);
        adapter = new CorrectAdapter(this);
        adapter.setOnChildClickListener(R.id.iv_edit, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                //显示输入框
                ContactsBean bean = adapter.getItem(position);
                // The flag is set on the item and the whole list redrawn so that the row renders
                // its input box.
                bean.setShowEdit(true);
                adapter.notifyDataSetChanged();
                //聚焦键盘
                showKeyboard(view);
            }
        });
        recyclerView.setAdapter(adapter);

        setOnClickListener(submitButton);
    }

    @Override
    public void initData() {

        List<ContactsBean> phones = details.getPhone();
        // With no phones the adapter is left untouched.
        if (!AppUtils.isListEmpty(phones)) {
            adapter.clearData();
            adapter.setData(phones);
        }
    }

    @Override
    public void onClick(View view) {

        if (view == submitButton) {
            String phone = buildPhoneString(details.getPhone());
            // A blank result means no row has an edited number, so the user is prompted instead of
            // sending an empty request.
            if (AppUtils.isBlank(phone)) {
                Toaster.show(getString(R.string.phone_correct_content));
                return;
            }
            uploadCorrection(phone);
        }
    }

    /**
     * 组装手机号数据
     *
     * @param phones
     * @return
     */
    private String buildPhoneString(List<ContactsBean> phones) {

        // Details without a phone list have nothing to correct, as when nothing was edited.
        if (AppUtils.isListEmpty(phones)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (ContactsBean phone : phones) {
            // Rows without an edited number are skipped. A row with a name is sent as name|number
            // and one without as the number alone, each followed by a semicolon.
            if (!AppUtils.isBlank(phone.getEditPhone())) {
                if (AppUtils.isBlank(phone.getPhoneName())) {
                    sb.append(phone.getEditPhone()).append(";");
                } else {
                    sb.append(phone.getPhoneName()).append("|").append(phone.getEditPhone()).append(";");
                }
            }
        }
        // Drops the trailing semicolon, so rows (Office, 123) and (no name, 456) give
        // Office|123;456.
        return AppUtils.isBlank(sb.toString()) ? "" : sb.substring(0, sb.toString().length() - 1);
    }


    /**
     * 上传纠错号码，多个号码用;隔开，名称与号码用|隔开
     *
     * @param params
     */
    private void uploadCorrection(String params) {

        showDialog();

        EasyHttp.post(this)
                .api(new CorrectApi().setTelephone(params).setId(details.getId()))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        Toaster.show(getString(R.string.phone_correct_upload_success));
                        // Because the screen closes only on success, a failure leaves it open with
                        // the edits in place and shows the error message.
                        finish();
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }
}
