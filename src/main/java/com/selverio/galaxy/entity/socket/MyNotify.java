/*
 * Keeps a process-wide count of unread notifications per type and mirrors it into AppPreferences
 * so the counts survive restarts. The single instance is filled from preferences by
 * loadLocalNotify. It is changed through addNotify and removeNotify, each of which writes the new
 * count straight back. Counts are read per type or through fixed sums that group several types
 * into one total.
 */
package com.selverio.galaxy.entity.socket;

import android.content.Context;
import android.util.SparseIntArray;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.common.session.AppPreferences;

import java.io.Serializable;

/**
 * 个人消息
 */
public class MyNotify implements Serializable {
    /**
     * Unread count keyed by NotifyType value; SparseIntArray.get returns 0 for an absent key, so
     * unknown or removed types read as zero.
     */
    private SparseIntArray mNotifyMap = new SparseIntArray();

    public interface NotifyType{
    /**
     * 系统消息
     */
        int SYSTEM = -100;
	/**
	 * 新好友加入
	 */
        int FRIEND = 1;
	/**
	 * 赞你的(表达情）
	 */
        int LIKE = 2;
	/**
	 * 评论你的
	 */
        int COMMENT = 3;

    /**
     * 新粉丝
     */
        int FOLLOW = 4;
    /**
     * 新浏览用户
     */
        int VISIT = 5;
    /**
     * 新礼物
     */
        int GIFT = 6;
    /**
     * 新消息
     */
        int MESSAGE = 7;
    }


    /**
     * volatile so the double-checked lazy creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile MyNotify mInstance;
    private MyNotify() {
    }
    public static MyNotify getInstance() {
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (MyNotify.class) {
                if (mInstance == null) {
                    mInstance = new MyNotify();
                }
            }
        }
        return mInstance;
    }

    /**
     * Replaces the in-memory counts for the eight NotifyType values with the persisted ones; other
     * keys already in the map keep their counts.
     */
    public void loadLocalNotify(Context context) {
        AppPreferences appPreferences = AppPreferences.getInstance(context);
        mNotifyMap.put(NotifyType.FRIEND, appPreferences.getNotifyNum(NotifyType.FRIEND));
        mNotifyMap.put(NotifyType.SYSTEM, appPreferences.getNotifyNum(NotifyType.SYSTEM));
        mNotifyMap.put(NotifyType.LIKE, appPreferences.getNotifyNum(NotifyType.LIKE));
        mNotifyMap.put(NotifyType.COMMENT, appPreferences.getNotifyNum(NotifyType.COMMENT));
        mNotifyMap.put(NotifyType.FOLLOW, appPreferences.getNotifyNum(NotifyType.FOLLOW));
        mNotifyMap.put(NotifyType.VISIT, appPreferences.getNotifyNum(NotifyType.VISIT));
        mNotifyMap.put(NotifyType.GIFT, appPreferences.getNotifyNum(NotifyType.GIFT));
        mNotifyMap.put(NotifyType.MESSAGE, appPreferences.getNotifyNum(NotifyType.MESSAGE));
        LogUtils.debug("loadLocalNotify:" + mNotifyMap.toString());
    }

    public void addNotify(int type, int num, Context context) {
        // An absent type starts from 0, so with FRIEND at 3, addNotify(FRIEND, 2, ctx) stores 5
        // and persists 5.
        mNotifyMap.put(type, mNotifyMap.get(type) + num);
        AppPreferences.getInstance(context).setNotifyNum(type, mNotifyMap.get(type));
    }

    public void removeNotify(int type, Context context) {
        // After delete, get returns 0, so the stored preference for this type is reset to 0 rather
        // than removed.
        mNotifyMap.delete(type);
        AppPreferences.getInstance(context).setNotifyNum(type, mNotifyMap.get(type));
    }

    public int getNotifyNum(int type) {
        return mNotifyMap.get(type);
    }

    /**
     * Sums four types; for example FRIEND 1, SYSTEM 2, LIKE 0 and COMMENT 3 give 6.
     */
    public int getFriendTotalNum() {
        return mNotifyMap.get(NotifyType.FRIEND) + mNotifyMap.get(NotifyType.SYSTEM) + mNotifyMap.get(NotifyType.LIKE) + mNotifyMap.get(NotifyType.COMMENT);
    }

    public int getInteractionTotalNum() {
        return mNotifyMap.get(NotifyType.LIKE) + mNotifyMap.get(NotifyType.COMMENT);
    }

    /**
     * Covers COMMENT, MESSAGE, LIKE, FOLLOW and VISIT; FRIEND, SYSTEM and GIFT are left out.
     */
    public int getUserTotalNum() {
        return mNotifyMap.get(NotifyType.COMMENT) + mNotifyMap.get(NotifyType.MESSAGE)
                 + mNotifyMap.get(NotifyType.LIKE)
                 + mNotifyMap.get(NotifyType.FOLLOW) + mNotifyMap.get(NotifyType.VISIT);
    }

    /**
     * Returns the map field itself, so changes made through it alter the shared counts without
     * being persisted.
     */
    public SparseIntArray getNotifyMap() {
        return mNotifyMap;
    }

    /**
     * Unlike removeNotify this writes nothing to preferences: it drops every in-memory entry,
     * including keys outside NotifyType, then reloads the eight known types from the given
     * preferences.
     */
    public void clearNotifyMap(AppPreferences appPreferences) {
        mNotifyMap.clear();
        mNotifyMap.put(NotifyType.FRIEND, appPreferences.getNotifyNum(NotifyType.FRIEND));
        mNotifyMap.put(NotifyType.SYSTEM, appPreferences.getNotifyNum(NotifyType.SYSTEM));
        mNotifyMap.put(NotifyType.LIKE, appPreferences.getNotifyNum(NotifyType.LIKE));
        mNotifyMap.put(NotifyType.COMMENT, appPreferences.getNotifyNum(NotifyType.COMMENT));
        mNotifyMap.put(NotifyType.FOLLOW, appPreferences.getNotifyNum(NotifyType.FOLLOW));
        mNotifyMap.put(NotifyType.VISIT, appPreferences.getNotifyNum(NotifyType.VISIT));
        mNotifyMap.put(NotifyType.GIFT, appPreferences.getNotifyNum(NotifyType.GIFT));
        mNotifyMap.put(NotifyType.MESSAGE, appPreferences.getNotifyNum(NotifyType.MESSAGE));
    }
}
