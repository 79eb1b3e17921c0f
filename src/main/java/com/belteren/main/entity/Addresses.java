/*
 * Holds one saved address with its _id and label, readable through getters and passable between
 * Android components as a Parcelable. writeToParcel writes the seven strings in one fixed order.
 * The Parcel constructor, which CREATOR calls to rebuild an instance, reads them back in that same
 * order.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Addresses implements Parcelable {

    private String _id;
    private String label;
    private String address1;
    private String address2;
    private String city;
    private String state;
    private String pincode;

    /**
     * Leaves all seven fields null.
     */
    public Addresses() {
    }

    public String get_id() {
        return _id;
    }

    public String getLabel() {
        return label;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getPincode() {
        return pincode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor field for field. Swapping two writes
        // would silently put, say, the city into state on the receiving side.
        dest.writeString(this._id);
        dest.writeString(this.label);
        dest.writeString(this.address1);
        dest.writeString(this.address2);
        dest.writeString(this.city);
        dest.writeString(this.state);
        dest.writeString(this.pincode);
    }

    protected Addresses(Parcel in) {
        this._id = in.readString();
        this.label = in.readString();
        this.address1 = in.readString();
        this.address2 = in.readString();
        this.city = in.readString();
        this.state = in.readString();
        this.pincode = in.readString();
    }

    public static final Parcelable.Creator<Addresses> CREATOR = new Parcelable.Creator<Addresses>() {
        @Override
        public Addresses createFromParcel(Parcel source) {
            return new Addresses(source);
        }

        @Override
        public Addresses[] newArray(int size) {
            return new Addresses[size];
        }
    };
}
