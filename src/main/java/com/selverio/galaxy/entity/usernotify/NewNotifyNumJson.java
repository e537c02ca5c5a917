/*
 * Plain JSON holder for a notification type code and its count.
 */
package com.selverio.galaxy.entity.usernotify;

import com.selverio.galaxy.http.json.JsonTag;

public class NewNotifyNumJson implements JsonTag {
    public int Type;
    public int Num;
}
