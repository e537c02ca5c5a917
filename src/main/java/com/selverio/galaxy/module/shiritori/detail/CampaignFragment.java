/*
 * Shows the pages of floor replies under one story floor in a paging list, with a like toggle on
 * each row. newInstance packs the story id, floor id and order into a serializable ParaEntity
 * argument, onCreate reads it back into para, and loadPage passes those values with the page
 * number to StoryApi.getStoryFloorDetail. A successful like or unlike changes the row's item in
 * place and posts a StoryPositionEvent, which ShiritoriDetailActivity handles in
 * onStoryRefreshMsg. The fragment listens on EventBus from onAttach to onDetach and reloads on a
 * NicknameEvent. It also hands its RecyclerView to the enclosing ScrollableContainer.
 */
package com.selverio.galaxy.module.shiritori.detail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selverio.base.ui.widget.ScrollableContainer;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.account.NicknameEvent;
import com.selverio.galaxy.event.story.StoryPositionEvent;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.shiritori.FloorJson;
import com.selverio.galaxy.http.json.shiritori.StoryDetailJson;
import com.selverio.galaxy.http.json.shiritori.StoryResultJson;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CampaignFragment extends BasePagingFragment<FloorJson> implements ScrollableContainer.ScrollableView {

    /**
     * newInstance writes the arguments under this key and onCreate reads them under it, so both
     * sides must keep using the constant.
     */
    public static final String KEY_CAMPAIGN_PARA = "key_campaign_par";

    /**
     * Holds the three request parameters as one Serializable value so they can travel in the
     * argument Bundle and be restored when the fragment is re-created.
     */
    private static class ParaEntity implements Serializable {
        public String storyId;
        public String floorId;
        public int order;

        public ParaEntity(String storyId, String floorId, int order) {
            this.storyId = storyId;
            this.floorId = floorId;
            this.order = order;
        }
    }

    /**
     * Stays null when the fragment has no arguments, but loadPage reads it directly, so instances
     * must come from newInstance.
     */
    private ParaEntity para;

    public static CampaignFragment newInstance(String storyId, String floorId, int order) {
        Bundle args = new Bundle();
        args.putSerializable(CampaignFragment.KEY_CAMPAIGN_PARA, new ParaEntity(storyId, floorId, order));
        CampaignFragment fragment = new CampaignFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The cast relies on newInstance having stored a ParaEntity under this key.
            para = (ParaEntity) getArguments().getSerializable(KEY_CAMPAIGN_PARA);
        }
    }

    @Override
    protected void setupList() {
        super.setupList();
        // A blank View is set as the end-of-list view, so nothing visible appears after the last
        // page.
        adapter.setNoMore(new View(context));
    }

    @Override
    protected BaseRcAdapter<FloorJson> createAdapter() {
        return new FloorAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // Returns null, so no item decoration object is supplied for the rows.
        return null;
    }



    public class FloorAdapter extends BaseRcAdapter<FloorJson> {

        public FloorAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new FloorViewHolder(parent);
        }

        /**
         * Binds one FloorJson to the item_shiritori_detail_floor_campaign layout.
         */
        private class FloorViewHolder extends com.selverio.galaxy.base.paging.BaseViewHolder<FloorJson> {

            public FloorViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_shiritori_detail_floor_campaign);
            }

            @Override
            public void bind(final FloorJson item, int position) {
                // The content runs through EmotionManager to turn emotion markers into clickable
                // spans, which needs the fragment's context to be an Activity. NumUp + "" turns
                // the count into text, and IsVoted sets the selected look of the like view.
                setText(R.id.st_floor_content_tv, EmotionManager.getInstance().spanClickableEmotions((Activity) context, item.Content))
                        .loadAvatar(R.id.st_floor_avatar_civ, item.Avatar)
                        .setText(R.id.st_floor_name_tv, item.NickName)
                        .setText(R.id.st_floor_like_tv, item.NumUp + "")
                        .setSelected(R.id.st_floor_like_tv, UiUtils.isTrue(item.IsVoted));

                // The avatar and the name both open the user center of the floor's author.
                setUserCenterActionForIds(item.UserId, R.id.st_floor_avatar_civ, R.id.st_floor_name_tv);

                // Branches on the item's current IsVoted: a voted item sends cancelSolitaireUp and
                // any other sends upvoteSolitaire. The item changes only in the success callback,
                // so a failed request leaves the count as it was. For example, NumUp 5 with
                // IsVoted 1 becomes 4 and unselected after a successful cancel.
                setClickAction(R.id.st_floor_like_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UiUtils.isTrue(item.IsVoted)) {
                            StoryApi.cancelSolitaireUp(item.Id, new ActivitySubscriber(CampaignFragment.this.getActivity()) {
                                @Override
                                public void onNext(Object data) {
                                    handleResult((StoryResultJson) data);
                                }

                                /**
                                 * 取消点赞
                                 * @param jn
                                 */
                                public void handleResult(StoryResultJson jn) {
                                    ToastUtils.showToast(CampaignFragment.this.getActivity(), "取消赞成功");
                                    // Keeps the bound item in step with the server so a later
                                    // rebind of this row shows the new state without a reload.
                                    item.IsVoted = 0;
                                    item.NumUp--;
                                    FloorViewHolder.this.setText(R.id.st_floor_like_tv, item.NumUp + "").setSelected(R.id.st_floor_like_tv, false);
                                    // The activity's onStoryRefreshMsg receives this event and
                                    // requests the floor detail again to refresh its footer.
                                    EventBus.getDefault().post(new StoryPositionEvent(jn.FloorId, jn.IsWaitting));
                                }
                            });
                        } else {
                            StoryApi.upvoteSolitaire(item.Id, new ActivitySubscriber(CampaignFragment.this.getActivity()) {
                                @Override
                                public void onNext(Object data) {
                                    handleResult((StoryResultJson) data);
                                }

                                @Override
                                public void showError(String msg) {
                                    super.showError(msg);
                                }

                                /**
                                 * 点赞
                                 * @param jn
                                 */
                                public void handleResult(StoryResultJson jn) {
                                    ToastUtils.showToast(CampaignFragment.this.getActivity(), "赞成功");
                                    item.IsVoted = 1;
                                    item.NumUp++;
                                    FloorViewHolder.this.setText(R.id.st_floor_like_tv, item.NumUp + "").setSelected(R.id.st_floor_like_tv, true);
                                    EventBus.getDefault().post(new StoryPositionEvent(jn.FloorId, jn.IsWaitting));
                                }
                            });
                        }
                    }
                });

                // A listener with an empty body makes the row itself clickable while a tap on it
                // does nothing.
                rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }

        }

    }

    @Override
    protected void loadPage(final int page, final PagingCallback callback) {
        // Each page request carries the same story id, floor id and order from para, and only the
        // page number changes.
        StoryApi.getStoryFloorDetail(para.storyId, para.floorId, para.order, page, new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                handleDetail((StoryDetailJson) data);
            }

            @Override
            public void showError(String text) {
                ToastUtils.showToast(CampaignFragment.this.getActivity(), text);
                // Reports the failure to the paging base so it can leave its loading state as well
                // as showing the message.
                callback.onLoadFailed();
            }

            public void handleDetail(StoryDetailJson detail) {
                JsonArray<FloorJson> floors = new JsonArray<>();
                // The last page is reached once page is at or past MaxPage: page 3 with MaxPage 3
                // gives NoMore true, and MaxPage 0 marks page 1 as the last.
                floors.NoMore = page >= detail.MaxPage;
                floors.addAll(detail.ReplyList);
                callback.onPageLoaded(floors);
            }
        });
    }

    @Override
    public View getScrollableView() {
        // Gives HeaderViewPager the inner RecyclerView, through the activity's onPageSelected, as
        // the view whose scroll it must follow.
        return erv.getRecyclerView();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here pairs with unregistration in onDetach, so the subscriber method runs
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any non-null NicknameEvent reloads the list from the first page, so the names shown in the
     * rows are fetched again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendTopicCommentMsg(NicknameEvent nicknameEvent) {
        if (null != nicknameEvent) {
            LogUtils.debug("onSendTopicCommentMsg:" + nicknameEvent.nickname);
            onRefresh();
        }
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_posts_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }


    public interface ActionType {
        int FIRST = 1;
        int SECOND = 2;
    }


}
