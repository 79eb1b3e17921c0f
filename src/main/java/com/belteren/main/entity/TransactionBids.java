/*
 * Parcelable record of one bid transaction: an optional TxnFor, id and user strings, transaction
 * and bid type labels, amount, running total, string timestamps, __v and an int type. Setters fill
 * it after the no-argument constructor, and the CREATOR rebuilds it from a Parcel through the
 * protected constructor, which reads the fields in the order writeToParcel wrote them.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionBids implements Parcelable {

    private TxnFor txnFor;
    private String _id;
    private String userId;
    private String txnType;
    private String bidType;
    /**
     * This is a plain int, so a value that was never set reads back as 0 rather than null.
     */
    private int resultingTotal;
    /**
     * Timestamps are stored as raw strings; nothing here parses or validates them.
     */
    private String createdAt;
    private String updatedAt;
    private int __v;
    private int txnAmount;
    /**
     * type is parceled last, after txnAmount; it is an int, unlike the string txnType and bidType
     * fields.
     */
    private int type;

   public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TxnFor getTxnFor() {
        return txnFor;
    }

    public void setTxnFor(TxnFor txnFor) {
        this.txnFor = txnFor;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getBidType() {
        return bidType;
    }

    public void setBidType(String bidType) {
        this.bidType = bidType;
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

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public int getTxnAmount() {
        return txnAmount;
    }

    public void setTxnAmount(int txnAmount) {
        this.txnAmount = txnAmount;
    }

    /**
     * Field order here is the wire format: txnFor, _id, userId, txnType, bidType, resultingTotal,
     * createdAt, updatedAt, __v, txnAmount, type. The Parcel constructor must read the same sequence;
     * inserting or reordering a field on one side shifts every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable stores the TxnFor's class name ahead of its fields, and a null txnFor is
        // written as a null marker.
        dest.writeParcelable(txnFor, flags);
        dest.writeString(_id);
        dest.writeString(userId);
        dest.writeString(txnType);
        dest.writeString(bidType);
        dest.writeInt(resultingTotal);
        dest.writeString(createdAt);
        dest.writeString(updatedAt);
        dest.writeInt(__v);
        dest.writeInt(txnAmount);
        dest.writeInt(type);
    }

    public static final Parcelable.Creator<TransactionBids> CREATOR = new Parcelable.Creator<TransactionBids>() {
        @Override
        public TransactionBids createFromParcel(Parcel in) {
            return new TransactionBids(in);
        }

        @Override
        public TransactionBids[] newArray(int size) {
            return new TransactionBids[size];
        }
    };

   public TransactionBids() {}

    /**
     * Reads the eleven values in write order; for example, swapping the reads for txnType and
     * bidType would silently exchange their contents, since both are strings.
     */
    protected TransactionBids(Parcel in) {
        // TxnFor's class loader is passed so readParcelable can resolve the class name written
        // earlier; a null marker yields null.
        this.txnFor = in.readParcelable(TxnFor.class.getClassLoader());
        this._id = in.readString();
        this.userId = in.readString();
        this.txnType = in.readString();
        this.bidType = in.readString();
        this.resultingTotal = in.readInt();
        this.createdAt = in.readString();
        this.updatedAt = in.readString();
        this.__v = in.readInt();
        this.txnAmount = in.readInt();
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
