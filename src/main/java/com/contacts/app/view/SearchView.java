/*
 * Callbacks that SearchPresenter calls after each keyword page request.
 */
package com.contacts.app.view;

import com.vallelor.contacts.bean.SearchBean;

import java.util.List;

public interface SearchView {

    /**
     * isRefresh is the value the request was made with.
     */
    void showSearchResult(List<SearchBean> data, boolean isRefresh);

    void showLoadError(String msg, boolean isRefresh);
}
