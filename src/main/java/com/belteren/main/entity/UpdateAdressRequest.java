/*
 * Holds one Address, which stays null until setAddress is called.
 */
package com.belteren.main.entity;

public class UpdateAdressRequest {

    private Address address;

    public UpdateAdressRequest() {
    }

    public void setAddress(Address address) {
        this.address = address;
    }
}
