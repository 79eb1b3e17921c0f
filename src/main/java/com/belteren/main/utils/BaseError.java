/*
 * An error model with a getter and setter for each field, parcelable so it can be passed between
 * Android components and rebuilt on the other side.
 */
package com.belteren.main.utils;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Error fields every response carries; Gson fills it from an error body. The throwable of a failed
 * call is transient: neither Gson nor the parcel carries it.
 */
public class BaseError implements Parcelable {

    private boolean success;
    private String message;
    private String error;
    private String code;
    /**
     * Boxed, so an absent value stays null rather than false; writeValue and readValue below keep
     * that null across a parcel.
     */
    private Boolean exists;
    private int errorCode;
    private transient Throwable throwable;

    /**
     * The no-argument constructor leaves every field at its default: false, null or 0.
     */
    public BaseError() {
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Boolean getExists() {
        return exists;
    }

    public void setExists(Boolean exists) {
        this.exists = exists;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Throwable getThrowable() {
        return throwable;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag travels as one byte, 1 or 0, and is read back as true for any non-zero byte.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        dest.writeString(this.message);
        dest.writeString(this.error);
        dest.writeString(this.code);
        dest.writeValue(this.exists);
        dest.writeInt(this.errorCode);
    }

    /**
     * Fields must be read in the same order writeToParcel writes them: success, message, error,
     * code, exists, errorCode.
     */
    protected BaseError(Parcel in) {
        this.success = in.readByte() != 0;
        this.message = in.readString();
        this.error = in.readString();
        this.code = in.readString();
        // readValue returns the tagged value written by writeValue, so null stays null and the
        // cast to Boolean succeeds.
        this.exists = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.errorCode = in.readInt();
    }

    public static final Parcelable.Creator<BaseError> CREATOR = new Parcelable.Creator<BaseError>() {
        @Override
        public BaseError createFromParcel(Parcel source) {
            return new BaseError(source);
        }

        @Override
        public BaseError[] newArray(int size) {
            return new BaseError[size];
        }
    };
}
