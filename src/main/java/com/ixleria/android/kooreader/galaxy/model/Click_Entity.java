/*
 * Abstract Parcelable base whose subclasses each report a Region through getRegion.
 */
package com.ixleria.android.kooreader.galaxy.model;

import android.graphics.Region;
import android.os.Parcelable;

public abstract class Click_Entity implements Parcelable {

    public abstract Region getRegion();
}
