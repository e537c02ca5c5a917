/*
 * A pending floor with a countdown, tagged ModelType.WAITING_FLOOR by its constructor. toString
 * prints only IsWaiting and TimeLeft.
 */
package com.selverio.galaxy.http.json.shiritori;

/**
 * 挂起楼层
 */
public class FloorWaitingJson extends CommonModelJson {

    public static final int UN_START = 999999;

    public String storyId;
    public int IsWaiting;
    public int TimeLeft;//倒计时




    public FloorWaitingJson() {
        super(ModelType.WAITING_FLOOR);
    }

    @Override
    public String toString() {
        return "FloorWaitingJson{" +
                "IsWaiting=" + IsWaiting +
                ", TimeLeft=" + TimeLeft +
                '}';
    }
}
