/*
 * Shows one contact's details fetched from the server by the "id" extra and gates the full phone
 * numbers behind a full-screen video ad. initData opens a loading dialog and calls loadDetails,
 * whose success feeds bindDetails; that method sets detailsBean, which every click handler reads.
 * Dialing a number, opening the correction page and saving to the system contacts all require
 * detailsBean.isShow(); otherwise showMessageDialog offers the ad. Finishing or skipping the video
 * (or a load error) sets isShow, records the id and redraws the list. Favoriting needs a login and
 * reports success to other screens over RxBus.
 */
package com.vallelor.contacts.ui.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.rxbus.RxBus;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.DetailsAdapter;
import com.vallelor.contacts.api.CollectionApi;
import com.vallelor.contacts.api.DetailsApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.BusBean;
import com.vallelor.contacts.bean.ContactsBean;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.model.HttpData;
import com.tencent.mmkv.MMKV;

import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import app.config.util.Constants;
import app.common.core.ui.dialog.message.MessageDialogBuilder;
import app.common.core.ui.dialog.message.MessageDialogListener;
import app.image.ImageLoader;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;

import java.util.ArrayList;
import java.util.List;

import org.litepal.LitePal;

public class DetailsActivity extends AppActivity {

    /**
     * Server id read from the intent in initView and sent with the details and favorite requests.
     */
    private long contactId;

    private TextView nameView;

    private ImageView picView;

    private TextView addressView;

    private TextView typeView;

    private RecyclerView detailsRecycler;

    private LinearLayout errorCorrectionLayout;

    private LinearLayout saveLayout;

    private LinearLayout favoritesLayout;

    private ImageView favourView;

    private DetailsAdapter adapter;

    /**
     * Null until the first successful loadDetails, so handlers that can run earlier check it
     * first.
     */
    private DetailsBean detailsBean;

    private FrameLayout adFrame;

    /**
     * Holds the cached ad only while its listener is set and it is shown; cleared right after
     * showing.
     */
    private TTFullScreenVideoAd fullScreenVideoAd;

    @Override
    public int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        // The "id" extra is read here, before initData's request uses it.
        contactId = getLong("id");
        nameView = findViewById(R.id.tv_name);
        picView = findViewById(R.id.iv_pic);
        addressView = findViewById(R.id.tv_address);
        typeView = findViewById(R.id.tv_type);
        detailsRecycler = findViewById(R.id.rv_details);
        errorCorrectionLayout = findViewById(R.id.ll_error_correction);
        saveLayout = findViewById(R.id.ll_save);
        favoritesLayout = findViewById(R.id.ll_favorites);
        favourView = findViewById(R.id.iv_favour);
        adFrame = findViewById(R.id.fl_ad);

        adapter = new DetailsAdapter(this);//初始化适配器
        // Rows exist only after bindDetails has set detailsBean, so detailsBean is non-null when
        // this runs.
        adapter.setOnChildClickListener(R.id.tv_phone, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {//子控件监听
                // With numbers revealed, a confirm dialog leads to saveContact, which stores and
                // dials; otherwise the ad prompt appears instead.
                if (detailsBean.isShow()) {
                    ContactsBean contactsBean = adapter.getItem(position);
                    new MessageDialogBuilder(getActivity(), R.layout.dialog_message_normal)
                            .setTitle(getString(R.string.details_dial_number))
                            .setMessage(AppUtils.formatPhone(contactsBean.getPhone()))
                            .setConfirm(getString(R.string.common_confirm))
                            .setCancel(getString(R.string.common_cancel))
                            .setListener(new MessageDialogListener() {
                                @Override
                                public void onCancel(BaseDialog baseDialog) {
                                    baseDialog.dismiss();
                                }

                                @Override
                                public void onConfirm(BaseDialog baseDialog) {
                                    saveContact(position);
                                    baseDialog.dismiss();
                                }
                            }).show();
                } else {
                    showMessageDialog(getString(R.string.details_see_ad));
                }
            }
        });
        // This row button always offers the ad, whatever isShow holds.
        adapter.setOnChildClickListener(R.id.stv_see_details, new BaseAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(RecyclerView recyclerView, View view, int position) {
                showMessageDialog(getString(R.string.details_see_ad));
            }
        });
        detailsRecycler.setAdapter(adapter);
        setOnClickListener(errorCorrectionLayout, saveLayout, favoritesLayout);
    }

    @Override
    public void initData() {
        // The loading dialog opened here is closed by either callback of loadDetails.
        showDialog();
        loadDetails();
    }

    /**
     * Fills the header, fallbacks included, then decides whether the phone list shows full
     * numbers.
     */
    private void bindDetails(DetailsBean mDetails) {
        this.detailsBean = mDetails;
        ImageLoader.withContext(getContext())
                .load(AppUtils.isEmpty(mDetails.getLogo())
                        ? R.mipmap.icon_logo
                        : mDetails.getLogo())
                .placeholder(R.mipmap.icon_logo)
                .error(R.mipmap.icon_logo)
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners((int) getResources().getDimension(R.dimen.dp_10))))
                .into(picView);
        nameView.setText(mDetails.getTitle());
        addressView.setText(AppUtils.isEmpty(mDetails.getAddress())
                ? getString(R.string.common_user_country)
                : mDetails.getAddress());
        typeView.setText(mDetails.getCateName());
        // With no phones, the list is hidden and isShow keeps the value the server sent.
        if (AppUtils.isListEmpty(mDetails.getPhone())) {
            detailsRecycler.setVisibility(View.GONE);
        } else {
            detailsRecycler.setVisibility(View.VISIBLE);
            // Clears the old rows first, since a login result reruns the load and binds again.
            adapter.clearData();
            // isShow is only ever set to true here, never reset. An ad-free user sees numbers at
            // once; otherwise the MMKV string of "##"-separated ids is searched. For example, with
            // "12##34" stored and id 34, the split gives ["12","34"] and the numbers are shown.
            if (AppUtils.isAdFree()) {
                detailsBean.setShow(true);
            } else {
                MMKV mmkv = MMKV.mmkvWithID("mmkv_contacts");
                String seenIds = mmkv.decodeString("mmkv_contacts_already_see_ads", "");
                if (!AppUtils.isEmpty(seenIds)) {
                    String[] seenIdArray = seenIds.split("##");
                    if (AppUtils.containsId(seenIdArray, detailsBean.getId())) {
                        detailsBean.setShow(true);
                    }
                }
            }
            // The flag must reach the adapter before setData so rows are first drawn in the right
            // form.
            adapter.setShowFullPhone(detailsBean.isShow());
            adapter.setData(detailsBean.getPhone());
        }
        // Sets the icon from the fav flag on each bind.
        favourView.setImageResource(detailsBean.isFav() ? R.mipmap.details_collection_sel : R.mipmap.tab_collection_nor);
    }

    /**
     * 添加收藏
     */
    private void addToFavorites() {
        // Started from onClick only when logged in and not already favorited; it needs no loaded
        // details, only contactId.
        EasyHttp.post(this)
                .api(new CollectionApi().setId(contactId))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        hideDialog();
                        Toaster.show(getString(R.string.details_fav_success));
                        // A request may finish before details load, so the flag and icon change
                        // only when detailsBean exists.
                        if (detailsBean != null) {
                            detailsBean.setFav(true);
                            favourView.setImageResource(R.mipmap.details_collection_sel);
                        }
                        // Type 1735 is posted so RxBus subscribers elsewhere can refresh their
                        // favorites.
                        BusBean busBean = new BusBean();
                        busBean.setType(1735);
                        RxBus.getDefault().post(busBean);
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * 获取详情
     */
    private void loadDetails() {
        // Both callbacks close the loading dialog; a null response leaves the page unbound.
        EasyHttp.post(this)
                .api(new DetailsApi().setId(contactId))
                .request(new HttpCallback<HttpData<DetailsBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DetailsBean> data) {
                        hideDialog();
                        if (data != null) {
                            bindDetails(data.getResult());
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * 保存联系人
     */
    private void saveContact(int position) {
        // Called only from the phone row's confirm dialog, so position points at a displayed
        // number.
        ContactsBean bean = adapter.getItem(position);
        if (detailsBean != null) {
            ContactsBean contactsBean = new ContactsBean();
            contactsBean.setContactId(detailsBean.getId());
            contactsBean.setPhone(bean.getPhone());
            // The current time is stored as the record's time.
            contactsBean.setSystemTime(System.currentTimeMillis());
            contactsBean.setIcon(detailsBean.getLogo());
            // A number with no title of its own uses the contact's title.
            contactsBean.setContactTitle(AppUtils.isEmpty(bean.getContactTitle()) ? detailsBean.getTitle() : bean.getContactTitle());
            // The local record is written only when none has the contactTitle it would be saved
            // with, which may be the number's own title. The call is placed either way.
            if (!LitePal.isExist(ContactsBean.class, "contactTitle=?", contactsBean.getContactTitle())) {
                contactsBean.save();
            }
            //拨打电话
            AppUtils.call(this, AppUtils.formatPhone(bean.getPhone()));
        }
    }

    @Override
    public void onClick(View view) {
        if (view == errorCorrectionLayout) {
            // Correction needs loaded details with at least one number.
            if (detailsBean == null || AppUtils.isListEmpty(detailsBean.getPhone())) {
                return;
            }
            if (!detailsBean.isShow()) {
                showMessageDialog(getString(R.string.details_see_ad_correct));//显示广告
                return;
            }
            Intent intent = new Intent(this, CorrectActivity.class);//纠错页面
            // The whole DetailsBean goes as the "bean" extra, so it must be Serializable or
            // Parcelable.
            intent.putExtra("bean", detailsBean);
            startActivity(intent);
        } else if (view == saveLayout) {//保存
            if (detailsBean == null) {
                return;
            }
            if (!detailsBean.isShow()) {
                showMessageDialog(getString(R.string.details_see_ad_save));//显示广告
                return;
            }
            // Even when already granted, the request goes through XXPermissions so its onGranted
            // callback runs insertSystemContact.
            if (XXPermissions.isGranted(this, Constants.CONTACTS_PERMISSIONS)) {//已授予通讯录权限
                requestContactsPermission();
            } else {
                // Without permission, an explanation dialog comes first; only confirming it asks
                // the system.
                new MessageDialogBuilder(getActivity(), R.layout.dialog_message_normal)
                        .setTitle(getString(R.string.common_tips))
                        .setMessage(getString(R.string.common_save_contacts_permission))
                        .setConfirm(getString(R.string.add_phone_address4))
                        .setCancel(getString(R.string.add_phone_address3))
                        .setListener(new MessageDialogListener() {
                            @Override
                            public void onCancel(BaseDialog baseDialog) {
                                baseDialog.dismiss();
                            }

                            @Override
                            public void onConfirm(BaseDialog baseDialog) {
                                requestContactsPermission();//请求权限
                                baseDialog.dismiss();
                            }
                        }).show();
            }
        } else if (view == favoritesLayout) {//收藏
            // Not logged in opens the login page; onActivityResult reloads the details after a
            // successful login.
            if (AppUtils.isLoggedIn()) {
                if (detailsBean != null && detailsBean.isFav()) {
                    Toaster.show(getString(R.string.details_fav));
                    return;
                }
                addToFavorites();
            } else {
                AppUtils.openLogin(this, 0);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1622 with RESULT_OK reloads the details, reopening the loading dialog. The settings
        // page's XXPermissions.REQUEST_CODE and code 0 share the same READ_CONTACTS and
        // WRITE_CONTACTS check. openLogin starts with 1622; its 0 is the type extra.
        if (requestCode == AppUtils.REQUEST_CODE_LOGIN && resultCode == RESULT_OK) {
            initData();
        } else if (requestCode == XXPermissions.REQUEST_CODE || requestCode == 0) {
            // Both contacts permissions must be granted for the toast; nothing is inserted from
            // here.
            if (XXPermissions.isGranted(this, Manifest.permission.READ_CONTACTS) && XXPermissions.isGranted(this, Manifest.permission.WRITE_CONTACTS)) {
                Toaster.show("用户已经在权限设置页授予了所需权限");
            }
        }
    }

    /**
     * 插入系统联系人
     */
    private void insertSystemContact() {
        // Builds data rows for the system's contact insert screen: one name row, one mobile row
        // per number, and an address row added even if the address is empty.
        ArrayList<ContentValues> values = new ArrayList<>();
        ContentValues nameValues = new ContentValues();
        String name = detailsBean.getTitle();
        nameValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE);
        nameValues.put(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name);
        values.add(nameValues);
        if (!AppUtils.isListEmpty(detailsBean.getPhone())) {
            for (ContactsBean bean : detailsBean.getPhone()) {
                ContentValues phoneValues = new ContentValues();
                phoneValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
                phoneValues.put(ContactsContract.CommonDataKinds.Phone.NUMBER, AppUtils.formatPhone(bean.getPhone()));
                phoneValues.put(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
                values.add(phoneValues);
            }
        }
        ContentValues addressValues = new ContentValues();
        addressValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        addressValues.put(ContactsContract.CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS, detailsBean.getAddress());
        values.add(addressValues);
        // The user confirms the new contact in the contacts app; no row is written here.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        intent.putParcelableArrayListExtra(ContactsContract.Intents.Insert.DATA, values);
        startActivity(intent);
    }

    /**
     * 显示广告弹窗
     */
    private void showMessageDialog(String message) {
        // Confirming starts the ad load; cancel just closes the dialog.
        new MessageDialogBuilder(getActivity(), R.layout.dialog_message_normal)
                .setTitle(getString(R.string.common_tips))
                .setMessage(message)
                .setConfirm(getString(R.string.common_confirm))
                .setCancel(getString(R.string.common_cancel))
                .setListener(new MessageDialogListener() {
                    @Override
                    public void onCancel(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                    }

                    @Override
                    public void onConfirm(BaseDialog baseDialog) {
                        loadFullScreenAd();
                        baseDialog.dismiss();
                    }
                }).show();
    }

    /**
     * 请求联系人权限
     */
    private void requestContactsPermission() {
        // Only a full grant inserts the contact; a partial grant or a denial shows a toast.
        XXPermissions.with(this)
                .permission(Constants.CONTACTS_PERMISSIONS)// 申请联系人权限
                .request(new OnPermissionCallback() {
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        Toaster.show("获取通讯录权限失败");
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            insertSystemContact();//请求成功后，插入系统联系人
                        } else {
                            Toaster.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * With no ad manager this returns at once and the numbers stay hidden.
     */
    private void loadFullScreenAd() {
        TTAdManager ttAdManager = AdManagerHolder.get();
        if (ttAdManager == null) {
            return;
        }
        TTAdNative adNative = ttAdManager.createAdNative(getActivity());
        // A vertical full-screen video requested with preload; the ad is shown from the cached
        // callback.
        adNative.loadFullScreenVideoAd(new AdSlot.Builder()
                        .setCodeId("YOUR_AD_CODE_ID")//广告id
                        .setSupportDeepLink(true)
                        .setOrientation(TTAdConstant.VERTICAL)//横竖屏
                        .setAdLoadType(TTAdLoadType.PRELOAD)
                        .build(),
                new TTAdNative.FullScreenVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A load error reveals the numbers too, the same way finishing the video
                        // does.
                        AppUtils.markAdSeen(contactId);
                        detailsBean.setShow(true);
                        adapter.setShowFullPhone(true);
                        // notifyDataSetChanged makes rows already on screen redraw with the full
                        // numbers.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {

                    }

                    @Override
                    public void onFullScreenVideoCached() {

                    }

                    @Override
                    public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                        // A null ad is ignored, so nothing is revealed in that case.
                        if (ad == null) {
                            return;
                        }
                        fullScreenVideoAd = ad;
                        fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {

                            }

                            @Override
                            public void onAdClose() {

                            }

                            @Override
                            public void onVideoComplete() {
                                // Finishing or skipping both reveal; closing alone changes
                                // nothing.
                                AppUtils.markAdSeen(contactId);
                                detailsBean.setShow(true);
                                adapter.setShowFullPhone(true);
                                adapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onSkippedVideo() {
                                AppUtils.markAdSeen(contactId);
                                detailsBean.setShow(true);
                                adapter.setShowFullPhone(true);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        //获取到广告后展示
                        fullScreenVideoAd.showFullScreenVideoAd(getActivity());
                        // The field is cleared right after show, so it does not keep the ad.
                        fullScreenVideoAd = null;
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any ad reference still held when the page is destroyed.
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }
}
