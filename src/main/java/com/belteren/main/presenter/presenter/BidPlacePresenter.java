/*
 * Places a bid on an auction. placeBid shows loading, takes the token and auction id from the
 * view, and calls a BidPlaceServiceImpl made in the constructor, passing itself as the callback.
 * onBidPlaceSuccess and onBidPlaceFailure turn loading off and forward the result to the view.
 * start and stop are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.BidPlaceServiceCallback;
import com.belteren.main.entity.BidPlaceResponse;
import com.belteren.main.presenter.mvpviews.BidPlaceContract;
import com.belteren.main.service.BidPlaceService;
import com.belteren.main.service_impl.BidPlaceServiceImpl;
import com.belteren.main.utils.BaseError;

public class BidPlacePresenter implements BasePresenter , BidPlaceContract.UserActionListener , BidPlaceServiceCallback{

    private BidPlaceContract.View view;

    private BidPlaceService bidPlaceService;

    public BidPlacePresenter(BidPlaceContract.View view) {
        this.view = view;
        bidPlaceService = new BidPlaceServiceImpl();
    }

    @Override
    public void onBidPlaceSuccess(BidPlaceResponse response) {
        // A null response is dropped, and no view method is called.
        if (response == null) return;

        view.showLoading(false);
        view.onBidPlaceSuccess(response);
    }

    @Override
    public void onBidPlaceFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onBidPlaceFailure(e);
    }

    @Override
    public void placeBid() {
        if (view!=null) {
            view.showLoading(true);
        }
        String access_token = view.getAccesstoken();
        String auction_id = view.getAuctionId();
        // The token goes first, then the auction id, which is the reverse of the order in
        // getBidByAuction's service call.
        bidPlaceService.placeBid(access_token,auction_id,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
