/*
 * Verifies an OTP together with a password and referral code. verify shows loading, reads five
 * strings from the view and hands them, with the presenter as callback, to the service. The
 * service replies through onVerifyOTPSuccess or onVerifyOTPFailure, which hide loading and forward
 * the result to the view. Null arguments to either callback are ignored. It follows the same flow
 * as VerfiyOtpForPresenter but reports to VerifyOtpContract.View.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.VerifyOTPServiceCallback;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.presenter.mvpviews.VerifyOtpContract;
import com.belteren.main.service.VerifyOTPService;
import com.belteren.main.service_impl.VerifyOtpServiceImpl;
import com.belteren.main.utils.BaseError;

public class VerifyOtpPresenter implements BasePresenter, VerifyOtpContract.UserActionListener, VerifyOTPServiceCallback {
    private final VerifyOtpContract.View verifyOtpview;
    private final VerifyOTPService verifyOTPService;

    public VerifyOtpPresenter(VerifyOtpContract.View verifyOtpview) {
        this.verifyOtpview = verifyOtpview;
        verifyOTPService = new VerifyOtpServiceImpl();
    }

    @Override
    public void onVerifyOTPSuccess(VerifyOTPResponse verifyOTPResponse) {
        if (verifyOTPResponse == null) {
            return;
        }
        verifyOtpview.showLoading(false);
        verifyOtpview.onVerifyOtpSuccess(verifyOTPResponse);


    }

    @Override
    public void onVerifyOTPFailure(BaseError error) {
        if (error == null) {
            return;
        }
        verifyOtpview.showLoading(false);
        verifyOtpview.onVeifyOtpFailure(error);
    }

    @Override
    public void verify() {
        if(verifyOtpview!=null){
            verifyOtpview.showLoading(true);
        }
        String mobileNumber=verifyOtpview.getMobileNumber();
        String countryCode=verifyOtpview.getCountryCode();
        String otp=verifyOtpview.getOtp();
        String password=verifyOtpview.getPassword();
        String referralCode=verifyOtpview.getReferralCode();
        // All five arguments are Strings, so swapping two of them still compiles but sends wrong
        // values; the order is number, country code, OTP, password, referral code.
        verifyOTPService.getVerify(mobileNumber,countryCode,otp,password,referralCode,this);
    }



    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
