/*
 * Pairs a currency string with a float amount and moves both through an Android Parcel, the string
 * first and then the amount.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PurchasedAt implements Parcelable {
    private String currency;
    private float value;

    public PurchasedAt() {
    }

    public PurchasedAt(String currency, float value) {
        this.currency = currency;
        this.value = value;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.currency);
        // writeValue boxes the float and stores a type tag before it, so the reader gets a Float
        // back instead of raw bytes.
        dest.writeValue(this.value);
    }

    protected PurchasedAt(Parcel in) {
        this.currency = in.readString();
        // The cast to Float and the unboxing rely on that tag; float.class.getClassLoader() is
        // null, which suffices because Float needs no custom loader.
        this.value = (Float) in.readValue(float.class.getClassLoader());
    }

    public static final Creator<PurchasedAt> CREATOR = new Creator<PurchasedAt>() {
        @Override
        public PurchasedAt createFromParcel(Parcel source) {
            return new PurchasedAt(source);
        }

        @Override
        public PurchasedAt[] newArray(int size) {
            return new PurchasedAt[size];
        }
    };
}
