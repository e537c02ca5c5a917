/*
 * Pairs an int share type with a Region and moves both through a Parcel, type first; the Parcel
 * constructor reads in that order and CREATOR uses it, while the nested ShareType interface lists
 * named int values for the type.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

public class Click_Entity_Share extends Click_Entity {

    /**
     * Any int is stored; nothing checks it against ShareType, so an unlisted value such as 0
     * passes through the parcel unchanged.
     */
    public int shareType;
    public Region region;

    public Click_Entity_Share(int shareType,Region region){
        this.shareType=shareType;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_Share> CREATOR =
            new Creator<Click_Entity_Share>()
            {

                @Override
                public Click_Entity_Share createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_Share[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_Share createEntity(Parcel source) {
                    return new Click_Entity_Share(source);
                }

                public Click_Entity_Share[] newEntityArray(int size) {
                    return new Click_Entity_Share[size];
                }
            };


    public Click_Entity_Share(Parcel source) {
        // readInt must come first to match writeInt.
        shareType=source.readInt();
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }

    /**
     * Constants run from 1 to 7 and, as interface fields, are implicitly public static final.
     */
    public interface ShareType{
        int WECHAT = 1;
        int WEIBO = 2;
        int QQ = 3;
        int SMS = 4;
        int MORE = 5;
        int COPY = 6;
        int ALL = 7;
    }
}
