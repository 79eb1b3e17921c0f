/*
 * Drives the profile-update screen. updateProfile shows loading, reads the access token and first
 * name from the view, and hands them to the service with the presenter itself as callback. The
 * service later calls onUpdateProfileSuccess or onUpdateProfileFailure, and each of those turns
 * loading off and passes the result on to the view. The view and the service are both set once in
 * the constructor, and start and stop do nothing.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.UpdateProfileServiceCallback;
import com.belteren.main.entity.UpdateProfileResponse;
import com.belteren.main.presenter.mvpviews.UpdateProfileContract;
import com.belteren.main.service.UpdateProfileService;
import com.belteren.main.service_impl.UpdateProfileServiceImpl;
import com.belteren.main.utils.BaseError;

public class UpdateProfilePresenter implements BasePresenter, UpdateProfileContract.UserActionListener, UpdateProfileServiceCallback {
    private UpdateProfileContract.View view;
    /**
     * Built in the constructor as an UpdateProfileServiceImpl, so this presenter always talks to
     * that implementation.
     */
    private UpdateProfileService service;

    public UpdateProfilePresenter(UpdateProfileContract.View view) {
        this.view = view;
        service = new UpdateProfileServiceImpl();
    }


    @Override
    public void onUpdateProfileSuccess(UpdateProfileResponse updateProfileResponse) {
        // A null response is dropped, and the view is not called at all.
        if (updateProfileResponse == null) {
            return;
        }
        view.showLoading(false);
        view.onUpdateProfileSuccess(updateProfileResponse);

    }

    @Override
    public void onUpdateProfileFailure(BaseError error) {
        if (error == null) {
            return;
        }
        view.showLoading(false);
        view.onUpdateProfileFailure(error);
    }

    @Override
    public void updateProfile() {
        if(view!=null){
            view.showLoading(true);
        }
        String accesstoken = view.getAccesstoken();
        String userName=view.getFirstName();
        // The first name is sent as the user name argument; passing this routes the reply back to
        // the two callback methods above.
        service.updateProfile(accesstoken,userName,this);
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
