/*
 * Message2 wrapping one FloorJson object, stored as the given reference in a public field.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;
import com.selverio.galaxy.http.json.shiritori.FloorJson;

public class FloorMsg implements Message2 {

    public FloorJson floorJson;

    public FloorMsg(FloorJson floorJson) {
        this.floorJson = floorJson;
    }
}
