/*
 * Fetches the bids for one auction. getBidByAuction shows loading, reads the auction id and token
 * from the view, and asks a BidByAuctionServiceImpl built in the constructor to load them, with
 * this presenter as the callback. The service's success or failure call turns loading off and
 * forwards the response or error to the view. start and stop are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.BidByAuctionServiceCallback;
import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.presenter.mvpviews.BidByAuctionContract;
import com.belteren.main.service.BidByAuctionService;
import com.belteren.main.service_impl.BidByAuctionServiceImpl;
import com.belteren.main.utils.BaseError;

public class BidByAuctionPresenter implements BasePresenter , BidByAuctionContract.UserActionListener , BidByAuctionServiceCallback{

    private BidByAuctionContract.View view;

    private BidByAuctionService bidByAuctionService;

    public BidByAuctionPresenter(BidByAuctionContract.View view) {
        this.view = view;
        bidByAuctionService = new BidByAuctionServiceImpl();
    }

    @Override
    public void onBidByAuctionSuccess(BidByAuctionResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onBidByAuctionSuccess(response);
    }

    @Override
    public void onBidByAuctionFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onBidByAuctionFailure(e);
    }

    @Override
    public void getBidByAuction() {
        if (view!=null) {
            view.showLoading(true);
        }
        String access_token = view.getAccesstoken();
        String auction_id = view.auctionId();
        // Unlike the add-to-cart and bid-place calls, the auction id comes before the token here.
        // Both are Strings, so a swap would still compile.
        bidByAuctionService.getBidByAuction(auction_id,access_token,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
