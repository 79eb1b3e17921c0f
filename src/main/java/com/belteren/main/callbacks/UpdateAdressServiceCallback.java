/*
 * Receives an address update outcome: the UpdateAdressResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.UpdateAdressResponse;
import com.belteren.main.utils.BaseError;

public interface UpdateAdressServiceCallback {

    void onUpdateAdressSuccess(UpdateAdressResponse response);

    void onUpdateAdressFailure(BaseError error);

}
