/*
 * Retrofit POST of an OnboardingRequest body to users/onboarding, with no token, and an
 * OnboardingResponse parsed from the reply.
 */
package com.belteren.main.rest;

import com.belteren.main.entity.OnboardingRequest;
import com.belteren.main.entity.OnboardingResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface OnboardingAPI {
    @POST("users/onboarding")
    Call<OnboardingResponse> getOnboarding(@Body OnboardingRequest onboardingRequest);
}
