/*
 * Declares fetching the cart for a token and address id. The results are sent to the callback.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.GetCartServiceCallback;

public interface GetCartService {

    void getCart(String access_token,String addressId,GetCartServiceCallback getCartServiceCallback);
}
