/*
 * Drives a listing's details screen and the call-log and collection tabs under Robolectric,
 * against the servers whose hosts sit in the contacts.hosts property. details opens
 * DetailsActivity for an id and waits for its name, row lays a list out so its item views can be
 * reached, and answer checks and presses the latest message dialog, so most steps are click,
 * answer, then read views, the key-value store, the LitePal table of ContactsBean rows or the
 * server log. Unlocked listings are kept in the store under mmkv_contacts_already_see_ads as ids
 * joined by "##", and several tests seed that key so numbers start unmasked. Favourites need an
 * account, which register makes through the register screen with the SMS code taken from the log.
 */
package com.vallelor.contacts;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Intents.Insert;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.*;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.vallelor.contacts.adapter.CorrectAdapter;
import com.vallelor.contacts.bean.ContactsBean;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.ui.activity.*;
import com.vallelor.contacts.ui.fragment.*;
import com.vallelor.contacts.views.StatusLayout;

import org.junit.*;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.*;

import java.io.IOException;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.config.util.AppUtils;
import stubs.server.StubServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** A listing's screen (details and unlocking, dialling, saving to contacts, favourites, corrections), the call-log and collection tabs. */
public class ListingTest extends AppTestCase {

    /** The ad SDK starts as the app starts it once the privacy policy is accepted. */
    @Before
    public void privacyAccepted() {
        acceptPrivacy();
    }

    private static DetailsActivity details(long id) {
        DetailsActivity activity = start(DetailsActivity.class, intent(DetailsActivity.class).putExtra("id", id));
        // The name is filled only once the details answer has been bound, so an empty name means
        // still loading.
        waitUntil(() -> text(activity, R.id.tv_name).length() > 0);
        return activity;
    }

    private static String text(Object parent, int id) {
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /** A row of a list (or a view in it), after laying the list out again as a frame would. */
    @SuppressWarnings("unchecked")
    private static <V extends View> V row(Object parent, int list, int position, int id) {
        RecyclerView recycler = parent instanceof Activity ? ((Activity) parent).findViewById(list) : ((View) parent).findViewById(list);
        // Measure and layout at 1080 by 1920 make the layout manager create views for the
        // positions inside that area; a position outside it gives null, and reading a view from it
        // would throw. An id of 0 returns the whole row.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1080, 1920);
        View item = recycler.getLayoutManager().findViewByPosition(position);
        return id == 0 ? (V) item : item.findViewById(id);
    }

    private static String phone(DetailsActivity activity, int position) {
        return text(row(activity, R.id.rv_details, position, 0), R.id.tv_phone);
    }

    /** Checks the open dialog's message and presses confirm or cancel. */
    private static void answer(int message, boolean confirm) {
        answer(RuntimeEnvironment.getApplication().getString(message), confirm);
    }

    private static void answer(String message, boolean confirm) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must be showing, so a step that opens no dialog fails here.
        assertTrue(dialog.isShowing());
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.tv_message_message));
        dialog.findViewById(confirm ? R.id.tv_message_confirm : R.id.tv_message_cancel).performClick();
        // Lets the click's result run before the next step reads it.
        settle();
    }

    private static String backend() {
        return System.getProperty("contacts.hosts").replaceAll(".*pb\\.contacts\\.example:8810=([^,]+).*", "$1") + "/";
    }

    /** The servers' log: SMS codes, corrections and added listings are written there. */
    private static String log() {
        try {
            // Read whole on each call, so it shows every entry up to that moment.
            return Files.readString(StubServers.logFile());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int count(View parent, int list) {
        return ((RecyclerView) parent.findViewById(list)).getAdapter().getItemCount();
    }

    private static int icon(DetailsActivity activity) {
        // The resource id the favourite icon's drawable was created from, compared with the two
        // mipmaps below.
        return shadowOf(((ImageView) activity.findViewById(R.id.iv_favour)).getDrawable()).getCreatedFromResId();
    }

    private static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        // The first fragment of that type; get() throws when there is none.
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void numbersAreMaskedUntilTheAdIsWatchedAndTheUnlockIsRemembered() throws IOException {
        // The store holds only listing 12 as unlocked, so listing 3 opens with masked numbers.
        store().encode("mmkv_contacts_already_see_ads", "12");
        DetailsActivity activity = details(3);
        assertEquals("安居家政服务中心", text(activity, R.id.tv_name));
        assertEquals("海淀区中关村大街27号", text(activity, R.id.tv_address));
        assertEquals("家政保洁", text(activity, R.id.tv_type));
        // Masked numbers keep their first three and last four digits, with **** between.
        assertEquals("010****0103", phone(activity, 0));
        row(activity, R.id.rv_details, 1, R.id.tv_phone).performClick();
        // A locked number asks to watch an ad first; cancelling keeps the mask.
        answer(R.string.details_see_ad, false);
        assertEquals("136****0103", phone(activity, 1));
        row(activity, R.id.rv_details, 1, R.id.stv_see_details).performClick();
        // Confirming unlocks every number of the listing at once.
        answer(R.string.details_see_ad, true);
        assertEquals("01065550103", phone(activity, 0));
        assertEquals("13655500103", phone(activity, 1));
        assertEquals(View.GONE, row(activity, R.id.rv_details, 0, R.id.stv_see_details).getVisibility());
        // The listing's id joins the stored list after "##", so "12" becomes "12##3".
        assertEquals("12##3", store().decodeString("mmkv_contacts_already_see_ads"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // A new screen for the same listing starts unlocked, while another listing stays masked.
        assertEquals("01065550103", phone(details(3), 0));
        assertEquals("010****0104", phone(details(4), 0));

        // A listing added without an address shows the country string.
        String title = "无地址小店" + System.nanoTime();
        // The title is made unique with nanoTime so the log search below finds this listing only.
        URL add = new URL(backend() + "v1.Book/addBook?cateId=101&telephone=13655500777&address=&title=" + URLEncoder.encode(title, "UTF-8"));
        assertEquals(200, ((HttpURLConnection) add.openConnection()).getResponseCode());
        String log = log();
        // The id is cut from the log: the text before " title", with everything up to the last
        // "新增名片 " removed, so "…新增名片 42 无地址小店…" gives 42.
        assertEquals("暂无地址", text(details(Long.parseLong(log.substring(0, log.indexOf(" " + title)).replaceAll("(?s).*新增名片 ", ""))), R.id.tv_address));
    }

    @Test
    public void dialingKeepsOneCallLogRowPerTitleAndDials() {
        store().encode("mmkv_contacts_already_see_ads", "1");
        DetailsActivity activity = details(1);
        row(activity, R.id.rv_details, 0, R.id.tv_phone).performClick();
        // Cancelling the number's dialog neither dials nor stores a call-log row.
        answer("01065550101", false);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(LitePal.findAll(ContactsBean.class).isEmpty());

        row(activity, R.id.rv_details, 0, R.id.tv_phone).performClick();
        // Confirming dials the number and stores one row for the listing.
        answer("01065550101", true);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("01065550101", dial.getData().getSchemeSpecificPart());
        List<ContactsBean> rows = LitePal.findAll(ContactsBean.class);
        assertEquals(1, rows.size());
        assertEquals(1, rows.get(0).getContactId());
        // The stored phone is encrypted; AppUtils.decryptString gives the number back.
        assertEquals("01065550101", AppUtils.decryptString(rows.get(0).getPhone()));
        assertEquals("京味楼饭庄", rows.get(0).getContactTitle());
        // The row's time is the time of the call, within a minute of now.
        assertTrue(System.currentTimeMillis() - rows.get(0).getSystemTime() < 60_000);

        row(activity, R.id.rv_details, 1, R.id.tv_phone).performClick();
        answer("13655500101", true);
        assertEquals("13655500101", shadowOf(activity).getNextStartedActivity().getData().getSchemeSpecificPart());
        // Dialling another number of the same title keeps the one row.
        assertEquals(1, LitePal.findAll(ContactsBean.class).size());
    }

    @Test
    public void savingAsksForTheAdThenThePermissionAndOpensTheInsertScreen() {
        // Listing 5 is not in the store, so its numbers start locked.
        DetailsActivity activity = details(5);
        activity.findViewById(R.id.ll_save).performClick();
        // Saving a locked listing asks for the ad first, and confirming unlocks it.
        answer(R.string.details_see_ad_save, true);
        assertEquals("01065550105", phone(activity, 0));

        activity.findViewById(R.id.ll_save).performClick();
        // Once unlocked, saving first explains the contacts permission, then asks for it.
        answer(R.string.common_save_contacts_permission, true);
        answerPermissions(activity, false);
        // A denial shows a toast and opens no insert screen.
        assertEquals("获取通讯录权限失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.ll_save).performClick();
        // After a denial the confirm button reads 去授权.
        assertEquals("去授权", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_message_confirm));
        answer(R.string.common_save_contacts_permission, true);
        answerPermissions(activity, true);
        // With both permissions granted, saving opens the contacts insert screen.
        Intent insert = shadowOf(activity).getNextStartedActivity();
        assertEquals(Insert.ACTION, insert.getAction());
        assertEquals("安康社区医院", insert.getStringExtra(Insert.NAME));
        // The data rows come in this order: the name, the two numbers, then the address.
        List<ContentValues> data = insert.getParcelableArrayListExtra(Insert.DATA);
        assertEquals("安康社区医院", data.get(0).getAsString(CommonDataKinds.StructuredName.DISPLAY_NAME));
        assertEquals("01065550105", data.get(1).getAsString(CommonDataKinds.Phone.NUMBER));
        assertEquals("01065550115", data.get(2).getAsString(CommonDataKinds.Phone.NUMBER));
        assertEquals("西城区西直门南大街2号", data.get(3).getAsString(CommonDataKinds.StructuredPostal.FORMATTED_ADDRESS));

        // Once granted, no explanation comes first.
        activity.findViewById(R.id.ll_save).performClick();
        settle();
        assertEquals(Insert.ACTION, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Answers the system's permission screen as the user would. */
    private static void answerPermissions(Activity activity, boolean grant) {
        settle();
        // The request arrives as a started activity; both contacts permissions must be asked for,
        // in this order.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, request.getAction());
        String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        assertEquals(List.of(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS), List.of(names));
        if (grant) {
            // A grant is written to the application first, so later permission checks find it.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        }
        int result = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result, result}));
        settle();
    }

    @Test
    public void aCorrectionSendsTheEditedNumbersAndCloses() throws IOException {
        // Listing 11 is locked, and correcting it asks for the ad first; cancelling opens nothing.
        DetailsActivity locked = details(11);
        locked.findViewById(R.id.ll_error_correction).performClick();
        answer(R.string.details_see_ad_correct, false);
        assertNull(shadowOf(locked).getNextStartedActivity());

        store().encode("mmkv_contacts_already_see_ads", "1");
        DetailsActivity activity = details(1);
        activity.findViewById(R.id.ll_error_correction).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CorrectActivity.class.getName(), intent.getComponent().getClassName());
        // The correction screen is started with the intent the details screen sent.
        CorrectActivity correct = start(CorrectActivity.class, intent);
        correct.findViewById(R.id.stv_upload).performClick();
        // Uploading before any number is edited only shows a toast.
        assertEquals("请先修改要纠错的号码", ShadowToast.getTextOfLatestToast());

        // The edit box stays hidden until the row's edit icon is pressed, and then starts with the
        // number.
        assertEquals(View.GONE, row(correct, R.id.rv_correct, 0, R.id.et_correct_phone).getVisibility());
        row(correct, R.id.rv_correct, 0, R.id.iv_edit).performClick();
        EditText edit = row(correct, R.id.rv_correct, 0, R.id.et_correct_phone);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("01065550101", edit.getText().toString());
        edit.setText("01065550199");
        // The row's holder bound to the other number and back, as the list recycles it, keeps this edit.
        RecyclerView list = correct.findViewById(R.id.rv_correct);
        CorrectAdapter adapter = (CorrectAdapter) list.getAdapter();
        BaseAdapter<?>.ViewHolder holder = (BaseAdapter<?>.ViewHolder) list.findViewHolderForAdapterPosition(0);
        adapter.bindViewHolder(holder, 1);
        adapter.bindViewHolder(holder, 0);
        // The edit is kept in the item, so binding the holder to another row and back does not
        // lose it.
        assertEquals("01065550199", adapter.getItem(0).getEditPhone());
        row(correct, R.id.rv_correct, 1, R.id.iv_edit).performClick();
        ((EditText) row(correct, R.id.rv_correct, 1, R.id.et_correct_phone)).setText("13655500199");
        correct.findViewById(R.id.stv_upload).performClick();
        // The screen finishes once the upload has been answered.
        waitUntil(correct::isFinishing);
        assertEquals("提交成功，感谢您的纠错", ShadowToast.getTextOfLatestToast());
        // The log entry carries listing 1 and both edited numbers, joined by ";".
        assertTrue(log().contains("\"id\":1,\"telephone\":\"订餐|01065550199;13655500199\""));

        // Details without numbers have nothing to correct either.
        CorrectActivity none = start(CorrectActivity.class, intent(CorrectActivity.class).putExtra("bean", new DetailsBean()));
        none.findViewById(R.id.stv_upload).performClick();
        assertEquals("请先修改要纠错的号码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theCallLogTabListsOpensAndDeletesTheKeptCalls() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.ll_call_logs).performClick();
        settle();
        View tab = fragment(main, CallLogsFragment.class).getView();
        StatusLayout status = tab.findViewById(R.id.sl_common);
        // With no calls kept yet, the tab shows its status layout.
        waitUntil(status::isShow);

        // Listings 2 and 9 are stored as unlocked, so their first numbers dial after one dialog.
        store().encode("mmkv_contacts_already_see_ads", "2##9");
        for (long id : new long[]{2, 9}) {
            DetailsActivity activity = details(id);
            row(activity, R.id.rv_details, 0, R.id.tv_phone).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.tv_message_confirm).performClick();
            assertEquals(Intent.ACTION_DIAL, shadowOf(activity).getNextStartedActivity().getAction());
        }
        ((SmartRefreshLayout) tab.findViewById(R.id.srf_common)).autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> !status.isShow());
        assertEquals("川香阁火锅", text(row(tab, R.id.rv_common, 0, 0), R.id.tv_name));
        assertEquals("活力健身会所", text(row(tab, R.id.rv_common, 1, 0), R.id.tv_name));

        // Row 1 is listing 9, and pressing it opens that listing's details.
        row(tab, R.id.rv_common, 1, 0).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(9, open.getLongExtra("id", 0));

        // Each delete removes a table row; the status layout returns only once the list is empty.
        row(tab, R.id.rv_common, 0, R.id.tv_delete).performClick();
        assertEquals(1, LitePal.findAll(ContactsBean.class).size());
        assertFalse(status.isShow());
        row(tab, R.id.rv_common, 0, R.id.tv_delete).performClick();
        assertTrue(LitePal.findAll(ContactsBean.class).isEmpty());
        assertEquals(0, count(tab, R.id.rv_common));
        assertTrue(status.isShow());
    }

    @Test
    public void aFavouriteNeedsALoginIsAddedOnceAndReloadsTheCollectionTab() throws IOException {
        DetailsActivity loggedOut = details(20);
        loggedOut.findViewById(R.id.ll_favorites).performClick();
        // Without a login, favourites opens the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());

        register("13700009001");
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        main.findViewById(R.id.ll_collection).performClick();
        settle();
        View view = fragment(main, CollectionFragment.class).getView();
        StatusLayout status = view.findViewById(R.id.sl_common);
        waitUntil(status::isShow);

        for (long id : new long[]{20, 2, 5}) {
            DetailsActivity activity = details(id);
            // Each listing starts unmarked; the first press adds it and switches the icon.
            assertEquals(R.mipmap.tab_collection_nor, icon(activity));
            activity.findViewById(R.id.ll_favorites).performClick();
            waitUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(R.mipmap.details_collection_sel, icon(activity));
            activity.findViewById(R.id.ll_favorites).performClick();
            // A second press on the same listing only shows a toast.
            assertEquals("已经收藏过了", ShadowToast.getTextOfLatestToast());
        }
        // A new screen for listing 20 shows it already added.
        assertEquals(R.mipmap.details_collection_sel, icon(details(20)));

        // Three favourites fall into two category groups, 医院 first.
        waitUntil(() -> !status.isShow() && count(view, R.id.rv_common) == 2);
        View hospitals = row(view, R.id.rv_common, 0, 0);
        assertEquals("医院", text(hospitals, R.id.tv_title));
        assertEquals("津门中心医院", text(row(hospitals, R.id.rv_favorites_son, 0, 0), R.id.tv_name));
        assertEquals("安康社区医院", text(row(hospitals, R.id.rv_favorites_son, 1, 0), R.id.tv_name));
        assertEquals("火锅", text(row(view, R.id.rv_common, 1, 0), R.id.tv_title));

        row(hospitals, R.id.rv_favorites_son, 1, 0).performClick();
        // The second listing in the 医院 group is listing 5.
        assertEquals(5, shadowOf(main).getNextStartedActivity().getLongExtra("id", 0));

        // A favourite added elsewhere shows after a pull to refresh.
        HttpURLConnection connection = (HttpURLConnection) new URL(backend() + "v1.Book/Collection?id=26").openConnection();
        // The uid header adds the favourite to this account, so the tab finds it after a refresh.
        connection.setRequestProperty("uid", AppUtils.getUid());
        assertEquals(200, connection.getResponseCode());
        ((SmartRefreshLayout) view.findViewById(R.id.srf_common)).autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        waitUntil(() -> count(view, R.id.rv_common) == 3);
        // The new favourite makes a third group, 学校.
        assertEquals("学校", text(row(view, R.id.rv_common, 2, 0), R.id.tv_title));
    }

    /** A new account through the register screen, then logged in with it. */
    private static void register(String mobile) throws IOException {
        RegistActivity activity = start(RegistActivity.class, intent(RegistActivity.class));
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        activity.findViewById(R.id.tv_verify).performClick();
        // The SMS code is read from the log, so this waits until the log records a message to this
        // number.
        waitUntil(() -> log().contains("短信 " + mobile + " "));
        ((EditText) activity.findViewById(R.id.et_verify)).setText(smsCode(mobile));
        ((EditText) activity.findViewById(R.id.et_pwd)).setText("pass123");
        // The agreement row is pressed before submitting.
        activity.findViewById(R.id.ll_agree).performClick();
        activity.findViewById(R.id.tv_submit).performClick();
        // The screen finishes once the account is created; login follows with the same number and
        // password.
        waitUntil(activity::isFinishing);
        login(mobile, "pass123");
    }
}
