/*
 * Parcelable holder of four strings describing a video: an embed URL, a duration, an interaction
 * count and a publish date, all kept as text without parsing. writeToParcel and the protected
 * Parcel constructor handle them in the same order, and the CREATOR routes unparceling through
 * that constructor.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class Vdeoobject implements Parcelable {

    private String embedurl;
    private String duration;
    /**
     * interactioncount is a string, so any numeric use needs parsing elsewhere, and a non-numeric
     * value is not caught here.
     */
    private String interactioncount;
    private String datepublished;

    public String getEmbedurl() {
        return embedurl;
    }

    public void setEmbedurl(String embedurl) {
        this.embedurl = embedurl;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getInteractioncount() {
        return interactioncount;
    }

    public void setInteractioncount(String interactioncount) {
        this.interactioncount = interactioncount;
    }

    public String getDatepublished() {
        return datepublished;
    }

    public void setDatepublished(String datepublished) {
        this.datepublished = datepublished;
    }

    public static final Parcelable.Creator<Vdeoobject> CREATOR = new Parcelable.Creator<Vdeoobject>() {
        public Vdeoobject createFromParcel(Parcel in) {
            return new Vdeoobject(in);
        }

        public Vdeoobject[] newArray(int size) {
            return new Vdeoobject[size];
        }

    };

    /**
     * Each readString returns null where writeString wrote null, so unset fields stay null after a
     * round trip.
     */
    protected Vdeoobject(Parcel in) {
        this.embedurl = in.readString();
        this.duration = in.readString();
        this.interactioncount = in.readString();
        this.datepublished = in.readString();
    }

    public Vdeoobject() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(embedurl);
        dest.writeString(duration);
        dest.writeString(interactioncount);
        dest.writeString(datepublished);
    }

    public int describeContents() {
        return 0;
    }

}
