/*
 * Posts to the same users/onboarding path as OnboardingAPI, but sends an OnboardingSocialRequest
 * and reads an OnboardingSocialResponse.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.OnboardingSocialRequest;
import com.belteren.main.entity.OnboardingSocialResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OnboardingSocialAPI {
    @POST("users/onboarding")
    Call<OnboardingSocialResponse> getOnboardingSocial(@Body OnboardingSocialRequest onboardingSocialRequest);
}
