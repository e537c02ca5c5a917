/*
 * Holds three compile-time constant page addresses; as interface fields they are implicitly public
 * static final.
 */
package com.selverio.galaxy.http.api;

public interface UrlConstants {
    String storyGuideUrl = "http://www.app.example/story/guide"; //接龙攻略
    String interestRecommendRoleUrl = "http://www.app.example/activity/interestRecommendRole";
    String ticketExplainUrl = "http://www.app.example/huodong/ticketexplain"; //门票说明
}
