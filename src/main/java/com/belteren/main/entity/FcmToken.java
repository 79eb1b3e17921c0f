/*
 * Holds a single token string, fixed at construction, with no getter.
 */
package com.belteren.main.entity;

public class FcmToken {
    private String fcmToken;

    public FcmToken(String fcmToken) {
        this.fcmToken = fcmToken;
    }
}
