/*
 * Profile screen that shows the stored user's avatar and name, changes the avatar, and opens the
 * about, legal, favorites and login screens. A tap on the avatar opens the picture picker with
 * request code 1408. onActivityResult turns the cropped image into a multipart upload for
 * MyPresenter, which answers with onAvatarUploaded or showError. onResume reads the user from the
 * JSON stored under "user_info", and a successful upload writes it back there. A loading dialog
 * opened before the upload is closed by either answer.
 */
package com.vallelor.contacts.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallelor.contacts.R;
import com.vallelor.contacts.activity.AboutActivity;
import com.vallelor.contacts.ui.activity.LoginActivity;
import com.vallelor.contacts.activity.MainActivity;
import com.vallelor.contacts.activity.ServiceAgreementActivity;
import com.vallelor.contacts.bean.UserBean;
import com.xmvp.xcynice.views.radius.RadiusImageView;

import modules.contacts.core.view.MyView;
import modules.contacts.core.presenter.MyPresenter;
import com.vallelor.contacts.utils.LoginHelper;
import modules.contacts.core.util.PictureSelectHelper;
import modules.mvp.core.base.BaseMvpFragment;
import com.base.lib.util.AppConfig;
import modules.mvp.core.util.CacheManager;
import com.base.lib.util.PrefsUtils;
import com.base.lib.util.StringUtils;
import com.xmvp.xcynice.utils.ToastUtils;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyFragment extends BaseMvpFragment<MyPresenter> implements MyView {

    @BindView(R.id.riv_pic)
    public RadiusImageView mRivPic;
    @BindView(R.id.tv_name)
    public TextView mTvName;

    @BindView(R.id.ll_login_out)
    public LinearLayout mllLoginOut;


    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public void initViews() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for 1408, the code given to PictureSelectHelper.openPicker, is
        // handled; a cancelled pick does nothing.
        if (requestCode == 1408
                && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> result= PictureSelector.obtainSelectorList(data);

            if (result != null && result.size() > 0) {
                // Only the first selected item is used, and only when it was cropped; an uncropped
                // pick uploads nothing.
                LocalMedia image = result.get(0);

                if (image.isCut()) {
                    String path = image.getCutPath();
                    // When the image was also compressed, the compressed path replaces the crop
                    // path.
                    if (image.isCompressed()) {
                        path = image.getCompressPath();
                    }
                    File selectedFile = null;
                    MultipartBody.Part part = null;
                    // part stays null when the path is empty or the file is missing or zero bytes
                    // long; uploadAvatar is still called below.
                    if (StringUtils.isNotEmpty(path)) {
                        selectedFile = new File(path);
                        if (selectedFile.exists() && selectedFile.length() > 0) {
                            RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), selectedFile);
                            part = MultipartBody.Part.createFormData("iconFile", selectedFile.getName(), requestBody);
                        }
                    }
                    Map<String, RequestBody> params = new HashMap<>();
                    // Both form fields are plain text: authToken, built from the stored uid, and
                    // the uid itself.
                    params.put("authToken", RequestBody.create(MediaType.parse("text/plain"),
                            AppConfig.buildAuthToken(PrefsUtils.getString("user_uid"))));
                    params.put("uid", RequestBody.create(MediaType.parse("text/plain"), PrefsUtils.getString("user_uid")));

                    // The dialog stays up until onAvatarUploaded or showError calls hideLoading.
                    showLoading("修改头像...");
                    presenter.uploadAvatar(part, params);
                }

            }
        }
    }

    @Override
    public void onAvatarUploaded(String url) {
        hideLoading();

        // If the stored JSON parses to null or the url is empty, nothing changes on screen or in
        // storage.
        UserBean userBean = new Gson().fromJson(PrefsUtils.getString("user_info"), UserBean.class);
        if (userBean != null && !StringUtils.isEmpty(url)) {
            userBean.setIconUrl(url);

            Glide.with(this).load(userBean.getIconUrl()).into(mRivPic);
            // Written back to "user_info" so that onResume, which reads the same key, shows the new
            // avatar.
            PrefsUtils.putString("user_info", new Gson().toJson(userBean));
        }
    }

    @Override
    public void showError(String error) {
        hideLoading();
        ToastUtils.show(error);
    }

    @Override
    public void loadData() {

    }

    @Override
    public void lazyLoad() {

    }

    @Override
    public MyPresenter createPresenter() {
        return new MyPresenter(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_my;
    }

    @OnClick({2131231001, R.id.ll_about, R.id.ll_login_out, R.id.ll_my_favor, R.id.ll_disclaimer, R.id.ll_prviate, R.id.riv_pic})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.riv_pic:
                // The picker opens only for a logged-in user; anyone else is sent to the login
                // screen.
                if (LoginHelper.isLoggedIn()) {
                    PictureSelectHelper.openPicker(this, 1408);
                } else {
                    LoginHelper.navigateToLogin(getActivity());
                }
                break;
            case R.id.ll_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.ll_login_out:
                // The login state and CacheManager's data are cleared before LoginActivity opens
                // with "jumrType" set to 3.
                LoginHelper.logout();
                CacheManager.clearAll();
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                intent.putExtra("jumrType",3);
                startActivity(intent);
                break;
            case R.id.ll_disclaimer:
                // The disclaimer and privacy rows open the same ServiceAgreementActivity, each
                // with its own page address and title.
                Intent disclaimerIntent = new Intent(getActivity(), ServiceAgreementActivity.class);
                disclaimerIntent.putExtra("url", "http://www.contacts-app.example/disclaimer4pb.html");
                disclaimerIntent.putExtra("title", "免责声明");
                startActivity(disclaimerIntent);
                break;
            case R.id.ll_prviate:
                Intent privacyIntent = new Intent(getActivity(), ServiceAgreementActivity.class);
                privacyIntent.putExtra("url", "https://www.contacts-app.example/privacy4pb.html");
                privacyIntent.putExtra("title", "隐私政策");
                startActivity(privacyIntent);
                break;

            case R.id.ll_my_favor:
                // A detached fragment returns early; otherwise the cast requires the host activity
                // to be MainActivity.
                if(getActivity()==null){
                    return;
                }
                ((MainActivity)getActivity()).selectFavoritesTab();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        UserBean userBean = new Gson().fromJson(PrefsUtils.getString("user_info"), UserBean.class);
        if (userBean != null) {
            // Glide.with(this) ties the image load to this fragment's lifecycle.
            Glide.with(this).load(userBean.getIconUrl()).into(mRivPic);
            // The shown name is uname, or nick when uname is empty; for example, uname "" and nick
            // "guest" display "guest".
            mTvName.setText(StringUtils.isEmpty(userBean.getUname()) ? userBean.getNick() : userBean.getUname());
        }

        // Re-evaluated on every onResume call, so the logout row tracks the current login state.
        mllLoginOut.setVisibility(LoginHelper.isLoggedIn()?View.VISIBLE:View.GONE);
    }
}
