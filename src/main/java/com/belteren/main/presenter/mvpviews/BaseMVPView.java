/*
 * Shared abilities of each View here: a context, a connectivity check, a network-error display,
 * and a loading indicator with an optional message.
 */
package com.belteren.main.presenter.mvpviews;

import android.content.Context;

public interface BaseMVPView {
    Context getViewContext();

    boolean isConnectedToNetwork();

    void showNetworkUnavailableError();

    void showLoading(boolean shown);

    void showLoading(boolean shown, String message);
}
