/*
 * A paged list of the users someone follows. It binds exactly as MyFansAdapter does and uses the
 * same item_my_follow layout. Each row shows the nickname, badge icons, book and fan counts, and a
 * relation icon chosen from FollowFlag. A row tap opens the user's center by UserId. A tap on the
 * relation icon passes whether FollowFlag is odd to UserApi.toggleFollow. That call needs the
 * context to be an Activity.
 */
package com.selverio.galaxy.module.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.module.user.entity.FollowUserEntity;

import de.hdodenhof.circleimageview.CircleImageView;

public class MyFollowingAdapter extends BaseRcAdapter<FollowUserEntity> {

    public MyFollowingAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new FollowingViewHolder(parent);
    }

    private class FollowingViewHolder extends BaseRcViewHolder<FollowUserEntity> {

        public FollowingViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_my_follow);
        }

        @Override
        public void bind(final FollowUserEntity entity, int dataPosition) {
            setText(R.id.user_name_tv, entity.NickName)
                    .setImageRes(R.id.user_vip_tag_iv, UiUtils.getVipSmallIconRes(entity.IsVip))
                    .setImageRes(R.id.user_sex_iv, UiUtils.getSexIconRes(entity.Sex))
                    .setImageRes(R.id.user_level_iv, UiUtils.getLevelIconRes(entity.Level))
                    .setText(R.id.user_des_tv, String.format(context.getResources().getString(R.string.search_user_num_format), entity.BookNum, entity.FansNum))
                    .setImageRes(R.id.user_relation_iv, UiUtils.getRelationIconRes(entity.FollowFlag));
            BitmapUtils.displayAvatar((CircleImageView) findView(R.id.user_avatar_civ), entity.AvatarUrlM);
            setClickAction(R.id.my_follow_layout, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openTaCenterById(context, entity.UserId);
                }
            });
            setClickAction(R.id.user_relation_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context is cast to Activity, which throws ClassCastException for any
                    // other context. The same odd-flag test drives both the call and the icon
                    // choice above.
                    UserApi.toggleFollow((Activity) context, UiUtils.isOdd(entity.FollowFlag), entity.UserId);
                }
            });
        }
    }
}
