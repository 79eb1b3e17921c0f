/*
 * Holds a total amount as a string and passes it between Android components as a Parcelable.
 * writeToParcel writes the one field, and the Parcel constructor, used by CREATOR, reads it back.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeliveryCharges implements Parcelable {

    /**
     * Kept as text; nothing in this class parses or checks it.
     */
    private String total_amount;

    public DeliveryCharges() {
    }

    public String getTotal_amount() {
        return total_amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.total_amount);
    }

    protected DeliveryCharges(Parcel in) {
        this.total_amount = in.readString();
    }

    public static final Parcelable.Creator<DeliveryCharges> CREATOR = new Parcelable.Creator<DeliveryCharges>() {
        @Override
        public DeliveryCharges createFromParcel(Parcel source) {
            return new DeliveryCharges(source);
        }

        @Override
        public DeliveryCharges[] newArray(int size) {
            return new DeliveryCharges[size];
        }
    };
}
