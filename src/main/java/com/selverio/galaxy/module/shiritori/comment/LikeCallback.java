/*
 * Applies a successful upvote locally: it marks the listener's comment as voted, adds one to its
 * count and redraws the like view. The response body is cast but not read.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.app.Activity;

import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;

class LikeCallback extends ActivitySubscriber {

    final CommentLikeListener listener;

    LikeCallback(CommentLikeListener listener, Activity holdingActivity) {
        super(holdingActivity);
        this.listener = listener;
    }

    @Override
    public void onNext(Object o) {
        onLiked((StoryResultJson) o);
    }

    public void onLiked(StoryResultJson json) {
        listener.comment.IsVoted = 1;
        // For example, a NumUp of 5 becomes 6, and the view shows 6 as selected.
        listener.comment.NumUp++;
        listener.refreshLikeView();
    }
}
