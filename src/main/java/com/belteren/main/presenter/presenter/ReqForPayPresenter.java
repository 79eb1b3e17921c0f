/*
 * requestForPay shows loading and reads the token, shipping and billing address ids, order type
 * and payment mode from the view. It passes them to a RequestForPaymentServiceImpl made in the
 * constructor, with itself as the callback. The success and failure callbacks hide loading and
 * forward the response or error to the view. start and stop do nothing.
 */
package com.belteren.main.presenter.presenter;

import com.belteren.main.callbacks.RequestForPaymentCallback;
import com.belteren.main.entity.RequestForPaymentResponse;
import com.belteren.main.presenter.mvpviews.RequestForPayContract;
import com.belteren.main.service.RequestForPaymentService;
import com.belteren.main.service_impl.RequestForPaymentServiceImpl;
import com.belteren.main.utils.BaseError;

/**
 * Requests payment for the cart.
 */
public class ReqForPayPresenter implements BasePresenter, RequestForPayContract.UserActionListener, RequestForPaymentCallback {

    RequestForPayContract.View view;

    RequestForPaymentService requestForPaymentService;

    public ReqForPayPresenter(RequestForPayContract.View view) {
        this.view = view;
        requestForPaymentService = new RequestForPaymentServiceImpl();
    }

    @Override
    public void onRequestForPaymentSuccess(RequestForPaymentResponse response) {
        if (response == null) return;

        view.showLoading(false);
        view.onRequestForPaySuccess(response);
    }

    @Override
    public void onRequestForPaymentFailure(BaseError e) {
        // A null error is ignored, and the view gets no call.
        if (e == null) return;

        view.showLoading(false);
        view.onRequestForPayFailure(e);
    }

    @Override
    public void requestForPay() {
        if (view != null) {
            view.showLoading(true);
        }
        String access_token = view.getAccesstoken();
        String shipping_address_id = view.ShippingAddress();
        String billings_address_id = view.billingAddress();
        String order_type = view.orderType();
        String payment_mode = view.paymentMode();
        // The arguments go by position: token, shipping address id, billing address id, order
        // type, payment mode. All are Strings, so the compiler will not catch a swap.
        requestForPaymentService.requestForPayment(access_token, shipping_address_id, billings_address_id, order_type, payment_mode,this);
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }
}
