/*
 * Wraps one SystemBidsData object on top of the BaseError fields and passes both through an
 * Android Parcel, base fields first on write and through super(in) first on read.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

public class GetBidsResponse extends BaseError implements Parcelable {

    /**
     * Reached through getSystemBidsData and setSystemBidsData, so the accessor names differ from
     * the field name data.
     */
    private SystemBidsData data;

    public SystemBidsData getSystemBidsData() {
        return data;
    }

    public void setSystemBidsData(SystemBidsData data) {
        this.data = data;
    }

    public GetBidsResponse() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(this.data, flags);
    }

    protected GetBidsResponse(Parcel in) {
        super(in);
        // Reads back null if null was written.
        this.data = in.readParcelable(SystemBidsData.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetBidsResponse> CREATOR = new Parcelable.Creator<GetBidsResponse>() {
        @Override
        public GetBidsResponse createFromParcel(Parcel source) {
            return new GetBidsResponse(source);
        }

        @Override
        public GetBidsResponse[] newArray(int size) {
            return new GetBidsResponse[size];
        }
    };
}
