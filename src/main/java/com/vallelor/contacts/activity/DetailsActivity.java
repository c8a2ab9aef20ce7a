/*
 * Shows one place's details and phone numbers and lets the user call it, favorite it or report
 * corrections. initView reads the pbId extra and builds the phone list, then initData asks
 * DetailsPresenter for the details. They come back through onDetailsLoaded and are kept in details
 * for later taps. Tapping a number shows a confirm dialog with the decrypted number. dialContact
 * then asks for the call permission, dials, stores the call in the local contact database and
 * reports it to the server.
 */
package com.vallelor.contacts.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.PhoneAdapter;
import com.vallelor.contacts.bean.ContactBean;
import com.vallelor.contacts.bean.ContactsBean;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.presenter.DetailsPresenter;
import modules.contacts.core.util.BusEvent;
import com.vallelor.contacts.utils.CallUtils;
import com.vallelor.contacts.utils.DialogHelper;
import com.vallelor.contacts.utils.LoginHelper;
import modules.contacts.core.util.RxBus;
import com.vallelor.contacts.utils.db.ContactDbManager;
import com.vallelor.contacts.view.DetailsView;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.xmvp.xcynice.base.XBaseActivity;
import com.base.lib.util.AppConfig;
import lib.core.base.util.CryptoUtils;
import com.base.lib.util.PrefsUtils;
import com.xmvp.xcynice.utils.ToastUtils;
import com.xmvp.xcynice.views.radius.RadiusImageView;

import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * 详情页面
 */
public class DetailsActivity extends XBaseActivity<DetailsPresenter> implements DetailsView {

    @BindView(R.id.tv_name)
    public TextView mTvName;
    @BindView(R.id.tv_address)
    public TextView mTvAddress;
    @BindView(R.id.tv_type)
    public TextView mTvType;
    @BindView(R.id.rv_phone)
    public RecyclerView mRvPhone;
    @BindView(R.id.riv_pic)
    public RadiusImageView mRivPic;
    @BindView(R.id.iv_favour)
    public ImageView mIvFavour;

    public PhoneAdapter phoneAdapter;
    /**
     * Id of the shown place, or -1 when the starting intent carried no pbId. It is sent with the
     * details, favorite and dial requests.
     */
    public long pbId;
    /**
     * Null until onDetailsLoaded succeeds; the correction, favorite and dial paths all read it.
     */
    public DetailsBean details;

    @Override
    public DetailsPresenter createPresenter() {
        return new DetailsPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.old_activity_details;
    }

    @Override
    public void initData() {
        // 加载详情页面
        presenter.loadDetails(AppConfig.getToken(),
                pbId,
                PrefsUtils.getString("user_uid"));
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initView() {
        com.gyf.immersionbar.ImmersionBar.with(this).fitsSystemWindows(false).statusBarDarkFont(false).transparentStatusBar().init();

        // 初始化 Adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRvPhone.setLayoutManager(layoutManager);
        phoneAdapter = new PhoneAdapter(R.layout.item_phone);
        mRvPhone.setAdapter(phoneAdapter);

        // Set here, so initData, which sends pbId, must run after initView.
        pbId = getIntent().getLongExtra("pbId", -1L);

        // 拨打电话
        phoneAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows come only from onDetailsLoaded, which sets details before filling the
                // adapter, so details is set whenever a row can be tapped.
                List<ContactsBean> contactBeans = adapter.getData();
                ContactsBean contact = contactBeans.get(position);
                if (contact == null) {
                    return;
                }

                if (view.getId() == R.id.tv_phone) {
                    // The dialog shows the decrypted number, while the ContactBean built on
                    // confirm keeps the encrypted form; dialContact decrypts it again to dial.
                    DialogHelper.showConfirm(DetailsActivity.this, "确定拨打电话?",
                            CryptoUtils.decrypt("YOUR_3DES_KEY", "YOUR_3DES_IV", contact.getPhone()),
                            "确定", true, new DialogHelper.ConfirmCallback() {
                                @Override
                                public void onConfirm() {
                                    dialContact(new ContactBean(null, pbId, contact.getPhoneName(), contact.getPhone(), null, false, 0, null));
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                }
            }
        });
    }

    @OnClick({R.id.iv_back, R.id.ll_error_correction, R.id.ll_favorites})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_error_correction:
                // 跳转纠错页面
                if (details == null) {
                    ToastUtils.show("获取数据为空");
                    return;
                }
                Intent intent = new Intent(this, CorrectActivity.class);
                // CorrectActivity reads this DetailsBean back under the same "bean" key, so the
                // two keys must match.
                intent.putExtra("bean", details);
                startActivity(intent);
                break;
            case R.id.ll_favorites:
                if (LoginHelper.isLoggedIn()) {
                    // 已登录,请求收藏
                    if (details != null && details.isFav()) {
                        ToastUtils.show("已收藏");
                        return;
                    }
                    // 提交收藏
                    showLoading("收藏中...");
                    // Unlike the other requests, this one sends a token built for the stored user
                    // id.
                    presenter.addFavorite(AppConfig.getTokenForUser(PrefsUtils.getString("user_uid")), pbId,
                            PrefsUtils.getString("user_uid"));
                } else {
                    // 未登录,跳转登录页面
                    LoginHelper.navigateToLogin(DetailsActivity.this);
                }
                break;
        }
    }

    // 拨打电话
    private void dialContact(ContactBean contact) {
        // 申请拨打电话权限
        new RxPermissions(this)
                .request("android.permission.CALL_PHONE")
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            ToastUtils.show("未授权通话权限，该功能不能使用");
                        } else {
                            // 拨打电话页面
                            String contactPhone = CryptoUtils.decrypt("YOUR_3DES_KEY", "YOUR_3DES_IV", contact.getPhone());
                            CallUtils.call(DetailsActivity.this, contactPhone);
                            // 保存联系方式
                            contact.setId(null);
                            // Stamps the saved call record with the current time in milliseconds.
                            contact.setSystemTime(System.currentTimeMillis());
                            contact.setIcon(details.getIcon());
                            contact.setContactTitle(details.getTitle());
                            // The record is saved locally before the server call, so it stays even
                            // if addContact fails; onContactSaveFailed does nothing.
                            ContactDbManager.getInstance().insert(contact);
                            // 收集接口
                            presenter.addContact(AppConfig.getToken(), contact.getContactId(),
                                    PrefsUtils.getString("user_uid"),
                                    LoginHelper.getSession(DetailsActivity.this));
                            // Posts event code 3 on the shared RxBus for subscribers elsewhere.
                            RxBus.getDefault().post(new BusEvent(3));
                        }
                    }
                });
    }

    @Override
    public void onDetailsLoaded(DetailsBean details) {
        // A null result leaves the screen and details as they were.
        if (details == null) {
            return;
        }
        this.details = details;
        // 回显字段
        mTvName.setText(details.getTitle());
        mTvAddress.setText(details.getAddress());
        mTvType.setText(details.getCateName());

        // 联系方式
        List<ContactsBean> contacts = details.getPhone();
        // An empty or missing phone list leaves any earlier rows in the adapter.
        if (contacts != null && contacts.size() > 0) {
            phoneAdapter.setNewData(contacts);
        }

        // 是否已收藏
        mIvFavour.setImageResource(details.isFav() ? R.mipmap.details_collection_sel : R.mipmap.tab_collection_nor);

        // 照片
        Glide.with(mRivPic.getContext())
                .load(details.getIcon())
                .placeholder(R.color.color_e1e1e1)
                .into(mRivPic);
    }

    @Override
    public void onLoadFailed(String msg) {
        ToastUtils.show(msg);
    }

    @Override
    public void onFavoriteSuccess() {
        hideLoading();
        // Marking details as favorited makes a later tap show "已收藏" instead of submitting again.
        if (details != null) {
            details.setFav(true);
        }
        mIvFavour.setImageResource(R.mipmap.details_collection_sel);
        // Posts event code 2 on the shared RxBus once the favorite is stored.
        RxBus.getDefault().post(new BusEvent(2));
    }

    @Override
    public void onFavoriteFailed(String msg) {
        hideLoading();
        ToastUtils.show(msg);
    }

    @Override
    public void onContactSaved() {

    }

    @Override
    public void onContactSaveFailed(String msg) {

    }
}
