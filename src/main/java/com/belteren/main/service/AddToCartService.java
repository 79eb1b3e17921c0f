/*
 * Declares the add-to-cart call. It returns nothing and reports its outcome through the supplied
 * callback object.
 */
package com.belteren.main.service;

import com.belteren.main.callbacks.AddToCartServiceCallback;

public interface AddToCartService {
    void addToCart(String access_token,String sellersProductId,String value,String currency,String auctionId,String addedFrom,AddToCartServiceCallback addToCartServiceCallback);
}
