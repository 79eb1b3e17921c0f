/*
 * Parcelable response holding a success flag and a list of YouTubeData entries, parceled in that
 * order and rebuilt through the CREATOR and the protected Parcel constructor.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class YoutubeReviewResponse implements Parcelable {

    private boolean success;
    private List<YouTubeData> data;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<YouTubeData> getData() {
        return data;
    }

    public void setData(List<YouTubeData> data) {
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is written as a byte, 1 or 0, and read back as true for any nonzero byte.
        dest.writeByte(this.success ? (byte) 1 : (byte) 0);
        // A null list writes -1 and comes back null from createTypedArrayList; each element goes
        // through YouTubeData.CREATOR, since no class names are stored.
        dest.writeTypedList(this.data);
    }

    public static final Parcelable.Creator<YoutubeReviewResponse> CREATOR = new Parcelable.Creator<YoutubeReviewResponse>() {
        @Override
        public YoutubeReviewResponse createFromParcel(Parcel source) {
            return new YoutubeReviewResponse(source);
        }

        @Override
        public YoutubeReviewResponse[] newArray(int size) {
            return new YoutubeReviewResponse[size];
        }
    };

    public YoutubeReviewResponse() {
    }

    protected YoutubeReviewResponse(Parcel in) {
        this.success = in.readByte() != 0;
        this.data = in.createTypedArrayList(YouTubeData.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
