/*
 * Groups six address strings that are set once by the constructor. Nothing in the class reads or
 * changes them afterwards, and any of them may be null.
 */
package com.belteren.main.entity;

public class Address {

    private String address1;
    private String address2;
    private String city;
    private String state;
    private String pincode;
    private String label;

    public Address(String address1, String address2, String city, String state, String pincode, String label) {
        this.address1 = address1;
        this.address2 = address2;
        this.city = city;
        this.state = state;
        this.pincode = pincode;
        this.label = label;
    }
}
