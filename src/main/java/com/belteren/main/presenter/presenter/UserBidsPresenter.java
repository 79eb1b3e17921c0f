/*
 * Fetches the bids tied to the access token held by the view. getUserBids shows loading, reads the
 * token and asks the service, passing the presenter as callback. The service answers through
 * onUserBidsSuccess or onUserBidsFailure, which hide loading and forward the data or error to the
 * view. Null arguments to either callback are ignored without touching the view, and the lifecycle
 * hooks are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.UserBidsServiceCallback;
import com.belteren.main.entity.UserBidsResponse;
import com.belteren.main.presenter.mvpviews.UserBidsContract;
import com.belteren.main.service.UserBidsService;
import com.belteren.main.service_impl.UserBidsServiceImpl;
import com.belteren.main.utils.BaseError;

public class UserBidsPresenter implements BasePresenter, UserBidsContract.UserActionListener, UserBidsServiceCallback {
    private UserBidsContract.View view;
    private UserBidsService userBidsService;

    public UserBidsPresenter(UserBidsContract.View view) {
        this.view = view;
        userBidsService = new UserBidsServiceImpl();
    }

    @Override
    public void onUserBidsSuccess(UserBidsResponse userBidsResponse) {
        if (userBidsResponse == null) {
            return;
        }
        // Loading is switched off before the view gets the data, so the view handles the response
        // with the indicator already hidden.
        view.showLoading(false);
        view.onUserBidsSuccess(userBidsResponse);
    }

    @Override
    public void onUserBidsFailure(BaseError error) {
        if (error == null) {
            return;
        }
        view.showLoading(false);
        view.onUserBidsFailure(error);
    }
    @Override
    public void getUserBids() {
        if(view!=null){
            view.showLoading(true);
        }
        String accessToken=view.getAccessToken();
        userBidsService.getUserBids(accessToken,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
