/*
 * Carries a title, a description and a Region through a Parcel in that order; the Parcel
 * constructor reads the two strings and then the region, and CREATOR builds instances through
 * createEntity and that constructor.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

public class Click_Entity_VIP extends Click_Entity {

    public String title;
    public String description;
    public Region region;

    public Click_Entity_VIP(String title,String description,Region region){
        this.title=title;
        this.description=description;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        // Both strings are written untagged, so reading them in the other order would silently
        // swap title and description.
        dest.writeString(description);
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_VIP> CREATOR =
            new Creator<Click_Entity_VIP>()
            {

                @Override
                public Click_Entity_VIP createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_VIP[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_VIP createEntity(Parcel source) {
                    return new Click_Entity_VIP(source);
                }

                public Click_Entity_VIP[] newEntityArray(int size) {
                    return new Click_Entity_VIP[size];
                }
            };


    public Click_Entity_VIP(Parcel source) {
        // readString returns null for a title written as null.
        this.title = source.readString();
        this.description = source.readString();
        // Region comes back through readValue and Region's class loader, or as null if null was
        // written.
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
