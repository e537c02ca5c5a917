/*
 * A shiritori the user took part in: the story, its parent story, the floor number filled in, and
 * the end, deleted and selected flags.
 */
package com.selverio.galaxy.http.json.shiritori;

import com.selverio.galaxy.http.json.JsonTag;

/**
 * 用户参加的接龙
 */
public class UserJoinShiritorJson implements JsonTag{

    public StoryJson Story ; //接龙
    public int IsEnd ;
    public int ParentFloorNo ;//填入的楼层号
    public int IsDeleted ;
    public int Selected;

    public StoryJson Parent ;

}
