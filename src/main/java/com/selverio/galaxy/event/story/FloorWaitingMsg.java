/*
 * Message2 wrapping a single FloorWaitingJson reference. Its toString embeds that object's own
 * toString, or prints null when none was given.
 */
package com.selverio.galaxy.event.story;

import com.selverio.galaxy.event.Message2;
import com.selverio.galaxy.http.json.shiritori.FloorWaitingJson;

public class FloorWaitingMsg implements Message2 {

    public FloorWaitingJson floorWaitingJson;

    public FloorWaitingMsg(FloorWaitingJson floorWaitingJson) {
        this.floorWaitingJson = floorWaitingJson;
    }

    @Override
    public String toString() {
        return "FloorWaitingMsg{" +
                "floorWaitingJson=" + floorWaitingJson +
                '}';
    }
}
