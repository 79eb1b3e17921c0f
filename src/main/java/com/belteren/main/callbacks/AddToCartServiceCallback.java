/*
 * Receives an add-to-cart outcome: the AddToCartResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.AddToCartResponse;
import com.belteren.main.utils.BaseError;

public interface AddToCartServiceCallback {

    void onAddToCartSuccess(AddToCartResponse response);

    void onAddToCartFailure(BaseError error);

}
