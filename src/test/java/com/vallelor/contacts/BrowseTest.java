/*
 * Drives the browsing screens under Robolectric: the home list with its ad rows, cache and pull to
 * refresh, a category grid, a subcategory's paged listings, keyword search with its stored
 * history, and the city picker, plus one nested-scroll check on NestedLinearLayout. Each test
 * starts a screen through start and intent, waits for backend answers with waitUntil or spin, and
 * reads views, adapters and the key-value store returned by store(). backendAnswers points the
 * backend host in the contacts.hosts property at a local HttpServer that returns one fixed body,
 * and StubServers.start() restores the usual answers, so each failure case runs between those two
 * calls. Activities opened by clicks are read back in order through next.
 */
package com.vallelor.contacts;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.hjq.base.BaseAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;
import com.vallelor.contacts.app.AppAdapter;
import com.vallelor.contacts.bean.CategoryBean;
import com.vallelor.contacts.bean.CategoryDetailsBean;
import com.vallelor.contacts.ui.activity.CategoryActivity;
import com.vallelor.contacts.ui.activity.CategoryDetailsActivity;
import com.vallelor.contacts.ui.activity.CityPickerActivity;
import com.vallelor.contacts.ui.activity.DetailsActivity;
import com.vallelor.contacts.ui.activity.MainActivity;
import com.vallelor.contacts.ui.activity.SearchActivity;
import com.vallelor.contacts.views.NestedLinearLayout;
import com.vallelor.contacts.views.StatusLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.StubServers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, a category, a subcategory's listings, search and the city picker. Seed: 16 民宿 (702) in 成都市. */
public class BrowseTest extends AppTestCase {

    /**
     * A body with code 500 and a message, in the lenient JSON form Gson accepts; the tests expect
     * it to end as a toast on home, an error state on listings and a fall back to stored cities in
     * the picker.
     */
    private static final String FAILURE = "{code:500,msg:'服务维护中'}";
    /** Answers every request with {@link #answer}; backendAnswers points the backend at it. */
    private static HttpServer fake;
    /**
     * Volatile because the server's handler thread reads it while the test thread writes it; a new
     * value changes the next response without restarting the server.
     */
    private static volatile String answer;

    @Before
    public void adSdk() {
        // Runs before each test, so every screen below starts with the privacy policy already
        // accepted.
        acceptPrivacy();
    }

    @Test
    public void homeOpensSubcategoryCategorySearchAndCityPicker() {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        RecyclerView home = main.findViewById(R.id.rv_home);
        // The home list fills from an asynchronous request, so its first row exists only after
        // this wait.
        waitUntil(() -> home.getAdapter().getItemCount() > 0);
        View row = home.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("餐饮美食", text(row, R.id.tv_categry));
        RecyclerView sons = row.findViewById(R.id.rv_son_home);
        // The first category lays out three subcategory cells in its nested list.
        assertEquals(3, sons.getChildCount());
        // The second cell opens the listings screen for that subcategory, carried as the "bean"
        // extra.
        sons.getChildAt(1).performClick();
        assertEquals("快餐小吃", bean(next(CategoryDetailsActivity.class)).getCATNAME());
        // The more button opens the category screen with the whole category, all three children
        // included.
        row.findViewById(R.id.stv_more).performClick();
        assertEquals(3, bean(next(CategoryActivity.class)).getChildren().size());
        main.findViewById(R.id.rl_search).performClick();
        next(SearchActivity.class);
        main.findViewById(R.id.tv_address).performClick();
        // receiveResult hands the picker's answer back to the home screen, whose address label
        // takes the city_name extra.
        shadowOf(main).receiveResult(next(CityPickerActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("city_name", "杭州市"));
        assertEquals("杭州市", text(main, R.id.tv_address));
    }

    @Test
    public void homePlacesAdsCachesRefreshesAndStopsAdsOnceOneIsDismissed() throws IOException {
        MainActivity main = start(MainActivity.class, intent(MainActivity.class));
        RecyclerView home = main.findViewById(R.id.rv_home);
        SmartRefreshLayout refresh = main.findViewById(R.id.srf_home);
        AppAdapter<CategoryBean> adapter = adapter(home);
        // Ten rows are eight categories plus two ad rows, as the next two checks show.
        waitUntil(() -> adapter.getItemCount() == 10);
        assertEquals(List.of(3, 7), adRows(adapter));
        // The cache keeps the eight categories only, without the ad rows.
        assertEquals(8, JsonParser.parseString(store().decodeString("mmkv_contacts_home_data")).getAsJsonArray().size());
        // A child of the ad at row 3, kept so it can be clicked after a refresh has dropped that
        // ad.
        View dropped = ((ViewGroup) adapter.getItem(3).getAd().getExpressAdView()).getChildAt(1);

        // Three categories take no ad, six subcategories show five; a failure keeps the list and shows the message.
        backendAnswers("{code:200,result:[{CATID:1,children:[{},{},{},{},{},{}]},{CATID:2},{CATID:3}]}");
        // spin starts the pull, lets its animation run and waits for the three categories of the
        // new answer.
        spin(refresh::autoRefresh, () -> adapter.getItemCount() == 3);
        assertEquals(List.of(), adRows(adapter));
        // The ads the refresh dropped are destroyed: a dismissal of one no longer reaches the screen.
        dropped.performClick();
        // The dismissal of a dropped ad does not set the stored flag that would stop home ads.
        assertFalse(store().decodeBool("mmkv_contacts_show_home_feedad", false));
        RecyclerView sons = home.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rv_son_home);
        assertEquals(5, sons.getAdapter().getItemCount());
        backendAnswers(FAILURE);
        // The wait ends on the toast; the row count is checked after it, so the old list is still
        // shown.
        spin(refresh::autoRefresh, () -> "服务维护中".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(3, adapter.getItemCount());

        // With the usual answers back, the next refresh returns to eight categories and two ads.
        StubServers.start();
        spin(refresh::autoRefresh, () -> adapter.getItemCount() == 10);
        // The ad's holder only exists once row 3 is on screen and laid out.
        home.scrollToPosition(3);
        settle();
        ViewGroup ad = home.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.sfl_ad);
        ((ViewGroup) ad.getChildAt(0)).getChildAt(1).performClick(); // the ad's dislike mark
        // Dismissing the ad at row 3 removes that row: ten rows become nine and the other ad moves
        // from 7 to 6.
        assertEquals(List.of(6), adRows(adapter));
        // After a dismissal, a refresh brings the eight categories with no ad rows at all.
        spin(refresh::autoRefresh, () -> adapter.getItemCount() == 8);
        assertEquals(List.of(), adRows(adapter));
    }

    @Test
    public void categoryShowsItsSubcategoriesAndABanner() {
        CategoryActivity screen = start(CategoryActivity.class, intent(CategoryActivity.class).putExtra("bean",
                category("{CATID:2,CATNAME:'生活服务',children:[{CATID:201},{CATID:202},{CATID:203}]}")));
        RecyclerView grid = screen.findViewById(R.id.rv_category);
        assertEquals("生活服务", screen.getTitleBar().getLeftTitle());
        // The grid shows five cells per line.
        assertEquals(5, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(3, grid.getChildCount());
        // With children present the empty image stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.iv_empty).getVisibility());
        // The banner area holds exactly one view.
        assertEquals(1, ((ViewGroup) screen.findViewById(R.id.fl_ad)).getChildCount());
        // The third cell opens listings for child 203.
        grid.getChildAt(2).performClick();
        assertEquals(203, bean(next(CategoryDetailsActivity.class)).getCATID());

        // A category without children shows the empty image and hides the grid.
        screen = start(CategoryActivity.class, intent(CategoryActivity.class).putExtra("bean", category("{CATID:9}")));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_empty).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rv_category).getVisibility());
    }

    @Test
    public void listingsOfASubcategoryInTheStoredCityOpenDetails() {
        CategoryDetailsActivity screen = listings("成都市");
        RecyclerView list = screen.findViewById(R.id.rv_common);
        // Eighteen rows are fifteen listings and the three ad rows checked in the paging test.
        waitUntil(() -> list.getAdapter().getItemCount() == 18);
        assertEquals("民宿", text(screen, R.id.tv_title));
        assertEquals("芙蓉民宿", BrowseTest.<CategoryDetailsBean>adapter(list).getItem(0).getTitle());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first listing opens its details by id.
        assertEquals(56, next(DetailsActivity.class).getLongExtra("id", 0));

        // An ad row bound again in another holder, while its ad still sits in the first, moves the ad there.
        AppAdapter<CategoryDetailsBean> rows = adapter(list);
        // Scrolling binds ad row 3, so its express view is attached in that holder.
        list.scrollToPosition(3);
        settle();
        assertTrue(rows.getItem(3).getAd().getExpressAdView().isAttachedToWindow());
        // A second holder of view type 1, bound to the same row while the ad is still in the
        // first.
        BaseAdapter<?>.ViewHolder other = rows.createViewHolder(list, 1);
        rows.bindViewHolder(other, 3);
        // The new holder's ad frame ends with the ad as its one child.
        assertEquals(1, ((ViewGroup) other.itemView.findViewById(R.id.sfl_ad)).getChildCount());
    }

    @Test
    public void listingsPageByTheLastSortAndShowEmptyAndErrorStates() throws IOException {
        CategoryDetailsActivity screen = listings("成都市");
        AppAdapter<CategoryDetailsBean> adapter = adapter(screen.findViewById(R.id.rv_common));
        SmartRefreshLayout refresh = screen.findViewById(R.id.srf_common);
        waitUntil(() -> adapter.getItemCount() == 18);
        // Ad rows on the first page: 3, 7 and 11 among eighteen rows.
        assertEquals(List.of(3, 7, 11), adRows(adapter));
        // more asserts a load actually started; the second page adds one listing, so 18 become 19.
        more(refresh, () -> adapter.getItemCount() == 19);
        assertEquals("锦里民宿", adapter.getItem(18).getTitle());
        // A third page brings nothing: loading stops and the count stays 19.
        more(refresh, () -> !refresh.isLoading());
        assertEquals(19, adapter.getItemCount());
        // Once no more pages remain, a further load more does not start.
        assertFalse(refresh.autoLoadMore());
        // A refresh returns to the first page only.
        spin(refresh::autoRefresh, () -> adapter.getItemCount() == 18);

        // A city with no listings shows the status layout with the empty hint.
        StatusLayout status = listings("北京市").findViewById(R.id.sl_common);
        assertTrue(status.isShow());
        assertEquals("暂无数据", text(status, R.id.tv_status_hint));

        // The error state needs the failure body in place before the screen makes its first
        // request.
        backendAnswers(FAILURE);
        screen = listings("深圳市");
        StatusLayout error = screen.findViewById(R.id.sl_common);
        assertEquals("请求出错，请稍后重试", text(error, R.id.tv_status_hint));
        StubServers.start();
        // The last child of the status layout is pressed to retry, after the usual answers are
        // back.
        error.getChildAt(error.getChildCount() - 1).performClick();
        AppAdapter<CategoryDetailsBean> retried = adapter(screen.findViewById(R.id.rv_common));
        // The retried answer holds one listing, and an ad row follows it at 1.
        waitUntil(() -> retried.getItemCount() == 2);
        assertFalse(error.isShow());
        assertEquals(List.of(1), adRows(retried));
    }

    @Test
    public void searchListsHighlightedResultsKeepsHistoryAndReturnsOk() {
        // The stored city shows in the search screen's address label when it opens.
        store().encode("mmkv_contacts_city_name", "成都市");
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class));
        assertEquals("成都市", text(search, R.id.tv_address));
        ((EditText) search.findViewById(R.id.et_search)).setText("民宿");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView list = search.findViewById(R.id.rv_common);
        // The keyword brings fifteen results.
        waitUntil(() -> list.getAdapter().getItemCount() == 15);
        Spanned title = (Spanned) ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText();
        assertEquals("芙蓉民宿", title.toString());
        // One colour span marks the keyword in the title: in 芙蓉民宿 it starts at index 2, over its
        // last two characters.
        ForegroundColorSpan[] spans = title.getSpans(0, title.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(2, title.getSpanStart(spans[0]));
        // The first search stores the history as just the keyword.
        assertEquals("民宿", store().decodeString("mmkv_contacts_search_history"));
        // The history panel is hidden while results show.
        assertEquals(View.GONE, search.findViewById(R.id.rl_history).getVisibility());
        // Back sets RESULT_OK and finishes the screen.
        search.findViewById(R.id.iv_back).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        assertTrue(search.isFinishing());
    }

    @Test
    public void searchRulesBlankHistoryPagingAndCity() {
        // Builds twenty history entries joined by "##": 锦里, then 旧词2 up to 旧词20.
        StringBuilder twenty = new StringBuilder("锦里");
        for (int i = 2; i <= 20; i++) {
            twenty.append("##旧词").append(i);
        }
        store().encode("mmkv_contacts_search_history", twenty.toString());
        store().encode("mmkv_contacts_city_name", "成都市");
        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class));
        EditText box = search.findViewById(R.id.et_search);
        AppAdapter<CategoryDetailsBean> results = adapter(search.findViewById(R.id.rv_common));
        SmartRefreshLayout refresh = search.findViewById(R.id.srf_common);
        ViewGroup history = search.findViewById(R.id.fv_history);
        // Each stored entry shows as one label.
        assertEquals(20, history.getChildCount());

        box.setText("  ");
        search.findViewById(R.id.tv_search).performClick();
        // Lets the toast post before it is read.
        settle();
        // Blank text is refused with a toast: history stays as it was and no request fills the
        // list.
        assertEquals("请输入搜索关键词", ShadowToast.getTextOfLatestToast());
        assertEquals(twenty.toString(), store().decodeString("mmkv_contacts_search_history"));
        assertEquals(0, results.getItemCount());

        // A new keyword goes first and the oldest drops out; one already kept stays where it is.
        box.setText("民宿");
        search.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> results.getItemCount() == 15);
        String[] kept = store().decodeString("mmkv_contacts_search_history").split("##");
        // Twenty entries plus the new keyword make 21, and the oldest drops out, so 20 remain.
        assertEquals(20, kept.length);
        assertEquals("民宿", kept[0]);
        // The last slot now holds 旧词19, since 旧词20 was dropped.
        assertEquals("旧词19", kept[19]);
        // Load more pages on the searched text, though the box was edited since.
        box.setText("火锅");
        // The second page adds one result, 15 becoming 16.
        more(refresh, () -> results.getItemCount() == 16);
        assertEquals("锦里民宿", results.getItem(15).getTitle());
        // A third page adds nothing and loading stops.
        more(refresh, () -> !refresh.isLoading());
        assertFalse(refresh.autoLoadMore());
        // The same search again starts over from its first page and pages on past it.
        box.setText("民宿");
        search.findViewById(R.id.tv_search).performClick();
        waitUntil(() -> results.getItemCount() == 15);
        more(refresh, () -> results.getItemCount() == 16);

        // With the box changed through iv_delete, label 1 is 锦里, since 民宿 now sits at 0.
        search.findViewById(R.id.iv_delete).performClick();
        history.getChildAt(1).findViewById(R.id.rtv_label).performClick();
        // Searching 锦里 brings one result.
        waitUntil(() -> results.getItemCount() == 1);
        assertEquals("锦里", box.getText().toString());
        assertEquals("锦里民宿", results.getItem(0).getTitle());
        // A keyword already kept leaves the stored history exactly as it was.
        assertEquals(String.join("##", kept), store().decodeString("mmkv_contacts_search_history"));

        search.findViewById(R.id.iv_clean).performClick();
        // Cleaning stores an empty history and hides the panel.
        assertEquals("", store().decodeString("mmkv_contacts_search_history"));
        assertEquals(View.GONE, history.getVisibility());

        store().encode("mmkv_contacts_city_name", "杭州市");
        TextView city = search.findViewById(R.id.tv_address);
        city.performClick();
        // The picker answers with no city_name extra, yet the label shows 杭州市, the city written to
        // the store before the picker opened.
        shadowOf(search).receiveResult(next(CityPickerActivity.class), Activity.RESULT_OK, new Intent());
        assertEquals("杭州市", city.getText().toString());
    }

    @Test
    public void cityPickerStoresAndReturnsTheChosenCity() {
        CityPickerActivity picker = start(CityPickerActivity.class, intent(CityPickerActivity.class));
        RecyclerView list = picker.findViewById(R.id.cp_city_recyclerview);
        // The picker sets its adapter only once the city list has loaded.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals("热门城市", text(list.getChildAt(0), R.id.cp_hot_section));
        // Row 2 is 成都市 in the order checked in the next test.
        list.getChildAt(2).findViewById(R.id.cp_city_name).performClick();
        assertEquals("成都市", store().decodeString("mmkv_contacts_city_name"));
        assertEquals("成都市", shadowOf(picker).getResultIntent().getStringExtra("city_name"));
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void cityPickerSortsByInitialScrollsToALetterFiltersAndFallsBackToTheStore() throws IOException {
        CityPickerActivity picker = start(CityPickerActivity.class, intent(CityPickerActivity.class));
        RecyclerView list = picker.findViewById(R.id.cp_city_recyclerview);
        waitUntil(() -> list.getAdapter() != null);
        // The hot section first, then cities and provinces in order of their initials.
        List<String> all = List.of("热门城市", "北京市", "成都市", "广东省", "广州市", "杭州市", "宁波市", "上海市", "深圳市",
                "四川省", "天津市", "浙江省");
        assertEquals(all, names(list));

        View bar = picker.findViewById(R.id.cp_side_index_bar);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Index 26 is Z, so the list scrolls well past the start.
        touch(bar, 26); // Z
        assertTrue(layout.findFirstVisibleItemPosition() > 1);
        touch(bar, 2); // B
        // B brings 北京市, the first city after the hot section, to the top.
        assertEquals(1, layout.findFirstVisibleItemPosition());

        EditText box = picker.findViewById(R.id.cp_search_box);
        // Filtering by a character keeps only the two names containing it.
        box.setText("州");
        assertEquals(List.of("广州市", "杭州市"), names(list));
        box.setText("拉萨");
        // A filter matching nothing shows the empty view.
        assertEquals(View.VISIBLE, picker.findViewById(R.id.cp_empty_view).getVisibility());

        backendAnswers(FAILURE);
        // With the backend failing, a new picker shows the same list from the store.
        RecyclerView stored = start(CityPickerActivity.class, intent(CityPickerActivity.class))
                .findViewById(R.id.cp_city_recyclerview);
        waitUntil(() -> stored.getAdapter() != null);
        assertEquals(all, names(stored));
    }

    @Test
    public void nestedLayoutPassesOnOnlyWhatItsParentLeavesOfAMove() {
        List<Integer> passed = new ArrayList<>();
        // A parent that accepts every nested scroll, takes the whole vertical move before the
        // child and records what the child passes on.
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication()) {
            @Override
            public boolean onStartNestedScroll(View child, View target, int axes) {
                return true;
            }

            @Override
            public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
                consumed[1] = dy;
            }

            @Override
            public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
                passed.add(dyUnconsumed);
            }
        };
        NestedLinearLayout layout = new NestedLinearLayout(parent.getContext());
        parent.addView(layout);
        // The finger moves 30 px down and the parent takes all of it: nothing is left to scroll, either way.
        layout.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 470, 0));
        layout.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 5, 500, 0));
        assertEquals(List.of(), passed);
    }

    private static CategoryDetailsActivity listings(String city) {
        // Written before the screen starts, as the listings requested depend on the stored city.
        store().encode("mmkv_contacts_city_name", city);
        return start(CategoryDetailsActivity.class, intent(CategoryDetailsActivity.class)
                .putExtra("bean", category("{CATID:702,CATNAME:'民宿'}")));
    }

    private static CategoryBean category(String json) {
        // Gson reads the lenient JSON used in the tests, with unquoted keys and single quotes.
        return new Gson().fromJson(json, CategoryBean.class);
    }

    /** Points the backend's bases at the fake server answering this body, until StubServers.start(). */
    private static void backendAnswers(String body) throws IOException {
        answer = body;
        if (fake == null) {
            // Port 0 lets the system pick a free port on the loopback address.
            fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            fake.createContext("/", exchange -> {
                // Every path gets status 200 and the body in UTF-8; failure shows only in the
                // body's code.
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            });
            fake.start();
        }
        String base = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + fake.getAddress().getPort();
        System.setProperty("contacts.hosts", StubServers.start().replaceAll("(:8810=)[^,]+", "$1" + base));
    }

    /** Starts a pull or a load more, lets its animation run, waits for the answer and lets the layout settle. */
    private static void spin(Runnable pull, BooleanSupplier done) {
        pull.run();
        // Two seconds of main-looper time let the refresh animation reach its request before the
        // wait.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(done);
        // A second idle lets the finishing animation and layout complete before the assertions.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static void more(SmartRefreshLayout refresh, BooleanSupplier done) {
        // The assertion fails the test if no load more could start.
        spin(() -> assertTrue(refresh.autoLoadMore()), done);
    }

    /** Touches the side index bar's letter at this index (0 the hot letter, then A to Z) and lifts. */
    private static void touch(View bar, int index) {
        // The bar is split into 27 equal slots, the hot letter then A to Z; y is the middle of a
        // slot, so index 2 on a 1350 px bar gives 1350 × 2.5 / 27 = 125.
        float y = bar.getHeight() * (index + 0.5f) / 27;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        settle();
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Only laid-out rows have views, so each position is scrolled into view before it is
            // read.
            list.scrollToPosition(i);
            shadowOf(getMainLooper()).idle();
            View row = list.getLayoutManager().findViewByPosition(i);
            TextView name = row.findViewById(R.id.cp_city_name);
            // Section header rows have no city name view, so their header text is read instead.
            names.add(name != null ? name.getText().toString() : text(row, R.id.cp_hot_section));
        }
        return names;
    }

    private static List<Integer> adRows(AppAdapter<?> adapter) {
        List<Integer> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            Object item = adapter.getItem(i);
            // Items are either CategoryBean or CategoryDetailsBean; any other type would fail the
            // cast.
            if (item instanceof CategoryBean ? ((CategoryBean) item).isAd() : ((CategoryDetailsBean) item).isAd()) {
                rows.add(i);
            }
        }
        return rows;
    }

    @SuppressWarnings("unchecked")
    private static <T> AppAdapter<T> adapter(RecyclerView list) {
        return (AppAdapter<T>) list.getAdapter();
    }

    private static Intent next(Class<? extends Activity> type) {
        // Takes the next started activity off the application's queue, so calls must follow the
        // order of the clicks.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static CategoryBean bean(Intent intent) {
        // Both screens carry their category as the serializable "bean" extra.
        return (CategoryBean) intent.getSerializableExtra("bean");
    }

    private static String text(Object in, int id) {
        // Accepts an activity or a view as the place to look up the id.
        View view = in instanceof Activity ? ((Activity) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) view).getText().toString();
    }
}
