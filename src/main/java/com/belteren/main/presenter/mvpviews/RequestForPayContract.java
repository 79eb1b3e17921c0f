/*
 * The View supplies token, billing address, ShippingAddress, order type and payment mode, all as
 * strings. requestForPay takes no arguments and must read them from the View, and results come
 * back as a RequestForPaymentResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.RequestForPaymentResponse;
import com.belteren.main.utils.BaseError;

public interface RequestForPayContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String billingAddress();

        String ShippingAddress();

        String orderType();

        String paymentMode();

        void onRequestForPaySuccess(RequestForPaymentResponse requestForPaymentResponse);

        void onRequestForPayFailure(BaseError error);
    }

    interface UserActionListener {
        void requestForPay();
    }
}
