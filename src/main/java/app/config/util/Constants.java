/*
 * Permission groups that are requested together: contacts read and write, and fine plus coarse
 * location.
 */
package app.config.util;

import android.Manifest;

/**
 * desc   : 常量
 */
public final class Constants {

    private Constants() {}

    /** 通讯录权限 */
    public static final String[] CONTACTS_PERMISSIONS = {
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};

    /** 定位权限 */
    public static final String[] LOCATION_PERMISSIONS = {
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
}
