/*
 * Shows a paged list of users linked to one book, with the kind of list chosen by a path string,
 * and a follow toggle on each row. newInstance stores the path and book id in the arguments,
 * onCreate reads them back, setupList titles the toolbar from the path, and the paging base class
 * calls loadPage, which fetches a page through BookApi and reports it to the callback. Follow
 * changes arrive as UserRelationEvent over EventBus, subscribed between onAttach and onDetach, and
 * patch the matching row's FollowFlag in place before the list is redrawn.
 */
package com.selverio.galaxy.module.bookdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event4.UserRelationEvent;
import com.selverio.galaxy.http.api2.BookApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.BookUserJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookUserFragment extends BasePagingFragment<BookUserJson> {

    /**
     * Selects which user list BookApi returns and which toolbar title is shown; set only from the
     * arguments.
     */
    private String bookUserPath;
    private String bookId;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;

    /**
     * The close button finishes the whole hosting activity, not just this fragment.
     */
    @OnClick({R.id.toolbar_close_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_close_iv:
                getActivity().finish();
                break;
        }
    }

    /**
     * The argument keys match the intent extras read by BookUserActivity, and keeping the values
     * in the arguments lets them survive when the system re-creates the fragment.
     */
    public static BookUserFragment newInstance(String bookUserPath, String bookId) {
        Bundle bundle = new Bundle();
        bundle.putString("key_book_user_path", bookUserPath);
        bundle.putString("key_book_id", bookId);
        BookUserFragment fragment = new BookUserFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //初始化参数
        if (getArguments() != null) {
            bookUserPath = getArguments().getString("key_book_user_path");
            bookId = getArguments().getString("key_book_id");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_book_user;
    }

    @Override
    protected void setupList() {

        toolbar_title_tv.setText(getTitleResId(bookUserPath));
        super.setupList();
    }

    /**
     * Maps the three known paths to titles; any other value, null included, gets the read title.
     * For example "book/commentusers" gives book_user_title_comment, while "book/other" gives
     * book_user_title_read.
     */
    private int getTitleResId(String bookUserPath) {
        int resId;
        if ("book/readusers".equals(bookUserPath)) {
            resId = R.string.book_user_title_read;
        } else if ("book/bookshelfusers".equals(bookUserPath)) {
            resId = R.string.book_user_title_collect;
        } else if ("book/commentusers".equals(bookUserPath)) {
            resId = R.string.book_user_title_comment;
        } else{
            resId = R.string.book_user_title_read;
        }
        return resId;
    }

    @Override
    protected BaseRcAdapter<BookUserJson> createAdapter() {
        return new BookUserAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createInsetDividerWithBoth(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // The page number comes straight from the paging base class; each response reports either
        // onPageLoaded or onLoadFailed to the callback, never both.
        BookApi.getBookUsers(bookUserPath, bookId, page, new ApiSubscriber() {
            @Override
            public void onNext(Object res) {
                // Unchecked cast: the result is taken to be a JsonArray of BookUserJson, and any
                // other type throws ClassCastException here.
                onDataLoaded((JsonArray) res);
            }

            @Override
            public void showError(String err) {
                ToastUtils.showToast(getActivity(), err);
                callback.onLoadFailed();
            }

            public void onDataLoaded(JsonArray<BookUserJson> res) {
                callback.onPageLoaded(res);
            }
        });
    }

    /**
     * Registering here and unregistering in onDetach ties the subscription to attachment, so
     * events reach only an attached fragment and EventBus drops its reference after detach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        //订阅用户关系变更事件
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        //取消订阅用户关系变更事件
        EventBus.getDefault().unregister(this);

    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_search_result;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_search_result);
    }

    private class BookUserAdapter extends BaseRcAdapter<BookUserJson> {

        public BookUserAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Every row uses the same holder; viewType is ignored.
            return new UserViewHolder(viewGroup);
        }


        private class UserViewHolder extends BaseViewHolder<BookUserJson> {

            public UserViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_search_user_item);
            }

            @Override
            public void bind(final BookUserJson json, int position) {
                //设置头像
                setImageUrl(R.id.user_avatar_civ, json.AvatarUrlM)
                //设置VIP标签
                .setImageRes(R.id.user_vip_tag_iv, UiUtils.getVipSmallIconRes(json.IsVip))
                //设置用户名
                .setText(R.id.user_name_tv, json.NickName)
                //设置用户性别图标
                .setImageRes(R.id.user_sex_iv, UiUtils.getSexIconRes(json.Sex))
                //设置用户等级
                .setImageRes(R.id.user_level_iv, UiUtils.getLevelIconRes(json.Level))
                //设置用户ID
                .setFormattedText(R.id.user_id_tv, R.string.search_user_id_format, json.SaltId)
                //设置作品数和粉丝数
                .setFormattedText(R.id.user_des_tv, R.string.search_user_num_format, json.BookNum, json.FansNum)
                //设置用户关系图标
                .setImageRes(R.id.user_relation_iv, UiUtils.getRelationIconRes(json.FollowFlag));
                //设置头像点击事件
                setUserCenterAction(R.id.user_avatar_civ, json.UserId);

                //设置关注点击事件
                setClickAction(R.id.user_relation_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The flag test is true when FollowFlag is 1 or 3, that is bit 0 set, and
                        // tells toggleFollow the current state; the row's icon changes only
                        // through onUserRelationChangeMsg.
                        UserApi.toggleFollow(getActivity(), (json.FollowFlag == 1 || json.FollowFlag == 3), json.UserId);
                    }
                });
            }
        }


    }

    //订阅用户关系变更事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent userRelationEvent) {
        // Delivered on the main thread, so the row data and notifyDataSetChanged are touched from
        // the UI thread.
        LogUtils.debug("onUserRelationChangeMsg:" + userRelationEvent.toString());
        //更新用户关系图标
        for (BookUserJson json : adapter.getAllData()) {
            // Only the first row with this user id is updated because of the break below; UserId
            // must be non-null since equals is called on it.
            if (json.UserId.equals(userRelationEvent.userId)) {
                if (userRelationEvent.followed) {
                    // This code keeps following in bit 0: set it on follow, keep only bit 1 on
                    // unfollow. For example 2 followed gives 3, 3 unfollowed gives 2, 1 unfollowed
                    // gives 0; any bits above bit 1 are also dropped by the mask.
                    json.FollowFlag = json.FollowFlag | 1;
                } else {
                    json.FollowFlag = json.FollowFlag & 2;
                }
                if (adapter != null) {
                    // The whole list is redrawn because the row's position is not tracked in the
                    // loop.
                    adapter.notifyDataSetChanged();
                }
                break;
            }
        }
    }
}
