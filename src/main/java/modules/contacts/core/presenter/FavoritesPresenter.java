/*
 * Fetches the favourites and flattens them for the screen. SearchPresenter.toSearchBeans turns
 * each group's submenu into search rows, and these are appended in group order. The view must also
 * be a LifecycleOwner, because the cast binds the request to it.
 */
package modules.contacts.core.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.contacts.app.presenter.SearchPresenter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.CollectionListApi;
import com.vallelor.contacts.bean.FavoritesBean;
import com.vallelor.contacts.bean.SearchBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import java.util.ArrayList;
import java.util.List;

import modules.contacts.core.view.FavoritesView;

/**
 * The user's favourites (the user is the request's uid header), as one list in the backend's order.
 */
public class FavoritesPresenter extends XBasePresenter<FavoritesView> {

    public FavoritesPresenter(FavoritesView view) {
        super(view);
    }

    /**
     * token and uid are not read here; the request is built from the api alone.
     */
    public void loadFavorites(String token, String uid) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new CollectionListApi())
                .request(new OnHttpListener<HttpData<List<FavoritesBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<FavoritesBean>> data) {
                        List<SearchBean> list = new ArrayList<>();
                        // A null result counts as no groups, so showFavorites still runs, with an
                        // empty list.
                        for (FavoritesBean group : data.getResult() == null ? new ArrayList<FavoritesBean>() : data.getResult()) {
                            list.addAll(SearchPresenter.toSearchBeans(group.getSubmenu()));
                        }
                        baseView.showFavorites(list);
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.showError(e.getMessage());
                    }
                });
    }
}
