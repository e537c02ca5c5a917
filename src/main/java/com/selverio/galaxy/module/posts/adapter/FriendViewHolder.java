/*
 * Binds a post shown as a text block with one image in item_posts_friend_rc. It fills the shared
 * user header and puts the text in posts_office_content_tv, hiding ps_content_tv. It shows the
 * first picture of TopicPic, and tapping the image block calls IntentRouter.openFriendRc with the
 * topic id. Avatar and nickname open the user center.
 */
package com.selverio.galaxy.module.posts.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

public class FriendViewHolder extends BaseViewHolder<PostsJson> {

    public FriendViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_posts_friend_rc);
    }

    @Override
    public void bind(final PostsJson json, int pos) {
        loadAvatar(R.id.ps_user_avatar_civ,json.Avatar).setText(R.id.ps_user_name_tv,json.NickName).setTextColor(R.id.ps_user_name_tv, UiUtils.getSexColorRes(json.Sex))
        .setText(R.id.ps_time_tv,json.CreateTime)
        .setImageRes(R.id.ps_user_tag_vip_iv,UiUtils.getVipSmallIconRes(json.IsVip))
        .setVisible(R.id.ps_user_tag_author_iv,false)
        .setImageRes(R.id.ps_user_tag_sex_iv,UiUtils.getSexIconRes(json.Sex))
        .setImageRes(R.id.ps_user_tag_level_iv,UiUtils.getLevelIconRes(json.Level))
        .setVisible(R.id.ps_content_tv,false)
        .setVisible(R.id.ps_option_btn_iv,false)
        .setText(R.id.posts_office_content_tv,json.Content);

        // The try covers a null TopicPic or an empty first entry; either case skips the image and
        // its click and only logs the exception.
        try {
            if(json.TopicPic.size()>0){

                // Each TopicPic entry is a list of strings, and only the first string of the first
                // entry is shown.
                String image_url = json.TopicPic.get(0).get(0);

                BitmapUtils.displayAd((ImageView) findView(R.id.posts_office_image_iv),image_url);

                setClickAction(R.id.posts_office_fl, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openFriendRc(context,json.TopicId);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setUserCenterActionForIds(json.UserId, R.id.ps_user_avatar_civ,R.id.ps_user_name_tv);
    }





}
