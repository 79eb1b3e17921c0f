package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CartData implements Parcelable {

    private String _id;
    private String auctionId;
    private String addedFrom;
    private String dd;
    private Product product;
    private PurchasedAt purchasedAt;

    public CartData() {
    }

    public String get_id() {
        return _id;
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

    public Product getProduct() {
        return product;
    }

    public PurchasedAt getPurchasedAt() {
        return purchasedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this._id);
        dest.writeString(this.auctionId);
        dest.writeString(this.addedFrom);
        dest.writeString(this.dd);
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.purchasedAt, flags);
    }

    protected CartData(Parcel in) {
        this._id = in.readString();
        this.auctionId = in.readString();
        this.addedFrom = in.readString();
        this.dd = in.readString();
        this.product = in.readParcelable(Product.class.getClassLoader());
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
