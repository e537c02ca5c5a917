/*
 * Ties an image URL string to a Region and moves both through a Parcel, URL first and region
 * second; the Parcel constructor reads them back in that order and CREATOR calls it through
 * createEntity.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

public class Click_Entity_HeaderImage extends Click_Entity {

    /**
     * A null URL comes back null from the parcel.
     */
    public String  imageUrl;
    public Region region;

    public Click_Entity_HeaderImage(String imageUrl,Region region){
        this.imageUrl = imageUrl;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString adds no type tag, so the constructor must read the URL with readString
        // before the region.
        dest.writeString(imageUrl);
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_HeaderImage> CREATOR =
            new Creator<Click_Entity_HeaderImage>()
            {

                @Override
                public Click_Entity_HeaderImage createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_HeaderImage[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_HeaderImage createEntity(Parcel source) {
                    return new Click_Entity_HeaderImage(source);
                }

                public Click_Entity_HeaderImage[] newEntityArray(int size) {
                    return new Click_Entity_HeaderImage[size];
                }
            };


    public Click_Entity_HeaderImage(Parcel source) {
        imageUrl=source.readString();
        // readValue uses Region's class loader to rebuild the Region, or gives null if null was
        // written.
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
