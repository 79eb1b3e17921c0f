/*
 * Holds a single username, set once by the constructor, with no accessors.
 */
package com.belteren.main.entity;

public class UpdateProfileRequest {

    private String username;

    public UpdateProfileRequest(String username) {
        this.username = username;
    }
}
