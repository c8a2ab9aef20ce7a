/*
 * Lets the user file a new phone listing from four sources: a typed title and number, a category
 * from a picker list, a place returned by MapActivity, and an optional gallery logo. initData
 * fills the category list, and clicks fill the category, place and logo fields. submit checks the
 * fields in order, then starts a chain of requests where each one begins in the previous one's
 * success callback: upload the logo if there is one, convert the place's coordinates, then send
 * the listing and close the screen. Each step shows the progress dialog and hides it on success
 * and on failure.
 */
package com.vallelor.contacts.ui.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnUpdateListener;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.vallelor.contacts.R;
import com.vallelor.contacts.api.AddPhoneApi;
import com.vallelor.contacts.api.CategoryApi;
import com.vallelor.contacts.api.Gd2BdConvertApi;
import com.vallelor.contacts.api.ImageApi;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.bean.CategoryBean;
import com.vallelor.contacts.bean.ConvertBean;
import com.vallelor.contacts.bean.ImageBean;
import com.vallelor.contacts.manager.PickerLayoutManager;
import com.vallelor.contacts.model.HttpData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.common.core.util.AppSandboxFileEngine;
import app.config.util.AppUtils;
import app.config.util.GlideImageEngine;
import app.image.ImageLoader;
import com.hjq.toast.Toaster;
import okhttp3.Call;

/**
 * desc   : 新增号码：名称、电话、分类、地图上选的地址和可选的图标，提交到 Book/addBook
 */
public class AddActivity extends AppActivity {

    /**
     * Tags the map screen's request so onActivityResult accepts only its answer.
     */
    private static final int REQUEST_CODE_MAP = 1130;

    private EditText titleView;
    private EditText phoneView;
    private TextView categoryView;
    private RecyclerView categoryList;
    private TextView addressView;
    private ImageView logoView;
    private View submitView;

    /**
     * Flattened categories behind the picker. The adapter and the page listener both index into
     * this list, and it is changed only in initData's callback, which then calls
     * notifyDataSetChanged.
     */
    private final List<CategoryBean> categories = new ArrayList<>();
    /**
     * The chosen category; it is null until one is picked, and submit refuses to send while it is
     * null.
     */
    private CategoryBean category;
    /**
     * The whole result Intent from MapActivity. Its extras (address, lng, lat, province, city,
     * area) are read later, when the listing is converted and sent.
     */
    private Intent place;
    /**
     * The picked logo image, or null for a listing without one; null skips the upload step.
     */
    private File logoFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.et_add_title);
        phoneView = findViewById(R.id.et_add_phone);
        categoryView = findViewById(R.id.tv_add_category);
        categoryList = findViewById(R.id.rv_add_category);
        addressView = findViewById(R.id.tv_add_address);
        logoView = findViewById(R.id.iv_add_logo);
        submitView = findViewById(R.id.stv_add_submit);
        setOnClickListener(categoryView, addressView, logoView, submitView);

        // Each page the picker settles on becomes the chosen category. The position indexes
        // categories, so the list and the adapter must stay in step.
        new PickerLayoutManager.Builder(this)
                .setOnPageChangeListener((recyclerView, position) -> selectCategory(categories.get(position)))
                .attachTo(categoryList);
        // Each row is a plain TextView from item_add_category showing the category's text.
        categoryList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_add_category, parent, false)) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(categories.get(position).provideText());
            }

            @Override
            public int getItemCount() {
                return categories.size();
            }
        });
    }

    /** The categories a listing can be filed under: the subcategories, or a category that has none. */
    @Override
    public void initData() {
        EasyHttp.post(this)
                .api(new CategoryApi())
                .request(new HttpCallback<HttpData<List<CategoryBean>>>(this) {
                    @Override
                    public void onSucceed(HttpData<List<CategoryBean>> data) {
                        categories.clear();
                        // Parents without children are kept, and parents with children are
                        // replaced by them: for A with children A1 and A2 and a childless B, the
                        // list becomes A1, A2, B.
                        for (CategoryBean bean : data.getResult()) {
                            if (AppUtils.isListEmpty(bean.getChildren())) {
                                categories.add(bean);
                            } else {
                                categories.addAll(bean.getChildren());
                            }
                        }
                        // The whole list is redrawn because it was rebuilt from scratch.
                        categoryList.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    private void selectCategory(CategoryBean bean) {
        category = bean;
        categoryView.setText(bean.provideText());
    }

    @Override
    public void onClick(View view) {
        if (view == categoryView) {
            categoryList.setVisibility(categoryList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            // Opening the picker with nothing chosen picks the first category at once, so the
            // field is filled before any scroll. If the categories have not arrived yet, nothing
            // is chosen.
            if (category == null && !categories.isEmpty()) {
                selectCategory(categories.get(0));
            }
        } else if (view == addressView) {
            // The answer arrives in onActivityResult under REQUEST_CODE_MAP.
            startActivityForResult(new Intent(this, MapActivity.class), REQUEST_CODE_MAP);
        } else if (view == logoView) {
            // Opens the gallery for a single image. Only the first result is used, and an empty or
            // cancelled pick keeps the previous logo.
            PictureSelector.create(this)
                    .openGallery(SelectMimeType.ofImage())
                    .setImageEngine(GlideImageEngine.getInstance())
                    .setSandboxFileEngine(new AppSandboxFileEngine())
                    .setSelectionMode(SelectModeConfig.SINGLE)
                    .forResult(new OnResultCallbackListener<LocalMedia>() {
                        @Override
                        public void onResult(ArrayList<LocalMedia> result) {
                            if (!result.isEmpty()) {
                                // The chosen image's available path is kept for the upload and
                                // previewed in logoView.
                                logoFile = new File(result.get(0).getAvailablePath());
                                ImageLoader.withFragmentActivity(AddActivity.this).load(logoFile).into(logoView);
                            }
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        } else if (view == submitView) {
            submit();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled map screen or a missing result leaves the earlier place and address text as
        // they were.
        if (requestCode == REQUEST_CODE_MAP && resultCode == RESULT_OK && data != null) {
            place = data;
            addressView.setText(data.getStringExtra("address"));
        }
    }

    private void submit() {
        // Fields are checked from top to bottom, and only the first missing one is reported. With
        // all of them present, a logo sends the chain through uploadLogo; otherwise it goes
        // straight to convertLocation with no logo URL.
        if (AppUtils.isBlank(titleView.getText().toString())) {
            Toaster.show(R.string.add_title_hint);
        } else if (AppUtils.isBlank(phoneView.getText().toString())) {
            Toaster.show(R.string.add_phone_hint);
        } else if (category == null) {
            Toaster.show(R.string.add_category_hint);
        } else if (place == null) {
            Toaster.show(R.string.add_address_hint);
        } else if (logoFile != null) {
            uploadLogo();
        } else {
            convertLocation(null);
        }
    }

    /** The logo goes up first, like the avatar; its URL is sent with the listing. */
    private void uploadLogo() {
        // Shown here and hidden in onSucceed and in onFail, before the next step shows its own
        // dialog.
        showDialog();
        EasyHttp.post(this)
                .api(new ImageApi().setFile(logoFile))
                .request(new OnUpdateListener<HttpData<ImageBean>>() {
                    @Override
                    public void onSucceed(HttpData<ImageBean> result) {
                        hideDialog();
                        // The uploaded image's URL becomes the logo argument, passed through
                        // convertLocation on to addPhone.
                        convertLocation(result.getData().getUrl());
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

    /** The map's point (GCJ-02) is sent as Baidu coordinates (BD-09), "lng,lat". */
    private void convertLocation(String logo) {
        showDialog();
        // The request's coords are built from the place's lng and lat extras, in that order.
        EasyHttp.get(this)
                .api(new Gd2BdConvertApi().setAk("YOUR_BAIDU_AK").setFrom("3").setTo("5")
                        .setCoords(place.getStringExtra("lng") + "," + place.getStringExtra("lat")))
                .request(new HttpCallback<ConvertBean>(this) {
                    @Override
                    public void onSucceed(ConvertBean result) {
                        hideDialog();
                        // A non-zero status or an empty result list stops the submission with a
                        // toast, and nothing is sent.
                        if (result.getStatus() != 0 || AppUtils.isListEmpty(result.getResult())) {
                            Toaster.show(R.string.add_location_fail);
                            return;
                        }
                        // Only the first converted point is used, as x then y: x 116.40 and y
                        // 39.91 give the location 116.40,39.91.
                        addPhone(logo, result.getResult().get(0).getX() + "," + result.getResult().get(0).getY());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        Toaster.show(e.getMessage());
                    }
                });
    }

    /**
     * logo is null when no image was picked; location is the converted x,y text.
     */
    private void addPhone(String logo, String location) {
        showDialog();
        // Title and number are sent trimmed; the category's id and the place's extras fill in the
        // rest.
        EasyHttp.post(this)
                .api(new AddPhoneApi()
                        .setTitle(titleView.getText().toString().trim())
                        .setTelephone(phoneView.getText().toString().trim())
                        .setCateId(category.getCATID())
                        .setProvince(place.getStringExtra("province"))
                        .setCity(place.getStringExtra("city"))
                        .setArea(place.getStringExtra("area"))
                        .setAddress(place.getStringExtra("address"))
                        .setLocation(location)
                        .setLogo(logo))
                .request(new HttpCallback<HttpData<Void>>(this) {
                    @Override
                    public void onSucceed(HttpData<Void> result) {
                        hideDialog();
                        Toaster.show(R.string.add_success);
                        // Success closes the screen. A failure keeps it open with every field
                        // still filled in, so the user can submit again.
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
