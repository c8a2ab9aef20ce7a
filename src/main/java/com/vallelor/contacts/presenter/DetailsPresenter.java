/*
 * Holds two separate requests for one listing, each reporting to its own pair of view callbacks.
 * loadDetails fetches the DetailsBean, and addFavorite posts the listing id to the collection API.
 * Neither request puts the user in its body. The presenter keeps no state between calls.
 */
package com.vallelor.contacts.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.CollectionApi;
import com.vallelor.contacts.api.DetailsApi;
import com.vallelor.contacts.bean.DetailsBean;
import com.vallelor.contacts.model.HttpData;
import com.vallelor.contacts.view.DetailsView;
import com.xmvp.xcynice.base.XBasePresenter;

/**
 * A listing's details, and adding it to the user's favourites (the user is the request's uid header).
 */
public class DetailsPresenter extends XBasePresenter<DetailsView> {

    public DetailsPresenter(DetailsView view) {
        super(view);
    }

    public void loadDetails(String token, long pbId, String uid) {
        // As elsewhere, the view must be a LifecycleOwner, and the request is tied to its
        // lifecycle.
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new DetailsApi().setId(pbId))
                .request(new OnHttpListener<HttpData<DetailsBean>>() {
                    @Override
                    public void onSucceed(HttpData<DetailsBean> data) {
                        // The bean can be null if the answer had no result field.
                        baseView.onDetailsLoaded(data.getResult());
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.onLoadFailed(e.getMessage());
                    }
                });
    }

    public void addFavorite(String token, long pbId, String uid) {
        // Each call posts again; nothing here remembers an earlier favourite.
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new CollectionApi().setId(pbId))
                .request(new OnHttpListener<HttpData<Void>>() {
                    @Override
                    public void onSucceed(HttpData<Void> data) {
                        // A Void payload means success is only the code check in RequestHandler.
                        baseView.onFavoriteSuccess();
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.onFavoriteFailed(e.getMessage());
                    }
                });
    }

    /** The backend has no call that collects dialled numbers: the screen keeps the call record itself. */
    public void addContact(String token, long contactId, String uid, String session) {
    }
}
