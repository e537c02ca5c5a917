/*
 * Empty type implementing JsonTag; it declares no fields or methods.
 */
package com.selverio.galaxy.http.json.util;

import com.selverio.galaxy.http.json.JsonTag;

public class MobileCodeJson implements JsonTag {

}
