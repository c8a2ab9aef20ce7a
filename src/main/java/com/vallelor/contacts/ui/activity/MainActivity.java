/*
 * Hosts the app's four main pages in a non-swiping pager with a bottom tab bar and an add button,
 * and starts location and a full-screen video ad after launch. selectTab is the single place that
 * recolours the tabs and moves the pager; tab clicks, bus events, new intents and restored state
 * all reach it. initData relies on fields set in initView (the pager and the ad loader), so
 * initView has to run first. Location runs permission request, then startLocation, which stores
 * the city in MMKV and posts bus event 1437; the bus callback hands that city to the home
 * fragment. The ad is shown as soon as the SDK reports it cached.
 */
package com.vallelor.contacts.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.blankj.rxbus.RxBus;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.tencent.mmkv.MMKV;
import com.hjq.base.FragmentPagerAdapter;
import com.vallelor.contacts.R;
import com.vallelor.contacts.app.AppActivity;
import com.vallelor.contacts.app.AppFragment;
import com.vallelor.contacts.bean.BusBean;
import com.vallelor.contacts.ui.fragment.CallLogsFragment;
import com.vallelor.contacts.ui.fragment.CollectionFragment;
import com.vallelor.contacts.ui.fragment.HomeFragment;
import com.vallelor.contacts.ui.fragment.MyFragment;
import com.vallelor.contacts.views.NoScrollViewPager;

import java.util.List;

import app.config.core.manager.AppManager;
import app.config.util.AdManagerHolder;
import app.config.util.AppUtils;
import app.config.util.ClickFilter;
import app.config.util.Constants;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.toast.Toaster;

/**
 *    desc   : 首页界面
 */
public class MainActivity extends AppActivity {

    /**
     * Intent extra key holding a fragment class; onNewIntent turns it into a pager index through
     * the adapter's getFragmentIndex.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    /**
     * Bundle key under which onSaveInstanceState stores the current pager index and
     * onRestoreInstanceState reads it back.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";

    /**
     * Holds four pages in the order initData adds them: home 0, call logs 1, collection 2, me 3.
     * The case numbers in selectTab depend on this order.
     */
    private NoScrollViewPager mViewPager;

    private LinearLayout mHomeTab;
    private AppCompatImageView mHomeIcon;
    private TextView mHomeText;
    private LinearLayout mCallLogsTab;
    private AppCompatImageView mCallLogsIcon;
    private TextView mCallLogsText;
    private LinearLayout mCollectionTab;
    private AppCompatImageView mCollectionIcon;
    private TextView mCollectionText;
    private LinearLayout mMeTab;
    private AppCompatImageView mMeIcon;
    private TextView mMeText;
    private AppCompatImageView mAddIcon;

    /**
     * Kept as its own field so the delayed task in initData and bus event 1437 can call setAddress
     * and updateLocation on it.
     */
    private HomeFragment mHomeFragment;

    private FragmentPagerAdapter<AppFragment<?>> mFragmentPagerAdapter;
    /**
     * Set only when an ad reaches the cached callback with an ad object; onDestroy drops it.
     */
    private TTFullScreenVideoAd mttFullScreenVideoAd;
    /**
     * Created at the end of initView; loadFullScreenVideoAd calls it, so it must be set before
     * initData runs.
     */
    private TTAdNative mTTAdNative;

    /**
     * Builds a vertical, deep-link-enabled preload request and waits for the SDK callbacks.
     * onError and the plain load callback are empty, so a failed request ends with no ad and no
     * message.
     */
    private void loadFullScreenVideoAd() {
        AdSlot adSlot = new AdSlot.Builder()
                //广告位id
                .setCodeId("YOUR_AD_CODE_ID")
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .setAdLoadType(TTAdLoadType.PRELOAD)//用于标注此次的广告请求用途为预加载（当做缓存）还是实时加载
                .build();

        //请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {

            }

            @Override
            public void onFullScreenVideoCached() {
            }

            // Only this overload, which receives the ad, stores and shows it; the no-argument
            // cached callback above does nothing.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
                mttFullScreenVideoAd = ad;
                //展示广告，并传入广告展示的场景
                //设置广告互动监听回调
                if (mttFullScreenVideoAd != null) {
                    // The ad is shown with the home-open bonus scene and a null extra, and the
                    // interaction listener is attached afterwards. Every callback in that listener
                    // is empty.
                    mttFullScreenVideoAd.showFullScreenVideoAd(MainActivity.this, TTAdConstant.RitScenes.HOME_OPEN_BONUS, null);
                    mttFullScreenVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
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
                        }

                        @Override
                        public void onSkippedVideo() {
                        }
                    });
                }
            }
        });
    }

    /**
     * Each case gives one tab its selected icon and the green colour, gives the other three their
     * normal icon and the grey colour, then moves the pager. For example, selectTab(2) highlights
     * collection and shows page 2. A value of -1, or any value outside 0..3, leaves both the tabs
     * and the pager unchanged.
     */
    private void selectTab(int position) {
        switch (position) {
            case -1:
                return;
            case 0:
                mHomeIcon.setImageResource(R.mipmap.tab_home_sel);
                mHomeText.setTextColor(getResources().getColor(R.color.color_00C777));
                mCallLogsIcon.setImageResource(R.mipmap.tab_record_nor);
                mCallLogsText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mCollectionIcon.setImageResource(R.mipmap.tab_collection_nor);
                mCollectionText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mMeIcon.setImageResource(R.mipmap.tab_me_nor);
                mMeText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mViewPager.setCurrentItem(0);
                break;

            case 1:
                mHomeIcon.setImageResource(R.mipmap.tab_home_nor);
                mHomeText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mCallLogsIcon.setImageResource(R.mipmap.tab_record_sel);
                mCallLogsText.setTextColor(getResources().getColor(R.color.color_00C777));
                mCollectionIcon.setImageResource(R.mipmap.tab_collection_nor);
                mCollectionText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mMeIcon.setImageResource(R.mipmap.tab_me_nor);
                mMeText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mViewPager.setCurrentItem(1);
                break;
            case 2:
                mHomeIcon.setImageResource(R.mipmap.tab_home_nor);
                mHomeText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mCallLogsIcon.setImageResource(R.mipmap.tab_record_nor);
                mCallLogsText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mCollectionIcon.setImageResource(R.mipmap.tab_collection_sel);
                mCollectionText.setTextColor(getResources().getColor(R.color.color_00C777));
                mMeIcon.setImageResource(R.mipmap.tab_me_nor);
                mMeText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mViewPager.setCurrentItem(2);
                break;
            case 3:
                mHomeIcon.setImageResource(R.mipmap.tab_home_nor);
                mHomeText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mCallLogsIcon.setImageResource(R.mipmap.tab_record_nor);
                mCallLogsText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mCollectionIcon.setImageResource(R.mipmap.tab_collection_nor);
                mCollectionText.setTextColor(getResources().getColor(R.color.color_BDC5CE));
                mMeIcon.setImageResource(R.mipmap.tab_me_sel);
                mMeText.setTextColor(getResources().getColor(R.color.color_00C777));
                mViewPager.setCurrentItem(3);
                break;
            default:
                break;
        }
    }

    /**
     * Uses the same gate as a click on the collection tab: if AppUtils.isLoggedIn is false, it
     * opens login with 2 instead of switching tabs.
     */
    public void openCollectionTab() {
        if (!AppUtils.isLoggedIn()) {
            AppUtils.openLogin(this, 2);
        } else {
            selectTab(2);
        }
    }

    /**
     * Opens the permission settings page through XXPermissions. When that page returns with
     * XXPermissions.REQUEST_CODE, onActivityResult calls startLocation again.
     */
    public void openLocationPermissionSettings() {
        XXPermissions.startPermissionActivity(this, Constants.LOCATION_PERMISSIONS);
    }

    /** Asks for the location permission: granted → locate; denied for good → the settings page. */
    private void requestLocationPermission() {
        // A partial grant (all false) and a denial that can still be asked again both end here
        // with no action.
        XXPermissions.with(this).permission(Constants.LOCATION_PERMISSIONS).request(new OnPermissionCallback() {
            @Override
            public void onDenied(@NonNull List<String> permissions, boolean never) {
                if (never) {
                    openLocationPermissionSettings();
                }
            }

            @Override
            public void onGranted(@NonNull List<String> permissions, boolean all) {
                if (all) {
                    startLocation();
                }
            }
        });
    }

    /**
     * Locates once if the location permission is granted: the city goes to the home label (bus event 1437) and is
     * kept for MapActivity's searches.
     */
    private void startLocation() {
        // Because of this check, onActivityResult can call the method whether or not the user
        // granted anything in settings.
        if (!XXPermissions.isGranted(this, Constants.LOCATION_PERMISSIONS)) {
            return;
        }
        // A new client is made on each call, and it is set to locate once.
        AMapLocationClient locationClient = new AMapLocationClient(this);
        locationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // The city goes under the key that MapActivity reads to limit its POI searches to
                // that city. It is stored before the bus post, so it is already saved when the
                // home fragment receives it.
                MMKV.mmkvWithID("mmkv_contacts").encode("mmkv_contacts_location_city_name", location.getCity());
                BusBean busBean = new BusBean();
                busBean.setType(1437);
                busBean.setCode(location.getCity());
                RxBus.getDefault().post(busBean);
            }
        });
        locationClient.startLocation();
    }

    /** Back from the settings pages that openLocationPermissionSettings and openLocationSettings open. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one openLocationSettings uses. resultCode is not checked, so
        // returning with the back button also triggers a new attempt.
        if (requestCode == XXPermissions.REQUEST_CODE || requestCode == 0) {
            startLocation();
        }
    }

    public void openLocationSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, 0);
    }

    @Override
    public void onBackPressed() {
        // When ClickFilter.isRapidClick returns false, the exit hint is shown and the activity
        // stays. Otherwise the app leaves.
        if (!ClickFilter.isRapidClick()) {
            Toaster.show(R.string.main_home_exit_hint);
            return;
        }
        // The task goes to the background first; 300 ms later AppManager.exitApp runs through
        // postDelayed.
        moveTaskToBack(false);
        postDelayed(() -> AppManager.getInstance().exitApp(), 300);
    }

    @Override
    public void onClick(View view) {
        // Each tab maps to its fixed page index. Collection repeats the login check from
        // openCollectionTab, and the add icon starts AddActivity.
        if (view == mHomeTab) {
            selectTab(0);
        } else if (view == mCallLogsTab) {
            selectTab(1);
        } else if (view == mCollectionTab) {
            if (!AppUtils.isLoggedIn()) {
                AppUtils.openLogin(this, 2);
            } else {
                selectTab(2);
            }
        } else if (view == mMeTab) {
            selectTab(3);
        } else if (view == mAddIcon) {
            startActivity(AddActivity.class);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mViewPager != null) {
            // The adapter is detached first; the bus subscription made in initView is removed
            // next.
            mViewPager.setAdapter(null);
        }
        RxBus.getDefault().unregister(this);

        // The ad object is only dereferenced here; nothing else is released.
        if (mttFullScreenVideoAd != null) {
            mttFullScreenVideoAd = null;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The adapter is null until initData builds it, so an intent that arrives earlier is
        // ignored. The intent argument is only passed to super; the fragment-class extra is read
        // through getSerializable.
        if (mFragmentPagerAdapter != null) {
            selectTab(mFragmentPagerAdapter.getFragmentIndex(getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
        }
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is absent, so a bundle without it selects the home tab.
        selectTab(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mViewPager != null) {
            // The pager can be null if the state is saved before initView, and then no index is
            // stored.
            outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
        }
    }

    @Override
    public void initData() {

        // The order of the addFragment calls fixes the page indexes that selectTab and the bus
        // events use.
        mFragmentPagerAdapter = new FragmentPagerAdapter<AppFragment<?>>(this);
        mHomeFragment = HomeFragment.newInstance();
        mFragmentPagerAdapter.addFragment(mHomeFragment);
        mFragmentPagerAdapter.addFragment(CallLogsFragment.newInstance());
        mFragmentPagerAdapter.addFragment(CollectionFragment.newInstance());
        mFragmentPagerAdapter.addFragment(MyFragment.newInstance());
        mViewPager.setAdapter(mFragmentPagerAdapter);

        // Applies the launching intent's fragment-class extra once the adapter exists.
        onNewIntent(getIntent());
        // After 1500 ms the home fragment gets a fixed city name, and then the permission request
        // starts. If a city is located later, bus event 1437 replaces that name.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mHomeFragment.setAddress("北京市");
                requestLocationPermission();
            }
        }, 1500);

        // The ad request starts right away and does not wait for the delayed location work.
        loadFullScreenVideoAd();
    }

    @Override
    public void initView() {
        mViewPager = findViewById(R.id.vp_main_pager);
        mHomeTab = findViewById(R.id.ll_home);
        mHomeIcon = findViewById(R.id.iv_home);
        mHomeText = findViewById(R.id.tv_home);
        mCallLogsTab = findViewById(R.id.ll_call_logs);
        mCallLogsIcon = findViewById(R.id.iv_call_logs);
        mCallLogsText = findViewById(R.id.tv_call_logs);
        mCollectionTab = findViewById(R.id.ll_collection);
        mCollectionIcon = findViewById(R.id.iv_collection);
        mCollectionText = findViewById(R.id.tv_collection);
        mMeTab = findViewById(R.id.ll_me);
        mMeIcon = findViewById(R.id.iv_me);
        mMeText = findViewById(R.id.tv_me);
        mAddIcon = findViewById(R.id.iv_add);

        // All five views send their clicks to onClick.
        setOnClickListener(mHomeTab, mCallLogsTab, mAddIcon, mCollectionTab, mMeTab);

        // Type 1632 opens the collection tab without the login check, 1822 opens the me tab, and
        // 1437 passes the city text to the home fragment. Other types and null beans are ignored.
        // The subscription is removed in onDestroy.
        RxBus.getDefault().subscribe(this, new RxBus.Callback<BusBean>() {
            @Override
            public void onEvent(BusBean busBean) {
                if (busBean != null) {
                    if (busBean.getType() == 1632) {
                        selectTab(2);
                    } else if (busBean.getType() == 1822) {
                        selectTab(3);
                    } else if (busBean.getType() == 1437) {
                        String address = busBean.getCode();
                        if (mHomeFragment != null) {
                            mHomeFragment.updateLocation(address);
                        }
                    }
                }
            }
        });

        // Created here rather than in initData because loadFullScreenVideoAd, which initData
        // calls, needs it.
        mTTAdNative = AdManagerHolder.get().createAdNative(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }
}
