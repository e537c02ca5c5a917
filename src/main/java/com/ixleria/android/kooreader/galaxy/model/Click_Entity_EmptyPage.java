package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Empty-page item with book id, chapter id and region, parcelled in that order.
 */
public class Click_Entity_EmptyPage extends Click_Entity {

    public String bookId;
    public String chapterId;
    public Region region;

    public Click_Entity_EmptyPage(String bookId,String chapterId,Region region){
        this.bookId=bookId;
        this.chapterId=chapterId;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each string is written without a tag, so the read order must match exactly: bookId,
        // chapterId, region.
        dest.writeString(bookId);
        dest.writeString(chapterId);
        dest.writeValue(region);
    }

    public static final Parcelable.Creator<Click_Entity_EmptyPage> CREATOR =
            new Parcelable.Creator<Click_Entity_EmptyPage>()
            {

                @Override
                public Click_Entity_EmptyPage createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_EmptyPage[] newArray(int size) {
                    return newEntityArray(size);
                }

                // Helper that createFromParcel calls to build the item from the parcel.
                public Click_Entity_EmptyPage createEntity(Parcel source) {
                    return new Click_Entity_EmptyPage(source);
                }

                public Click_Entity_EmptyPage[] newEntityArray(int size) {
                    return new Click_Entity_EmptyPage[size];
                }
            };


    /**
     * Reads fields in write order; swapping the two strings would not fail but would quietly trade
     * bookId and chapterId.
     */
    public Click_Entity_EmptyPage(Parcel source) {
        this.bookId = source.readString();
        this.chapterId = source.readString();
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
