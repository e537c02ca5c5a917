/*
 * Empty base type shared by all home-section list elements.
 */
package com.selverio.galaxy.http.json.home;

import com.selverio.galaxy.http.json.JsonTag;

public class RcSuperJson implements JsonTag {
}
