/*
 * Pairs an ad bean with a Region and moves both through a Parcel; writeToParcel and the Parcel
 * constructor must keep the same order, ad bean then region, and CREATOR reaches that constructor
 * through createEntity.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

import com.ixleria.android.kooreader.galaxy.json.BookRecommendJson;

public class Click_Entity_Ad extends Click_Entity {

    public BookRecommendJson.AdBean adBean;
    public Region region;

    public Click_Entity_Ad(BookRecommendJson.AdBean adBean, Region region){
        this.adBean=adBean;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so adBean must be a type it can marshal, such
        // as Parcelable or Serializable, or the write throws.
        dest.writeValue(adBean);
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_Ad> CREATOR =
            new Creator<Click_Entity_Ad>()
            {

        @Override
        public Click_Entity_Ad createFromParcel(Parcel source) {
            return createEntity(source);
        }

        @Override
        public Click_Entity_Ad[] newArray(int size) {
            return newEntityArray(size);
        }

            public Click_Entity_Ad createEntity(Parcel source) {
                return new Click_Entity_Ad(source);
            }

            public Click_Entity_Ad[] newEntityArray(int size) {
                return new Click_Entity_Ad[size];
            }
    };

    public Click_Entity_Ad(Parcel source) {
        adBean = (BookRecommendJson.AdBean)source.readValue(BookRecommendJson.AdBean.class.getClassLoader());
        // A null region written here comes back as null, so getRegion may return null.
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
