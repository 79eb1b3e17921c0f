package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One cart row: the item's auction (its _id is the auction's, a bid pack's its own) with the cart's
 * own fields, so that a tap on the row opens the auction's detail screen with it.
 */
public class CartData extends OngoingAuctionData {

    private String auctionId;
    private String addedFrom;
    private String dd;
    private PurchasedAt purchasedAt;

    public CartData() {
    }

    public String getAuctionId() {
        return auctionId;
    }

    public String getAddedFrom() {
        return addedFrom;
    }

    public String getDd() {
        return dd;
    }

    public PurchasedAt getPurchasedAt() {
        return purchasedAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.auctionId);
        dest.writeString(this.addedFrom);
        dest.writeString(this.dd);
        dest.writeParcelable(this.purchasedAt, flags);
    }

    protected CartData(Parcel in) {
        super(in);
        this.auctionId = in.readString();
        this.addedFrom = in.readString();
        this.dd = in.readString();
        this.purchasedAt = in.readParcelable(PurchasedAt.class.getClassLoader());
    }

    public static final Parcelable.Creator<CartData> CREATOR = new Parcelable.Creator<CartData>() {
        @Override
        public CartData createFromParcel(Parcel source) {
            return new CartData(source);
        }

        @Override
        public CartData[] newArray(int size) {
            return new CartData[size];
        }
    };
}
