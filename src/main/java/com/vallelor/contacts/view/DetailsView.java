/*
 * Callbacks for a details screen: loading, favouriting and saving the contact, each reporting
 * success or a failure message.
 */
package com.vallelor.contacts.view;

import com.vallelor.contacts.bean.DetailsBean;

public interface DetailsView {

    void onDetailsLoaded(DetailsBean details);

    void onLoadFailed(String msg);

    void onFavoriteSuccess();

    void onFavoriteFailed(String msg);

    void onContactSaved();

    void onContactSaveFailed(String msg);
}
