/*
 * Holds a list of CartData and one DeliveryCharges on top of the BaseError fields, and moves them
 * through an Android Parcel. Writing goes base fields, then the list, then the delivery charge,
 * and the Parcel constructor reads them back in that same order.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

import java.util.List;

public class GetCartResponse extends BaseError implements Parcelable {



    /**
     * Starts as null, not an empty list, until setData is called or the Parcel constructor runs.
     */
    private List<CartData> data = null;

    private DeliveryCharges deliveryCharge;

    public GetCartResponse() {
    }

    public DeliveryCharges getDeliveryCharge() {
        return deliveryCharge;
    }

    public void setDeliveryCharge(DeliveryCharges deliveryCharge) {
        this.deliveryCharge = deliveryCharge;
    }

    public List<CartData> getData() {
        return data;
    }

    public void setData(List<CartData> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // writeTypedList marks a null list specially, and createTypedArrayList turns that mark
        // back into null, so null and empty lists stay distinct after a round trip.
        dest.writeTypedList(this.data);
        dest.writeParcelable(this.deliveryCharge, flags);
    }

    protected GetCartResponse(Parcel in) {
        super(in);
        this.data = in.createTypedArrayList(CartData.CREATOR);
        this.deliveryCharge = in.readParcelable(DeliveryCharges.class.getClassLoader());
    }

    public static final Parcelable.Creator<GetCartResponse> CREATOR = new Parcelable.Creator<GetCartResponse>() {
        @Override
        public GetCartResponse createFromParcel(Parcel source) {
            return new GetCartResponse(source);
        }

        @Override
        public GetCartResponse[] newArray(int size) {
            return new GetCartResponse[size];
        }
    };
}
