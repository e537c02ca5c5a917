/*
 * Holds one Region and carries it through a Parcel; CREATOR's createFromParcel hands the Parcel to
 * the constructor that reads the Region back, and getRegion returns it.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

public class Click_Entity_Reward extends Click_Entity {

    public Region region;

    public Click_Entity_Reward(Region region){
        this.region=region;
    }

    @Override
    public int describeContents() {
        // Zero: nothing written here is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag and the Region's class name before its data, which is what
        // lets readValue rebuild it.
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_Reward> CREATOR =
            new Creator<Click_Entity_Reward>()
            {

                @Override
                public Click_Entity_Reward createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_Reward[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_Reward createEntity(Parcel source) {
                    return new Click_Entity_Reward(source);
                }

                public Click_Entity_Reward[] newEntityArray(int size) {
                    return new Click_Entity_Reward[size];
                }
            };


    public Click_Entity_Reward(Parcel source) {
        // The cast holds because only a Region or null was written.
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
