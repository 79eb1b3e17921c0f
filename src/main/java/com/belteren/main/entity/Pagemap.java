/*
 * Holds two lists, of Person and of Vdeoobject, and moves them through an Android Parcel, writing
 * and reading the person list first and the videoobject list second.
 */
package com.belteren.main.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Pagemap implements Parcelable {

    /**
     * Both lists start as null rather than empty until a setter or the Parcel constructor fills
     * them.
     */
    private List<Person> person = null;
    private List<Vdeoobject> videoobject = null;

    public List<Person> getPerson() {
        return person;
    }

    public void setPerson(List<Person> person) {
        this.person = person;
    }

    public List<Vdeoobject> getVideoobject() {
        return videoobject;
    }

    public void setVideoobject(List<Vdeoobject> videoobject) {
        this.videoobject = videoobject;
    }

    public Pagemap() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records a null list with a marker that createTypedArrayList turns back
        // into null, while an empty list comes back empty.
        dest.writeTypedList(this.person);
        dest.writeTypedList(this.videoobject);
    }

    protected Pagemap(Parcel in) {
        this.person = in.createTypedArrayList(Person.CREATOR);
        this.videoobject = in.createTypedArrayList(Vdeoobject.CREATOR);
    }

    public static final Parcelable.Creator<Pagemap> CREATOR = new Parcelable.Creator<Pagemap>() {
        @Override
        public Pagemap createFromParcel(Parcel source) {
            return new Pagemap(source);
        }

        @Override
        public Pagemap[] newArray(int size) {
            return new Pagemap[size];
        }
    };
}
