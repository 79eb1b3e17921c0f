/*
 * Holds a list of image strings and passes it between Android components as a Parcelable. CREATOR
 * rebuilds it through the Parcel constructor.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Brand implements Parcelable {

    private List<String> images;

    public Brand() {
    }

    public List<String> getImages() {
        return images;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList keeps a null list null. createStringArrayList below returns null for it,
        // and otherwise a new ArrayList.
        dest.writeStringList(this.images);
    }

    protected Brand(Parcel in) {
        this.images = in.createStringArrayList();
    }

    public static final Parcelable.Creator<Brand> CREATOR = new Parcelable.Creator<Brand>() {
        @Override
        public Brand createFromParcel(Parcel source) {
            return new Brand(source);
        }

        @Override
        public Brand[] newArray(int size) {
            return new Brand[size];
        }
    };
}
