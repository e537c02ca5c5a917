/*
 * Result of posting: the new floor's id and whether it must wait.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 接龙发布结果
 */
public class StoryResultJson implements JsonTag{

    public String FloorId;
    public int IsWaitting;    /*是否需要等待*/


}
