/*
 * Holds a video result's link, title and page map, read through getters and passed between Android
 * components as a Parcelable.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class YouTubeData implements Parcelable {

    private String link;
    private String title;
    private Pagemap pagemap;

    public YouTubeData() {
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public Pagemap getPagemap() {
        return pagemap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is link, title, pagemap, matching the Parcel constructor; writeParcelable records
        // a null pagemap, so it reads back as null.
        dest.writeString(this.link);
        dest.writeString(this.title);
        dest.writeParcelable(this.pagemap, flags);
    }

    protected YouTubeData(Parcel in) {
        this.link = in.readString();
        this.title = in.readString();
        // Pagemap's class loader lets the parcel locate its CREATOR when rebuilding the nested
        // object.
        this.pagemap = in.readParcelable(Pagemap.class.getClassLoader());
    }

    public static final Parcelable.Creator<YouTubeData> CREATOR = new Parcelable.Creator<YouTubeData>() {
        @Override
        public YouTubeData createFromParcel(Parcel source) {
            return new YouTubeData(source);
        }

        @Override
        public YouTubeData[] newArray(int size) {
            return new YouTubeData[size];
        }
    };
}
