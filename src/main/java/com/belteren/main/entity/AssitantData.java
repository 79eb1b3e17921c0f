/*
 * Wraps a list of Assitant product entries; the list may be null.
 */
package com.belteren.main.entity;

import java.util.List;

public class AssitantData {

    private List<Assitant> productDetails;

    public List<Assitant> getProductDetails() {
        return productDetails;
    }
}
