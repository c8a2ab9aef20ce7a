/*
 * Checks the map picker and the add-listing form under Robolectric, with the device location and
 * stored city set before each test and the location property cleared after it. MapActivity is
 * opened directly or from AddActivity's address field; confirm clicks its button and returns the
 * result intent, which pick or receiveResult hand back to the form. Tests then query the backend's
 * HTTP API directly, through base, get and listing, to check what a submission stored. Taps and
 * drags are sent as raw MotionEvents, and expected points are worked out from the pixel offsets
 * with SCALE.
 */
package com.vallelor.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.vallelor.contacts.adapter.PoiAdapter;
import com.vallelor.contacts.ui.activity.AddActivity;
import com.vallelor.contacts.ui.activity.MapActivity;
import com.vallelor.contacts.ui.activity.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding a listing and the map picker. The device stands at 杭州's centre; at zoom 17 a degree of longitude is SCALE px. */
public class AddTest extends AppTestCase {

    /**
     * SCALE is 256 × 2^17 / 360 = 33554432 / 360 ≈ 93206.76 px per degree, so 100 px east is about
     * 0.001073 degrees of longitude.
     */
    private static final double LAT = 30.2741, LNG = 120.1551, SCALE = 256 * Math.pow(2, 17) / 360;

    @Before
    public void device() {
        // The property holds "lat,lng", here "30.2741,120.1551", the device position the map opens
        // on.
        System.setProperty("contacts.device.location", LAT + "," + LNG);
        // Map searches run in this stored city; one test overrides it with 上海市.
        store().encode("mmkv_contacts_location_city_name", "杭州市");
    }

    @After
    public void back() {
        System.clearProperty("contacts.device.location");
    }

    @Test
    public void mapReturnsAPlaceChosenFromTheNearbyList() {
        MapActivity map = start(MapActivity.class, intent(MapActivity.class));
        RecyclerView pois = map.findViewById(R.id.rv_poi);
        assertEquals(List.of("杭州家常菜馆", "杭州咖啡馆", "杭州快餐店", "杭州拉面馆", "杭州火锅店"), names(pois));
        // The point is read from the adapter before the click, to compare with what the map
        // returns.
        LatLonPoint place = ((PoiAdapter) pois.getAdapter()).getItem(2).getLatLonPoint();
        pois.getChildAt(2).performClick();
        settle();
        Intent back = confirm(map);
        assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
        assertTrue(map.isFinishing());
        assertEquals("浙江省|杭州市|上城区|浙江省杭州市上城区健康路96号", String.join("|", back.getStringExtra("province"),
                back.getStringExtra("city"), back.getStringExtra("area"), back.getStringExtra("address")));
        assertEquals(String.valueOf(place.getLatitude()), back.getStringExtra("lat"));
        assertEquals(String.valueOf(place.getLongitude()), back.getStringExtra("lng"));
        // Confirming also writes the point and the province and city names into the store, as the
        // same strings as the extras.
        assertEquals(back.getStringExtra("lat"), store().decodeString("mmkv_contacts_latitude"));
        assertEquals(back.getStringExtra("lng"), store().decodeString("mmkv_contacts_longitude"));
        assertEquals("浙江省", store().decodeString("mmkv_contacts_province_name"));
        assertEquals("杭州市", store().decodeString("mmkv_contacts_city_name"));
    }

    @Test
    public void mapOpensOnTheDeviceAtZoom17AndATapOrADragSetsThePoint() {
        // "none" marks the store so the assertions can show that an early confirm wrote no point.
        store().encode("mmkv_contacts_latitude", "none");
        ActivityController<MapActivity> screen = Robolectric.buildActivity(MapActivity.class, intent(MapActivity.class));
        MapActivity map = screen.create().start().resume().get();
        // Clicked after resume but before visible, when no point has been placed yet; the screen
        // must stay open and leave the store alone.
        map.findViewById(R.id.stv_confirm).performClick(); // before the location layer has placed a point
        screen.visible();
        settle();
        assertFalse(map.isFinishing());
        assertEquals("none", store().decodeString("mmkv_contacts_latitude"));

        View view = map.findViewById(R.id.mapview);
        // The map view's centre in pixels; the offsets below are measured from it.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        touch(view, MotionEvent.ACTION_DOWN, x + 100, y - 50);
        touch(view, MotionEvent.ACTION_UP, x + 100, y - 50);
        // A tap 100 px right and 50 px up of centre gives lng 120.1551 + 100/93206.76 ≈ 120.15617
        // and lat 30.2741 + 50·cos(30.2741°)/93206.76 ≈ 30.27456, within 1e-9 degrees.
        assertPoint(LAT + 50 * Math.cos(Math.toRadians(LAT)) / SCALE, LNG + 100 / SCALE, confirm(map));

        // Dragged 2000 px right and 1500 px down: the centre goes west and north, near the station; the keyword lists it.
        ((EditText) map.findViewById(R.id.et_search)).setText("火车站");
        // The keyword is set first; after the drag the list holds only the match for it near the
        // new centre.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 2000, y + 1500);
        touch(view, MotionEvent.ACTION_UP, x + 2000, y + 1500);
        settle();
        assertEquals(List.of("杭州火车站"), names(map.findViewById(R.id.rv_poi)));
        // 2000 px is about 0.021458 degrees, giving lng ≈ 120.13364; 1500·0.8636/93206.76 ≈
        // 0.013898, giving lat ≈ 30.28800.
        assertPoint(LAT + 1500 * Math.cos(Math.toRadians(LAT)) / SCALE, LNG - 2000 / SCALE, confirm(map));
    }

    @Test
    public void mapSearchesTheStoredCityAPlaceMovesMarkerAndCameraAndClearHidesTheList() {
        store().encode("mmkv_contacts_location_city_name", "上海市");
        MapActivity map = start(MapActivity.class, intent(MapActivity.class));
        EditText box = map.findViewById(R.id.et_search);
        RecyclerView pois = map.findViewById(R.id.rv_poi);
        // Whitespace only counts as empty: both the search button and the keyboard's search action
        // refuse it.
        box.setText("  ");
        map.findViewById(R.id.tv_search).performClick();
        assertEquals("请输入要搜索的地点", ShadowToast.getTextOfLatestToast());
        // Resetting the toast shadow makes the next assertion prove the IME action shows the toast
        // itself.
        ShadowToast.reset();
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入要搜索的地点", ShadowToast.getTextOfLatestToast());
        assertEquals(5, pois.getAdapter().getItemCount());

        box.setText("火锅");
        map.findViewById(R.id.tv_search).performClick();
        settle();
        // The search runs in the stored city, so only the 上海 match comes back.
        assertEquals(List.of("上海火锅店"), names(pois));
        PoiItem place = ((PoiAdapter) pois.getAdapter()).getItem(0);
        pois.getChildAt(0).performClick();
        settle();
        // Choosing a result moves the marker to it, so confirming returns its exact point.
        assertPoint(place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), confirm(map));
        View view = map.findViewById(R.id.mapview); // the camera looks at the place: a tap at the centre gives it
        touch(view, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, view.getHeight() / 2f);
        touch(view, MotionEvent.ACTION_UP, view.getWidth() / 2f, view.getHeight() / 2f);
        Intent back = confirm(map);
        assertPoint(place.getLatLonPoint().getLatitude(), place.getLatLonPoint().getLongitude(), back);
        assertEquals("上海市", back.getStringExtra("city"));

        View clear = map.findViewById(R.id.iv_delete);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        assertEquals("", box.getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        // Clearing the text hides the clear icon and the whole result list container, not just its
        // rows.
        assertEquals(View.GONE, map.findViewById(R.id.srl_poi).getVisibility());
        // A search that lists places shows the list again.
        box.setText("火锅");
        map.findViewById(R.id.tv_search).performClick();
        settle();
        assertEquals(View.VISIBLE, map.findViewById(R.id.srl_poi).getVisibility());
    }

    @Test
    public void addSendsTheConvertedPointAndSearchFindsTheNewListing() throws IOException {
        AddActivity add = start(AddActivity.class, intent(AddActivity.class));
        RecyclerView categories = add.findViewById(R.id.rv_add_category);
        // The form loads its 22 categories from the backend; the list must be filled before a
        // category can be picked.
        waitUntil(() -> categories.getAdapter().getItemCount() == 22);
        ((EditText) add.findViewById(R.id.et_add_title)).setText("西溪测试火锅");
        ((EditText) add.findViewById(R.id.et_add_phone)).setText("057188881234");
        TextView category = add.findViewById(R.id.tv_add_category);
        // Clicking the category field shows the list and selects its first entry.
        category.performClick();
        settle();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals("中餐馆", category.getText().toString());
        // Scrolling by two row heights moves the selection to the third category.
        categories.smoothScrollBy(0, categories.getChildAt(0).getHeight() * 2);
        settle();
        assertEquals("火锅", category.getText().toString());

        add.findViewById(R.id.tv_add_address).performClick();
        Intent started = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(MapActivity.class.getName(), started.getComponent().getClassName());
        MapActivity map = start(MapActivity.class, started);
        // The map is confirmed untouched, and its result is fed back as the address pick's
        // activity result.
        Intent place = confirm(map);
        shadowOf(add).receiveResult(started, Activity.RESULT_OK, place);
        assertEquals("浙江省杭州市上城区中心路52号", ((TextView) add.findViewById(R.id.tv_add_address)).getText().toString());

        add.findViewById(R.id.stv_add_submit).performClick();
        // Submission is asynchronous; the form finishes once the backend has accepted it.
        waitUntil(add::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        SearchActivity search = start(SearchActivity.class, intent(SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("西溪测试火锅");
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView results = search.findViewById(R.id.rv_common);
        // The search goes to the backend, so the wait lasts until exactly one row is listed.
        waitUntil(() -> results.getAdapter().getItemCount() == 1);
        assertEquals("西溪测试火锅", ((TextView) results.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        JsonObject stored = listing("西溪测试火锅");
        assertEquals("火锅|浙江省杭州市上城区中心路52号", stored.get("cateName").getAsString() + "|" + stored.get("address").getAsString());
        // The picked lng,lat is converted through the geoconv endpoint of the map server found by
        // base, with from=3 and to=5; the listing's stored location must equal the converted x,y.
        JsonObject bd = get(base("api.map.baidu.com") + "geoconv/v1/?ak=k&from=3&to=5&coords="
                + place.getStringExtra("lng") + "," + place.getStringExtra("lat")).getAsJsonArray("result").get(0).getAsJsonObject();
        assertEquals(bd.get("x").getAsString() + "," + bd.get("y").getAsString(), stored.get("location").getAsString());
    }

    @Test
    public void addRefusesBlankFieldsStopsWhenConversionFailsAndUploadsALogoFirst() throws IOException {
        AddActivity add = start(AddActivity.class, intent(AddActivity.class));
        waitUntil(() -> ((RecyclerView) add.findViewById(R.id.rv_add_category)).getAdapter().getItemCount() > 0);
        View submit = add.findViewById(R.id.stv_add_submit);
        submit.performClick();
        // Checks come one at a time: title, then phone, category and address.
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_title)).setText("钱塘测试书店");
        ((EditText) add.findViewById(R.id.et_add_phone)).setText(" ");
        submit.performClick();
        // A phone of one space is refused like an empty one.
        assertEquals("请输入电话", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_add_phone)).setText("057166661234");
        submit.performClick();
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        // Clicking the category field picks the first category, which is enough to pass that
        // check.
        add.findViewById(R.id.tv_add_category).performClick();
        submit.performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());

        Intent place = new Intent().putExtra("province", "浙江省").putExtra("city", "杭州市").putExtra("area", "上城区")
                .putExtra("address", "浙江省杭州市上城区湖滨路1号").putExtra("lng", "120.16");
        pick(add, place); // no latitude: the conversion answers an error
        submit.performClick();
        // The failure toast comes after the conversion request, so it is awaited; the form stays
        // open with its fields.
        waitUntil(() -> "地址转换失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());

        // The gallery can't be driven here: the test hands the selector's callback a picture, as the gallery would.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        add.findViewById(R.id.iv_add_logo).performClick();
        assertEquals("com.luck.picture.lib.basic.PictureSelectorSupporterActivity",
                shadowOf(add).getNextStartedActivity().getComponent().getClassName());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        // A short file of fixed bytes; only its content matters, compared after the upload.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(new ArrayList<>(List.of(media)));
        // Now the place has a latitude, so conversion succeeds and the submit goes through with
        // the logo.
        pick(add, place.putExtra("lat", "30.25"));
        submit.performClick();
        waitUntil(add::isFinishing);
        String logo = listing("钱塘测试书店").get("logo").getAsString();
        // The listing's logo URL must serve exactly the file's bytes, showing the logo was
        // uploaded and its URL stored.
        try (InputStream in = new URL(logo).openStream()) {
            assertArrayEquals(Files.readAllBytes(picture.toPath()), in.readAllBytes());
        }
    }

    /** Opens the map picker from the form and hands back this place. */
    private static void pick(AddActivity add, Intent place) {
        add.findViewById(R.id.tv_add_address).performClick();
        // receiveResult is given the very intent the form started, taken from the shadow, so it is
        // matched as that request's result.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, place);
    }

    /** Confirms the map's point and returns what the map gave back. */
    private static Intent confirm(MapActivity map) {
        map.findViewById(R.id.stv_confirm).performClick();
        // settle lets the work the confirm started finish before the result intent is read.
        settle();
        return shadowOf(map).getResultIntent();
    }

    private static void assertPoint(double lat, double lng, Intent back) {
        assertEquals(lat, Double.parseDouble(back.getStringExtra("lat")), 1e-9);
        assertEquals(lng, Double.parseDouble(back.getStringExtra("lng")), 1e-9);
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Titles come from the adapter, not the views, so rows that aren't laid out are
            // counted too.
            names.add(((PoiAdapter) list.getAdapter()).getItem(i).getTitle());
        }
        return names;
    }

    /** The backend's listing with this title, as Book/phoneDetail gives it. */
    private static JsonObject listing(String title) throws IOException {
        String backend = base("pb.contacts.example:8810");
        // Searches the backend by URL-encoded title and takes the first result's id; the detail
        // call then gives the stored listing.
        long id = get(backend + "v1.Search/getList?keywords=" + URLEncoder.encode(title, StandardCharsets.UTF_8))
                .getAsJsonArray("result").get(0).getAsJsonObject().get("id").getAsLong();
        return get(backend + "v1.Book/phoneDetail?id=" + id).getAsJsonObject("result");
    }

    private static String base(String server) {
        // contacts.hosts is a comma-separated list of server=base pairs; for "a=x,server=y" this
        // returns "y/". A missing server fails the test at assertTrue.
        Matcher m = Pattern.compile(Pattern.quote(server) + "=([^,]+)").matcher(System.getProperty("contacts.hosts"));
        assertTrue(m.find());
        return m.group(1) + "/";
    }

    private static JsonObject get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
