/*
 * Receives a password change outcome: the ChangePasswordResponse on success, or a BaseError on
 * failure.
 */
package com.belteren.main.callbacks;

import com.belteren.main.entity.ChangePasswordResponse;
import com.belteren.main.utils.BaseError;

public interface ChangePasswordServiceCallback {

    void onChangePasswordSuccess(ChangePasswordResponse response);

    void onChangePasswordFailure(BaseError error);

}
