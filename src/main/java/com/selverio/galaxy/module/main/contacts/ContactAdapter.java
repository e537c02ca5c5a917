/*
 * Renders phone contacts matched on the server in a ListView, one row per PhoneFriendJson, with a
 * letter header on the first row of each letter group. Registered users show their nickname and a
 * followed or follow control; everyone else shows an invite button. Tapping a row opens the user's
 * profile, and the invite and follow buttons call UserApi. The context passed in must be an
 * Activity, because the network callbacks cast it.
 */
package com.selverio.galaxy.module.main.contacts;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.PhoneFriendJson;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.List;

public class ContactAdapter extends CommonAdapter<PhoneFriendJson> {

    public ContactAdapter(Context context, List<PhoneFriendJson> datas) {
        super(context, R.layout.item_contacts_item, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final PhoneFriendJson friend,
                     int position) {
        boolean showIndex;
        // A header appears on the first row and wherever the letter differs from the previous row,
        // so the list must arrive sorted by letter; for letters A, A, B, headers show at rows 0
        // and 2.
        if (position == 0) {
            showIndex = true;
        } else if (!TextUtils.equals(friend.letter,
                mDatas.get(position - 1).letter)) {
            showIndex = true;
        } else {
            showIndex = false;
        }
        holder.setVisible(R.id.ct_index_ll, showIndex)
                .setText(R.id.ct_index_tv, friend.letter);

        // "*" groups registered users who are not followed yet
        if (showIndex && friend.letter.equals("*")) {
            // Registered users who are not yet followed carry the letter "*", so their header gets
            // this text, the primary color and a white background instead.
            holder.setText(R.id.ct_index_tv, "TA们都在银河");
            holder.setTextColorRes(R.id.ct_index_tv, R.color.colorPrimary);
            holder.getView(R.id.ct_index_tv).setBackgroundResource(R.color.white);
        }

        holder.setText(R.id.fr_name_tv, friend.contactsName);

        ImageView ivAvatar = (ImageView) holder.getView(R.id.fr_avatar_iv);
        BitmapUtils.displayAvatar(ivAvatar, friend.Avatar);

        // The Registered flag is checked with isTrue; registered users show their nickname and a
        // follow state, everyone else an invite button.
        if (UiUtils.isTrue(friend.Registered)) {
            holder.setVisible(R.id.fr_name_sub_tv, true)
                    .setText(R.id.fr_name_sub_tv, "银河：" + friend.NickName)
                    .setVisible(R.id.fr_state_invite_tv, false)
                    .setVisible(R.id.fr_state_followed_tv, UiUtils.isTrue(friend.Followed))
                    .setVisible(R.id.fr_state_unfollow_tv, !UiUtils.isTrue(friend.Followed));

        } else {
            BitmapUtils.displayAvatar(ivAvatar, friend.Avatar);
            holder.setVisible(R.id.fr_name_sub_tv, false)
                    .setVisible(R.id.fr_state_invite_tv, true)
                    .setVisible(R.id.fr_state_followed_tv, false)
                    .setVisible(R.id.fr_state_unfollow_tv, false);
        }

        // Listeners are set again on every convert because rows are recycled and each listener
        // must capture this row's friend.
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an empty UserId the tap does nothing.
                if (!TextUtils.isEmpty(friend.UserId)) {
                    IntentRouter.openTaCenterById(mContext, friend.UserId);
                }
            }
        });
        holder.setOnClickListener(R.id.fr_state_invite_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The invite goes out by phone number; success only shows a toast, and the row
                // keeps its invite button.
                UserApi.invitePhoneFriend(friend.PhoneNo, new ActivitySubscriber<JsonNull>((Activity) mContext) {
                    @Override
                    public void onNext(JsonNull val) {
                        handleInvite(val);
                    }

                    public void handleInvite(JsonNull val) {
                        ToastUtils.showToast((Activity) mContext, "邀请成功");
                    }
                });
            }
        });
        holder.setOnClickListener(R.id.fr_state_unfollow_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserApi.followUser(friend.UserId, new ActivitySubscriber<JsonNull>((Activity) mContext) {
                    @Override
                    public void onNext(JsonNull val) {
                        handleFollow(val);
                    }

                    public void handleFollow(JsonNull val) {
                        ToastUtils.showToast((Activity) mContext, "关注成功");
                        // The item is marked followed locally and the list redrawn, so the row
                        // shows the followed state without a new request. Its letter stays "*"
                        // until the list is reloaded.
                        friend.Followed = 1;
                        notifyDataSetChanged();
                    }
                });
            }
        });
    }

}
