/*
 * Extends BaseError with a list of Transactions and a bid count, parceled after the base fields.
 * The CREATOR rebuilds it through the protected constructor.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.belteren.main.utils.BaseError;

import java.util.List;

public class UserBidsResponse extends BaseError {

    private List<Transactions> transactions;
    private int totalBids;

    public List<Transactions> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<Transactions> transactions) {
        this.transactions = transactions;
    }

    public int getTotalBids() {
        return totalBids;
    }

    public void setTotalBids(int totalBids) {
        this.totalBids = totalBids;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Base fields go first, so the reading constructor must call super(in) before reading the
        // list and count; reversing either side misaligns every later value.
        super.writeToParcel(dest, flags);
        // A null transactions list is written as -1 and read back as null by createTypedArrayList,
        // not as an empty list.
        dest.writeTypedList(transactions);
        dest.writeInt(totalBids);
    }

    public UserBidsResponse() {}

    protected UserBidsResponse(Parcel in) {
        super(in);
        transactions = in.createTypedArrayList(Transactions.CREATOR);
        totalBids = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserBidsResponse> CREATOR = new Parcelable.Creator<UserBidsResponse>() {
        @Override
        public UserBidsResponse createFromParcel(Parcel source) {
            return new UserBidsResponse(source);
        }

        @Override
        public UserBidsResponse[] newArray(int size) {
            return new UserBidsResponse[size];
        }
    };
}
