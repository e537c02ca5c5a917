/*
 * Moves a book id, a Region and a last-page flag through a Parcel; writeToParcel and the Parcel
 * constructor share one field order, and CREATOR turns a Parcel back into an instance by calling
 * that constructor via createEntity.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

/**
 * Book item with id, last-page flag and region; parcel order is bookId, region, onLastPage.
 */
public class Click_Entity_Book extends Click_Entity {

    public String bookId;

    public boolean onLastPage;

    public Region region;

    public Click_Entity_Book(String bookId, Region region,boolean onLastPage){
        this.bookId=bookId;
        this.region=region;
        this.onLastPage=onLastPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(bookId);
        // Region is Parcelable, so writeValue stores it with its class name and readValue rebuilds
        // it with Region's class loader; null passes through as null.
        dest.writeValue(region);
        dest.writeValue(onLastPage);
    }

    public static final Creator<Click_Entity_Book> CREATOR =
            new Creator<Click_Entity_Book>()
            {

                @Override
                public Click_Entity_Book createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_Book[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_Book createEntity(Parcel source) {
                    return new Click_Entity_Book(source);
                }

                public Click_Entity_Book[] newEntityArray(int size) {
                    return new Click_Entity_Book[size];
                }
            };


    public Click_Entity_Book(Parcel source) {
        // A null bookId survives the round trip as null.
        bookId=source.readString();
        region = (Region) source.readValue(Region.class.getClassLoader());
        // readValue yields a boxed Boolean; the cast and unboxing turn it back into the primitive
        // flag.
        onLastPage=(Boolean)source.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
