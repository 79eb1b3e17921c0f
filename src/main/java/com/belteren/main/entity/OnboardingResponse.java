/*
 * Adds a password-set flag to the BaseError fields and moves both through an Android Parcel, with
 * CREATOR rebuilding instances through the protected Parcel constructor.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class OnboardingResponse extends BaseError implements Parcelable {

    private boolean isPasswordSet;

    public boolean isPasswordSet() {
        return isPasswordSet;
    }

    public void setPasswordSet(boolean passwordSet) {
        isPasswordSet = passwordSet;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first so that super(in) reads them before this class reads its own.
        super.writeToParcel(dest, flags);
        // The flag travels as one byte: true writes 1 and false writes 0.
        dest.writeByte(this.isPasswordSet ? (byte) 1 : (byte) 0);
    }

    public OnboardingResponse() {
    }

    protected OnboardingResponse(Parcel in) {
        super(in);
        // Any nonzero byte reads as true, so a written 1 becomes true and a written 0 becomes
        // false.
        this.isPasswordSet = in.readByte() != 0;
    }

    public static final Creator<OnboardingResponse> CREATOR = new Creator<OnboardingResponse>() {
        @Override
        public OnboardingResponse createFromParcel(Parcel source) {
            return new OnboardingResponse(source);
        }

        @Override
        public OnboardingResponse[] newArray(int size) {
            return new OnboardingResponse[size];
        }
    };
}
