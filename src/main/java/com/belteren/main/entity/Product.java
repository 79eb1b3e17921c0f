/*
 * Describes one product, with its name, type, image list, Price, texts and display image, and
 * carries it between Android components as a Parcelable. writeToParcel writes the seven fields in
 * a fixed order. The Parcel constructor, which CREATOR calls, reads them in the same order and
 * hands the nested Price to Price's own parcel code.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Product implements Parcelable {

    private String name;
    private String productType;
    private List<String> images;
    private Price price;
    private String description;
    private String howToUse;
    private String displayImage;

    public Product() {
    }

    public String getName() {
        return name;
    }

    public String getProductType() {
        return productType;
    }

    public List<String> getImages() {
        return images;
    }

    public Price getPrice() {
        return price;
    }

    public String getDescription() {
        return description;
    }

    public String getHowToUse() {
        return howToUse;
    }

    public String getDisplayImage() {
        return displayImage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.productType);
        // A null image list stays null after the round trip.
        dest.writeStringList(this.images);
        // writeParcelable records the Price's class name before its fields, so the reader passes
        // Price's class loader to find the matching CREATOR. A null price is written as null and
        // read back as null.
        dest.writeParcelable(this.price, flags);
        dest.writeString(this.description);
        dest.writeString(this.howToUse);
        dest.writeString(this.displayImage);
    }

    protected Product(Parcel in) {
        this.name = in.readString();
        this.productType = in.readString();
        this.images = in.createStringArrayList();
        this.price = in.readParcelable(Price.class.getClassLoader());
        this.description = in.readString();
        this.howToUse = in.readString();
        this.displayImage = in.readString();
    }

    public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel source) {
            return new Product(source);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
