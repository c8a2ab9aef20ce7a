/*
 * Callbacks MyPresenter makes: the new icon URL once it is saved, or an error message.
 */
package modules.contacts.core.view;

public interface MyView {

    void onAvatarUploaded(String url);

    void showError(String error);
}
