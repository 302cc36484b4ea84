/*
 * Shows a progress dialog with no title that the user cannot dismiss while weather loads.
 */
package com.dorvovex.newweatherapp2019.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.dorvovex.newweatherapp2019.R;

/**
 * A small untitled progress dialog shown while weather loads. Callers use Dialog's own show,
 * isShowing, hide and dismiss; it stays up until they hide or dismiss it.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        // The window feature has to be requested before setContentView; Android rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_loading);
        // Back presses and touches outside the dialog do nothing, so only code can close it.
        setCancelable(false);
    }
}
