/*
 * Records one bid as strings: the bidder's user id, the bid value, and its created and updated
 * times. It carries the bid between Android components as a Parcelable. The four strings go into
 * the parcel in the same order the Parcel constructor reads them, which CREATOR relies on.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Bids implements Parcelable {

    private String userId;
    private String bidValue;
    private String createdAt;
    private String updatedAt;

    public Bids() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getBidValue() {
        return bidValue;
    }

    public void setBidValue(String bidValue) {
        this.bidValue = bidValue;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * updatedAt has a setter but no getter, yet it still travels through the parcel.
     */
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the reads below: userId, bidValue, createdAt, updatedAt.
        dest.writeString(this.userId);
        dest.writeString(this.bidValue);
        dest.writeString(this.createdAt);
        dest.writeString(this.updatedAt);
    }

    protected Bids(Parcel in) {
        this.userId = in.readString();
        this.bidValue = in.readString();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
    }

    public static final Parcelable.Creator<Bids> CREATOR = new Parcelable.Creator<Bids>() {
        @Override
        public Bids createFromParcel(Parcel source) {
            return new Bids(source);
        }

        @Override
        public Bids[] newArray(int size) {
            return new Bids[size];
        }
    };
}
