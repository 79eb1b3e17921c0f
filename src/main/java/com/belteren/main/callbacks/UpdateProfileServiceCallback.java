/*
 * Receives a profile update outcome: the UpdateProfileResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.UpdateProfileResponse;
import com.belteren.main.utils.BaseError;

public interface UpdateProfileServiceCallback {

    void onUpdateProfileSuccess(UpdateProfileResponse response);

    void onUpdateProfileFailure(BaseError error);

}
