/*
 * Adds nothing to BaseError: writeToParcel and the Parcel constructor delegate entirely to the
 * base class, so the parceled layout is exactly BaseError's. The separate CREATOR makes
 * unparceling produce an UpdateProfileResponse instead of the base type.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class UpdateProfileResponse extends BaseError {

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    public UpdateProfileResponse() {}

    protected UpdateProfileResponse(Parcel in) {
        super(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UpdateProfileResponse> CREATOR = new Parcelable.Creator<UpdateProfileResponse>() {
        @Override
        public UpdateProfileResponse createFromParcel(Parcel source) {
            return new UpdateProfileResponse(source);
        }

        @Override
        public UpdateProfileResponse[] newArray(int size) {
            return new UpdateProfileResponse[size];
        }
    };
}
