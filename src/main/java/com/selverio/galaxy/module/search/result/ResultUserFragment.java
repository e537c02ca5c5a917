/*
 * Lists user search results and keeps each user's follow state in step with relation changes.
 * Paging follows the other result lists, with counts posted as result type 1. The created adapter
 * is kept in the adapter field, so the UserRelationEvent handler can find the matching user,
 * update IsFollow bit 0 and redraw. Each row's relation icon starts a follow toggle through
 * UserApi, passing whether IsFollow is currently odd.
 */
package com.selverio.galaxy.module.search.result;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.api2.SearchApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.search.SearchUserJson;
import com.selverio.galaxy.http.json.search.UserJson;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ResultUserFragment extends AbstractResultFragment<UserJson> {

    @Override
    protected BaseRcAdapter<UserJson> createAdapter() {
        // Keeping the adapter in the field is what lets onUserRelationChangeMsg reach the loaded
        // rows.
        this.adapter = new UserAdapter(context);
        return adapter;
    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        SearchApi.searchUsers(keyWord, page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((SearchUserJson) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(getActivity(), message);
                callback.onLoadFailed();
            }

            public void handleResult(SearchUserJson data) {
                // 1 is the users tab index in the host's title arrays.
                postResultNum(1, data.max_num);
                // 结果
                JsonArray array = data.data;
                // Example: with max_page 2, loading page 2 sets NoMore. A null array is passed on
                // without the flag.
                if (array != null && page == data.max_page) {
                    array.NoMore = true;
                }
                callback.onPageLoaded(array);
            }
        });
    }

    // 更新用户关系
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        LogUtils.debug("onUserRelationChangeMsg:" + event.toString());
        // This is a linear scan by UserId that stops at the first match, so only one loaded entry
        // per event is updated.
        for (UserJson userJson : adapter.getAllData()) {
            if (userJson.UserId.equals(event.userId)) {
                // IsFollow is treated as bits. Following sets bit 0, so 2 becomes 3. Unfollowing
                // keeps only bit 1, so 3 becomes 2 and 1 becomes 0.
                if (event.followed) {
                    userJson.IsFollow |= 1;
                } else {
                    userJson.IsFollow &= 2;
                }
                // This check comes after adapter.getAllData() has already been called on the adapter in the
                // loop above.
                if (adapter != null)
                    adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    public class UserAdapter extends BaseRcAdapter<UserJson> {

        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserViewHolder(parent);
        }

        public class UserViewHolder extends BaseRcViewHolder<UserJson> {

            public UserViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_search_user_item);
            }

            @Override
            public void bind(final UserJson user, int position) {

                // The VIP icon resource is chosen from IsVip by UiUtils.
                loadAvatar(R.id.user_avatar_civ, user.Avatar)
                        .setImageRes(R.id.user_vip_tag_iv, UiUtils.getVipSmallIconRes(user.IsVip));

                // The nickname highlights the current keyWord. The relation icon is picked from
                // the full IsFollow value.
                setHighlightText(R.id.user_name_tv, user.NickName, keyWord,
                        R.color.search_keyword_highlight)
                        .setImageRes(R.id.user_sex_iv, UiUtils.getSexIconRes(user.Sex))
                        .setImageRes(R.id.user_level_iv, UiUtils.getLevelIconRes(user.Level))
                        .setFormattedText(R.id.user_id_tv, R.string.search_user_id_format,
                                new Object[]{user.SaltId})
                        .setFormattedText(R.id.user_des_tv, R.string.search_user_num_format,
                                new Object[]{user.BookNum, user.FansNum})
                        .setImageRes(R.id.user_relation_iv, UiUtils.getRelationIconRes(user.IsFollow));

                // A click on the whole row is wired to this user's UserId.
                setUserCenterClick(rootView, user.UserId);
                setClickAction(R.id.user_relation_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isOdd reads bit 0 of IsFollow, the same bit the relation handler sets.
                        // The row is not changed here; its icon changes only when a
                        // UserRelationEvent reaches onUserRelationChangeMsg.
                        UserApi.toggleFollow(getActivity(), UiUtils.isOdd(user.IsFollow), user.UserId);
                    }
                });
            }
        }
    }
}
