/*
 * Extends BaseError with an access token, user id, referral code and a new-user flag. After the
 * base fields, writeToParcel appends the three strings and the flag, and the Parcel constructor
 * reads them back in that order through the CREATOR.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class VerifyOTPResponse extends BaseError {

    private String access_token;
    private String userId;
    private String referralCode;
    /**
     * This is a primitive boolean, so it defaults to false when no setter runs.
     */
    private boolean newUser;

    public String getReferralCode() {
        return referralCode;
    }

    public void setReferralCode(String referralCode) {
        this.referralCode = referralCode;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public VerifyOTPResponse() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.access_token);
        dest.writeString(this.userId);
        dest.writeString(this.referralCode);
        // The flag is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.newUser ? (byte) 1 : (byte) 0);
    }

    protected VerifyOTPResponse(Parcel in) {
        // super(in) must run first because the base class's fields come before these in the
        // Parcel.
        super(in);
        this.access_token = in.readString();
        this.userId = in.readString();
        this.referralCode = in.readString();
        // Any nonzero byte counts as true, matching the 1 written for true.
        this.newUser = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<VerifyOTPResponse> CREATOR = new Parcelable.Creator<VerifyOTPResponse>() {
        @Override
        public VerifyOTPResponse createFromParcel(Parcel source) {
            return new VerifyOTPResponse(source);
        }

        @Override
        public VerifyOTPResponse[] newArray(int size) {
            return new VerifyOTPResponse[size];
        }
    };
}
