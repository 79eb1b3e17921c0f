/*
 * Holds an access token, user id, referral code and new-user flag on top of the BaseError fields,
 * and moves them through an Android Parcel. The class does not list Parcelable itself; its
 * @Override methods compile because a supertype already declares writeToParcel and
 * describeContents. CREATOR rebuilds instances through the protected Parcel constructor, which
 * reads values in the order writeToParcel wrote them.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class OnboardingSocialResponse extends BaseError {

    private String access_token;
    private String userId;
    private String referralCode;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public OnboardingSocialResponse() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inherited fields go first, matching the super(in) call that opens the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(this.access_token);
        dest.writeString(this.userId);
        dest.writeString(this.referralCode);
        // The flag is written as one byte, 1 for true and 0 for false.
        dest.writeByte(this.newUser ? (byte) 1 : (byte) 0);
    }

    protected OnboardingSocialResponse(Parcel in) {
        super(in);
        // The three strings are read in write order: token, user id, referral code; reordering
        // either side shifts every value into the wrong field.
        this.access_token = in.readString();
        this.userId = in.readString();
        this.referralCode = in.readString();
        this.newUser = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OnboardingSocialResponse> CREATOR = new Parcelable.Creator<OnboardingSocialResponse>() {
        @Override
        public OnboardingSocialResponse createFromParcel(Parcel source) {
            return new OnboardingSocialResponse(source);
        }

        @Override
        public OnboardingSocialResponse[] newArray(int size) {
            return new OnboardingSocialResponse[size];
        }
    };
}
