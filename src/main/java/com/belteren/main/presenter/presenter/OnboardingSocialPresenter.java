/*
 * Submits social onboarding details. getOnbaordingSocial shows loading, reads ten values from the
 * view, and passes them to an OnboardingSocialServiceImpl made in the constructor, with itself as
 * the callback. The service answers through onOnboardingSocailSuccess or
 * onOnboardingSocailFailure. These hide loading and forward the result to the view's
 * onOnboardingSocialSuccess or onOnboardingSocialFailure. start and stop are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.OnboardingSocailCallback;
import com.belteren.main.entity.OnboardingSocialResponse;
import com.belteren.main.presenter.mvpviews.OnboardingSocailContract;
import com.belteren.main.service.OnboardingSocialService;
import com.belteren.main.service_impl.OnboardingSocialServiceImpl;
import com.belteren.main.utils.BaseError;

public class OnboardingSocialPresenter implements BasePresenter, OnboardingSocailContract.userActionListener, OnboardingSocailCallback {

    private final OnboardingSocailContract.View view;

    private final OnboardingSocialService onboardingService;

    public OnboardingSocialPresenter(OnboardingSocailContract.View view) {
        this.view = view;
        onboardingService = new OnboardingSocialServiceImpl();
    }

    @Override
    public void onOnboardingSocailSuccess(OnboardingSocialResponse response) {
        // A null response leaves the view untouched.
        if (response == null) return;

        view.showLoading(false);
        view.onOnboardingSocialSuccess(response);
    }

    @Override
    public void onOnboardingSocailFailure(BaseError e) {
        if (e == null) return;

        view.showLoading(false);
        view.onOnboardingSocialFailure(e);
    }

    @Override
    public void getOnbaordingSocial() {
        if (view != null) {
            view.showLoading(true);
        }
        String name = view.getName();
        String email = view.getEmail();
        String image = view.getImage();
        String mobile = view.getMobile();
        String vendor = view.getVendor();
        String code = view.getCountryCode();
        String familyName = view.getFamilyName();
        String refferalCode = view.getReferalCode();
        String deviceId = view.getAndroidId();
        String fcm = view.getFcmToken();
        // Ten Strings go by position: name, email, image, mobile, vendor, country code, family
        // name, referral code, device id and FCM token. A swap among them would still compile.
        onboardingService.getOnboardingSocail(name, email, image, mobile, vendor, code, familyName, refferalCode, deviceId, fcm, this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
