/*
 * Holds one auction record, linking nested product, winner, bids, UsersMRP, brand, seller product
 * and bid-type objects with times, counters and flags, and moves all 29 values through an Android
 * Parcel. writeToParcel and the protected Parcel constructor walk the fields in declaration order,
 * and CREATOR uses that constructor to rebuild instances, so both sequences must change together.
 * The accessors only read and write fields; none of them validates, converts or derives a value.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class OngoingAuctionData implements Parcelable {

    private Product product;
    private Winner winner;
    private Bids bids;
    private UsersMRP usersMRP;
    /**
     * startsAt, endsAt and updatedAt are kept as raw strings; nothing in this class parses or
     * compares them.
     */
    private String startsAt;
    /**
     * discount and inventory are strings as well, so any arithmetic on them needs parsing
     * elsewhere.
     */
    private String discount;
    private String _id;
    private String inventory;
    private String endsAt;
    private Brand brand;
    private String status;
    private SellersProduct sellerProduct;
    /**
     * bidCount, resetTime, maxAutoBids and limit are plain ints that hold 0 until set; no range is
     * checked on them.
     */
    private int bidCount;
    private String updatedAt;
    /**
     * Every boolean here defaults to false and crosses the Parcel as a single byte.
     */
    private boolean isNotify;
    private boolean isBidFinsih;
    private boolean bidDiscountAvailed;
    private int resetTime;
    private String buyNowStatus;
    private boolean isxmppCall;
    private boolean isAutoBidder;
    private int maxAutoBids;
    private BidTypes bidTypes;
    private boolean testAuction;
    private String auctionType;
    private int limit;
    private String limitedAuctionType;
    private boolean userInLA;
    private boolean limitReached;

    public String getAuctionType() {
        return auctionType;
    }

    public void setAuctionType(String auctionType) {
        this.auctionType = auctionType;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public String getLimitedAuctionType() {
        return limitedAuctionType;
    }

    public void setLimitedAuctionType(String limitedAuctionType) {
        this.limitedAuctionType = limitedAuctionType;
    }

    public boolean isUserInLA() {
        return userInLA;
    }

    public void setUserInLA(boolean userInLA) {
        this.userInLA = userInLA;
    }

    /**
     * Unlike the other boolean accessors, this one uses a get prefix, so callers must look for
     * getLimitReached, not isLimitReached.
     */
    public boolean getLimitReached() {
        return limitReached;
    }

    public void setLimitReached(boolean limitReached) {
        this.limitReached = limitReached;
    }

    public boolean isTestAuction() {
        return testAuction;
    }

    public void setTestAuction(boolean testAuction) {
        this.testAuction = testAuction;
    }

    public BidTypes getBidTypes() {
        return bidTypes;
    }

    public void setBidTypes(BidTypes bidTypes) {
        this.bidTypes = bidTypes;
    }

    public boolean isAutoBidder() {
        return isAutoBidder;
    }

    /**
     * The setter name drops the field's is prefix: setAutoBidder writes isAutoBidder, as setNotify
     * and setBidFinsih do for their fields.
     */
    public void setAutoBidder(boolean autoBidder) {
        isAutoBidder = autoBidder;
    }

    public int getMaxAutoBids() {
        return maxAutoBids;
    }

    public void setMaxAutoBids(int maxAutoBids) {
        this.maxAutoBids = maxAutoBids;
    }

    /**
     * This accessor keeps the field's Is and adds another, giving isIsxmppCall.
     */
    public boolean isIsxmppCall() {
        return isxmppCall;
    }

    public void setIsxmppCall(boolean isxmppCall) {
        this.isxmppCall = isxmppCall;
    }

    public String getBuyNowStatus() {
        return buyNowStatus;
    }

    public void setBuyNowStatus(String buyNowStatus) {
        this.buyNowStatus = buyNowStatus;
    }

    public int getResetTime() {
        return resetTime;
    }

    public void setResetTime(int resetTime) {
        this.resetTime = resetTime;
    }

    public boolean isBidDiscountAvailed() {
        return bidDiscountAvailed;
    }

    public void setBidDiscountAvailed(boolean bidDiscountAvailed) {
        this.bidDiscountAvailed = bidDiscountAvailed;
    }

    public boolean isBidFinsih() {
        return isBidFinsih;
    }

    public void setBidFinsih(boolean bidFinsih) {
        isBidFinsih = bidFinsih;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getBidCount() {
        return bidCount;
    }

    public void setBidCount(int bidCount) {
        this.bidCount = bidCount;
    }

    public SellersProduct getSellerProduct() {
        return sellerProduct;
    }

    public void setSellerProduct(SellersProduct sellerProduct) {
        this.sellerProduct = sellerProduct;
    }

    /**
     * Returns the stored Product itself, not a copy, so changes a caller makes to it are seen
     * through this object too; the other object getters behave the same way.
     */
    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public Winner getWinner() {
        return winner;
    }

    public void setWinner(Winner winner) {
        this.winner = winner;
    }

    public Bids getBids() {
        return bids;
    }

    public void setBids(Bids bids) {
        this.bids = bids;
    }

    public String getStartsAt() {
        return startsAt;
    }

    public void setStartsAt(String startsAt) {
        this.startsAt = startsAt;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getInventory() {
        return inventory;
    }

    public void setInventory(String inventory) {
        this.inventory = inventory;
    }

    public String getEndsAt() {
        return endsAt;
    }

    public void setEndsAt(String endsAt) {
        this.endsAt = endsAt;
    }

    public Brand getBrand() {
        return brand;
    }

    public void setBrand(Brand brand) {
        this.brand = brand;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public UsersMRP getUsersMRP() {
        return usersMRP;
    }

    public void setUsersMRP(UsersMRP usersMRP) {
        this.usersMRP = usersMRP;
    }

    public OngoingAuctionData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads in exactly this order
     * because a Parcel stores no field names.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class so the reader can find its CREATOR; a
        // null object is written as a null marker.
        dest.writeParcelable(this.product, flags);
        dest.writeParcelable(this.winner, flags);
        dest.writeParcelable(this.bids, flags);
        dest.writeParcelable(this.usersMRP, flags);
        dest.writeString(this.startsAt);
        dest.writeString(this.discount);
        dest.writeString(this._id);
        dest.writeString(this.inventory);
        dest.writeString(this.endsAt);
        dest.writeParcelable(this.brand, flags);
        dest.writeString(this.status);
        dest.writeParcelable(this.sellerProduct, flags);
        dest.writeInt(bidCount);
        dest.writeString(this.updatedAt);
        // Each boolean becomes one byte, 1 for true and 0 for false, read back with != 0.
        dest.writeByte(this.isNotify ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isBidFinsih ? (byte) 1 : (byte) 0);
        dest.writeByte(this.bidDiscountAvailed ? (byte) 1 : (byte) 0);
        dest.writeInt(this.resetTime);
        dest.writeString(this.buyNowStatus);
        dest.writeByte(this.isxmppCall ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAutoBidder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxAutoBids);
        dest.writeParcelable(this.bidTypes, flags);
        dest.writeByte(this.testAuction ? (byte) 1 : (byte) 0);
        // These five values follow testAuction; a new field can be appended after limitReached
        // here and after the matching read in the constructor, which keeps both sequences aligned.
        dest.writeString(auctionType);
        dest.writeInt(limit);
        dest.writeString(limitedAuctionType);
        dest.writeByte(this.userInLA ? (byte) 1 : (byte) 0);
        dest.writeByte(this.limitReached ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads the 29 values in the order writeToParcel wrote them; a skipped or reordered read would
     * misread every field after it, since positions alone identify values.
     */
    protected OngoingAuctionData(Parcel in) {
        // Each nested read passes that type's own class loader so its class can be resolved; a
        // written null comes back as null.
        this.product = in.readParcelable(Product.class.getClassLoader());
        this.winner = in.readParcelable(Winner.class.getClassLoader());
        this.bids = in.readParcelable(Bids.class.getClassLoader());
        this.usersMRP = in.readParcelable(UsersMRP.class.getClassLoader());
        this.startsAt = in.readString();
        this.discount = in.readString();
        this._id = in.readString();
        this.inventory = in.readString();
        this.endsAt = in.readString();
        this.brand = in.readParcelable(Brand.class.getClassLoader());
        this.status = in.readString();
        this.sellerProduct = in.readParcelable(SellersProduct.class.getClassLoader());
        bidCount = in.readInt();
        this.updatedAt = in.readString();
        // A byte of 1 becomes true and 0 becomes false; any nonzero byte would also read as true.
        this.isNotify = in.readByte() != 0;
        this.isBidFinsih = in.readByte() != 0;
        this.bidDiscountAvailed = in.readByte() != 0;
        this.resetTime = in.readInt();
        this.buyNowStatus = in.readString();
        this.isxmppCall = in.readByte() != 0;
        this.isAutoBidder = in.readByte() != 0;
        this.maxAutoBids = in.readInt();
        this.bidTypes = in.readParcelable(BidTypes.class.getClassLoader());
        this.testAuction = in.readByte() != 0;
        this.auctionType = in.readString();
        this.limit = in.readInt();
        this.limitedAuctionType = in.readString();
        this.userInLA = in.readByte() != 0;
        this.limitReached = in.readByte() != 0;
    }

    /**
     * Android calls createFromParcel to rebuild a single instance and newArray to allocate a typed
     * array of the requested size, left filled with nulls.
     */
    public static final Parcelable.Creator<OngoingAuctionData> CREATOR = new Parcelable.Creator<OngoingAuctionData>() {
        @Override
        public OngoingAuctionData createFromParcel(Parcel source) {
            return new OngoingAuctionData(source);
        }

        @Override
        public OngoingAuctionData[] newArray(int size) {
            return new OngoingAuctionData[size];
        }
    };
}
