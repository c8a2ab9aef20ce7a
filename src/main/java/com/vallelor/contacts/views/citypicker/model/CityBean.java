package com.vallelor.contacts.views.citypicker.model;

import org.litepal.crud.LitePalSupport;

import java.util.Locale;

/**
 * A city of Book/city's answer (name and pinyin), kept locally with LitePal.
 */
public class CityBean extends LitePalSupport {

    private String name;
    private String pinyin;

    public CityBean() {
    }

    public CityBean(String name, String pinyin) {
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    /** The list's section title: the pinyin's first letter in upper case. */
    public String getSection() {
        return pinyin == null || pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
    }
}
