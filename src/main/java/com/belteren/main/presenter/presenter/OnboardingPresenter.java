/*
 * Submits mobile-number onboarding. onboarding shows loading, reads the mobile, country code,
 * referral code, device id and FCM token from the view, and sends them to an OnboardingServiceImpl
 * built in the constructor, with itself as the callback. The success or failure call hides loading
 * and passes the response or error on to the view. start and stop are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.OnboardingCallback;
import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.presenter.mvpviews.OnboardingContract;
import com.belteren.main.service.OnboardingService;
import com.belteren.main.service_impl.OnboardingServiceImpl;
import com.belteren.main.utils.BaseError;

public class OnboardingPresenter implements BasePresenter, OnboardingContract.UserActionListener, OnboardingCallback {

    private final OnboardingContract.View view;

    private final OnboardingService onboardingService;

    public OnboardingPresenter(OnboardingContract.View view) {
        this.view = view;
        onboardingService = new OnboardingServiceImpl();
    }

    @Override
    public void onOnboardingSuccess(OnboardingResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onOnboardingSuccess(response);
    }

    @Override
    public void onOnboardingFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onOnboardingFailure(e);
    }

    @Override
    public void onboarding() {
        if (view != null) {
            view.showLoading(true);
        }
        String mobile = view.getMobileNumber();
        String countryCode = view.getCountryCode();
        String refferalCode = view.getReferalCode();
        String deviceId = view.getAndroidId();
        String fcm = view.getFcmToken();
        // The five Strings go by position in this order: mobile, country code, referral code,
        // device id (from getAndroidId), FCM token.
        onboardingService.getOnboarding(mobile, countryCode, refferalCode, deviceId, fcm, this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
