/*
 * Shows one loading dialog for the whole app through a static field, so cancelLoading can close a
 * dialog that was opened from a different screen.
 */
package com.belteren.main.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import com.belteren.main.R;

public class LoadingDialog {

    static ProgressDialog progressDialog;

    public static void showLoadingDialog(Context context, String dialogMessage) {
        // A new dialog is built only when none is showing, so repeated calls while one is visible
        // do not stack dialogs.
        if(progressDialog == null || !progressDialog.isShowing()){
            progressDialog = new ProgressDialog(context);
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
            // This is called after show(), so the custom layout replaces the one the dialog builds
            // when it is first shown.
            progressDialog.setContentView(R.layout.custom_progress_layout);
        }
    }

    public static void cancelLoading() {
        if(progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
