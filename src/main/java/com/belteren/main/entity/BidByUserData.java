/*
 * Pairs one bid, with its creation time and value as strings, with the Profile and User it belongs
 * to.
 */
package com.belteren.main.entity;

public class BidByUserData {

    private String createdAt;
    private String bidValue;
    private Profile profile;
    private User user;

    public String getCreatedAt() {
        return createdAt;
    }

    public String getBidValue() {
        return bidValue;
    }

    public Profile getProfile() {
        return profile;
    }

    public User getUser() {
        return user;
    }
}
