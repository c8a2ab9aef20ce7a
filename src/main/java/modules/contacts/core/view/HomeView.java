/*
 * Callbacks HomePresenter makes: one tab per top category, or the error message.
 */
package modules.contacts.core.view;

import com.vallelor.contacts.bean.HomeTabBean;

import java.util.List;

public interface HomeView {

    void showTabs(List<HomeTabBean> list);

    void showError(String error);
}
