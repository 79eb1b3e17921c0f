/*
 * Gives every screen the shared half of its MVP View contract, so a presenter can get a Context,
 * check the network, toggle the loading dialog and report a missing connection without knowing the
 * concrete Activity. The one-argument showLoading forwards to the two-argument form with an empty
 * message.
 */
package com.belteren.main.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.belteren.main.presenter.mvpviews.BaseMVPView;
import com.belteren.main.utils.ConnectionHelper;
import com.belteren.main.utils.LoadingDialog;

/**
 * Base of the app's screens: the BaseMVPView part of every contract View (context, network check,
 * loading dialog) and keyboard hiding.
 */
public class BaseActivity extends AppCompatActivity implements BaseMVPView {

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public boolean isConnectedToNetwork() {
        return ConnectionHelper.isConnectedOrConnecting(this);
    }

    @Override
    public void showNetworkUnavailableError() {
        Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean shown) {
        // An empty message is passed rather than null, so LoadingDialog always receives a string.
        showLoading(shown, "");
    }

    @Override
    public void showLoading(boolean shown, String message) {
        // The dialog is opened and closed through static LoadingDialog calls, so showLoading(true)
        // needs a later showLoading(false) to close it.
        if (shown) {
            LoadingDialog.showLoadingDialog(this, message);
        } else {
            LoadingDialog.cancelLoading();
        }
    }

    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from, so nothing is
        // done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
