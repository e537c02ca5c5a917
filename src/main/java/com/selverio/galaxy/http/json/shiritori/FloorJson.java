/*
 * A shiritori floor, tagged ModelType.FLOOR by its constructor.
 */
package com.selverio.galaxy.http.json.shiritori;

/**
 * 接龙楼层
 */
public class FloorJson extends CommonModelJson {

    public FloorJson() {
        super(ModelType.FLOOR);
    }
}
