/*
 * Receives the bid list: the GetBidsResponse on success, or a BaseError on failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.GetBidsResponse;
import com.belteren.main.utils.BaseError;

public interface GetBidsServiceCallback {
    void onGetBidListSuccess(GetBidsResponse response);

    void onGetBidListFailure(BaseError error);

}
