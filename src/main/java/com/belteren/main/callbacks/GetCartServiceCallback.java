package com.belteren.main.callbacks;

import com.belteren.main.entity.GetCartResponse;
import com.belteren.main.utils.BaseError;

/**
 * Delivers the cart on success, or a BaseError on failure.
 */
public interface GetCartServiceCallback {


    void onGetCartSuccess(GetCartResponse response);

    void onGetCartFailure(BaseError error);

}
