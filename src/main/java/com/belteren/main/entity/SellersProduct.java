/*
 * Parcelable holder of an id string and a Price, written to and rebuilt from a Parcel in the same
 * order: id first, then price. The CREATOR calls the protected Parcel constructor, and the
 * no-argument constructor leaves both fields null until the setters run.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SellersProduct implements Parcelable {

    private String _id;
    private Price price;


    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }


    public Price getPrice() {
        return price;
    }

    public void setPrice(Price price) {
        this.price = price;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        // A null price is written as a null marker, and readParcelable then gives null back.
        dest.writeParcelable(price, flags);
    }

    public static final Parcelable.Creator<SellersProduct> CREATOR = new Parcelable.Creator<SellersProduct>() {
        @Override
        public SellersProduct createFromParcel(Parcel in) {
            return new SellersProduct(in);
        }

        @Override
        public SellersProduct[] newArray(int size) {
            return new SellersProduct[size];
        }
    };

    public SellersProduct() {}

    protected SellersProduct(Parcel in) {
        _id = in.readString();
        price = in.readParcelable(Price.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
