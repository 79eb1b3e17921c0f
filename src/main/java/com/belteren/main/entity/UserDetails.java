/*
 * Carries a user's full name, address list, mobile and email, and moves them between Android
 * components as a Parcelable. The fields have getters but no setters, so in this class only the
 * Parcel constructor assigns them; the no-argument constructor leaves all four null.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserDetails implements Parcelable {

    private FullName fullName;
    private List<Addresses> addresses;
    private Mobile mobile;
    private Email email;

    public UserDetails() {
    }

    public FullName getFullName() {
        return fullName;
    }

    public List<Addresses> getAddresses() {
        return addresses;
    }

    public Mobile getMobile() {
        return mobile;
    }

    public Email getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is name, addresses, mobile, email, and it must stay in step with the Parcel
        // constructor's read order, or values land in the wrong fields.
        dest.writeParcelable(this.fullName, flags);
        dest.writeTypedList(this.addresses);
        dest.writeParcelable(this.mobile, flags);
        dest.writeParcelable(this.email, flags);
    }

    protected UserDetails(Parcel in) {
        // Each nested Parcelable is read with its own class's loader so Android can find that
        // class's CREATOR.
        this.fullName = in.readParcelable(FullName.class.getClassLoader());
        this.addresses = in.createTypedArrayList(Addresses.CREATOR);
        this.mobile = in.readParcelable(Mobile.class.getClassLoader());
        this.email = in.readParcelable(Email.class.getClassLoader());
    }

    public static final Parcelable.Creator<UserDetails> CREATOR = new Parcelable.Creator<UserDetails>() {
        @Override
        public UserDetails createFromParcel(Parcel source) {
            return new UserDetails(source);
        }

        @Override
        public UserDetails[] newArray(int size) {
            return new UserDetails[size];
        }
    };
}
