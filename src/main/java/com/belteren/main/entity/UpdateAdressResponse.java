/*
 * Parcelable response type that adds no fields to BaseError, so writeToParcel and the Parcel
 * constructor just pass through to the base class. Its own CREATOR makes a Parcel rebuild this
 * subtype rather than a plain BaseError.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class UpdateAdressResponse extends BaseError {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public UpdateAdressResponse() {}

    protected UpdateAdressResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UpdateAdressResponse> CREATOR = new Parcelable.Creator<UpdateAdressResponse>() {
        @Override
        public UpdateAdressResponse createFromParcel(Parcel source) {
            return new UpdateAdressResponse(source);
        }

        @Override
        public UpdateAdressResponse[] newArray(int size) {
            return new UpdateAdressResponse[size];
        }
    };
}
