/*
 * Holds one posted item: author id, nickname and avatar, image, book id, up, down and comment
 * counts, posting time and an IsVoted flag. toString lists most of these fields, and getDummyData
 * builds placeholder lists of the same type.
 */
package com.selverio.galaxy.entity.instant;

import com.selverio.galaxy.http.json.JsonTag;

import java.util.ArrayList;
import java.util.List;

/**
 * "Id": "10",
 * "UserId": "27",
 * "BookId": "1000",
 * "UpNum": 1,
 * "DownNum": 0,
 * "CommentNum": 0,
 * "AddTime": "1489988342",当前时间戳
 * "IsVoted": 0
 */
public class InstantBaseEntity implements JsonTag {
    public String Id;
    public String UserId;
    public String NickName;
    public String Avatar;
    public String Image;
    public String BookId;
    public int UpNum;
    public int DownNum;
    public int CommentNum;
    public String AddTime;//发表即刻的时间,秒数
    public int IsVoted;

    @Override
    public String toString() {
        return "InstantBaseEntity{" +
                "Id='" + Id + '\'' +
                ", UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Avatar='" + Avatar + '\'' +
                ", Image='" + Image + '\'' +
                ", UpNum=" + UpNum +
                ", DownNum=" + DownNum +
                ", CommentNum=" + CommentNum +
                ", AddTime='" + AddTime + '\'' +
                ", IsVoted=" + IsVoted +
                '}';
    }

    /**
     * Creates size entries that all share the same Id, UserId, BookId and Image values. Other
     * strings stay null and counts stay 0, and a size of 0 or less yields an empty list.
     */
    public static List<InstantBaseEntity> getDummyData(int size) {
        List<InstantBaseEntity> instantBaseEntities = new ArrayList<>();
        InstantBaseEntity instantBaseEntity;
        for (int i = 0; i < size; i++) {
            instantBaseEntity = new InstantBaseEntity();
            instantBaseEntity.Id ="100";
            instantBaseEntity.UserId = "27";
            instantBaseEntity.BookId = "1000";
            instantBaseEntity.Image = "http://img.sample.example/ARCulRkD7wr4jtLMabjH3NnwFQEAAAAAL3JlY29tbWVuZC8xNDg5OTk3OTI1XzBRR0MuanBn.jpg";
            instantBaseEntities.add(instantBaseEntity);
        }
        return instantBaseEntities;
    }
}
