/*
 * Carries one product listing from a website, with its title, price, image, link and a list of
 * offer strings, and moves between Android components as a Parcelable. writeToParcel and the
 * Parcel constructor handle the six fields in the same order, with the offers last as a string
 * array. CREATOR builds instances through that constructor.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Assitant implements Parcelable {

    private String productTitle;
    private String website;
    /**
     * The price is kept as text, not as a number, and nothing here parses it.
     */
    private String productPrice;
    private String productImage;
    private String url;
    private String[] productOffers;

    public Assitant() {
    }

    public String getProductTitle() {
        return productTitle;
    }

    public String getWebsite() {
        return website;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getProductImage() {
        return productImage;
    }

    public String getUrl() {
        return url;
    }

    public String[] getProductOffers() {
        return productOffers;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productTitle);
        dest.writeString(this.website);
        dest.writeString(this.productPrice);
        dest.writeString(this.productImage);
        dest.writeString(this.url);
        // writeStringArray keeps a null array null. createStringArray below reads it back either
        // as null or as a new array of the same strings.
        dest.writeStringArray(this.productOffers);
    }

    protected Assitant(Parcel in) {
        this.productTitle = in.readString();
        this.website = in.readString();
        this.productPrice = in.readString();
        this.productImage = in.readString();
        this.url = in.readString();
        this.productOffers = in.createStringArray();
    }

    public static final Parcelable.Creator<Assitant> CREATOR = new Parcelable.Creator<Assitant>() {
        @Override
        public Assitant createFromParcel(Parcel source) {
            return new Assitant(source);
        }

        @Override
        public Assitant[] newArray(int size) {
            return new Assitant[size];
        }
    };
}
