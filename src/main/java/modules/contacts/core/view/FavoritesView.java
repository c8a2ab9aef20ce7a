/*
 * Callbacks FavoritesPresenter makes: the flattened list, or the request's error message.
 */
package modules.contacts.core.view;

import com.vallelor.contacts.bean.SearchBean;

import java.util.List;

public interface FavoritesView {

    void showFavorites(List<SearchBean> list);

    void showError(String error);
}
