package com.belteren.main.entity;

import android.os.Parcel;

/**
 * A currency and amount; Price_ holds the fields and their parcelling, this class the type the
 * entities name.
 */
public class Price extends Price_ {

    public Price() {
    }

    protected Price(Parcel in) {
        super(in);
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
