/*
 * Verifies an OTP entered for a given purpose. verify shows loading and collects the mobile
 * number, country code, OTP and purpose string from the view. It passes them to the service with
 * the presenter itself as callback. The result returns through onVerifyOTPForSuccess or
 * onVerifyOTPFailure, which hide loading and give the response or error to the view. The view and
 * the service are final and fixed in the constructor, and start and stop are empty.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.VerifyOtpForServiceCallback;
import com.belteren.main.entity.VerifyOTPResponse;
import com.belteren.main.presenter.mvpviews.VerifyOTPForContact;
import com.belteren.main.service.VerifyOTPForService;
import com.belteren.main.service_impl.VerifyOtpForServiceImpl;
import com.belteren.main.utils.BaseError;

public class VerfiyOtpForPresenter implements BasePresenter,VerifyOTPForContact.UserActionListener,VerifyOtpForServiceCallback{
private final VerifyOTPForContact.View verifyOtpview;

private final VerifyOTPForService  verifyOTPService;
public VerfiyOtpForPresenter(VerifyOTPForContact.View verifyOtpview){
    this.verifyOtpview = verifyOtpview;
    verifyOTPService=new VerifyOtpForServiceImpl();
}


    @Override
    public void onVerifyOTPForSuccess(VerifyOTPResponse verifyOTPResponse) {
        // A null response returns early, so neither showLoading nor the view's success method
        // runs.
        if (verifyOTPResponse == null) {
            return;
        }
        verifyOtpview.showLoading(false);
        verifyOtpview.onVerifyOtpForSuccess(verifyOTPResponse);

    }

    @Override
    public void onVerifyOTPFailure(BaseError error) {
        // A null error is ignored in the same way, leaving the view untouched.
        if (error == null) {
            return;
        }
        verifyOtpview.showLoading(false);
        verifyOtpview.onVeifyOtpForFailure(error);
    }

    
    @Override
    public void verify() {
        if(verifyOtpview!=null){
            verifyOtpview.showLoading(true);
        }
        String mobileNumber=verifyOtpview.getMobileNumberOTPFor();
        String countryCode=verifyOtpview.getCountryCodeOTPFOR();
        String otp=verifyOtpview.getOtp();
        // The purpose string comes from the view unchanged and is not checked here; an empty or
        // null value is passed straight to the service.
        String otpfor=verifyOtpview.getOTPFor();
        // The service takes the arguments in this order: number, country code, OTP, purpose.
        verifyOTPService.getVerifyOTPFor(mobileNumber, countryCode, otp, otpfor,this);

    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
