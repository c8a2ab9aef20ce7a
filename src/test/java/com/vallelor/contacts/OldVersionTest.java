/*
 * Drives the contacts app's older screens under Robolectric, starting each screen directly and
 * checking its effects on the backend stub, the key-value store and the local call-record
 * database. Before every test, setUp re-enables Butterknife's click handling, grants location and
 * phone permissions and sets a consent flag in the store. Tests click through tap, which runs the
 * main looper after the click, and wait for asynchronous replies with waitUntil. The helpers at
 * the end register accounts, open a listing's details, seed a kept login and read the file that
 * StubServers.logFile() names, which tests search for sent SMS text and uploaded payloads.
 */
package com.vallelor.contacts;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallelor.contacts.activity.AboutActivity;
import com.vallelor.contacts.activity.CorrectActivity;
import com.vallelor.contacts.activity.DetailsActivity;
import com.vallelor.contacts.activity.ForgetPwdActivity;
import com.vallelor.contacts.activity.MainActivity;
import com.vallelor.contacts.activity.RegistActivity;
import com.vallelor.contacts.activity.SearchActivity;
import com.vallelor.contacts.activity.ServiceAgreementActivity;
import com.vallelor.contacts.activity.SplashActivity;
import com.vallelor.contacts.activity.TypeActivity;
import com.vallelor.contacts.bean.ContactBean;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.bean.FavoritesBean;
import com.vallelor.contacts.bean.SearchBean;
import com.vallelor.contacts.fragment.CallRecordsFragment;
import com.vallelor.contacts.fragment.FavoritesFragment;
import com.vallelor.contacts.fragment.MyFragment;
import com.vallelor.contacts.ui.activity.LoginActivity;
import com.vallelor.contacts.utils.db.ContactDbManager;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.config.util.AppUtils;
import modules.contacts.core.util.BusEvent;
import modules.contacts.core.util.RxBus;
import modules.contacts.core.util.record.CallRecordManager;
import stubs.server.StubServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older version's screens, each started directly: what each does on the program's backend and store.
 */
public class OldVersionTest extends AppTestCase {

    /**
     * Runs before every test, so no test depends on the click, permission, store or bus state left
     * by an earlier one.
     */
    @Before
    public void setUp() throws ReflectiveOperationException {
        // Butterknife takes clicks again once a post it makes has run; the end of an earlier test may have dropped it.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        // set(null, ...) only works because the field is static; setAccessible lets the reflective
        // write through whatever the field's access modifier is.
        enabled.setAccessible(true);
        enabled.set(null, true);
        // Granting these on the shadow application makes runtime permission checks pass, so
        // location and dialing code runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION",
                "android.permission.ACCESS_FINE_LOCATION", "android.permission.CALL_PHONE");
        // Written before any screen starts, so every screen created in a test already finds the
        // flag set.
        store().encode("mmkv_contacts_pranicy", true);
        // Screens of earlier tests are never destroyed: their registrations on the older bus go.
        RxBus.getDefault().unregister();
    }

    /**
     * Seeds a password login whose kept password decrypts to the seed password, then checks the
     * re-login and the delayed hand-off to Main as two separate steps.
     */
    @Test
    public void splashOpensMainAfterThreeSecondsAndLogsInAgainWithTheKeptPassword() throws Exception {
        keepLogin("{\"uid\":\"10001\"}", "password", SEED_MOBILE);
        store().encode("user_pwd", keptPassword(SEED_PASSWORD));
        SplashActivity splash = start(SplashActivity.class, intent(SplashActivity.class));
        // The nick only appears once the re-login reply has been applied, so this wait shows that
        // the kept password was decrypted and accepted.
        waitUntil(() -> AppUtils.getUserInfo().getNick() != null);
        assertEquals("演示用户", AppUtils.getUserInfo().getNick());
        // Checked just after the login reply lands: Main must not have started yet, so the switch
        // waits on its own timer and does not follow the login.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // Splash finishes itself once Main is started, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    /**
     * Two phases on separate splash screens: a third-party re-login that keeps the stored account,
     * then a password re-login that fails and clears the kept credentials.
     */
    @Test
    public void splashLogsInAgainWithTheKeptThirdPartyAccountAndForgetsALoginThatFails() throws Exception {
        keepLogin("{\"uid\":\"1\"}", "qq", "qq-openid-splash");
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> "qq".equals(AppUtils.getUserInfo().getAccountType()));
        assertEquals("qq-openid-splash", store().decodeString("user_account", ""));
        // Destroyed so only one splash is alive when the second phase rewrites the store.
        splash.destroy();

        keepLogin("{\"uid\":\"10001\"}", "password", SEED_MOBILE);
        // Encrypted in the same way as a real kept password, so decryption succeeds and the
        // rejection comes from the backend, not from a bad cipher text.
        store().encode("user_pwd", keptPassword("not-the-password"));
        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A failed re-login empties the login type and the encrypted password, so the next start
        // does not retry with the same credentials.
        waitUntil(() -> store().decodeString("user_login_type", "").isEmpty());
        assertTrue(store().decodeString("user_pwd", "").isEmpty());
        splash.destroy();
    }

    /**
     * Checks tab switching by fragment tag, the login gate in front of Favourites, and the
     * fragment count after a recreate.
     */
    @Test
    public void mainSwitchesTabsAndAsksForALoginBeforeTheFavourites() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        assertTrue(tab(main, "home_fragment").isVisible());
        click(main, R.id.ll_call_records);
        assertTrue(tab(main, "call_records__fragment").isVisible());
        assertFalse(tab(main, "home_fragment").isVisible());
        click(main, R.id.ll_favorites);
        // Without a stored user the favourites tab opens LoginActivity; the next assertions show
        // the tab is never added and the call-records tab stays shown.
        assertEquals(LoginActivity.class.getName(), started(main));
        assertNull(tab(main, "favorites_fragment"));
        assertTrue(tab(main, "call_records__fragment").isVisible());

        // The test relies on non-empty user JSON under this key being enough for Main to treat the
        // user as logged in.
        store().encode("mmkv_contacts_userinfo", "{\"uid\":\"10001\"}");
        click(main, R.id.ll_favorites);
        assertTrue(tab(main, "favorites_fragment").isVisible());
        click(main, R.id.ll_my);
        assertTrue(tab(main, "my_fragment").isVisible());
        assertFalse(tab(main, "favorites_fragment").isVisible());

        // Re-created, as on a rotation, it shows the restored home tab alone.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, intent(MainActivity.class)).setup();
        // recreate() restores fragments from saved state; the visible-count check catches tabs
        // that come back overlapping the home tab.
        screen.recreate();
        settle();
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(Fragment::isVisible).count());
    }

    @Test
    public void homeListsTheCategoryTabsAndOpensTypeAndSearch() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        RecyclerView tabs = main.findViewById(R.id.rv_home);
        // Eight category items must be laid out before any child can be clicked; the first is
        // expected to be 餐饮美食.
        waitUntil(() -> tabs.getChildCount() == 8);
        assertEquals("餐饮美食", ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        tabs.getChildAt(1).performClick();
        Intent type = shadowOf(main).getNextStartedActivity();
        assertEquals(TypeActivity.class.getName(), type.getComponent().getClassName());
        // getLongExtra defaults to 0 here, so a missing or int-typed catId extra fails the check
        // instead of passing.
        assertEquals(2L, type.getLongExtra("catId", 0));
        assertEquals("生活服务", type.getStringExtra("catName"));
        click(main, R.id.rl_search);
        assertEquals(SearchActivity.class.getName(), started(main));
    }

    @Test
    public void typeListsTheCategorysListingsAndOpensTheirDetails() {
        // Starts the category list for category 1 with its title passed in the intent.
        TypeActivity type = start(TypeActivity.class, intent(TypeActivity.class).putExtra("catId", 1L).putExtra("catName", "餐饮美食"));
        waitUntil(() -> !type.typeAdapter.getData().isEmpty());
        List<SearchBean> rows = type.typeAdapter.getData();
        assertEquals("餐饮美食", type.mTvTitle.getText().toString());
        assertEquals(10, rows.size());
        for (SearchBean row : rows) {
            // Integer division keeps the hundreds: a sub-category id such as 105 gives 105 / 100 =
            // 1, so every row must belong to category 1.
            assertEquals(1, row.getCatId() / 100);
        }
        // lastSortId is the paging cursor: after the first page of 10 it must hold the tenth row's
        // sort id.
        assertEquals(rows.get(9).getSortId(), type.lastSortId);
        // Lets the RecyclerView lay out its children before getChildAt(0) is used.
        settle();
        type.mRvType.getChildAt(0).performClick();
        Intent details = shadowOf(type).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(rows.get(0).getPbId(), details.getLongExtra("pbId", 0));
    }

    @Test
    public void typeLoadsMoreAfterItsListWhenARefreshFailed() throws IOException {
        // Category 702 has more than one page of 15 rows, so a load-more after the first page can
        // return new rows.
        TypeActivity type = start(TypeActivity.class, intent(TypeActivity.class).putExtra("catId", 702L).putExtra("catName", "民宿"));
        waitUntil(() -> type.typeAdapter.getData().size() == 15);
        // A pull that fails, then load more: the next page follows the list, no row comes twice.
        backendUnreachable();
        type.mSrfType.autoRefresh();
        // Advancing the clock by two seconds runs the delayed posts of the refresh animation and
        // the failed request's callbacks.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> !type.mSrfType.isRefreshing());
        // The backend is restored before the load-more, so only the earlier refresh saw the
        // failure.
        StubServers.start();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        type.mSrfType.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> type.typeAdapter.getData().size() > 15);
        settle();
        List<SearchBean> rows = type.typeAdapter.getData();
        for (int i = 1; i < rows.size(); i++) {
            // Strictly decreasing pbIds prove order and that no row repeats: if the failed refresh
            // had reset the cursor, page one would come back and a pbId would appear twice.
            assertTrue(rows.get(i).getPbId() < rows.get(i - 1).getPbId());
        }
    }

    @Test
    public void searchPagesFifteenAtATimeAfterTheLastSortId() {
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class));
        // With the search box empty the search is refused with a toast, and nothing is requested.
        tap(search.mTvSearch);
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        search(search, "区");
        waitUntil(() -> search.searchAdapter.getData().size() == 15);
        // While results are shown the history panel is hidden.
        assertEquals(View.GONE, search.mRlHistory.getVisibility());
        search.mSrfSearch.autoLoadMore();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One load-more takes the list from 15 to 30, so each page holds exactly 15 rows.
        waitUntil(() -> search.searchAdapter.getData().size() == 30);
        List<SearchBean> rows = search.searchAdapter.getData();
        for (int i = 1; i < rows.size(); i++) {
            assertTrue(rows.get(i).getPbId() < rows.get(i - 1).getPbId());
        }
        // A keyword that finds nothing shows the empty list, not the last results.
        search(search, "没有这个词");
        waitUntil(() -> search.searchAdapter.getData().isEmpty());
    }

    @Test
    public void searchKeepsTheLastTenKeywordsNewestFirst() {
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class));
        for (String keyword : "号 1 2 3 4 5 6 7 8 1 9 路".split(" ")) {
            search(search, keyword);
        }
        // Traced: after 号 and 1 to 8 the history holds 9 entries; the second 1 is not added again
        // and keeps its place; 9 makes 10; 路 pushes out the oldest, 号. Entries are joined with ##.
        assertEquals("路##9##8##7##6##5##4##3##2##1", store().decodeString("search_history", ""));

        SearchActivity again = start(SearchActivity.class, intent(SearchActivity.class));
        // A new screen reads the stored history, so its list shows all ten entries.
        assertEquals(10, again.mRvHistory.getAdapter().getItemCount());
        // Clicking a history entry fills the search box and runs the search, which is why results
        // arrive.
        again.mRvHistory.getChildAt(0).performClick();
        assertEquals("路", again.mEtSearch.getText().toString());
        waitUntil(() -> again.searchAdapter.getData().size() == 15);
        // Clearing empties the stored history string, not only the list on screen.
        tap(again.findViewById(R.id.iv_clean));
        assertEquals("", store().decodeString("search_history", ""));
    }

    @Test
    public void detailsShowsAListingAndDialsItsNumberKeepingACallRecord() {
        DetailsActivity details = loadDetails(1);
        assertEquals("京味楼饭庄", details.mTvName.getText().toString());
        assertEquals("中餐馆", details.mTvType.getText().toString());
        View row = details.mRvPhone.getChildAt(0);
        assertEquals("订餐", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("01065550101", ((TextView) row.findViewById(R.id.tv_phone)).getText().toString());
        // Tapping a number first shows a confirm dialog showing that number; only the confirm
        // button dials.
        tap(row.findViewById(R.id.tv_phone));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("01065550101", ((TextView) dialog.findViewById(R.id.tv_message_message)).getText().toString());
        tap(dialog.findViewById(R.id.tv_message_confirm));
        settle();
        Intent dial = shadowOf(details).getNextStartedActivity();
        // ACTION_DIAL opens the dialer with the number filled in and places no call, so no call
        // permission is needed.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01065550101", dial.getDataString());
        // Confirming also stores a call record holding the listing's title and id, which the
        // call-records tab lists later.
        ContactBean record = CallRecordManager.getInstance().getAll().get(0);
        assertEquals("京味楼饭庄", record.getContactTitle());
        assertEquals(1L, record.getContactId());

        tap(details.findViewById(R.id.ll_error_correction));
        Intent correct = shadowOf(details).getNextStartedActivity();
        assertEquals(CorrectActivity.class.getName(), correct.getComponent().getClassName());
        // The correction screen receives the whole loaded DetailsBean as a serializable extra; the
        // ids must match.
        assertEquals(details.details.getId(), ((DetailsBean) correct.getSerializableExtra("bean")).getId());
    }

    @Test
    public void detailsAddsAFavouriteOnlyForALoggedInUser() {
        DetailsActivity details = loadDetails(7);
        tap(details.findViewById(R.id.ll_favorites));
        assertEquals(LoginActivity.class.getName(), started(details));

        login(SEED_MOBILE, SEED_PASSWORD);
        DetailsActivity again = loadDetails(7);
        tap(again.findViewById(R.id.ll_favorites));
        waitUntil(() -> again.details.isFav());
        // A freshly loaded screen also shows isFav, so the favourite was saved by the backend, not
        // only set on the open screen.
        assertTrue(loadDetails(7).details.isFav());
        tap(again.findViewById(R.id.ll_favorites));
        // Tapping an existing favourite does not remove it; it only shows a toast.
        assertEquals("已收藏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void correctUploadsTheEditedNumbers() throws IOException {
        DetailsActivity details = loadDetails(3);
        tap(details.findViewById(R.id.ll_error_correction));
        CorrectActivity correct = start(CorrectActivity.class, shadowOf(details).getNextStartedActivity());
        tap(correct.findViewById(R.id.rtv_upload));
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
        // The edit icon turns the row's number into an EditText; settle lets that view appear
        // before it is looked up.
        correct.mRvCorrect.getChildAt(1).findViewById(R.id.iv_edit).performClick();
        settle();
        ((EditText) correct.mRvCorrect.getChildAt(1).findViewById(R.id.et_correct_phone)).setText("13655509999");
        tap(correct.findViewById(R.id.rtv_upload));
        waitUntil(correct::isFinishing);
        assertEquals("提交纠错成功", ShadowToast.getTextOfLatestToast());
        // The logged request body joins each row's label and number with |, keyed by the listing
        // id.
        assertTrue(log().contains("\"id\":3,\"telephone\":\"保洁预约|13655509999\""));

        // A place without numbers has nothing to correct either.
        CorrectActivity none = start(CorrectActivity.class, intent(CorrectActivity.class).putExtra("bean", new DetailsBean()));
        tap(none.findViewById(R.id.rtv_upload));
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callRecordsListAndDeleteTheKeptCalls() {
        ContactDbManager.getInstance().insert(new ContactBean(null, 3, "安居家政服务中心", "", null, false, 1000, ""));
        ContactDbManager.getInstance().insert(new ContactBean(null, 4, "顺达搬家公司", "", null, false, 2000, ""));
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.ll_call_records);
        CallRecordsFragment records = (CallRecordsFragment) tab(main, "call_records__fragment");
        assertEquals(2, records.adapter.getData().size());
        View first = records.mRvCallHistory.getChildAt(0);
        assertEquals("顺达搬家公司", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // Deleting a row removes it from the adapter and from the database that CallRecordManager
        // reads.
        tap(first.findViewById(R.id.tv_delete));
        settle();
        assertEquals(1, records.adapter.getData().size());
        assertEquals("安居家政服务中心", CallRecordManager.getInstance().getAll().get(0).getContactTitle());
        assertEquals(1, CallRecordManager.getInstance().getAll().size());
    }

    @Test
    public void favouritesListTheUsersListingsByCategory() throws IOException {
        login(SEED_MOBILE, SEED_PASSWORD);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.ll_favorites);
        FavoritesFragment favorites = (FavoritesFragment) tab(main, "favorites_fragment");
        DetailsActivity details = loadDetails(12);
        tap(details.findViewById(R.id.ll_favorites));
        // The fragment stays open while the favourite is added elsewhere, so the wait depends on
        // it reloading.
        waitUntil(() -> titles(favorites).contains(details.details.getTitle()));
        for (FavoritesBean group : favorites.adapter.getData()) {
            for (SearchBean bean : group.getFavList()) {
                // Each group's rows must carry the group's own category name.
                assertEquals(group.getCatName(), bean.getCatName());
            }
        }

        // Reloaded for a user without favourites, the list empties.
        register("13766120003", "abc123");
        // Cleared before login so the stored user switches to the new account and is not merged
        // with the old one.
        store().encode("mmkv_contacts_userinfo", "");
        login("13766120003", "abc123");
        // The test expects a bus event with code 1 to make the open fragment reload for the
        // current user.
        RxBus.getDefault().post(new BusEvent(1));
        waitUntil(() -> favorites.adapter.getData().isEmpty());

        // A pull whose reload fails ends.
        backendUnreachable();
        favorites.mSrfFavorites.autoRefresh();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The refresh indicator must stop even when the reload fails, or the pull would hang.
        waitUntil(() -> !favorites.mSrfFavorites.isRefreshing());
    }

    @Test
    public void myUploadsAnAvatarSignsOutAndOpensItsPages() throws IOException {
        login(SEED_MOBILE, SEED_PASSWORD);
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        click(main, R.id.ll_my);
        MyFragment my = (MyFragment) tab(main, "my_fragment");
        assertEquals(SEED_MOBILE, my.mTvName.getText().toString());
        assertEquals(View.VISIBLE, my.mllLoginOut.getVisibility());

        File image = new File(main.getCacheDir(), "face.png");
        // Only the file's existence and .png name matter to the upload path; the content is three
        // arbitrary bytes.
        Files.write(image.toPath(), new byte[]{1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setCut(true);
        media.setCutPath(image.getPath());
        // A picker result is passed in directly with a cut path, so the fragment uploads the
        // cropped file without opening the picker.
        my.onActivityResult(1408, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(media))));
        // The icon URL only changes once the upload reply is applied, so its .png ending shows the
        // round trip finished.
        waitUntil(() -> AppUtils.getUserInfo().getIconUrl().endsWith(".png"));

        click(main, R.id.ll_about);
        assertEquals(AboutActivity.class.getName(), started(main));
        click(main, R.id.ll_disclaimer);
        assertEquals("免责声明", shadowOf(main).getNextStartedActivity().getStringExtra("title"));
        click(main, R.id.ll_prviate);
        Intent privacy = shadowOf(main).getNextStartedActivity();
        ServiceAgreementActivity page = start(ServiceAgreementActivity.class, privacy);
        assertEquals("隐私政策", page.mTvTitle.getText().toString());
        // The WebView sits inside the first child of mFlContent, so it is found two levels down.
        WebView web = (WebView) ((ViewGroup) page.mFlContent.getChildAt(0)).getChildAt(0);
        assertEquals("https://www.contacts-app.example/privacy4pb.html", shadowOf(web).getLastLoadedUrl());

        click(main, R.id.ll_login_out);
        assertFalse(AppUtils.isLoggedIn());
        // Sign-out clears the login and opens the next screen with jumrType 3.
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("jumrType", 0));
    }

    @Test
    public void registSendsACodeAndRegisters() throws IOException {
        RegistActivity regist = start(RegistActivity.class, intent(RegistActivity.class));
        regist.mEtMobile.setText("1370013");
        tap(regist.mTvVerify);
        assertEquals("请输入正确格式手机号", ShadowToast.getTextOfLatestToast());
        register("13766120001", "abc123");
        login("13766120001", "abc123");
    }

    @Test
    public void forgetPwdSendsACodeAndResetsThePassword() throws IOException {
        register("13766120002", "abc123");
        ForgetPwdActivity forget = start(ForgetPwdActivity.class, intent(ForgetPwdActivity.class));
        assertEquals("忘记密码", forget.mTvTitle.getText().toString());
        assertEquals(View.GONE, forget.mTvAgreement.getVisibility());
        forget.mEtMobile.setText("13766120002");
        tap(forget.mTvVerify);
        // The stub logs the reset SMS for the number; smsCode later reads its code.
        waitUntil(() -> log().contains("短信 13766120002 找回密码"));
        forget.mEtPwd.setText("xyz789");
        forget.mEtVerify.setText("x");
        tap(forget.mTvSubmit);
        // A wrong code is rejected by the backend with this toast and the screen stays open.
        waitUntil(() -> "验证码错误或已过期".equals(ShadowToast.getTextOfLatestToast()));
        forget.mEtVerify.setText(smsCode("13766120002"));
        tap(forget.mTvSubmit);
        waitUntil(forget::isFinishing);
        // Logging in with the new password shows the reset took effect on the backend.
        login("13766120002", "xyz789");
    }

    /** Registers through the older registration screen. */
    private static void register(String mobile, String password) throws IOException {
        // Each call starts a new screen; the code is requested first, and the verify field is only
        // filled once the SMS line shows up in the log.
        RegistActivity regist = start(RegistActivity.class, intent(RegistActivity.class));
        regist.mEtMobile.setText(mobile);
        tap(regist.mTvVerify);
        waitUntil(() -> log().contains("短信 " + mobile + " 注册"));
        regist.mEtVerify.setText(smsCode(mobile));
        regist.mEtPwd.setText(password);
        tap(regist.findViewById(R.id.tv_submit));
        waitUntil(regist::isFinishing);
        // The screen returns RESULT_OK with the phone number, so a calling screen can fill it in.
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());
        assertEquals(mobile, shadowOf(regist).getResultIntent().getStringExtra("phone"));
    }

    private static DetailsActivity loadDetails(long id) {
        // pbId is sent as a long extra; details stays null until the backend reply arrives.
        DetailsActivity details = start(DetailsActivity.class, intent(DetailsActivity.class).putExtra("pbId", id));
        waitUntil(() -> details.details != null);
        // Lets the phone list lay out so callers can use getChildAt.
        settle();
        return details;
    }

    private static void keepLogin(String user, String type, String account) {
        // Writes the three keys a splash re-login reads: user JSON, login type and account.
        store().encode("mmkv_contacts_userinfo", user);
        store().encode("user_login_type", type);
        store().encode("user_account", account);
    }

    /** A password as the older login kept it: 3DES with AppConfig's key, as CryptoUtils decrypts. */
    private static String keptPassword(String password) throws Exception {
        // Arrays.copyOf truncates or zero-pads to the 24-byte DESede key and 8-byte CBC IV; the
        // result is Base64 without line breaks, the form stored under user_pwd.
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_AES_KEY".getBytes(), 24), "DESede"),
                new IvParameterSpec(Arrays.copyOf("YOUR_AES_IV".getBytes(), 8)));
        return Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    private static void search(SearchActivity search, String keyword) {
        // settle after the tap lets the request and the history update finish before the next
        // keyword is typed.
        search.mEtSearch.setText(keyword);
        tap(search.mTvSearch);
        settle();
    }

    /** A click, then what it posted runs (Butterknife takes clicks again only after that). */
    private static void tap(View view) {
        view.performClick();
        // idle() runs only tasks already due; delayed posts need idleFor, as used around refresh
        // and load-more.
        shadowOf(getMainLooper()).idle();
    }

    private static Fragment tab(MainActivity main, String tag) {
        // Returns null for a tab that was never added, which the login-gate check relies on.
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String started(Activity activity) {
        // getNextStartedActivity removes the intent from the queue, unlike peek, so each call
        // consumes one start.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static List<String> titles(FavoritesFragment favorites) {
        // Flattens every group's rows into one list of titles, in group order.
        List<String> titles = new ArrayList<>();
        for (FavoritesBean group : favorites.adapter.getData()) {
            for (SearchBean bean : group.getFavList()) {
                titles.add(bean.getTitle());
            }
        }
        return titles;
    }

    private static String log() {
        try {
            // The IOException is rethrown unchecked so callers, including lambdas passed to
            // waitUntil, need not handle it.
            return new String(Files.readAllBytes(StubServers.logFile()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
