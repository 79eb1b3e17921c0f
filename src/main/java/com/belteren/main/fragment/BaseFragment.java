/*
 * Gives subclass fragments shared implementations of the BaseMVPView calls: the hosting activity
 * as context, a fresh network check, a no-internet toast and a loading dialog toggle.
 */
package com.belteren.main.fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.belteren.main.ConnectionDetector.ConnectionDetector;
import com.belteren.main.presenter.mvpviews.BaseMVPView;
import com.belteren.main.utils.LoadingDialog;

/**
 * Base of the tab fragments: the BaseMVPView methods every contract View needs, with loading shown
 * through LoadingDialog.
 */
public class BaseFragment extends Fragment implements BaseMVPView {

    Typeface font;

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public boolean isConnectedToNetwork() {
        // A new ConnectionDetector per call reads the network state at that moment.
        return new ConnectionDetector(getActivity()).isConnectingToInternet();
    }

    @Override
    public void showNetworkUnavailableError() {
        Toast.makeText(getActivity(), "No internet connection!", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showLoading(boolean shown) {
        // Uses an empty message so both overloads share one path.
        showLoading(shown, "");
    }

    @Override
    public void showLoading(boolean shown, String message) {
        // Shows only while attached; any other call, including a show request from a detached
        // fragment, cancels the dialog.
        if (shown && isAdded()) {
            LoadingDialog.showLoadingDialog(getActivity(), message);
        } else {
            LoadingDialog.cancelLoading();
        }
    }
}
