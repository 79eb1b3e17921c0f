package com.belteren.main.presenter.mvpviews;

import com.belteren.main.entity.UpdateAdressResponse;
import com.belteren.main.utils.BaseError;

/**
 * Address update sends two address lines, city, state, pincode and a label with the access token.
 */
public interface UpdateAddressContract {
    interface View extends BaseMVPView {
        String getAccesstoken();

        String getAddress1();

        String getAddress2();

        String getCity();

        String getState();

        String getPincode();

        String getLable();

        void onUpdateAddressSuccess(UpdateAdressResponse updateAdressResponse);

        void onUpdateAddressFailure(BaseError error);
    }

    interface UserActionListener {
        void updateAddress();
    }
}
