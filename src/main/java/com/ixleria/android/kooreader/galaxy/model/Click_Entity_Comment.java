/*
 * Holds only a Region and carries it through a Parcel as a single tagged value; the Parcel
 * constructor reads back that one value and CREATOR routes createFromParcel to it.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

public class Click_Entity_Comment extends Click_Entity {

    public Region region;

    public Click_Entity_Comment(Region region){
        this.region=region;
    }

    @Override
    public int describeContents() {
        // Zero tells the framework no file descriptors are among the written contents.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_Comment> CREATOR =
            new Creator<Click_Entity_Comment>()
            {

                @Override
                public Click_Entity_Comment createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_Comment[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_Comment createEntity(Parcel source) {
                    return new Click_Entity_Comment(source);
                }

                // Returns an array whose slots are all null until filled.
                public Click_Entity_Comment[] newEntityArray(int size) {
                    return new Click_Entity_Comment[size];
                }
            };


    public Click_Entity_Comment(Parcel source) {
        // A region written as null reads back as null, which getRegion then returns as is.
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
