package com.solrania.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's one loading indicator. Show replaces the one showing; Close may be called when none
 * shows or after its window is gone.
 */
public class CommonProgressDialog {

    private static ProgressDialog dialog;

    public static void Show(Context context, String title, String message) {
        Close();
        dialog = ProgressDialog.show(context, title, message);
    }

    public static void Close() {
        if (dialog != null) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // The activity that owned the window has already gone.
            }
            dialog = null;
        }
    }
}
