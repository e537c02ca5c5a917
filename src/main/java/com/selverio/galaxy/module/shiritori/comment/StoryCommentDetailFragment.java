/*
 * Shows one floor of a story, or the story itself when the floor id is "0", together with its
 * paged comments. loadPage fetches each page for the story and floor. The first page, while no
 * header exists yet, also sets the toolbar next view's visibility, adds a header built from that
 * response and installs the reply-input child fragment. Comments can be liked through
 * CommentLikeListener or deleted after a confirmation dialog, and deleting the floor closes the
 * screen. An EmptyMarkerEvent from the event bus reloads the list.
 */
package com.selverio.galaxy.module.shiritori.comment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.story.marker.EmptyMarkerEvent;
import com.selverio.galaxy.event.story.marker.MarkerEvent;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.shiritori.StoryCommentDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryCommentJson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StoryCommentDetailFragment extends BasePagingFragment<StoryCommentJson> {

    /**
     * All three come from the arguments in onCreate and stay null if no arguments were set.
     */
    private String storyId, floorId ,title;
    /**
     * True only when the floor id is "0". It switches deleteFloor between deleting the story and
     * deleting the floor.
     */
    private boolean isStoryFloor;

    /**
     * StoryCommentDetailActivity reads its intent extras under the same keys, so the intent and
     * arguments share one naming.
     */
    public static final String KEY_STORY_ID = "key_shiritori_id";
    public static final String KEY_FLOOR_ID = "key_floor_id";
    public static final String KEY_TITLE = "key_title_id";

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    /**
     * Passing values through the arguments bundle lets them survive the fragment being recreated
     * by the framework.
     */
    public static StoryCommentDetailFragment newInstance(String storyId, String floorId , String title) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_STORY_ID, storyId);
        bundle.putString(KEY_FLOOR_ID, floorId);
        bundle.putString(KEY_TITLE, title);
        StoryCommentDetailFragment fragment = new StoryCommentDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    public void onClick(View v) {
        // The back icon closes the hosting activity. The next view asks to delete this floor.
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                getActivity().finish();
                break;
            case R.id.toolbar_next_tv:
                deleteFloor();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            storyId = getArguments().getString(KEY_STORY_ID);
            floorId = getArguments().getString(KEY_FLOOR_ID);
            title = getArguments().getString(KEY_TITLE);
            // floor "0" means the story itself rather than a reply floor
            isStoryFloor = TextUtils.equals("0" , floorId);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The title is set here because the bound toolbar views exist by this point. A missing
        // title arrives as null.
        toolbar_title_tv.setText(title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_story_comment_detail;
    }

    @Override
    protected BaseRcAdapter<StoryCommentJson> createAdapter() {
        return new CommentAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDividerWithPadding13(context);
    }

    /**
     * Page numbers start at 1, and failures show the error and report onLoadFailed so the paging
     * base can react.
     */
    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        ApiSubscriber apiSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onLoaded((StoryCommentDetailJson) o);
            }

            @Override
            public void showError(String error) {
                ToastUtils.showToast(getActivity(), error);
                callback.onLoadFailed();
            }

            public void onLoaded(StoryCommentDetailJson story) {
                // The end-of-data flag comes on the outer response but is copied onto the list
                // handed to the paging callback.
                if(null!=story.ReplyList){
                    story.ReplyList.NoMore = story.NoMore;
                }
                // The header count guards against repeats: a refresh loads page 1 again while the
                // header exists, so the header and reply fragment are set up only once.
                if (page == 1 && (adapter.getHeaderCount() == 0)) {
                    setupFirstPage(story);
                    // The view scrolls to the top so the newly added header is in view.
                    erv.scrollToPosition(0);
                }
                callback.onPageLoaded(story.ReplyList);
                erv.showRecycler();
            }
        };

        StoryApi.getStoryCommentList(storyId, floorId, page,  apiSubscriber);
    }

    private void setupFirstPage(StoryCommentDetailJson story) {
        if (story.Story!=null){
            // The delete action shows only when the response says the story may be deleted. With
            // no Story in the response, its visibility is left as it was.
            UiUtils.setViewVisible(toolbar_next_tv, UiUtils.isTrue(story.Story.CanDelete));
        }
        addHeader(story);

        // The reply-input fragment gets the same story and floor ids and replaces anything already
        // in its container.
        StoryCommentReplyFragment replyFragment = StoryCommentReplyFragment.newInstance(this.storyId, this.floorId);
        getChildFragmentManager().beginTransaction().replace(R.id.send_reply_fl, replyFragment).commit();
    }


    /**
     * The header keeps the response it was given. Later pages do not change it, because onBindView
     * is empty.
     */
    public void addHeader(final StoryCommentDetailJson json) {
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                HeaderHolder holder = new HeaderHolder(parent);
                // The header is bound once, at creation, with a fixed position of 0.
                holder.bind(json , 0);
                return holder.getRootView();
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
    }

    /**
     * The confirmation dialog must be accepted before the delete request is sent. Cancel does
     * nothing.
     */
    public void deleteFloor() {

        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "", "", "", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#999999"), 0, 0, false);
        NewAlertDialogFragment.showDialog(entity, new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                // For floor "0" the story id is sent, so the whole story is deleted; otherwise the
                // floor id is sent.
                StoryApi.deleteStory(isStoryFloor ? storyId : floorId, new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    public void onSuccess(JsonNull story) {
                        ToastUtils.showToast(getActivity(), "");
                        // Any successful delete closes the screen. Only deleting the story itself
                        // posts a MarkerEvent carrying the story id to event-bus subscribers.
                        getActivity().finish();
                        if (isStoryFloor){
                            EventBus.getDefault().post(new MarkerEvent(storyId));
                        }
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }, getActivity().getSupportFragmentManager(), "delete");
    }


    /**
     * Binds the header from the first-page response: an optional grey-prefixed preview of the
     * previous floor, then the current floor's content, author, time and comment count.
     */
    private class HeaderHolder extends BaseViewHolder<StoryCommentDetailJson> {
        public HeaderHolder(ViewGroup parent) {
            super(parent, R.layout.include_story_comment_detai_header_ll);
        }

        @Override
        public void bind(StoryCommentDetailJson json, int position) {
            // A null PrevFloor hides both the preview text and its divider, and the preview is not
            // filled.
            setVisible(R.id.cd_preview_floor_tv, json.PrevFloor!=null)
                    .setVisible(R.id.cd_preview_divider_v, json.PrevFloor != null);
            if(json.PrevFloor!=null){
                CharSequence prev = UiUtils.prefixWithColor(json.PrevFloor.Content, "", Color.parseColor("#999999"));
                setText(R.id.cd_preview_floor_tv , EmotionManager.getInstance().spanClickableEmotions(getActivity(), prev));
            }
            // If Story is null, the current-floor views keep their layout defaults.
            if (json.Story!=null){
                setText(R.id.cd_current_floor_tv , EmotionManager.getInstance().spanClickableEmotions(getActivity(), json.Story.Content))
                        .loadAvatar(R.id.cd_user_avatar_civ, json.Story.Avatar)
                        .setText(R.id.cd_user_name_tv, json.Story.NickName)
                        .setText(R.id.cd_time_tv, json.Story.CreateTimeStr)
                        .setFormattedText(R.id.cd_comment_num_tv , R.string.comment_list_title_format , json.Story.NumComments)
                ;
                setUserCenterActionForIds( json.Story.UserId , R.id.cd_user_avatar_civ , R.id.cd_user_name_tv);
            }
        }
    }

    /**
     * A row for one comment. It shows the author's VIP, sex and level icons, the like count and
     * vote state, and a delete control whose visibility comes from CanDelete.
     */
    class CommentHolder extends BaseViewHolder<StoryCommentJson> {

        public CommentHolder(ViewGroup parent) {
            super(parent, R.layout.item_comment_list_item);
        }

        @Override
        public void bind(final StoryCommentJson comment, int position) {
            loadAvatar(R.id.cm_user_avatar_civ, comment.Avatar)
                    .setImageRes(R.id.cm_vip_tag_iv, UiUtils.getVipSmallIconRes(comment.IsVip))
                    .setText(R.id.cm_user_name_tv, comment.NickName)
                    .setTextColorRes(R.id.cm_user_name_tv, UiUtils.getSexColorRes(comment.Sex))
                    .setImageRes(R.id.cm_user_sex_iv, UiUtils.getSexIconRes(comment.Sex))
                    .setImageRes(R.id.cm_user_level_iv, UiUtils.getLevelIconRes(comment.Level))
                    .setText(R.id.cm_like_num_tv, ""+comment.NumUp)
                    .setSelected(R.id.cm_like_num_tv, UiUtils.isTrue(comment.IsVoted))
                    .setVisible(R.id.cm_reply_num_tv, false)
                    .setVisible(R.id.cm_delete_tv, UiUtils.isTrue(comment.CanDelete))
                    .setFormattedText(R.id.cm_time_floor_tv, R.string.comment_time_floor_more_format, comment.CreateTimeStr, comment.FloorNo)
                    .setVisible(R.id.cm_type_text_tv, !TextUtils.isEmpty(comment.Content))
                    .setText(R.id.cm_type_text_tv, EmotionManager.getInstance().spanClickableEmotions((Activity)context ,comment.Content))
                    .setVisible(R.id.cm_type_reward_tv, false)
                    .setVisible(R.id.cm_type_text_tv, true)
            ;
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // Delete asks for confirmation and then removes the comment by id.
            setClickAction(R.id.cm_delete_tv, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteReply(comment.Id);
                }
            });

            setUserCenterActionForIds(comment.UserId ,  R.id.cm_user_avatar_civ , R.id.cm_user_name_tv);
            // The listener holds this holder and the comment, so a like result redraws this row
            // from the updated model.
            setClickAction(R.id.cm_like_num_tv, new CommentLikeListener(this, comment));
        }
    }

    /**
     * Every view type maps to CommentHolder, so all list items are comment rows.
     */
    public class CommentAdapter extends BaseRcAdapter<StoryCommentJson> {
        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentHolder(parent);
        }
    }

    /**
     * Deletes one reply after confirmation. On success it removes the first loaded comment whose
     * Id equals the given id, which needs every loaded comment to have a non-null Id.
     */
    public void deleteReply(final String id) {
        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "确定删除这条回复么?", "", "", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#999999"), 0, 0, false);
        NewAlertDialogFragment.showDialog(entity, new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                StoryApi.deleteStory(id, new ActivitySubscriber(getActivity()) {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonNull) o);
                    }

                    public void onSuccess(JsonNull story) {
                        ToastUtils.showToast(getActivity(), "");
                        for (StoryCommentJson comment : adapter.getAllData()) {
                            if (comment.Id.equals(id)) {
                                adapter.remove(comment);
                                break;
                            }
                        }
                        // If that was the last comment, a refresh reloads page 1. Because the
                        // header already exists, the header setup is skipped.
                        if (adapter.getAllData().isEmpty())
                            onRefresh();
                    }
                });
            }

            @Override
            public void onCancel() {
            }
        }, getActivity().getSupportFragmentManager(), "delete");
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration in onAttach is paired with unregistration in onDetach, so events are
        // received only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread, so onRefresh can touch views directly. A null event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentListRefreshMsg(EmptyMarkerEvent event) {
        if (event != null) {
            LogUtils.debug("onCommentListRefreshMsg");
            onRefresh();
        }
    }

    /**
     * Overrides the base fragment's empty-state icon and text.
     */
    @Override
    public int getEmptyIcon() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_comment);
    }
}
