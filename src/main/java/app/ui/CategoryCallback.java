/*
 * Single-method callback through which a CategoryBean is handed to the implementer.
 */
package app.ui;

import com.vallelor.contacts.bean.CategoryBean;

public interface CategoryCallback {
    void onCategorySelected(CategoryBean categoryBean);
}
