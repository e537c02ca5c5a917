/*
 * Carries an author user id, a Region and a last-page flag across a Parcel, and the Parcel
 * constructor reads them back in the order writeToParcel wrote them; CREATOR builds each instance
 * through createEntity and that constructor.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

/**
 * Author item with user id, last-page flag and region; parcel order is userId, region, onLastPage.
 */
public class Click_Entity_Author extends Click_Entity {

    public String userId;

    public boolean onLastPage;

    public Region region;

    public Click_Entity_Author(String userId, Region region, boolean onLastPage){
        this.userId=userId;
        this.region=region;
        this.onLastPage=onLastPage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeValue(region);
        // The primitive is boxed and written with a type tag, so the read side must use readValue
        // and a Boolean cast rather than readInt.
        dest.writeValue(onLastPage);
    }

    public static final Creator<Click_Entity_Author> CREATOR =
            new Creator<Click_Entity_Author>()
            {

                @Override
                public Click_Entity_Author createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_Author[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_Author createEntity(Parcel source) {
                    return new Click_Entity_Author(source);
                }

                public Click_Entity_Author[] newEntityArray(int size) {
                    return new Click_Entity_Author[size];
                }
            };


    public Click_Entity_Author(Parcel source) {
        // readString returns null when a null userId was written.
        userId=source.readString();
        region = (Region) source.readValue(Region.class.getClassLoader());
        // Unboxing the Boolean restores the primitive; the value is not null here because the
        // writer boxes a primitive.
        onLastPage=(Boolean)source.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
