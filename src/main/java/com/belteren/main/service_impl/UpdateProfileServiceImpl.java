/*
 * updateProfile stores the access token, the first name and the callback in fields, then calls
 * request() from BaseService. execute reads them back, wraps the first name in an
 * UpdateProfileRequest and enqueues the Retrofit call with the token as a separate argument.
 * handleResponse or handleError forwards the outcome.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.UpdateProfileServiceCallback;
import com.belteren.main.entity.UpdateProfileRequest;
import com.belteren.main.entity.UpdateProfileResponse;
import com.belteren.main.rest.UpdateProfileAPI;
import com.belteren.main.service.UpdateProfileService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sends a first-name update with the stored access token. The result goes to the callback from the
 * latest updateProfile call.
 */
public class UpdateProfileServiceImpl extends BaseService<UpdateProfileResponse> implements UpdateProfileService {

    private String access_token;
    private String  firstname;
    private UpdateProfileServiceCallback updateProfileServiceCallback;

    @Override
    public void updateProfile(String access_token, String firstname, UpdateProfileServiceCallback updateProfileServiceCallback) {
        this.access_token = access_token;
        this.firstname = firstname;
        this.updateProfileServiceCallback = updateProfileServiceCallback;
        request();
    }

    @Override
    protected void handleResponse(UpdateProfileResponse updateProfileResponse, Response<UpdateProfileResponse> response) {
        // The raw Response is ignored, and only the parsed body is handed on.
        updateProfileServiceCallback.onUpdateProfileSuccess(updateProfileResponse);
    }

    @Override
    protected void handleError(BaseError error) {
        updateProfileServiceCallback.onUpdateProfileFailure(error);
    }

    @Override
    protected void execute(Callback<UpdateProfileResponse> callback) {

        // Only firstname goes in the body. The request is rebuilt on each execute from the current
        // field value.
        UpdateProfileRequest updateProfileRequest = new UpdateProfileRequest(firstname);
        RestAdapter.getRestAdapter().create(UpdateProfileAPI.class).updateProfile(access_token,updateProfileRequest).enqueue(callback);


    }
}
