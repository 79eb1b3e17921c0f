/*
 * Sends the onboarding request without an access token. getOnboarding stores the mobile number,
 * country code, referral code, device id, FCM token and callback, then calls the inherited
 * request(). execute builds an OnboardingRequest from these fields and enqueues
 * OnboardingAPI.getOnboarding on the supplied callback. The handlers route the reply or the
 * BaseError to the saved callback.
 */
package com.belteren.main.service_impl;

import com.belteren.main.callbacks.OnboardingCallback;
import com.belteren.main.entity.OnboardingRequest;
import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.rest.OnboardingAPI;
import com.belteren.main.service.OnboardingService;
import com.belteren.main.utils.BaseError;
import com.belteren.main.utils.BaseService;
import com.belteren.main.utils.RestAdapter;

import retrofit2.Callback;
import retrofit2.Response;

public class OnboardingServiceImpl extends BaseService<OnboardingResponse> implements OnboardingService {

    /**
     * Each field lasts until the next getOnboarding call on this instance overwrites it. execute
     * reads all of them when building the request.
     */
    private String mobileNumber;
    private String countryCode;
    private String referralCode;
    private String deviceId;
    private String fcmToken;
    private OnboardingCallback onboardingCallback;



    @Override
    public void getOnboarding(String mobileNumber, String countryCode, String referralCode, String deviceId, String fcmToken, OnboardingCallback onboardingCallback) {

        this.mobileNumber = mobileNumber;
        this.countryCode = countryCode;
        this.referralCode = referralCode;
        this.deviceId = deviceId;
        this.fcmToken = fcmToken;
        this.onboardingCallback = onboardingCallback;
        // request() is the last step, after every field including the callback is set, because
        // execute and the handlers read these fields.
        request();
    }

    @Override
    protected void handleResponse(OnboardingResponse reply, Response<OnboardingResponse> response) {
        onboardingCallback.onOnboardingSuccess(reply);
    }

    @Override
    protected void handleError(BaseError e) {
        onboardingCallback.onOnboardingFailure(e);
    }

    @Override
    protected void execute(Callback<OnboardingResponse> callback) {
        // The third request field is the fixed vendor literal shown, not a value taken from the
        // arguments.
        OnboardingRequest onboardingRequest = new OnboardingRequest(mobileNumber,countryCode,"custom",referralCode,deviceId,fcmToken);
        RestAdapter.getRestAdapter().create(OnboardingAPI.class).getOnboarding(onboardingRequest).enqueue(callback);
    }
}
