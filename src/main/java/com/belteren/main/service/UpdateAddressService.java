package com.belteren.main.service;

import com.belteren.main.callbacks.UpdateAdressServiceCallback;

public interface UpdateAddressService {

    /**
     * Six string parameters after the token; their order is not type-checked.
     */
    void getUpdateAddress(String access_token,String address1,String address2,String city,String state,String pincode,String label,UpdateAdressServiceCallback updateAdressServiceCallback);
}
