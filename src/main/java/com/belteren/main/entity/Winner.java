/*
 * A settable username and full-name pair that Android can pass between components as a Parcelable.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Winner implements Parcelable {

    private String username;
    private String fullname;

    /**
     * The no-argument constructor leaves both fields null until the setters run.
     */
    public Winner() {
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Both strings go out username first, the order the Parcel constructor reads them;
        // swapping either side swaps the two values on arrival. Null strings survive the round
        // trip as null.
        dest.writeString(this.username);
        dest.writeString(this.fullname);
    }

    protected Winner(Parcel in) {
        this.username = in.readString();
        this.fullname = in.readString();
    }

    public static final Parcelable.Creator<Winner> CREATOR = new Parcelable.Creator<Winner>() {
        @Override
        public Winner createFromParcel(Parcel source) {
            return new Winner(source);
        }

        @Override
        public Winner[] newArray(int size) {
            return new Winner[size];
        }
    };
}
