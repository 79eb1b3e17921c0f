// Stand-in for the payment gateway's web checkout page (a billing service that can't be had): it always answers unpaid.
package com.belteren.main.stubs;

import android.net.Uri;
import android.text.Html;

/**
 * Builds the checkout page WebViewActivity shows. Both of its buttons go to the return URLs with
 * an unpaid order_status, "Failure" from Pay and "Aborted" from Cancel, as the gateway's redirect
 * would.
 */
public class PaymentGatewayPage {

    public static String html(String orderId, String amount, String currency, String redirectUrl, String cancelUrl) {
        String query = "?order_id=" + Uri.encode(orderId) + "&amp;order_status=";
        return "<html><body><h3>Payment</h3>"
                + "<p>Order " + Html.escapeHtml(orderId) + ": " + Html.escapeHtml(currency) + " " + Html.escapeHtml(amount) + "</p>"
                + "<p>No payment can be made here.</p>"
                + "<p><a href=\"" + redirectUrl + query + "Failure\">Pay</a></p>"
                + "<p><a href=\"" + cancelUrl + query + "Aborted\">Cancel</a></p>"
                + "</body></html>";
    }
}
