/*
 * Parcelable page of bids paired with a Meta object; writeToParcel writes the bid list then meta,
 * and the Parcel constructor reads them back in that same order through the CREATOR.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SystemBidsData implements Parcelable {

    private List<GetBidsData> bids;
    private Meta meta;

    public List<GetBidsData> getBids() {
        return bids;
    }

    public void setBids(List<GetBidsData> bids) {
        this.bids = bids;
    }

    public Meta getMeta() {
        return meta;
    }

    public void setMeta(Meta meta) {
        this.meta = meta;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes -1 for a null list, so createTypedArrayList on the reading side
        // returns null rather than an empty list.
        dest.writeTypedList(bids);
        dest.writeParcelable(meta, flags);
    }

    public static final Parcelable.Creator<SystemBidsData> CREATOR = new Parcelable.Creator<SystemBidsData>() {
        @Override
        public SystemBidsData createFromParcel(Parcel in) {
            return new SystemBidsData(in);
        }

        @Override
        public SystemBidsData[] newArray(int size) {
            return new SystemBidsData[size];
        }
    };

    public SystemBidsData() {}

    protected SystemBidsData(Parcel in) {
        // GetBidsData.CREATOR is needed because the typed list stores no class names, only each
        // element's fields.
        bids = in.createTypedArrayList(GetBidsData.CREATOR);
        meta = in.readParcelable(Meta.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
