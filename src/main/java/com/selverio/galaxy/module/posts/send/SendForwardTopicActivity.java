/*
 * Reuses SendNewTopicActivity's screen for forwarding a topic. It reports the FORWARD_TOPIC mode
 * and builds the quote from the PostsJson passed under "key_topic_json".
 */
package com.selverio.galaxy.module.posts.send;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * 转发动态时的发送界面
 */
public class SendForwardTopicActivity extends SendNewTopicActivity {

    @Override
    public int getSendType() {
        return SendType.FORWARD_TOPIC;
    }

    @Override
    protected void initQuote() {
        // Any failure while reading the extra, such as a missing or mismatched object, is printed
        // and closes the activity.
        try {
            PostsJson topicJson = (PostsJson) getIntent().getSerializableExtra("key_topic_json");
            LogUtils.debug("topicId:" + topicJson.TopicId);
            setQuote(QuoteType.TOPIC, topicJson.TopicId, topicJson);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }
}
