/*
 * Wraps one address string so it can travel between Android components as a Parcelable. The single
 * field is written by writeToParcel and read back in the Parcel constructor that CREATOR calls.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Email implements Parcelable {

    private String address;

    /**
     * The no-argument constructor leaves the address null.
     */
    public Email() {
    }

    public String getAddress() {
        return address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
    }

    protected Email(Parcel in) {
        this.address = in.readString();
    }

    public static final Parcelable.Creator<Email> CREATOR = new Parcelable.Creator<Email>() {
        @Override
        public Email createFromParcel(Parcel source) {
            return new Email(source);
        }

        @Override
        public Email[] newArray(int size) {
            return new Email[size];
        }
    };
}
