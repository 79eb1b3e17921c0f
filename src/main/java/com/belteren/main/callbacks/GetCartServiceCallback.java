package com.belteren.main.callbacks;

import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.utils.BaseError;

/**
 * Shares onOnboardingFailure(BaseError) with OnboardingCallback, so a class implementing both has
 * one failure method.
 */
public interface GetCartServiceCallback {


    void onCardResponseSuccess(GetCartResponse response);

    void onOnboardingFailure(BaseError error);

}
