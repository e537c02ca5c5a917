/*
 * Applies a successful vote cancel locally: it marks the listener's comment as not voted, takes
 * one from its count and redraws the like view. The response body is cast but not read.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.app.Activity;

import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;

class UnlikeCallback extends ActivitySubscriber {
    final CommentLikeListener listener;

    UnlikeCallback(CommentLikeListener listener, Activity holdingActivity) {
        super(holdingActivity);
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        onUnliked((StoryResultJson) o);
    }

    public void onUnliked(StoryResultJson json) {
        listener.comment.IsVoted = 0;
        // For example, a NumUp of 5 becomes 4, and the view shows 4 as not selected.
        listener.comment.NumUp--;
        listener.refreshLikeView();
    }

}
