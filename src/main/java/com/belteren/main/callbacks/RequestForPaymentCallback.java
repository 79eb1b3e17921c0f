/*
 * Receives a payment request outcome: the RequestForPaymentResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.RequestForPaymentResponse;
import com.belteren.main.utils.BaseError;

public interface RequestForPaymentCallback {


    void onRequestForPaymentSuccess(RequestForPaymentResponse response);

    void onRequestForPaymentFailure(BaseError error);

}
