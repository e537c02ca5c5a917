/*
 * Message2 exposing a list of SubClassJson; with no constructor, the list stays null until
 * assigned.
 */
package com.selverio.galaxy.event.interaction;

import com.selverio.galaxy.event.Message2;
import com.selverio.galaxy.http.json.user.SubClassJson;

import java.util.List;

public class SubClassListEvent implements Message2 {

    public List<SubClassJson> subClasses;
}
