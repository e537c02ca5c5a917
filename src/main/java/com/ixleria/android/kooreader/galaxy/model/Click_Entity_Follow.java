/*
 * Bundles a chapter id, an int position and a Region and moves them through a Parcel; the Parcel
 * constructor mirrors writeToParcel field for field, and CREATOR reaches it through createEntity.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

/**
 * Follow item: chapter id, position and region.
 */
public class Click_Entity_Follow extends Click_Entity {

    public String chapterId;
    /**
     * Stored as given; no range is checked on construction or after reading.
     */
    public int position;
    public Region region;

    public Click_Entity_Follow(String chapterId,int position,Region region){
        this.chapterId=chapterId;
        this.position=position;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chapterId);
        // writeInt stores the bare int with no type tag, so a reader that skipped or reordered it
        // would misread every later field.
        dest.writeInt(position);
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_Follow> CREATOR =
            new Creator<Click_Entity_Follow>()
            {

                @Override
                public Click_Entity_Follow createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_Follow[] newArray(int size) {
                    // newArray hands out an array of nulls of the given size.
                    return newEntityArray(size);
                }

                public Click_Entity_Follow createEntity(Parcel source) {
                    return new Click_Entity_Follow(source);
                }

                public Click_Entity_Follow[] newEntityArray(int size) {
                    return new Click_Entity_Follow[size];
                }
            };


    /**
     * Read order is chapterId, position, region, matching writeToParcel.
     */
    public Click_Entity_Follow(Parcel source) {
        // A null chapterId written earlier comes back as null.
        chapterId=source.readString();
        position=source.readInt();
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
