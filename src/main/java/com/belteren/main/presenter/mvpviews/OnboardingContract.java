/*
 * The View supplies country code, mobile number, FCM token, getReferalCode value and Android id,
 * with no access token. onboarding takes no arguments and reads these from the View, and results
 * arrive as an OnboardingResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.OnboardingResponse;
import com.belteren.main.utils.BaseError;

public interface OnboardingContract {
    interface View extends BaseMVPView {
        String getCountryCode();

        String getMobileNumber();

        String getFcmToken();

        String getReferalCode();

        String getAndroidId();

        void onOnboardingSuccess(OnboardingResponse onboardingResponse);

        void onOnboardingFailure(BaseError error);
    }

    interface UserActionListener {
        void onboarding();
    }
}
