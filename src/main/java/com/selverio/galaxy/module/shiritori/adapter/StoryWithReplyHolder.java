/*
 * Binds a story list row and, when the story carries replies, a nested preview list of them below
 * it. The preview adapter is created once and stored on the story object, so later binds of the
 * same story reuse it. Every reply row opens the same story's detail page.
 */
package com.selverio.galaxy.module.shiritori.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.shiritori.FloorJson;
import com.selverio.galaxy.http.json.shiritori.StoryJson;
import com.selverio.galaxy.http.json.shiritori.StoryWithReplyJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

public class StoryWithReplyHolder extends StoryHolder {
    public StoryWithReplyHolder(ViewGroup parent) {
        super(parent, R.layout.item_shiritori_list_item);
    }

    @Override
    public void bind(StoryJson data, int position) {
        super.bind(data, position);
        // Only the reply-carrying subtype gets the preview section. A plain StoryJson keeps just
        // the base binding.
        if (data instanceof StoryWithReplyJson){
            StoryWithReplyJson story = (StoryWithReplyJson) data;
            bindReplies(story, position);
        }
    }

    public void bindReplies(final StoryWithReplyJson story, int position){
        super.bind(story, position);

        // A null or empty reply list hides the whole comment block and skips adapter setup. For
        // example, a ReplyList of size 0 gives false.
        boolean hasReplies = story.ReplyList!=null && !story.ReplyList.isEmpty();
        setVisible(R.id.st_comment_ll, hasReplies);
        setShiritoriDetailActionForIds(story.Id , R.id.st_comment_ll);
        if (hasReplies){
            // The "more" label is visible only when RestNum is positive: 3 shows the formatted
            // count, while 0 hides it. The text is formatted in both cases.
            setVisible(R.id.st_comment_more_tv, story.RestNum > 0)
            .setFormattedText(R.id.st_comment_more_tv, R.string.st_more_format, story.RestNum);
            // Storing the adapter on the story avoids building a new adapter over the same
            // ReplyList on every bind of that story.
            if (null==story.replyAdapter){
                story.replyAdapter = new CommonAdapter<FloorJson>(context , R.layout.item_shiritori_comment_item, story.ReplyList) {
                    @Override
                    protected void convert(ViewHolder holder, FloorJson reply, int position) {
                        holder.setText(R.id.st_comment_name_tv, reply.NickName)
                                .setText(R.id.st_floor_tv, mContext.getString(R.string.st_floor_format, reply.FloorNo))
                        ;

                        BitmapUtils.displayAvatar((ImageView) holder.getView(R.id.st_comment_avatar_civ), reply.Avatar);
                        final TextView contentTv = holder.getView(R.id.st_comment_content_tv);
                        contentTv.setText(EmotionManager.getInstance().spanClickableEmotions((Activity)mContext , reply.Content));
                        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                IntentRouter.openShiritoriDetail(mContext , story.Id);
                            }
                        });
                    }
                };
            }
            // The adapter is set on every bind because a recycled row's ListView may still hold
            // another story's adapter.
            ListView relyNlv = (ListView) findView(R.id.st_comment_nlv);
            relyNlv.setAdapter(story.replyAdapter);
        }
    }
}
