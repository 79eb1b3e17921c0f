/*
 * Declares the app's Retrofit HTTP endpoints. Each method builds one request against the Retrofit
 * base URL, and nothing is sent until the returned Call is executed or enqueued. Every method
 * passes the session token as the access_token query parameter, and some methods add a path id, a
 * query value or a JSON body. Because each path begins with "/", Retrofit resolves it from the
 * host root, so any path segment in the base URL is dropped.
 */
package com.belteren.main.interfaces;

import com.belteren.main.entity.ApplyCouponResponse;
import com.belteren.main.entity.AutoBidRequest;
import com.belteren.main.entity.AutoBidderResponse;
import com.belteren.main.entity.BidByAuctionResponse;
import com.belteren.main.entity.DailyBonusResoonse;
import com.belteren.main.entity.FcmResponse;
import com.belteren.main.entity.FcmToken;
import com.belteren.main.entity.GetRoomNameResponse;
import com.belteren.main.entity.ProfileResponse;
import com.belteren.main.entity.RedeemRequest;
import com.belteren.main.entity.SendAppVersionRequest;
import com.belteren.main.entity.SendAppVersionResponse;
import com.belteren.main.entity.YoutubeReviewResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * All Apis declared here with GET, POST and PATCH form.
 */
public interface APIInterface {
    @GET("/xmpp/getRoomName")
    Call<GetRoomNameResponse> getRoomName(@Query("access_token") String token);

    @GET("/profile")
    Call<ProfileResponse> getUserDetails(@Query("access_token") String token);

    @POST("/devices")
    Call<FcmResponse> sendToken(@Query("access_token") String token, @Body FcmToken tokenRequest);

    /**
     * Uses the same /devices path as sendToken, but sends the app-version body with PATCH instead
     * of POST.
     */
    @PATCH("/devices")
    Call<SendAppVersionResponse> sendAppVersion(@Query("access_token") String token, @Body SendAppVersionRequest appVersionRequest);

    /**
     * Retrofit substitutes auctionId into {id} and URL-encodes it.
     */
    @GET("/bids/byAuction/{id}")
    Call<BidByAuctionResponse> getBidByAuction(@Path("id") String auctionId, @Query("access_token") String token);

    @GET("/bonuses")
    Call<DailyBonusResoonse> getDailyBonus(@Query("access_token") String token);

    @GET("/youtube")
    Call<YoutubeReviewResponse> getVideoData(@Query("access_token") String token, @Query("keywords") String keywords);

    @POST("/bids/autoBidder")
    Call<AutoBidderResponse> placeAutoBid(@Query("access_token") String accessToken, @Body AutoBidRequest autoBidRequest);

    @POST("/userBids/redeem")
    Call<ApplyCouponResponse> applyCoupon(@Query("access_token") String accessToken, @Body RedeemRequest redeemRequest);

    /**
     * Sends the same request as getDailyBonus, GET /bonuses with the token, and parses the reply
     * as DailyBonusResoonse.
     */
    @GET("/bonuses")
    Call<DailyBonusResoonse> getCart(@Query("access_token") String access_token);
}
