/*
 * Loads the top categories and turns each one into a tab. It keeps the categories in the same
 * order as the tabs, so getCategories().get(i) is the category of tab i. The view must also be a
 * LifecycleOwner, because the cast binds the request to it.
 */
package modules.contacts.core.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.vallelor.contacts.api.CategoryApi;
import com.vallelor.contacts.bean.CategoryBean;
import com.vallelor.contacts.bean.HomeTabBean;
import com.vallelor.contacts.model.HttpData;
import com.xmvp.xcynice.base.XBasePresenter;

import java.util.ArrayList;
import java.util.List;

import modules.contacts.core.view.HomeView;

/**
 * The home tabs: one per top category of the backend, in its order.
 */
public class HomePresenter extends XBasePresenter<HomeView> {

    /**
     * Filled again by each successful load. getCategories returns this list itself, so callers see
     * it change.
     */
    private final List<CategoryBean> categories = new ArrayList<>();

    public HomePresenter(HomeView view) {
        super(view);
    }

    /** The top categories of the last answer, in the order of its tabs. */
    public List<CategoryBean> getCategories() {
        return categories;
    }

    /**
     * token and type are not read; the request is built from the api alone.
     */
    public void loadTabs(String token, int type) {
        EasyHttp.post((LifecycleOwner) baseView)
                .api(new CategoryApi())
                .request(new OnHttpListener<HttpData<List<CategoryBean>>>() {
                    @Override
                    public void onSucceed(HttpData<List<CategoryBean>> data) {
                        // Cleared first, so a reload replaces the old categories instead of adding
                        // to them.
                        categories.clear();
                        List<HomeTabBean> tabs = new ArrayList<>();
                        // On a null result the loop runs over categories, which was just cleared,
                        // so no tab is made and showTabs gets an empty list.
                        for (CategoryBean category : data.getResult() == null ? categories : data.getResult()) {
                            HomeTabBean tab = new HomeTabBean();
                            tab.setCatId(category.getCATID());
                            tab.setCatName(category.getCATNAME());
                            tab.setCatIcon(category.getICON());
                            tabs.add(tab);
                            categories.add(category);
                        }
                        baseView.showTabs(tabs);
                    }

                    @Override
                    public void onFail(Exception e) {
                        baseView.showError(e.getMessage());
                    }
                });
    }
}
