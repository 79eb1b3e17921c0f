/*
 * The View supplies the values for onboarding with a social account: getReferalCode, vendor,
 * Android id, FCM token, country code, name, email, mobile, image and family name. Here the action
 * interface is named userActionListener in lower case. Its argument-less getOnbaordingSocial
 * reports back with an OnboardingSocialResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.OnboardingSocialResponse;
import com.belteren.main.utils.BaseError;

public interface OnboardingSocailContract {
    interface View extends BaseMVPView {
        String getReferalCode();

        String getVendor();

        String getAndroidId();

        String getFcmToken();

        String getCountryCode();

        String getName();

        String getEmail();

        String getMobile();

        String getImage();

        String getFamilyName();

        void onOnboardingSocialSuccess(OnboardingSocialResponse onboardingSocialResponse);

        void onOnboardingSocialFailure(BaseError error);
    }

    interface userActionListener {
        void getOnbaordingSocial();
    }
}
