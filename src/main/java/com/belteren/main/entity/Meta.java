/*
 * Carries a text together with its background and text colours, all strings, and passes them
 * between Android components as a Parcelable. The three fields go out and come back in the same
 * order: background colour, text, text colour. This happens through writeToParcel and the Parcel
 * constructor that CREATOR calls.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Meta implements Parcelable {

    /**
     * Colours are kept as text; nothing here parses them.
     */
    private String backgroundColor;
    private String text;
    private String textColor;

    public Meta() {
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.backgroundColor);
        dest.writeString(this.text);
        dest.writeString(this.textColor);
    }

    protected Meta(Parcel in) {
        this.backgroundColor = in.readString();
        this.text = in.readString();
        this.textColor = in.readString();
    }

    public static final Parcelable.Creator<Meta> CREATOR = new Parcelable.Creator<Meta>() {
        @Override
        public Meta createFromParcel(Parcel source) {
            return new Meta(source);
        }

        @Override
        public Meta[] newArray(int size) {
            return new Meta[size];
        }
    };
}
