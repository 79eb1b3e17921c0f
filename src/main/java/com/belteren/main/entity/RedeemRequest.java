/*
 * Holds one code string set by the constructor, with no getter.
 */
package com.belteren.main.entity;

public class RedeemRequest {
    private String code;

    public RedeemRequest(String code) {
        this.code = code;
    }
}
