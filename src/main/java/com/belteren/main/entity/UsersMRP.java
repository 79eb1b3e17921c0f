/*
 * Parcelable pair of a currency string and an Integer value that may be null, written and read
 * back in the order currency, then value.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class UsersMRP implements Parcelable {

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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(currency);
        // writeValue is used because value is a boxed Integer: it writes a type tag before the
        // number, so null survives the round trip, whereas unboxing a null into writeInt would
        // throw.
        dest.writeValue(value);
    }

    public static final Parcelable.Creator<UsersMRP> CREATOR = new Parcelable.Creator<UsersMRP>() {
        @Override
        public UsersMRP createFromParcel(Parcel in) {
            return new UsersMRP(in);
        }

        @Override
        public UsersMRP[] newArray(int size) {
            return new UsersMRP[size];
        }
    };

    public UsersMRP() {
    }

    protected UsersMRP(Parcel in) {
        currency = in.readString();
        value = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
