/*
 * Loads one page of a category's listings through the same SearchApi as keyword search, filtered
 * by category id instead of keyword. Rows become beans through SearchPresenter.toSearchBeans.
 * isRefresh goes back unchanged, so the view can choose between replacing and appending.
 */
package com.contacts.app.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.contacts.app.view.TypeView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.SearchApi;
import com.vallelor.contacts.bean.CategoryDetailsBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import java.util.List;

/**
 * Pages of a category's listings: size rows after the row whose sort id is sortId ("" for the first).
 */
public class TypePresenter extends XBasePresenter<TypeView> {

    public TypePresenter(TypeView view) {
        super(view);
    }

    public void loadType(String token, long catId, String sortId, int size, boolean isRefresh) {
        // As in SearchPresenter, the view must also be a LifecycleOwner or the cast throws.
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new SearchApi().setCateId(catId).setPage(sortId).setPageSize(size))
                .request(new OnHttpListener<HttpData<List<CategoryDetailsBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CategoryDetailsBean>> data) {
                        // Conversion is shared with keyword search; a null result arrives as an
                        // empty list.
                        baseView.showTypeResult(SearchPresenter.toSearchBeans(data.getResult()), isRefresh);
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.showLoadError(e.getMessage(), isRefresh);
                    }
                });
    }
}
