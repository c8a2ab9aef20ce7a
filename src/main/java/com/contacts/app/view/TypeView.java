/*
 * Callbacks that TypePresenter calls with each category page, passing back the request's
 * isRefresh.
 */
package com.contacts.app.view;

import com.vallelor.contacts.bean.SearchBean;

import java.util.List;

public interface TypeView {

    void showTypeResult(List<SearchBean> data, boolean isRefresh);

    void showLoadError(String msg, boolean isRefresh);
}
