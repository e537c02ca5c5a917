/*
 * Carries a product id, a product name, a pay flag and a Region through a Parcel; the constructor
 * takes the flag as a boolean but keeps it as an int, and the Parcel constructor reads the four
 * fields back in write order, with CREATOR calling it via createEntity.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcel;

public class Click_Entity_PayOne extends Click_Entity {

    public String productId;
    public String productName;
    public int payFlag;
    public Region region;

    public Click_Entity_PayOne(String productId,String productName,boolean payFlag,Region region){
        this.productId=productId;
        this.productName=productName;
        // true becomes 1 and false becomes 0, so passing true stores 1, which writeToParcel then
        // writes with writeInt.
        this.payFlag=payFlag?1:0;
        this.region=region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        // Both strings are untagged, so swapping these writes would swap id and name on read
        // without any error.
        dest.writeString(productName);
        dest.writeInt(payFlag);
        dest.writeValue(region);
    }

    public static final Creator<Click_Entity_PayOne> CREATOR =
            new Creator<Click_Entity_PayOne>()
            {

                @Override
                public Click_Entity_PayOne createFromParcel(Parcel source) {
                    return createEntity(source);
                }

                @Override
                public Click_Entity_PayOne[] newArray(int size) {
                    return newEntityArray(size);
                }

                public Click_Entity_PayOne createEntity(Parcel source) {
                    return new Click_Entity_PayOne(source);
                }

                public Click_Entity_PayOne[] newEntityArray(int size) {
                    return new Click_Entity_PayOne[size];
                }
            };


    public Click_Entity_PayOne(Parcel source) {
        productId=source.readString();
        productName=source.readString();
        // Values come back as written: 1 for a true flag, 0 for false.
        payFlag=source.readInt();
        region = (Region) source.readValue(Region.class.getClassLoader());
    }

    @Override
    public Region getRegion() {
        return region;
    }
}
