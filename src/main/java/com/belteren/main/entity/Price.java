/*
 * A currency code and an integer amount that can be passed between Android components as a
 * Parcelable; the reading constructor must read the fields in the same order writeToParcel writes
 * them.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {

    private String currency;
    private Integer value;

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        // writeValue stores a type tag with the value, so a null value survives the round trip,
        // which writeInt could not do.
        dest.writeValue(this.value);
    }

    public Price() {
    }

    protected Price(Parcel in) {
        this.currency = in.readString();
        // readValue gives back null or an Integer, matching what writeValue stored.
        this.value = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<Price> CREATOR = new Creator<Price>() {
        @Override
        public Price createFromParcel(Parcel source) {
            return new Price(source);
        }

        @Override
        public Price[] newArray(int size) {
            return new Price[size];
        }
    };
}
