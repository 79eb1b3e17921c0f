/*
 * Holds one username, exposed read-only through a single getter.
 */
package com.belteren.main.entity;

public class User {

    private String username;

    public String getUsername() {
        return username;
    }
}
