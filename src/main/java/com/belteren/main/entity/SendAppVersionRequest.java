/*
 * Carries a device id and an app version string, both fixed by the constructor, with no accessors.
 */
package com.belteren.main.entity;

public class SendAppVersionRequest {

    private String deviceId;
    private String appVersion;

    public SendAppVersionRequest(String deviceId, String appVersion) {
        this.deviceId = deviceId;
        this.appVersion = appVersion;
    }
}
