/*
 * Receives a cart removal outcome: the DeleteCartResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.DeleteCartResponse;
import com.belteren.main.utils.BaseError;

public interface RemoveFromCartCallback {

    void onDeleteFromCartSuccess(DeleteCartResponse response);

    void onDeleteFromCartFailure(BaseError baseError);

}
