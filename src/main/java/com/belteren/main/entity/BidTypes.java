/*
 * Keeps three integer counts, auction, realized and unrealized, with getters and setters, and
 * moves between Android components as a Parcelable. The three ints are written and read in the
 * same order, so the instance that CREATOR rebuilds gets the same counts back.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BidTypes implements Parcelable {

    private int auction;
    private int realized;
    private int unrealized;

    /**
     * The counts start at zero, Java's default for int fields.
     */
    public BidTypes() {
    }

    public int getAuction() {
        return auction;
    }

    public void setAuction(int auction) {
        this.auction = auction;
    }

    public int getRealized() {
        return realized;
    }

    public void setRealized(int realized) {
        this.realized = realized;
    }

    public int getUnrealized() {
        return unrealized;
    }

    public void setUnrealized(int unrealized) {
        this.unrealized = unrealized;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each writeInt must line up with a readInt in the Parcel constructor. A new field has to
        // be added at the same position in both places.
        dest.writeInt(this.auction);
        dest.writeInt(this.realized);
        dest.writeInt(this.unrealized);
    }

    protected BidTypes(Parcel in) {
        this.auction = in.readInt();
        this.realized = in.readInt();
        this.unrealized = in.readInt();
    }

    public static final Parcelable.Creator<BidTypes> CREATOR = new Parcelable.Creator<BidTypes>() {
        @Override
        public BidTypes createFromParcel(Parcel source) {
            return new BidTypes(source);
        }

        @Override
        public BidTypes[] newArray(int size) {
            return new BidTypes[size];
        }
    };
}
