/*
 * Extends BaseError with the user's Mobile, Email and UserDetails, and makes the whole response
 * parcelable. writeToParcel lets BaseError write its own part first, then writes the three nested
 * objects. The Parcel constructor reads in that same order, calling super(in) before the nested
 * reads, so each side stays aligned.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class ProfileResponse extends BaseError {

    private Mobile mobile;
    private Email email;
    private UserDetails userDetails;

    public ProfileResponse() {
    }

    public Mobile getMobile() {
        return mobile;
    }

    public Email getEmail() {
        return email;
    }

    public UserDetails getUserDetails() {
        return userDetails;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // Each nested object is written with its class name. A null one therefore reads back as
        // null, and the class loader passed in the constructor finds its CREATOR.
        dest.writeParcelable(this.mobile, flags);
        dest.writeParcelable(this.email, flags);
        dest.writeParcelable(this.userDetails, flags);
    }

    protected ProfileResponse(Parcel in) {
        super(in);
        this.mobile = in.readParcelable(Mobile.class.getClassLoader());
        this.email = in.readParcelable(Email.class.getClassLoader());
        this.userDetails = in.readParcelable(UserDetails.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProfileResponse> CREATOR = new Parcelable.Creator<ProfileResponse>() {
        @Override
        public ProfileResponse createFromParcel(Parcel source) {
            return new ProfileResponse(source);
        }

        @Override
        public ProfileResponse[] newArray(int size) {
            return new ProfileResponse[size];
        }
    };
}
