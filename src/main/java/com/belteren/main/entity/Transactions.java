/*
 * Parcelable record of one transaction with a date string, amount, optional TxnFor, type label,
 * running total, and created and updated timestamps. It is filled through setters after the
 * no-argument constructor, or rebuilt by the CREATOR, whose Parcel constructor reads the seven
 * values in the order writeToParcel writes them. UserBidsResponse keeps a list of these.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Transactions implements Parcelable {

    /**
     * date is a separate string from createdAt and updatedAt; all three are kept unparsed.
     */
    private String date;
    private int txnAmount;
    private TxnFor txnFor;
    private String txnType;
    private int resultingTotal;
    private String createdAt;
    private String updatedAt;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(int txnAmount) {
        this.txnAmount = txnAmount;
    }

    public TxnFor getTxnFor() {
        return txnFor;
    }

    public void setTxnFor(TxnFor txnFor) {
        this.txnFor = txnFor;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public int getResultingTotal() {
        return resultingTotal;
    }

    public void setResultingTotal(int resultingTotal) {
        this.resultingTotal = resultingTotal;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is date, txnAmount, txnFor, txnType, resultingTotal, createdAt, updatedAt; moving
        // an int between strings would shift every later read on the other side.
        dest.writeString(date);
        dest.writeInt(txnAmount);
        dest.writeParcelable(txnFor, flags);
        dest.writeString(txnType);
        dest.writeInt(resultingTotal);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
    }

    public static final Parcelable.Creator<Transactions> CREATOR = new Parcelable.Creator<Transactions>() {
        @Override
        public Transactions createFromParcel(Parcel in) {
            return new Transactions(in);
        }

        @Override
        public Transactions[] newArray(int size) {
            return new Transactions[size];
        }
    };

    public Transactions() {}

    protected Transactions(Parcel in) {
        date = in.readString();
        txnAmount = in.readInt();
        // The class loader lets readParcelable find TxnFor from the class name written out; a null
        // txnFor comes back null.
        txnFor = in.readParcelable(TxnFor.class.getClassLoader());
        txnType = in.readString();
        resultingTotal = in.readInt();
        createdAt = in.readString();
        updatedAt = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
