/*
 * Lists the current user's shiritori posts, including both their own stories and their replies to
 * other stories, with paging driven by BasePagingFragment through loadPage. Each row shows the
 * post, and for a reply it also shows a quote of the parent story and whether the reply won.
 * Tapping a row opens the detail of the top-level story, and the row's option button opens
 * ShiritoriOptionDialogFragment. The fragment listens on EventBus while attached. When that dialog
 * posts a TitleEvent, it asks for confirmation, calls StoryApi.deleteStory, and on success removes
 * the matching row from the adapter.
 */
package com.selverio.galaxy.module.shiritori;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.event.account.TitleEvent;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.shiritori.UserJoinShiritorJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

public class UserShiritoriListFragment extends BasePagingFragment<UserJoinShiritorJson> {
    /**
     * Filled from the "UserId" argument in onCreate.
     */
    private String userId;

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createShiritoriDivider(context);
    }

    @Override
    protected BaseRcAdapter<UserJoinShiritorJson> createAdapter() {
        UserShiritoriAdapter userAdapter = new UserShiritoriAdapter(getContext());
        // The listener reads the base class's `adapter` field rather than userAdapter, so it
        // guards against that field not being set yet when a click arrives.
        userAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (adapter != null) {
                    UserJoinShiritorJson story = adapter.getItem(position);
                    // A post marked deleted (IsDeleted == 1) only gets a toast saying it was
                    // deleted. Otherwise the detail opened is the parent's id for a reply, or the
                    // story's own id for a top-level post. For example, a reply with Parent.Id
                    // "p1" opens "p1".
                    if (story.IsDeleted ==1) {
                        ToastUtils.showToast(getActivity(),"你访问的神接龙已被删除");
                    } else {
                        IntentRouter.openShiritoriDetail(getContext(), story.Parent == null ? story.Story.Id : story.Parent.Id);
                    }
                }
            }
        });

        return userAdapter;
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        ApiSubscriber<JsonArray<UserJoinShiritorJson>> subscriber = new ApiSubscriber<JsonArray<UserJoinShiritorJson>>() {
            @Override
            public void onNext(JsonArray<UserJoinShiritorJson> msg) {
                onPageLoaded(msg);
            }

            @Override
            public void showError(String msg) {
                // The error is shown, then the pager is told the load failed so it can leave its
                // loading state.
                ToastUtils.showToast(getActivity(), msg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<UserJoinShiritorJson> chats) {
                callback.onPageLoaded(chats);
            }
        };
        // getMyStories takes only the page, so the list is whatever the API returns for the
        // current user.
        StoryApi.getMyStories(page, subscriber);
    }

    public static UserShiritoriListFragment newInstance(String userId) {
        Bundle arguments = new Bundle();
        // This key must match the one onCreate reads.
        arguments.putString("UserId", userId);
        UserShiritoriListFragment fragment = new UserShiritoriListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            userId = getArguments().getString("UserId");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registering in onAttach and unregistering in onDetach keeps the registration paired.
        // EventBus throws if the same object registers twice, and unregistering releases its
        // reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteStoryMsg(final TitleEvent titleEvent) {
        if (titleEvent != null) {
            LogUtils.debug("onDeleteMyStoryMsg:" + titleEvent);
            // Asks for confirmation first. Only onOk starts the delete, and cancelling leaves the
            // list as it is.
            NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity(
                            "",
                            "确定删除这条接龙么?",
                            "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"),
                            0, 0, false
                    ), new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            //点击确定后 执行删除接龙
                            StoryApi.deleteStory(titleEvent.title, new ActivitySubscriber<JsonNull>(getActivity()) {
                                @Override
                                public void onNext(JsonNull jsonNull) {
                                    onDeleted(jsonNull);
                                }
                                public void onDeleted(JsonNull jsonNull) {
                                    ToastUtils.showToast(getActivity(), "删除成功");
                                    //remove ui
                                    removeStoryFromList(titleEvent.title);
                                }
                            });
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, getActivity().getSupportFragmentManager(),
                    "delete");
        }
    }

    /**
     * A linear scan that removes the first row whose own Story.Id equals storyId and stops there.
     * Parent ids are not compared. If nothing matches, the list is left unchanged. Breaking right
     * after adapter.remove also means iteration never continues over a list that was just changed.
     */
    public void removeStoryFromList(String storyId) {
        List<UserJoinShiritorJson> shiritorJsonList = adapter.getAllData();
        for(UserJoinShiritorJson story: shiritorJsonList) {
            if (story.Story.Id.equals(storyId)) {
                adapter.remove(story);
                LogUtils.debug("remove item ui");
                break;
            }

        }
    }

    private class UserShiritoriAdapter extends BaseRcAdapter<UserJoinShiritorJson> {

        public UserShiritoriAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(final ViewGroup parent, int viewType) {
            return new UserShiritoriViewHolder(parent);
        }


    }

    /**
     * Rows use item_user_post_shiritori_item. Every branch in bindData sets the visibility of the
     * quote block, floor label, result icon and title, so a recycled holder never keeps the layout
     * of its previous item.
     */
    private class UserShiritoriViewHolder extends BaseViewHolder<UserJoinShiritorJson> {


        public UserShiritoriViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_user_post_shiritori_item);
        }


        @Override
        public void bindData(final UserJoinShiritorJson item, final int position) {
            // The post's own avatar, name, time and content are always shown. The option button
            // appears only when CanDelete == 1.
            loadAvatar(R.id.st_user_avatar_civ, item.Story.Avatar)
                    .setText(R.id.st_user_name_tv, item.Story.NickName)
                    .setText(R.id.st_time_tv, item.Story.CreateTimeStr)
                    .setSpannableText(R.id.st_content_tv, item.Story.Content)
                    .setVisible(R.id.st_shiritori_option_btn_iv, item.Story.CanDelete == 1);
            // A null Parent means a top-level story, so only its title is shown. Otherwise the row
            // is a reply and the parent's quote block is shown instead.
            if (item.Parent == null) {
                setVisible(R.id.myshiritori_item_quote_ll, false)
                        .setVisible(R.id.st_shiritori_floor, false)
                        .setVisible(R.id.st_shiritori_floor_result_iv, false)
                        .setVisible(R.id.st_title_tv, true)
                        .setText(R.id.st_title_tv, item.Story.Title);
            } else {
                setVisible(R.id.myshiritori_item_quote_ll, true)
                        .setVisible(R.id.st_shiritori_floor, true).setVisible(R.id.st_shiritori_floor_result_iv, true)
                        .setVisible(R.id.st_title_tv, false)
                        .setText(R.id.st_shiritori_floor, "接了" + item.ParentFloorNo + "F")
                        .setImageRes(R.id.st_shiritori_floor_result_iv, item.IsEnd == 1 ? (item.Selected == 1 ? R.drawable.shiritori_result_successful : R.drawable.shiritori_result_failure) : R.drawable.shiritori_result_waiting)
                        .setText(R.id.myshiritori_item_quote_title, item.Parent.Title)
                        .setSpannableText(R.id.myshiritori_item_quote_content, item.Parent.Content)
                        .loadAvatar(R.id.myshiritori_item_quote_user_avatar_civ, item.Parent.Avatar)
                        .setText(R.id.myshiritori_item_quote_user_name_tv, item.Parent.NickName);
            }
            setClickAction(R.id.st_shiritori_option_btn_iv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The second id is the top-level story: the parent's id for a reply, or the
                    // story's own id otherwise. The dialog goes on this fragment's child
                    // FragmentManager.
                    ShiritoriOptionDialogFragment.showDialog(item.Story.Id,item.Parent==null?item.Story.Id:item.Parent.Id,getChildFragmentManager());
                }

            });
        }
    }
}
