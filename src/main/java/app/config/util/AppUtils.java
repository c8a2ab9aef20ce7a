package app.config.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.tencent.mmkv.MMKV;
import com.vallelor.contacts.R;
import com.vallelor.contacts.bean.UserBean;
import com.vallelor.contacts.ui.activity.BrowserActivity;
import com.vallelor.contacts.ui.activity.DetailsActivity;
import com.vallelor.contacts.ui.activity.LoginActivity;

import java.util.List;

import app.config.BuildConfig;
import lib.core.base.util.CryptoUtils;

/**
 * desc   : 程序的公共方法
 */
public final class AppUtils {

    private static final String MMKV_ID = "mmkv_contacts";
    /** The numbers the backend sends are 3DES-encrypted with this key pair. */
    private static final String PHONE_KEY = "YOUR_3DES_KEY";
    private static final String PHONE_IV = "YOUR_3DES_IV";
    /** DetailsActivity reloads on this request code when the login returns RESULT_OK. */
    public static final int REQUEST_CODE_LOGIN = 1622;

    private AppUtils() {}

    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isListEmpty(List<?> list) {
        return list == null || list.isEmpty();
    }

    /** The logged-in user, kept as JSON by the login screens; null when nobody is logged in. */
    public static UserBean getUserInfo() {
        String json = MMKV.mmkvWithID(MMKV_ID).decodeString("mmkv_contacts_userinfo", "");
        return isBlank(json) ? null : new Gson().fromJson(json, UserBean.class);
    }

    public static boolean isLoggedIn() {
        return !isBlank(getUid());
    }

    public static String getUid() {
        UserBean user = getUserInfo();
        return user == null || user.getUid() == null ? "" : user.getUid();
    }

    public static void openLogin(Activity activity, int type) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("type", type);
        activity.startActivityForResult(intent, REQUEST_CODE_LOGIN);
    }

    public static void openDetails(Context context, long id) {
        Intent intent = new Intent(context, DetailsActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    public static void openBrowser(Context context, String title, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    public static String getServiceUrl() {
        return "https://www.contacts-app.example/service4pb.html";
    }

    public static String getPrivacyUrl() {
        return "https://www.contacts-app.example/privacy4pb.html";
    }

    public static String decryptString(String text) {
        return isEmpty(text) ? "" : CryptoUtils.decrypt(PHONE_KEY, PHONE_IV, text);
    }

    /** The decrypted number as a dialler takes it: digits and a leading plus only. */
    public static String formatPhone(String text) {
        return decryptString(text).replaceAll("[^0-9+]", "");
    }

    /** The decrypted number with its middle digits hidden: the first three and last four stay. */
    public static String maskPhone(String text) {
        String phone = decryptString(text);
        if (phone.length() <= 7) {
            return phone.substring(0, Math.min(3, phone.length())) + "****";
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    public static void call(Context context, String phone) {
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /** Remembers that the ad was watched for this listing, in the "##"-joined id list. */
    public static void markAdSeen(long id) {
        MMKV mmkv = MMKV.mmkvWithID(MMKV_ID);
        String seen = mmkv.decodeString("mmkv_contacts_already_see_ads", "");
        if (!containsId(seen.split("##"), id)) {
            mmkv.encode("mmkv_contacts_already_see_ads", isEmpty(seen) ? String.valueOf(id) : seen + "##" + id);
        }
    }

    public static boolean containsId(String[] ids, long id) {
        return containsString(ids, String.valueOf(id));
    }

    public static boolean containsString(String[] array, String text) {
        for (String item : array) {
            if (item.equals(text)) {
                return true;
            }
        }
        return false;
    }

    /** Nothing in the app grants ad-free use: it answers as for a user who has not paid. */
    public static boolean isAdFree() {
        return false;
    }

    /** Shows the text with every occurrence of the keyword in the theme colour. */
    public static void highlightText(TextView view, String keyword, String text) {
        if (isEmpty(keyword) || text == null) {
            view.setText(text);
            return;
        }
        SpannableString span = new SpannableString(text);
        int color = ContextCompat.getColor(view.getContext(), R.color.color_00C777);
        for (int i = text.indexOf(keyword); i >= 0; i = text.indexOf(keyword, i + keyword.length())) {
            span.setSpan(new ForegroundColorSpan(color), i, i + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        view.setText(span);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return BuildConfig.VERSION_NAME;
        }
    }

    /** The picture picker's look: the app's colour on its title bar. */
    public static PictureSelectorStyle buildPictureStyle(Context context) {
        int color = ContextCompat.getColor(context, R.color.color_00C777);
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(color);
        SelectMainStyle mainStyle = new SelectMainStyle();
        mainStyle.setStatusBarColor(color);
        PictureSelectorStyle style = new PictureSelectorStyle();
        style.setTitleBarStyle(titleBarStyle);
        style.setSelectMainStyle(mainStyle);
        return style;
    }
}
