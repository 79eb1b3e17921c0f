/*
 * Wraps one number string for passing between Android components as a Parcelable. writeToParcel
 * writes it, and the Parcel constructor, reached through CREATOR, reads it back.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Mobile implements Parcelable {

    /**
     * Kept as a string, so any leading zeros or plus sign it holds survive unchanged.
     */
    private String number;

    public Mobile() {
    }

    public String getNumber() {
        return number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.number);
    }

    protected Mobile(Parcel in) {
        this.number = in.readString();
    }

    public static final Parcelable.Creator<Mobile> CREATOR = new Parcelable.Creator<Mobile>() {
        @Override
        public Mobile createFromParcel(Parcel source) {
            return new Mobile(source);
        }

        @Override
        public Mobile[] newArray(int size) {
            return new Mobile[size];
        }
    };
}
