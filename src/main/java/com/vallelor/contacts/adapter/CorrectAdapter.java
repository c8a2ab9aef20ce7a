/*
 * Lists phone entries of ContactsBean for correction, each showing the name and either a read-only
 * phone text or an editable field, picked by the bean's isShowEdit flag. The shown number is the
 * bean's edited phone when it is not blank, otherwise its phone passed through
 * AppUtils.decryptString. In edit mode a TextWatcher writes typed changes back to the bean as its
 * edited phone.
 */
package com.vallelor.contacts.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.ContactsBean;

import app.config.util.AppUtils;

public class CorrectAdapter extends AppAdapter<ContactsBean> {

    public CorrectAdapter(@NonNull Context context) {
        super(context);
    }

    @NonNull
    @Override
    public BaseAdapter<?>.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new myHolder();
    }

    public final class myHolder extends BaseAdapter<?>.ViewHolder {

        private final TextView titleView;
        private final ImageView editIcon;
        private final TextView phoneTextView;
        private final EditText phoneEditText;
        /** The listener of the row bound last, taken off before the holder is bound again. */
        private TextWatcher phoneWatcher;

        public myHolder() {
            super(R.layout.item_correct);
            titleView = findViewById(R.id.tv_title);
            editIcon = findViewById(R.id.iv_edit);
            phoneTextView = findViewById(R.id.tv_correct_phone);
            phoneEditText = findViewById(R.id.et_correct_phone);
        }

        @Override
        public void onBindView(int position) {
            ContactsBean bean = getItem(position);
            // The last row's listener goes first, so setText below writes into no other bean.
            phoneEditText.removeTextChangedListener(phoneWatcher);
            titleView.setText(bean.getPhoneName());
            phoneTextView.setText(!AppUtils.isBlank(bean.getEditPhone()) ? bean.getEditPhone() : AppUtils.decryptString(bean.getPhone()));
            phoneEditText.setText(!AppUtils.isBlank(bean.getEditPhone()) ? bean.getEditPhone() : AppUtils.decryptString(bean.getPhone()));

            phoneTextView.setVisibility(bean.isShowEdit() ? View.GONE : View.VISIBLE);
            phoneEditText.setVisibility(bean.isShowEdit() ? View.VISIBLE : View.GONE);
            // Only rows in edit mode get a watcher, and it is added after setText so the initial
            // text is not written back to the bean.
            if (phoneEditText.getVisibility() == View.VISIBLE) {
                // 滑到光标的后面
                phoneEditText.setSelection((!AppUtils.isBlank(bean.getEditPhone()) ? bean.getEditPhone() : AppUtils.decryptString(bean.getPhone())).length());
                phoneEditText.requestFocus();
                phoneEditText.addTextChangedListener(phoneWatcher = new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Blank text is not stored, so clearing the field keeps any earlier edited
                        // phone on the bean.
                        if (AppUtils.isBlank(s.toString())) {
                            return;
                        }
                        // Text equal to the decrypted original is skipped too, so retyping the
                        // original number leaves an earlier edit in place.
                        if (s.toString().equals(AppUtils.decryptString(bean.getPhone()))) {
                            return;
                        }
                        bean.setEditPhone(s.toString());

                    }
                });
            }
        }
    }
}
