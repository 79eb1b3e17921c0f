/*
 * The View supplies the token and a first name, which is the only profile field in this contract.
 * updateProfile takes no arguments, and results arrive as an UpdateProfileResponse or a BaseError.
 */
package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.UpdateProfileResponse;
import com.belteren.main.utils.BaseError;

public interface UpdateProfileContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String getFirstName();

        void onUpdateProfileSuccess(UpdateProfileResponse updateProfileResponse);

        void onUpdateProfileFailure(BaseError error);
    }

    interface UserActionListener {
        void updateProfile();
    }
}
