/*
 * Sends a social onboarding request built from ten caller-supplied strings and reports the outcome
 * to a callback. getOnboardingSocail copies its arguments into fields and then calls request()
 * from BaseService. execute reads those fields back, builds an OnboardingSocialRequest and
 * enqueues the Retrofit call, and handleResponse or handleError passes the result to the stored
 * callback. Each call overwrites the fields, so the instance holds only the values of the latest
 * request.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.OnboardingSocailCallback;
import com.belteren.main.entity.OnboardingSocialRequest;
import com.belteren.main.entity.OnboardingSocialResponse;
import com.belteren.main.rest.OnboardingSocialAPI;
import com.belteren.main.service.OnboardingSocialService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class OnboardingSocialServiceImpl extends BaseService<OnboardingSocialResponse> implements OnboardingSocialService {
    /**
     * These request values are held between getOnboardingSocail and execute, because execute
     * receives only the callback and must read everything else from here.
     */
    private String name;
    private String email;
    private String image;
    private String mobileNumber;
    private String vendor;
    private String countryCode;
    private String family_name;
    private String referal_code;
    private String deviceId;
    private String fcmToken;

    private OnboardingSocailCallback onboardingSocailCallback;


    @Override
    public void getOnboardingSocail(String name, String email, String image, String mobileNumber, String vendor,
                                    String countryCode, String family_name, String referal_code, String deviceId,
                                    String fcmToken, OnboardingSocailCallback onboardingSocailCallback) {
        this.name = name;
        this.email = email;
        this.image = image;
        this.mobileNumber = mobileNumber;
        this.vendor = vendor;
        this.countryCode = countryCode;
        this.family_name = family_name;
        this.referal_code = referal_code;
        this.deviceId = deviceId;
        this.fcmToken = fcmToken;
        // The callback is stored before request() runs, so the result hooks find it set. A later
        // call replaces it.
        this.onboardingSocailCallback = onboardingSocailCallback;
        request();
    }

    @Override
    protected void handleResponse(OnboardingSocialResponse onboardingSocialResponse, Response<OnboardingSocialResponse> response) {
        onboardingSocailCallback.onOnboardingSocailSuccess(onboardingSocialResponse);
    }

    @Override
    protected void handleError(BaseError error) {
        onboardingSocailCallback.onOnboardingSocailFailure(error);
    }

    @Override
    protected void execute(Callback<OnboardingSocialResponse> callback) {
        // The arguments go into the request in the same order getOnboardingSocail received them,
        // from name through fcmToken.
        OnboardingSocialRequest onboardingSocialRequest = new OnboardingSocialRequest(name, email, image, mobileNumber, vendor, countryCode, family_name, referal_code, deviceId, fcmToken);

        RestAdapter.getRestAdapter().create(OnboardingSocialAPI.class).getOnboardingSocial(onboardingSocialRequest).enqueue(callback);
    }
}
