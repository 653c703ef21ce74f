package com.cyvimex.rongyaoxian.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;

import com.cyvimex.rongyaoxian.R;

/**
 * Asks for consent to the privacy policy and the service agreement. Setting the agree listener
 * shows the dialog; agree closes it and calls the listener, disagree only closes it.
 */
public class PrivacyDialog extends Dialog {

    public interface OnAgreeListener {
        /**
         * The returned value is not read.
         */
        Object onAgree();
    }

    public PrivacyDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_privacy);
        findViewById(R.id.tv_privacy_disagree).setOnClickListener(v -> dismiss());
    }

    public void setOnAgreeListener(OnAgreeListener listener) {
        findViewById(R.id.tv_privacy_agree).setOnClickListener(v -> {
            // Dismissed before the listener runs, so the dialog is closed even if the listener
            // throws.
            dismiss();
            listener.onAgree();
        });
        // Each call replaces the agree handler and shows the dialog again.
        show();
    }
}
