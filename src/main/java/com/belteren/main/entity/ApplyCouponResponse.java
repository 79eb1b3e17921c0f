/*
 * Extends BaseError with a bid count that arrives as a string.
 */
package com.belteren.main.entity;

import com.belteren.main.utils.BaseError;

public class ApplyCouponResponse extends BaseError {

    private String numberOfBids;

    public String getNumberOfBids() {
        return numberOfBids;
    }
}
