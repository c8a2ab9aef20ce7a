/*
 * Lets the user choose a point on a map and hands the point's reverse-geocoded address back to the
 * caller. A point is chosen by tapping the map, by stopping a drag (the camera centre), or by
 * tapping an entry in the POI list. All three go through updateMarker, which keeps one marker and
 * the selectedLatLng field. The POI list in the bottom sheet is filled by a nearby search around
 * the user's location or the camera centre, or by a keyword search across the city that
 * MainActivity stored. Confirming saves the coordinates and region names to MMKV, reverse-geocodes
 * the point, and finishes with RESULT_OK and address extras.
 */
package com.vallelor.contacts.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.ServiceSettings;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.hjq.base.BaseAdapter;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.vallelor.contacts.R;
import com.vallelor.contacts.adapter.PoiAdapter;
import com.vallelor.contacts.app.AppActivity;
import com.tencent.mmkv.MMKV;

import app.config.util.AppUtils;
import com.hjq.toast.Toaster;

/**
 * The three listener interfaces are registered on the map in initData. Only the click callback,
 * the location callback and the camera-stop callback do work.
 */
public class MapActivity extends AppActivity
        implements AMap.OnMapClickListener, AMap.OnMyLocationChangeListener, AMap.OnCameraChangeListener {

    private MapView mapView;
    private ImageView backButton;
    private ShapeTextView confirmButton;
    private EditText searchEditText;
    private ImageView deleteButton;
    private TextView searchButton;
    private ShapeRelativeLayout poiSheet;

    private AMap aMap;
    /**
     * Created on the first updateMarker call and moved on every later call, so at most one marker
     * exists.
     */
    private Marker locationMarker;
    /**
     * Non-null once the marker exists. updateMarker uses it to decide between creating the marker
     * and moving it.
     */
    private MarkerOptions markerOptions;
    /**
     * Stays null if its constructor throws in initView.
     */
    private GeocodeSearch geocodeSearch;
    private PoiAdapter poiAdapter;

    /**
     * The last point passed to updateMarker. While it is null, the confirm button does nothing.
     */
    private LatLng selectedLatLng = null;

    @Override
    public int getLayoutId() {
        return R.layout.activity_map;
    }

    @Override
    public void initView() {
        mapView = findViewById(R.id.mapview);
        // Privacy display and agreement are recorded before GeocodeSearch and PoiSearch are
        // constructed further down.
        ServiceSettings.updatePrivacyShow(this, true, true);
        ServiceSettings.updatePrivacyAgree(this, true);
        // Passing null means no saved map state is restored, even though onSaveInstanceState
        // forwards state to the map view.
        mapView.onCreate(null);

        backButton = findViewById(R.id.iv_back);
        confirmButton = findViewById(R.id.stv_confirm);
        searchEditText = findViewById(R.id.et_search);
        deleteButton = findViewById(R.id.iv_delete);
        searchButton = findViewById(R.id.tv_search);
        RecyclerView poiView = findViewById(R.id.rv_poi);
        poiSheet = findViewById(R.id.srl_poi);
        // The sheet's state controls the map height. Collapsed lets the map fill the parent;
        // expanded stops the map at the sheet's expanded offset.
        BottomSheetBehavior<ViewGroup> behavior = BottomSheetBehavior.from(poiSheet);
        behavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View sheetBottom, int newState) {
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    mapView.setLayoutParams(params);
                } else if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mapView.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    // Shrinks the map to end where the expanded sheet begins. Example: an expanded
                    // offset of 800 gives an 800 px map.
                    params.height = behavior.getExpandedOffset();
                    mapView.setLayoutParams(params);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            }
        });

        // The sheet itself is clickable, and onClick hides it when tapped.
        setOnClickListener(backButton, deleteButton, searchButton, confirmButton, poiSheet);

        if (aMap == null) {
            aMap = mapView.getMap();
        }

        // If construction throws, the exception is only printed and geocodeSearch stays null.
        try {
            geocodeSearch = new GeocodeSearch(this);
        } catch (AMapException e) {
            e.printStackTrace();
        }

        poiAdapter = new PoiAdapter(this);
        poiAdapter.setOnItemClickListener(new BaseAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
                // The null check skips a position that has no item.
                PoiItem item = poiAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                double latitude = item.getLatLonPoint().getLatitude();
                double longitude = item.getLatLonPoint().getLongitude();
                LatLng latLng = new LatLng(latitude, longitude);
                // Passing true recentres the camera on the chosen POI, unlike a map tap, which
                // only moves the marker.
                updateMarker(latLng, true);
            }
        });
        poiView.setAdapter(poiAdapter);

        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search as the search button.
                // Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchPoi();
                    return true;
                }
                return false;
            }
        });

        searchEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The sheet expands on any focus change, whether focus is gained or lost.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is visible only while the text is not blank.
                deleteButton.setVisibility(!AppUtils.isBlank(s.toString()) ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void initData() {
        if (aMap != null) {
            // Starts at zoom 17, the same level updateMarker uses when it moves the camera.
            CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(17.0f);
            aMap.moveCamera(cameraUpdate); // 改变地图缩放等级
            aMap.getUiSettings().setZoomControlsEnabled(false);

            aMap.setMyLocationEnabled(true); // 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式

            // 设置定位的类型为定位模式 ，可以由定位、跟随或地图根据面向方向旋转几种

            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_dingwei2));//设置定位的小蓝点样式
            // An alpha of 0 makes the accuracy circle's border and fill invisible, so only the
            // icon shows.
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
            myLocationStyle.showMyLocation(true); // 显示定位小蓝点
            aMap.setMyLocationStyle(myLocationStyle);

            //设置定位回调监听
            aMap.setOnMyLocationChangeListener(this);
            // Map taps and camera stops are routed to this activity's callbacks, together with the
            // location listener above.
            aMap.setOnMapClickListener(this);
            aMap.setOnCameraChangeListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Back finishes with no result. Confirm needs a selected point. Clear empties the text and
        // hides both the clear button and the sheet. Search runs a keyword search.
        if (view == backButton) {
            finish();
        } else if (view == confirmButton) {
            if (selectedLatLng == null) {
                return;
            }
            confirmLocation(selectedLatLng);
        } else if (view == deleteButton) {
            searchEditText.setText("");
            deleteButton.setVisibility(View.GONE);
            poiSheet.setVisibility(View.GONE);
        } else if (view == searchButton) {
            searchPoi();
        } else if (view == poiSheet) {
            poiSheet.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed first, then the map is cleared and the marker destroyed, each
        // guarded against null.
        if (mapView != null) {
            mapView.onDestroy();
        }
        if (aMap != null) {
            aMap.clear();
        }
        if (locationMarker != null) {
            locationMarker.destroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // No null check here; mapView is set in initView.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Each reported location starts a new nearby search around the user, using the current
        // keyword if there is one.
        LatLonPoint latLonPoint = new LatLonPoint(location.getLatitude(), location.getLongitude());
        searchNearbyPoi(latLonPoint);
    }

    // Map Event Listener

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap only moves the marker; the camera stays where it is.
        updateMarker(latLng, false);
    }

    //拖动停止
    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // When a drag stops, the marker jumps to the camera centre and the POI list is refreshed
        // around that centre.
        LatLng center = cameraPosition.target;
        LatLng userLatLng = new LatLng(center.latitude, center.longitude);
        updateMarker(userLatLng, false);
        LatLonPoint latLonPoint = new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude);
        searchNearbyPoi(latLonPoint);
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    // Helper Methods

    private void confirmLocation(LatLng latLng) {
        // The coordinates are written as strings before the geocode request, so they stay saved
        // even if the geocode never succeeds.
        MMKV kv = MMKV.mmkvWithID("mmkv_contacts");
        kv.encode("mmkv_contacts_latitude", String.valueOf(latLng.latitude));
        kv.encode("mmkv_contacts_longitude", String.valueOf(latLng.longitude));

        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only rCode 1000 is handled. Any other code leaves the activity open with no
                // message.
                if (rCode == 1000) {
                    RegeocodeAddress addressInfo = result.getRegeocodeAddress();
                    MMKV kv = MMKV.mmkvWithID("mmkv_contacts");
                    kv.encode("mmkv_contacts_province_name", addressInfo.getProvince());
                    kv.encode("mmkv_contacts_city_name", addressInfo.getCity());

                    // The extras go on the intent that started this activity and are returned to
                    // the caller with RESULT_OK.
                    Intent intent = getIntent();
                    intent.putExtra("province", addressInfo.getProvince());
                    intent.putExtra("city", addressInfo.getCity());
                    intent.putExtra("area", addressInfo.getDistrict());
                    intent.putExtra("address", addressInfo.getFormatAddress());
                    intent.putExtra("lat", String.valueOf(latLng.latitude));
                    intent.putExtra("lng", String.valueOf(latLng.longitude));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

            }
        });

        LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
        // Reverse-geocodes within a 500 m radius of the point, using the coordinate-type string
        // autonavi.
        RegeocodeQuery query = new RegeocodeQuery(point, 500, "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * A blank keyword queries category "050000"; otherwise the keyword is queried with no
     * category. Both queries are limited to the city MainActivity stored and return the first page
     * of 20 results.
     */
    private void searchNearbyPoi(LatLonPoint point) {
        String keyword = searchEditText.getText().toString();
        PoiSearch.Query query;
        if (AppUtils.isBlank(keyword)) {
            query = new PoiSearch.Query("", "050000", MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_location_city_name"));
        } else {
            query = new PoiSearch.Query(keyword, "", MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_location_city_name"));
        }

        query.setPageSize(20);
        query.setPageNum(0);

        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            // Restricts results to a circle of 1000 m around the given point. For a drag, that
            // point is the camera centre.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 1000));
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                }

                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {
                    // An empty result or a code other than 1000 leaves the previous list and the
                    // sheet's visibility as they were.
                    if (rCode == 1000) {
                        if (!AppUtils.isListEmpty(poiResult.getPois())) {
                            poiAdapter.setData(poiResult.getPois());
                            poiSheet.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same keyword query as searchNearbyPoi but with no bound, so it covers the whole stored city.
     * A blank keyword shows a hint toast and does not search.
     */
    private void searchPoi() {
        String keyword = searchEditText.getText().toString();
        if (AppUtils.isBlank(keyword)) {
            Toaster.show(getString(R.string.search_by_location));
            return;
        }

        // The keyboard is hidden before the asynchronous search so the result sheet is not
        // covered.
        hideKeyboard(searchEditText);

        PoiSearch.Query query = new PoiSearch.Query(keyword, "", MMKV.mmkvWithID("mmkv_contacts").decodeString("mmkv_contacts_location_city_name"));
        query.setPageSize(20);
        query.setPageNum(0);

        try {
            PoiSearch poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiItemSearched(PoiItem poiItem, int rCode) {

                }

                @Override
                public void onPoiSearched(PoiResult poiResult, int rCode) {
                    if (rCode == 1000) {
                        if (!AppUtils.isListEmpty(poiResult.getPois())) {
                            // The new results replace the list, and the sheet is made visible even
                            // if the user had hidden it.
                            poiAdapter.setData(poiResult.getPois());
                            poiSheet.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the point as the selection, then creates or moves the single marker. For example, a
     * first map tap creates the marker and later taps move it, while a POI tap also recentres the
     * camera at zoom 17.
     */
    private void updateMarker(LatLng latLng, boolean moveCamera) {
        selectedLatLng = latLng;
        if (markerOptions == null) {
            markerOptions = new MarkerOptions();
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_map_point));
            markerOptions.position(latLng);
            locationMarker = aMap.addMarker(markerOptions);
        } else {
            locationMarker.setPosition(latLng);
        }
        // When moveCamera is true, the camera recentres on the point at zoom 17.
        if (moveCamera) {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 17.0f));
        }
    }
}
