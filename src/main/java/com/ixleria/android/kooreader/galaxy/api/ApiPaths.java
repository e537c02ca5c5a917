/*
 * Supplies the relative endpoint paths that GalaxyService puts in its @GET and @POST annotations.
 * Interface fields are implicitly public static final compile-time constants, which annotation
 * values must be.
 */
package com.ixleria.android.kooreader.galaxy.api;

public interface ApiPaths {

    /**
     * Paths have no leading slash, so Retrofit resolves them against the client's base URL. Case
     * is kept as written, as in the Topic and book prefixes.
     */
    String READ_FREE_CHAPTER_PATH = "chapter/readFree";
    String READ_VIP_CHAPTER_PATH = "chapter/readVip";
    String RECOMMEND_PATH = "chapter/getRecommend";
    String CHAPTER_COMMENT_COUNT_PATH = "comment/getCommentChapterCount";
    String REWARD_PATH = "book/reward";
    String SUBSCRIBE_PATH = "book/subscribe";
    String SHOW_SUBSCRIPTION_PATH = "book/showsub";
    String VIP_CHAPTERS_PATH = "book/vipchapters";
    String FRIEND_FAV_PATH = "Topic/friendFav";
    String AT_TO_ME_PATH = "Topic/atToMe";
    String REPLY_TO_ME_PATH = "Topic/replyToMe";
    String CHAT_LIST_PATH = "chat/list";
    String NOTABLES_PATH = "Topic/getNotables";
    String UPDATE_READ_INFO_PATH = "book/updateReadInfo";

    /*关于讨论详情*/
    String CHAT_MESSAGES_PATH = "chat/msg";
    String SEND_MESSAGE_PATH = "chat/sendMsg";
    String CHAT_USER_PATH = "chat/chatUser";
    String CHAT_STAFF_PATH = "chat/chatStaff";
    String READ_MESSAGE_PATH = "chat/readMsg";
}
