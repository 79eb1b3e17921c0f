/*
 * Holds a first and last name and carries them between Android components as a Parcelable. The
 * names are written first name, then last name, and the Parcel constructor reads them in that
 * order. Reversing either side would swap the two names.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FullName implements Parcelable {

    private String firstName;
    private String lastName;

    /**
     * Both names start as null.
     */
    public FullName() {
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
    }

    protected FullName(Parcel in) {
        this.firstName = in.readString();
        this.lastName = in.readString();
    }

    public static final Parcelable.Creator<FullName> CREATOR = new Parcelable.Creator<FullName>() {
        @Override
        public FullName createFromParcel(Parcel source) {
            return new FullName(source);
        }

        @Override
        public FullName[] newArray(int size) {
            return new FullName[size];
        }
    };
}
