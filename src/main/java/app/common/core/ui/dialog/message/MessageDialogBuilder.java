/*
 * Builds a message dialog on a layout the caller chooses, which must contain the four views
 * tv_message_title, tv_message_message, tv_message_cancel and tv_message_confirm. The constructor
 * looks up those views once, and the setters write into them and return the builder so calls can
 * be chained. Both buttons share one click handler. It dismisses the dialog first, then reports
 * the press to the listener if one has been set.
 */
package app.common.core.ui.dialog.message;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.hjq.base.BaseDialog;
import com.vallelor.contacts.R;

/**
 * A dialog with a title, a message and cancel / confirm buttons, on one of the layouts dialog_message (a long,
 * scrolling message) or dialog_message_normal. Either button closes the dialog, then tells the listener.
 */
public final class MessageDialogBuilder extends BaseDialog.Builder<MessageDialogBuilder> {

    private final TextView titleView;
    private final TextView messageView;
    private final TextView cancelView;
    private final TextView confirmView;
    /**
     * Optional, and set through setListener; while it is null a button press only dismisses the
     * dialog.
     */
    private MessageDialogListener listener;

    public MessageDialogBuilder(Context context, int layoutId) {
        super(context);
        // The layout must be set before the lookups below, because they search this content view.
        setContentView(layoutId);
        titleView = findViewById(R.id.tv_message_title);
        messageView = findViewById(R.id.tv_message_message);
        cancelView = findViewById(R.id.tv_message_cancel);
        confirmView = findViewById(R.id.tv_message_confirm);
        // Both buttons share onClick, which tells them apart by comparing the clicked view against
        // confirmView.
        cancelView.setOnClickListener(this::onClick);
        confirmView.setOnClickListener(this::onClick);
    }

    public MessageDialogBuilder setTitle(CharSequence title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Clickable spans in the message work.
     */
    public MessageDialogBuilder setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }

    public MessageDialogBuilder setConfirm(CharSequence text) {
        confirmView.setText(text);
        return this;
    }

    public MessageDialogBuilder setConfirmColor(int color) {
        confirmView.setTextColor(color);
        return this;
    }

    public MessageDialogBuilder setCancel(CharSequence text) {
        cancelView.setText(text);
        return this;
    }

    public MessageDialogBuilder setListener(MessageDialogListener listener) {
        this.listener = listener;
        return this;
    }

    private void onClick(View view) {
        // The dialog is taken before dismiss so that the listener still receives the instance that
        // was shown.
        BaseDialog dialog = getDialog();
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than confirmView, which here can only be cancelView, is reported as a
        // cancel.
        if (view == confirmView) {
            listener.onConfirm(dialog);
        } else {
            listener.onCancel(dialog);
        }
    }
}
