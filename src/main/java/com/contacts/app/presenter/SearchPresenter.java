/*
 * Posts a keyword search through EasyHttp, bound to the view's lifecycle, and turns the returned
 * listing rows into SearchBeans before handing them to the view. On failure only the exception's
 * message reaches the view. isRefresh comes back unchanged on both paths, so the view can choose
 * between replacing and appending. TypePresenter reuses toSearchBeans so both screens get the same
 * beans.
 */
package com.contacts.app.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.contacts.app.view.SearchView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.SearchApi;
import com.vallelor.contacts.bean.CategoryDetailsBean;
import com.vallelor.contacts.bean.SearchBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the listings matching a keyword: size rows after the row whose sort id is sortId ("" for the first).
 */
public class SearchPresenter extends XBasePresenter<SearchView> {

    public SearchPresenter(SearchView view) {
        super(view);
    }

    public void search(String token, String keyword, String sortId, int size, boolean isRefresh) {
        // The cast throws ClassCastException unless the SearchView is also a LifecycleOwner, such
        // as an activity or fragment.
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new SearchApi().setKeywords(keyword).setPage(sortId).setPageSize(size))
                .request(new OnHttpListener<HttpData<List<CategoryDetailsBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CategoryDetailsBean>> data) {
                        // toSearchBeans turns a null result into an empty list, so the view never
                        // receives null.
                        baseView.showSearchResult(toSearchBeans(data.getResult()), isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The message can be null for an exception created without one.
                        baseView.showLoadError(e.getMessage(), isRefresh);
                    }
                });
    }

    /** The backend's listing rows as the older version's beans. */
    public static List<SearchBean> toSearchBeans(List<CategoryDetailsBean> rows) {
        List<SearchBean> list = new ArrayList<>();
        // A null list is read as empty, but each row in a non-null list must be non-null or the
        // getters below throw.
        for (CategoryDetailsBean row : rows == null ? new ArrayList<CategoryDetailsBean>() : rows) {
            SearchBean bean = new SearchBean();
            bean.setPbId(row.getId());
            bean.setCatId(row.getCateId());
            bean.setCatName(row.getCateName());
            // This sort id is the value a later request passes as sortId to get the rows after
            // this one.
            bean.setSortId(row.getSort());
            bean.setTitle(row.getTitle());
            bean.setAddress(row.getAddress());
            bean.setIcon(row.getLogo());
            list.add(bean);
        }
        return list;
    }
}
