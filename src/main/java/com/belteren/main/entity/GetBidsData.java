/*
 * Carries an id, an original and a discounted Price, and a bid count kept as text, and copies them
 * through an Android Parcel. writeToParcel and the protected Parcel constructor handle the four
 * values in one fixed order, and CREATOR relies on that constructor to rebuild instances.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GetBidsData implements Parcelable {

    private String _id;
    private Price originalPrice;
    private Price discountedPrice;
    /**
     * Kept as a String, so any numeric use needs parsing by the caller.
     */
    private String numberOfBids;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Price getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(Price originalPrice) {
        this.originalPrice = originalPrice;
    }

    public Price getDiscountedPrice() {
        return discountedPrice;
    }

    public void setDiscountedPrice(Price discountedPrice) {
        this.discountedPrice = discountedPrice;
    }

    public String getNumberOfBids() {
        return numberOfBids;
    }

    public void setNumberOfBids(String numberOfBids) {
        this.numberOfBids = numberOfBids;
    }

    public GetBidsData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        // A null Price is written as a null marker and comes back as null when read.
        dest.writeParcelable(this.originalPrice, flags);
        dest.writeParcelable(this.discountedPrice, flags);
        dest.writeString(this.numberOfBids);
    }

    protected GetBidsData(Parcel in) {
        this._id = in.readString();
        // Passing Price's class loader lets the nested class be resolved on reading; the two Price
        // reads must match the write order, or original and discounted would swap.
        this.originalPrice = in.readParcelable(Price.class.getClassLoader());
        this.discountedPrice = in.readParcelable(Price.class.getClassLoader());
        this.numberOfBids = in.readString();
    }

    public static final Parcelable.Creator<GetBidsData> CREATOR = new Parcelable.Creator<GetBidsData>() {
        @Override
        public GetBidsData createFromParcel(Parcel source) {
            return new GetBidsData(source);
        }

        @Override
        public GetBidsData[] newArray(int size) {
            return new GetBidsData[size];
        }
    };
}
