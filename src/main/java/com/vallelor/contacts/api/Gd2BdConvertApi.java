/*
 * Builds a call to the Baidu map coordinate conversion service rather than the app's own servers,
 * so getHost differs from every other request class here. The caller chains the setters to fill in
 * the key, the coordinate string, and the source and target coordinate types before the http
 * library sends the request.
 */
package com.vallelor.contacts.api;

import androidx.annotation.NonNull;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;

/**
 * 经纬度 高德转百度 请求实体类
 */
public class Gd2BdConvertApi implements IRequestApi, IRequestServer {

    /**
     * 百度密钥
     */
    private String ak;
    /**
     * 经纬度
     */
    private String coords;
    /**
     * 原始坐标类型
     */
    private String from;
    /**
     * 目标坐标类型
     */
    private String to;

    @NonNull
    @Override
    public String getApi() {
        return "geoconv/v1/";
    }

    @NonNull
    @Override
    public String getHost() {
        return "http://api.map.baidu.com/";
    }

    public Gd2BdConvertApi setAk(String ak) {
        this.ak = ak;
        return this;
    }

    public Gd2BdConvertApi setCoords(String coords) {
        this.coords = coords;
        return this;
    }

    public Gd2BdConvertApi setFrom(String from) {
        this.from = from;
        return this;
    }

    public Gd2BdConvertApi setTo(String to) {
        this.to = to;
        return this;
    }
}
