/*
 * Hosts four tab pages in one content container and switches among them by hiding every page and
 * then showing or adding the chosen one in a single fragment transaction. A tab layout's click, or
 * selectFavoritesTab, first recolors the four labels and icons and then calls showFragment, which
 * also disables the chosen tab's layout. The four fragment fields are shared state: initData fills
 * them from restored fragments by tag, showFragment creates any still null, and hideFragments
 * reads them. The favorites tab is gated by LoginHelper, so a logged-out user is sent to login and
 * the current tab stays as it was.
 */
package com.vallelor.contacts.activity;

import android.Manifest;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.vallelor.contacts.R;
import com.vallelor.contacts.fragment.CallRecordsFragment;
import com.vallelor.contacts.fragment.FavoritesFragment;
import com.vallelor.contacts.fragment.HomeFragment;
import com.vallelor.contacts.fragment.MyFragment;
import com.xmvp.xcynice.base.XBaseSimpleActivity;

import com.base.lib.util.PrefsUtils;
import com.xmvp.xcynice.utils.ToastUtils;
import com.vallelor.contacts.utils.LoginHelper;
import app.contacts.core.util.PrivacyHelper;

import com.gyf.immersionbar.ImmersionBar;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

public class MainActivity extends XBaseSimpleActivity {
    @BindView(R.id.iv_home)
    public ImageView mIvHome;
    @BindView(R.id.tv_home)
    public TextView mTvHome;
    @BindView(R.id.ll_home)
    public LinearLayout mLlHome;
    @BindView(R.id.iv_call_records)
    public ImageView mIvCallRecords;
    @BindView(R.id.tv_call_records)
    public TextView mTvCallRecords;
    @BindView(R.id.ll_call_records)
    public LinearLayout mllCallRecords;
    @BindView(R.id.iv_favorites)
    public ImageView mIvFavorites;
    @BindView(R.id.tv_favorites)
    public TextView mTvFavorites;
    @BindView(R.id.ll_favorites)
    public LinearLayout mLlFavorites;
    @BindView(R.id.iv_my)
    public ImageView mIvMy;
    @BindView(R.id.tv_my)
    public TextView mTvMy;
    @BindView(R.id.ll_my)
    public LinearLayout mLlMy;
    /**
     * Each field stays null until its page is first shown or found by tag. Once set, it is reused,
     * so a page is added to the container once per activity instance and afterwards only shown or
     * hidden.
     */
    public Fragment homeFragment; // 第一个tab页面
    public Fragment callRecordsFragment; // 第二个tab页面
    public Fragment favoritesFragment; // 第三个tab页面
    public Fragment myFragment; // 第四个tab页面
    @Override
    public int getLayoutId() {
        return R.layout.old_activity_main;
    }

    @Override
    public void initView() {
        // The status bar is made transparent with dark icons and without system-window padding, so
        // the layout draws beneath it.
        ImmersionBar.with(this)
                .fitsSystemWindows(false)
                .statusBarDarkFont(true)
                .transparentStatusBar()
                .init();
        // The Consumer gets one Boolean that is true only when both location permissions are
        // granted. A denial only shows a toast, and nothing else here waits on the result.
        new RxPermissions(MainActivity.this)
                .request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (!granted) {
                            ToastUtils.show("未授权权限，定位功能不能使用");
                        }
                    }
                });
        // The privacy dialog appears on every start where PrefsUtils.getBoolean reads false for
        // this key; this class never writes the flag.
        if (!PrefsUtils.getBoolean("user_privacy_agreement")) {
            PrivacyHelper.showPrivacy(MainActivity.this);
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void initData() {
        // This only swaps fragments. Tab colors and icons are changed only by the click handlers,
        // so the first screen's look comes from the layout.
        // A re-created activity takes back the tabs the fragment manager restored, so none is
        // added twice and every one is hidden with the others.
        homeFragment = getSupportFragmentManager().findFragmentByTag("home_fragment");
        callRecordsFragment = getSupportFragmentManager().findFragmentByTag("call_records__fragment");
        favoritesFragment = getSupportFragmentManager().findFragmentByTag("favorites_fragment");
        myFragment = getSupportFragmentManager().findFragmentByTag("my_fragment");
        // Tab 0 opens first; with no restored home page, showFragment creates and adds it.
        showFragment(0);
    }

    @OnClick({R.id.ll_home, R.id.ll_call_records, R.id.ll_favorites, R.id.ll_my})
    public void onViewClicked(View view) {
        // Each branch gives the chosen label "#00C777" and its _sel icon, and the other three
        // "#959494" and their _nor icons, before switching. This state is never read back, so
        // these calls alone decide how the bar looks.
        switch (view.getId()) {
            case R.id.ll_call_records:
                mTvHome.setTextColor(Color.parseColor("#959494"));
                mTvCallRecords.setTextColor(Color.parseColor("#00C777"));
                mTvFavorites.setTextColor(Color.parseColor("#959494"));
                mTvMy.setTextColor(Color.parseColor("#959494"));
                mIvHome.setImageResource(R.mipmap.tab_home_nor);
                mIvCallRecords.setImageResource(R.mipmap.tab_record_sel);
                mIvFavorites.setImageResource(R.mipmap.tab_collection_nor);
                mIvMy.setImageResource(R.mipmap.tab_me_nor);
                showFragment(1);
                break;
            case R.id.ll_favorites:
                // The check runs before any recoloring, so a logged-out tap leaves the bar and the
                // page untouched and only opens login.
                if (!LoginHelper.isLoggedIn()) {
                    LoginHelper.navigateToLogin(this);
                    return;
                }
                mTvHome.setTextColor(Color.parseColor("#959494"));
                mTvCallRecords.setTextColor(Color.parseColor("#959494"));
                mTvFavorites.setTextColor(Color.parseColor("#00C777"));
                mTvMy.setTextColor(Color.parseColor("#959494"));
                mIvHome.setImageResource(R.mipmap.tab_home_nor);
                mIvCallRecords.setImageResource(R.mipmap.tab_record_nor);
                mIvFavorites.setImageResource(R.mipmap.tab_collection_sel);
                mIvMy.setImageResource(R.mipmap.tab_me_nor);
                showFragment(2);
                break;
            case R.id.ll_home:
                mTvHome.setTextColor(Color.parseColor("#00C777"));
                mTvCallRecords.setTextColor(Color.parseColor("#959494"));
                mTvFavorites.setTextColor(Color.parseColor("#959494"));
                mTvMy.setTextColor(Color.parseColor("#959494"));
                mIvHome.setImageResource(R.mipmap.tab_home_sel);
                mIvCallRecords.setImageResource(R.mipmap.tab_record_nor);
                mIvFavorites.setImageResource(R.mipmap.tab_collection_nor);
                mIvMy.setImageResource(R.mipmap.tab_me_nor);
                showFragment(0);
                break;
            case R.id.ll_my:
                mTvHome.setTextColor(Color.parseColor("#959494"));
                mTvCallRecords.setTextColor(Color.parseColor("#959494"));
                mTvFavorites.setTextColor(Color.parseColor("#959494"));
                mTvMy.setTextColor(Color.parseColor("#00C777"));
                mIvHome.setImageResource(R.mipmap.tab_home_nor);
                mIvCallRecords.setImageResource(R.mipmap.tab_record_nor);
                mIvFavorites.setImageResource(R.mipmap.tab_collection_nor);
                mIvMy.setImageResource(R.mipmap.tab_me_sel);
                showFragment(3);
                break;

            default:
                break;
        }
    }

    private void showFragment(int tabIndex) {
        // All four layouts are enabled first and only the chosen one is then disabled, so a tap on
        // the tab already shown is not delivered while the others stay clickable.
        mLlHome.setEnabled(true);
        mllCallRecords.setEnabled(true);
        mLlFavorites.setEnabled(true);
        mLlMy.setEnabled(true);
        // 使用 support 包
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // 隐藏所有的 tab 页面
        hideFragments(fragmentTransaction);
        // Trace for tabIndex 1 on first use: hideFragments hides the non-null pages,
        // callRecordsFragment is null, so a new one is added with its tag. A later call finds it
        // non-null and only shows it. An index outside 0 to 3 leaves every page hidden and every
        // tab enabled.
        if (tabIndex == 0) {
            mLlHome.setEnabled(false);
            if (homeFragment == null) {
                homeFragment = HomeFragment.newInstance();
                // This tag must match the one initData looks up, letter for letter, or a
                // re-created activity would add a second copy of this page.
                fragmentTransaction.add(R.id.fl_content, homeFragment, "home_fragment");
            } else {
                fragmentTransaction.show(homeFragment);
            }
        } else if (tabIndex == 1) {
            mllCallRecords.setEnabled(false);
            if (callRecordsFragment == null) {
                callRecordsFragment = CallRecordsFragment.newInstance();
                fragmentTransaction.add(R.id.fl_content, callRecordsFragment, "call_records__fragment");
            } else {
                fragmentTransaction.show(callRecordsFragment);
            }
        } else if (tabIndex == 2) {
            mLlFavorites.setEnabled(false);
            if (favoritesFragment == null) {
                favoritesFragment = FavoritesFragment.newInstance();
                fragmentTransaction.add(R.id.fl_content, favoritesFragment, "favorites_fragment");
            } else {
                fragmentTransaction.show(favoritesFragment);
            }
        } else if (tabIndex == 3) {
            mLlMy.setEnabled(false);
            if (myFragment == null) {
                myFragment = MyFragment.newInstance();
                fragmentTransaction.add(R.id.fl_content, myFragment, "my_fragment");
            } else {
                fragmentTransaction.show(myFragment);
            }
        }
        // 提交
        fragmentTransaction.commit();
    }


    /**
     * Applies the same login gate, coloring and switch as the favorites click branch, for callers
     * outside the tab bar. While logged out it only opens login and returns.
     */
    public void selectFavoritesTab() {
        // 检查登录状态
        if (!LoginHelper.isLoggedIn()) {
            // 未登录，跳转到登录页面
            LoginHelper.navigateToLogin(this);
            return;
        }
        
        // 已登录，切换到收藏标签页
        mTvHome.setTextColor(Color.parseColor("#959494"));
        mTvCallRecords.setTextColor(Color.parseColor("#959494"));
        mTvFavorites.setTextColor(Color.parseColor("#00C777"));
        mTvMy.setTextColor(Color.parseColor("#959494"));
        mIvHome.setImageResource(R.mipmap.tab_home_nor);
        mIvCallRecords.setImageResource(R.mipmap.tab_record_nor);
        mIvFavorites.setImageResource(R.mipmap.tab_collection_sel);
        mIvMy.setImageResource(R.mipmap.tab_me_nor);
        showFragment(2);
    }

    // 隐藏所有的tab页面
    private void hideFragments(FragmentTransaction ft) {
        // Only pages already created or restored are hidden. The hides and the following add or
        // show share one transaction, so the whole switch takes effect together at commit.
        if (homeFragment != null) {
            ft.hide(homeFragment);
        }
        if (callRecordsFragment != null) {
            ft.hide(callRecordsFragment);
        }
        if (favoritesFragment != null) {
            ft.hide(favoritesFragment);
        }
        if (myFragment != null) {
            ft.hide(myFragment);
        }
    }
}
