/*
 * Pairs an image URL string with a FullName, exposed through getters only.
 */
package com.belteren.main.entity;

public class Profile {

    private String imageURL;
    private FullName fullName;

    public String getImageURL() {
        return imageURL;
    }

    public FullName getFullName() {
        return fullName;
    }
}
