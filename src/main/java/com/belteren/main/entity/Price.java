package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Price implements Parcelable {

    private String currency;
    private Integer value;

    public Price() {
    }

    public String getCurrency() {
        return currency;
    }

    public Integer getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        dest.writeValue(this.value);
    }

    protected Price(Parcel in) {
        this.currency = in.readString();
        this.value = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<Price> CREATOR = new Parcelable.Creator<Price>() {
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
