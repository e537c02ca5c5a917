/*
 * Renders user results for a paging list. The base adapter keeps the items and calls bind for each
 * row. Bind fills avatar, name, id and counts, and maps the VIP flag, sex and level to icon
 * resources through UiUtils.
 */
package com.selverio.galaxy.module.posts.choose.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.search.UserJson;

public class ChooseUserAdapter extends BaseRcAdapter<UserJson> {

    public ChooseUserAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new UserViewHolder(parent);
    }

    private class UserViewHolder extends BaseRcViewHolder<UserJson> {

        public UserViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_search_user_item);
        }

        @Override
        public void bind(UserJson element, int position) {
            // Every bind hides the relation icon of the search-user layout, so these rows never
            // show it. The description line takes book count first, then fan count.
            loadAvatar(R.id.user_avatar_civ, element.Avatar).setImageRes(R.id.user_vip_tag_iv, UiUtils.getVipSmallIconRes(element.IsVip))
                    .setText(R.id.user_name_tv, element.NickName).setImageRes(R.id.user_sex_iv, UiUtils.getSexIconRes(element.Sex))
                    .setImageRes(R.id.user_level_iv, UiUtils.getLevelIconRes(element.Level))
                    .setFormattedText(R.id.user_id_tv, R.string.search_user_id_format, element.SaltId)
                    .setFormattedText(R.id.user_des_tv, R.string.search_user_num_format, element.BookNum, element.FansNum)
                    .setVisible(R.id.user_relation_iv, false);
        }
    }
}
