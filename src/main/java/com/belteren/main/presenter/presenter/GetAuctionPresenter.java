/*
 * Loads auction data for a filter. getAuction reads the filter and access token from the view and
 * calls a GetAuctionServiceImpl built in the constructor, with itself as the callback. On success
 * or failure, the response or error goes to the view, and loading is hidden afterwards.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.GetAuctionServiceCallback;
import com.belteren.main.entity.AuctionResponse;
import com.belteren.main.presenter.mvpviews.GetAuctionContract;
import com.belteren.main.service.GetAuctionService;
import com.belteren.main.service_impl.GetAuctionServiceImpl;
import com.belteren.main.utils.BaseError;

public class GetAuctionPresenter implements BasePresenter, GetAuctionContract.UserActionListener, GetAuctionServiceCallback {

    private final GetAuctionContract.View view;
    private final GetAuctionService getAuctionService;

    public GetAuctionPresenter(GetAuctionContract.View view) {
        this.view = view;
        getAuctionService = new GetAuctionServiceImpl();
    }

    @Override
    public void onGetAuctionDataSuccess(AuctionResponse response) {
        if (response == null) return;
        // Here the view gets the data before showLoading(false), which is the reverse of the order
        // in the other presenters.
        view.onGetAuctionDataSuccess(response);
        view.showLoading(false);
    }

    @Override
    public void onGetAuctionDataFailure(BaseError e) {
        if (e == null) return;
        view.onGetAuctionDataFailure(e);
        view.showLoading(false);
    }

    /**
     * Unlike the other presenters, this method never turns loading on itself.
     */
    @Override
    public void getAuction() {
        String filter = view.getFilter();
        String accessToken  = view.getAccessToken();
        getAuctionService.getAuctionData(filter,accessToken, this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
