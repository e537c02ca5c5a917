/*
 * Handles taps on a comment's like count. It upvotes when the comment is not yet voted and cancels
 * the vote otherwise. LikeCallback or UnlikeCallback updates the comment model and calls
 * refreshLikeView to redraw the holder.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.app.Activity;
import android.view.View;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.json.shiritori.StoryCommentJson;

class CommentLikeListener implements View.OnClickListener {
    final StoryCommentJson comment;
    final StoryCommentDetailFragment.CommentHolder holder;

    CommentLikeListener(StoryCommentDetailFragment.CommentHolder holder, StoryCommentJson comment) {
        this.holder = holder;
        this.comment = comment;
    }

    /**
     * Redraws count and selected state purely from the comment model, so callers must change the
     * model first.
     */
    final void refreshLikeView() {
        holder.setText(R.id.cm_like_num_tv, UiUtils.formatCompactCount(comment.NumUp))
                .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted))
        ;
    }

    @Override
    public void onClick(View v) {
        // The vote state is read at tap time, and the holder view's context is cast to Activity
        // for the subscriber.
        if (!UiUtils.isTrue(comment.IsVoted))
            StoryApi.upvoteSolitaire(comment.Id, new LikeCallback(this , (Activity) holder.itemView.getContext()));
        else
            StoryApi.cancelSolitaireUp(comment.Id, new UnlikeCallback(this , (Activity) holder.itemView.getContext()));
    }
}
