/*
 * Holds the click target for a paragraph's comment bubble: the paragraph's ids, its text and the
 * screen region that catches the tap. As a Parcelable it can be passed in a Bundle or Intent.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * The comment-count bubble of a paragraph: book, chapter, paragraph id and the paragraph's text,
 * parcelled in that order, then the region.
 */
public class Click_Entity_TuCao extends Click_Entity {

    public String bookId;
    public String chapterId;
    public String paragraphIndex;
    public String paragraphText;
    public Region region;

    public Click_Entity_TuCao(String bookId, String chapterId, String paragraphIndex, String paragraphText, Region region) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.paragraphIndex = paragraphIndex;
        this.paragraphText = paragraphText;
        this.region = region;
    }

    @Override
    public Region getRegion() {
        return region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The four strings are written in constructor argument order, and CREATOR reads them back
        // in that same order straight into the constructor; reordering either side would swap the
        // fields without any error.
        dest.writeString(bookId);
        dest.writeString(chapterId);
        dest.writeString(paragraphIndex);
        dest.writeString(paragraphText);
        // The region goes last as a Parcelable; createFromParcel reads it with Region's class
        // loader and casts it back.
        dest.writeParcelable(region, flags);
    }

    public static final Parcelable.Creator<Click_Entity_TuCao> CREATOR = new Parcelable.Creator<Click_Entity_TuCao>() {
        @Override
        public Click_Entity_TuCao createFromParcel(Parcel source) {
            return new Click_Entity_TuCao(source.readString(), source.readString(), source.readString(),
                    source.readString(), (Region) source.readParcelable(Region.class.getClassLoader()));
        }

        @Override
        public Click_Entity_TuCao[] newArray(int size) {
            return new Click_Entity_TuCao[size];
        }
    };
}
