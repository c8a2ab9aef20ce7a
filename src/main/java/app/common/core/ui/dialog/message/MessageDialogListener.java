package app.common.core.ui.dialog.message;

import com.hjq.base.BaseDialog;

/**
 * Hears which button of a message dialog was pressed; the dialog is already closing.
 */
public interface MessageDialogListener {

    void onConfirm(BaseDialog dialog);

    void onCancel(BaseDialog dialog);
}
