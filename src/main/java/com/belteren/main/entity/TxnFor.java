/*
 * Holds a title, a description and an image URL string and carries them between Android components
 * as a Parcelable. writeToParcel writes the three in that order. The Parcel constructor, called by
 * CREATOR, reads them back in the same order.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TxnFor implements Parcelable {

    private String title;
    private String description;
    private String imageUrl;

    public TxnFor() {
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reordering these writes without also reordering the reads would put the description into
        // title on the receiving side.
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.imageUrl);
    }

    protected TxnFor(Parcel in) {
        this.title = in.readString();
        this.description = in.readString();
        this.imageUrl = in.readString();
    }

    public static final Parcelable.Creator<TxnFor> CREATOR = new Parcelable.Creator<TxnFor>() {
        @Override
        public TxnFor createFromParcel(Parcel source) {
            return new TxnFor(source);
        }

        @Override
        public TxnFor[] newArray(int size) {
            return new TxnFor[size];
        }
    };
}
