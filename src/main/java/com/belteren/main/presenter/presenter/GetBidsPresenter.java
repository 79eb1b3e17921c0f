/*
 * Fetches bid packs. getBidPacks shows loading, reads the access token from the view, and calls
 * getBidPack on a GetBidsServiceImpl made in the constructor, with itself as the callback.
 * onGetBidListSuccess and onGetBidListFailure hide loading. They forward the response to the
 * view's onGetBidsPackSuccess or the error to its onBidsPackFailure.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.GetBidsServiceCallback;
import com.belteren.main.entity.GetBidsResponse;
import com.belteren.main.presenter.mvpviews.GetBidsContract;
import com.belteren.main.service.GetBidsService;
import com.belteren.main.service_impl.GetBidsServiceImpl;
import com.belteren.main.utils.BaseError;

public class GetBidsPresenter implements BasePresenter , GetBidsContract.UserActionListener , GetBidsServiceCallback{

    private GetBidsContract.View view;

    private GetBidsService getBidsService;

    public GetBidsPresenter(GetBidsContract.View view) {
        this.view = view;
        getBidsService = new GetBidsServiceImpl();
    }

    @Override
    public void onGetBidListSuccess(GetBidsResponse response) {
        // A null response is dropped, and the view is not called.
        if (response == null) return;

        view.showLoading(false);
        view.onGetBidsPackSuccess(response);
    }

    @Override
    public void onGetBidListFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onBidsPackFailure(e);
    }

    @Override
    public void getBidPacks() {
        if (view!=null) {
            view.showLoading(true);
        }
        String access_token = view.getAccesstoken();
        // Only the token is sent. No other input is read from the view.
        getBidsService.getBidPack(access_token,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
