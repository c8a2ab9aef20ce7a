/*
 * Runs the account screen: it shows the stored user's avatar and name, and lets the user change
 * the avatar, log out, close the account or open the info pages. Changing the avatar is a chain of
 * steps: permission check, then the gallery picker, then the file upload, then a user update with
 * the returned URL, then a write of the cached user to MMKV, then a redraw. Logging out and
 * closing the account both overwrite the same MMKV entry with an empty string before redrawing.
 * The header and login-only rows are redrawn by updateUserInfoView on every resume and after each
 * account change.
 */
package com.vallelor.contacts.ui.fragment;

import android.Manifest;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.vallelor.contacts.R;
import com.vallelor.contacts.api.ImageApi;
import com.vallelor.contacts.api.LogOffApi;
import com.vallelor.contacts.api.UpdateUserApi;
import com.vallelor.contacts.app.AppFragment;
import com.vallelor.contacts.bean.ImageBean;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.activity.AboutActivity;
import com.vallelor.contacts.ui.activity.FeedBackActivity;
import com.vallelor.contacts.ui.activity.MainActivity;
import com.tencent.mmkv.MMKV;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.gson.factory.GsonFactory;
import com.hjq.toast.Toaster;
import app.config.util.AppUtils;
import app.common.core.util.ImageCropEngine;
import app.config.util.RequestSigner;
import app.config.util.GlideImageEngine;
import app.common.core.util.AppSandboxFileEngine;
import app.common.core.ui.dialog.message.MessageDialogBuilder;
import app.common.core.ui.dialog.message.MessageDialogListener;
import app.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Hosted by MainActivity; the favorites row calls its openCollectionTab through getAttachActivity.
 */
public class MyFragment extends AppFragment<MainActivity> {

    /**
     * The view fields stay null until initView binds them, and onClick tells clicks apart by
     * comparing the view with these fields by reference.
     */
    private ImageView avatarView;
    private TextView nameText;
    private LinearLayout favorLayout;
    private LinearLayout aboutLayout;
    private LinearLayout disclaimerLayout;
    private LinearLayout serviceLayout;
    private LinearLayout privateLayout;
    private LinearLayout loginOutLayout;
    private LinearLayout unloginOutLayout;
    private LinearLayout feedbackLayout;

    /**
     * This list of three permissions is repeated in onClick, so keep both lists the same. The
     * picker opens only when onGranted reports that all were granted; a partial grant only shows a
     * message.
     */
    private void requestStoragePermissions(){
        // XXPermissions asks for the permissions against the host activity, so this needs the
        // fragment to be attached.
        XXPermissions.with(getAttachActivity())
                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(new OnPermissionCallback() {

                    // Runs when at least one permission was refused.
                    @Override
                    public void onDenied(@NonNull List<String> permissions, boolean never) {
                        // When never is true, the list is handed to XXPermissions.startPermissionActivity with the host instead of
                        // asking again.
                        if (never) {
                            // 被永久拒绝授权，请手动授予权限
                            Toaster.show("被永久拒绝授权，请手动授予权限");
                            XXPermissions.startPermissionActivity(getAttachActivity(), permissions);
                        } else {
                            Toaster.show("获取存储权限失败");
                        }
                    }

                    @Override
                    public void onGranted(@NonNull List<String> permissions, boolean all) {
                        if (all) {
                            // 如果所有的权限都授予了
                            openImagePicker();
                        } else {
                            // 获取部分权限成功，但部分权限未正常授予
                            Toaster.show("获取部分权限成功，但部分权限未正常授予");
                        }
                    }
                });
    }

    /**
     * Opens a single-image gallery with the camera tile, preview and a crop step. The result comes
     * back asynchronously through the listener below.
     */
    private void openImagePicker(){
        PictureSelectorStyle selectorStyle = AppUtils.buildPictureStyle(getAttachActivity());
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideImageEngine.getInstance())
                .isDisplayCamera(true)
                .setImageSpanCount(4)
                .setSandboxFileEngine(new AppSandboxFileEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isPreviewImage(true)
                .setCropEngine(new ImageCropEngine(selectorStyle,true))                //裁剪
                .setSelectorUIStyle(selectorStyle)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // An empty result, such as a back press out of the crop step, uploads
                        // nothing and shows no dialog.
                        if(result.size() > 0){
                            LocalMedia localMedia = result.get(0);

                            String path;
                            // From Android 10 on, the compressed path is tried first, then the
                            // available, real and sandbox paths, each only when the one before is
                            // blank. Below Android 10 the cropped path is used, else the real path.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                // 判断是否压缩过
                                if (localMedia.isCompressed()) {
                                    path = localMedia.getCompressPath();
                                } else {
                                    path = localMedia.getAvailablePath();
                                    if(AppUtils.isBlank(path)){
                                        path = localMedia.getRealPath();
                                    }
                                    if(AppUtils.isBlank(path)){
                                        path = localMedia.getSandboxPath();
                                    }
                                }
                            } else {
                                path = localMedia.isCut() ? localMedia.getCutPath() : localMedia.getRealPath();
                            }
                            // The loading dialog is only shown from this point on, inside
                            // uploadAvatar.
                            uploadAvatar(new File(path));
                        }
                    }

                    // Cancelling the picker leaves the avatar and the dialog state as they were.
                    @Override
                    public void onCancel() {

                    }
                });
    }

    /**
     * Closes the account on the server, signed with the RequestSigner prefix and timestamp token
     * and the current uid. Only a success clears the local user; a failure keeps the user logged
     * in and shows the error text.
     */
    private void requestLogOff(){
        EasyHttp.post(this)
                .api(new LogOffApi()
                        .setAuthAccount(RequestSigner.prefix)
                        .setAuthToken(RequestSigner.signTimestamp())
                        .setUid(AppUtils.getUid())
                )
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        // The MMKV id and key here are the same ones written by updateAvatarUrl
                        // and by the logout confirm, so all three must change together.
                        MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_userinfo","");
                        // Redraws right away so the header drops the user without waiting for the
                        // next resume.
                        updateUserInfoView();
                    }
                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    /**
     * A blank URL loads the default drawable directly rather than a URL. The placeholder and error
     * images are that same drawable. The image is center-cropped and then given corners of the
     * dp_80 dimension converted to pixels. An exception from the loader, for example when no
     * activity is attached, falls back to setting the default image directly.
     */
    private void loadAvatar(String avatarUrl){
        try{
            ImageLoader.withFragmentActivity(getAttachActivity())
                    .load(AppUtils.isBlank(avatarUrl) ? R.mipmap.icon_head_default : avatarUrl)
                    .placeholder(R.mipmap.icon_head_default)
                    .error(R.mipmap.icon_head_default)
                    .transform(new MultiTransformation<>(new CenterCrop(),
                            new RoundedCorners((int)(getResources().getDimension(R.dimen.dp_80)))))
                    .into(avatarView);
        }catch (Exception e){
            avatarView.setImageResource(R.mipmap.icon_head_default);
        }
    }

    /**
     * The name shows uname, or nick when uname is blank. With no stored user, it shows the default
     * avatar and the app name.
     */
    private void updateUserInfoView(){
        UserBean userBean = AppUtils.getUserInfo();
        if(userBean != null){
            loadAvatar(userBean.getIconUrl());
            nameText.setText(AppUtils.isBlank(userBean.getUname()) ? userBean.getNick() : userBean.getUname());
        }else{
            loadAvatar("");
            nameText.setText(getString(R.string.app_name));
        }
        // Both expressions give VISIBLE when logged in and GONE otherwise, so the logout row and
        // the close-account row appear and hide together.
        loginOutLayout.setVisibility(AppUtils.isLoggedIn()?View.VISIBLE:View.GONE);
        unloginOutLayout.setVisibility(!AppUtils.isLoggedIn()?View.GONE:View.VISIBLE);
    }

    /**
     * Second step of the avatar change. The loading dialog opened by uploadAvatar is still up and
     * is closed here on either outcome. On success the cached UserBean gets the new icon, is
     * serialised with Gson back into MMKV, and the header is redrawn. If no user is cached, the
     * server change is made but nothing local is written or redrawn.
     */
    private void updateAvatarUrl(final String avatarUrl){
        EasyHttp.post(this)
                .api(new UpdateUserApi().setIcon(avatarUrl))
                .request(new HttpCallback<Void>(this) {
                    @Override
                    public void onSucceed(Void result) {
                        hideDialog();
                        UserBean userBean = AppUtils.getUserInfo();
                        if(userBean != null){
                            userBean.setIconUrl(avatarUrl);
                            MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_userinfo", GsonFactory.getSingletonGson().toJson(userBean));
                            updateUserInfoView();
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
     * Shows the loading dialog before posting the file. That dialog stays open across both
     * requests when the upload returns data, because updateAvatarUrl closes it.
     */
    private void uploadAvatar(File file){
        showDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(file))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onSucceed(HttpData<ImageBean> result) {
                        // A null response or null data closes the dialog silently, with no message
                        // and no avatar change.
                        if(result != null && result.getData() != null){
                            String avatarUrl = result.getData().getUrl();
                            // Only the URL is passed on; the header changes only after the user
                            // update succeeds.
                            updateAvatarUrl(avatarUrl);
                        }else{
                            hideDialog();
                        }
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onProgress(int num) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    @Override
    public void initView() {
        avatarView = findViewById(R.id.riv_pic);
        nameText = findViewById(R.id.tv_name);
        favorLayout = findViewById(R.id.ll_my_favor);
        aboutLayout = findViewById(R.id.ll_about);
        disclaimerLayout = findViewById(R.id.ll_disclaimer);
        serviceLayout = findViewById(R.id.ll_service);
        privateLayout = findViewById(R.id.ll_prviate);
        loginOutLayout = findViewById(R.id.ll_login_out);
        unloginOutLayout = findViewById(R.id.ll_unlogin_out);
        feedbackLayout = findViewById(R.id.ll_feedback);

        // A single listener serves every clickable row, and onClick dispatches on which view was
        // clicked.
        setOnClickListener(avatarView, favorLayout, aboutLayout, disclaimerLayout, serviceLayout,
                privateLayout, loginOutLayout, unloginOutLayout, feedbackLayout);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onClick(View view){
        if(view == avatarView){
            // Picking an avatar needs a logged-in user, because the upload result is written onto
            // the cached UserBean.
            if(AppUtils.isLoggedIn()){
                // The explanation dialog is shown first whenever XXPermissions.isGranted returns false for the three
                // permissions. Confirming it starts the same request.
                if (XXPermissions.isGranted(getAttachActivity(),Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    requestStoragePermissions();
                } else {
                    // 先弹窗说明，再申请权限
                    new MessageDialogBuilder(getActivity(),R.layout.dialog_message_normal)
                            .setTitle(getString(R.string.common_tips))
                            .setMessage(getString(R.string.common_save_avatar_permission_file))
                            .setConfirm(getString(R.string.add_phone_address4))
                            .setCancel(getString(R.string.add_phone_address3))
                            .setListener(new MessageDialogListener() {
                                @Override
                                public void onCancel(BaseDialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void onConfirm(BaseDialog dialog) {
                                    //执行授权
                                    requestStoragePermissions();

                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }else{
                // A logged-out tap opens login with the value 1 instead of the picker.
                AppUtils.openLogin(getAttachActivity(),1);
            }
        }else if(view == favorLayout){
            // getAttachActivity() can be null, and then the favorites row does nothing.
            if(getAttachActivity() == null){
                return;
            }
            getAttachActivity().openCollectionTab();
        }else if(view == aboutLayout){
            startActivity(AboutActivity.class);
        }else if(view == disclaimerLayout){
            // Unlike the service and privacy rows, the disclaimer address is fixed here and not
            // read from AppUtils.
            AppUtils.openBrowser(getAttachActivity(),getString(R.string.my_disclaimer),"http://www.app-docs.example/disclaimer4pb.html");
        }else if(view == serviceLayout){
            AppUtils.openBrowser(getAttachActivity(),getString(R.string.my_service),AppUtils.getServiceUrl());
        }else if(view == privateLayout){
            AppUtils.openBrowser(getAttachActivity(),getString(R.string.my_prviate),AppUtils.getPrivacyUrl());
        }else if(view == feedbackLayout){
            startActivity(FeedBackActivity.class);
        }else if(view == loginOutLayout){
            // Logging out only clears local state after confirmation; no server request is made.
            new MessageDialogBuilder(getActivity(),R.layout.dialog_message_normal)
                    .setTitle(getString(R.string.common_tips))
                    .setMessage(getString(R.string.my_login_out_sure))
                    .setConfirm(getString(R.string.common_confirm))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_userinfo","");
                            updateUserInfoView();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }else if(view == unloginOutLayout) {
            // Closing the account uses the title slot for the question and shows the confirm
            // button in the FF5151 color.
            new MessageDialogBuilder(getActivity(),R.layout.dialog_message_normal)
                    .setTitle(getString(R.string.my_login_off_sure))
                    .setMessage(getString(R.string.my_login_off_tips))
                    .setConfirm(getString(R.string.common_confirm))
                    .setConfirmColor(getResources().getColor(R.color.color_FF5151))
                    .setCancel(getString(R.string.common_cancel))
                    .setListener(new MessageDialogListener() {
                        @Override
                        public void onCancel(BaseDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void onConfirm(BaseDialog dialog) {
                            // The dialog is dismissed as soon as the request is sent, whatever its
                            // outcome; the result shows up later as a redraw or a toast.
                            requestLogOff();
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing on every resume picks up a login or logout made on another screen, such as
        // the one opened by openLogin.
        updateUserInfoView();
    }
}
