/*
 * Adds one string, some, to the fields inherited from BaseError and moves both through an Android
 * Parcel. writeToParcel writes the base fields and then the string, and the Parcel constructor
 * reads them back in that same order.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class ForgotPasswordResponse extends BaseError implements Parcelable {

    private String some;

    public String getSome() {
        return some;
    }

    public void setSome(String some) {
        this.some = some;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited fields must be written first because the Parcel constructor calls
        // super(in) before it reads the string; writing them second would misread both parts.
        super.writeToParcel(dest, flags);
        dest.writeString(this.some);
    }

    public ForgotPasswordResponse() {
    }

    protected ForgotPasswordResponse(Parcel in) {
        super(in);
        this.some = in.readString();
    }

    public static final Creator<ForgotPasswordResponse> CREATOR = new Creator<ForgotPasswordResponse>() {
        @Override
        public ForgotPasswordResponse createFromParcel(Parcel source) {
            return new ForgotPasswordResponse(source);
        }

        @Override
        public ForgotPasswordResponse[] newArray(int size) {
            return new ForgotPasswordResponse[size];
        }
    };
}
