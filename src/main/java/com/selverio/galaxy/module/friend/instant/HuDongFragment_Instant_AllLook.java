/*
 * Shows a stack of swipeable instant cards fetched page by page, marks a card read when it is
 * swiped left or right, and shows an empty-state layout when the first page is empty or the last
 * card leaves. onActivityCreated binds the views, installs the slide listener and loads page 1.
 * onCardVanish asks for the next page once fewer than six cards remain, and handleInstants either
 * builds a new adapter or appends to the current one. pageIndex, cardPosition, noMoreData and
 * adapter are shared by the slide listener, the load callback and the EventBus handlers, which
 * change comment counts on cached cards while the fragment is attached.
 */
package com.selverio.galaxy.module.friend.instant;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.huxq17.swipecardsview.SwipeCardsView;
import com.selverio.base.customview.MySwipeCardView;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.entity.instant.InstantBaseEntity;
import com.selverio.galaxy.event.tag.ShareIdEvent;
import com.selverio.galaxy.event.tag.TagEvent;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.friend.InstantCardAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 互动
 */
public class HuDongFragment_Instant_AllLook extends BaseFragment {

    @Bind(R.id.swipCardsView)
    MySwipeCardView swipeCardsView;
    @Bind(R.id.holder_empty_instant_ll)
    LinearLayout holder_empty_instant_ll;

    /**
     * 1-based page of the latest request; onCardVanish pre-increments it before loading, and the
     * refresh click resets it to 1.
     */
    private int pageIndex = 1;

    /**
     * Position last reported by onShow; it is passed to notifyDatasetChanged so the stack redraws
     * from the card now showing.
     */
    private int cardPosition;
    /**
     * Set only by the refresh click; handleInstants uses it to keep the loading dialog up for at
     * least 500 ms.
     */
    private long lastRequestTime;

    /**
     * Null until the first non-empty page arrives; the EventBus handlers check for null before
     * reading it.
     */
    private InstantCardAdapter adapter;

    public static HuDongFragment_Instant_AllLook newInstance() {
        return new HuDongFragment_Instant_AllLook();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound before initSwipeCardsView, which does nothing while swipeCardsView is
        // still null.
        ButterKnife.bind(this, getView());
        initSwipeCardsView();
        pageIndex = 1;
        loadInstants(pageIndex);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hudong_instant_all_look;
    }

    /**
     * Shows the loading dialog, records the request time and restarts at page 1, so handleInstants
     * replaces the adapter instead of appending.
     */
    @OnClick(R.id.holder_refresh_tv)
    void click(View view) {
        switch (view.getId()) {
            case R.id.holder_refresh_tv:
                LoadingDialog.show(getActivity());
                lastRequestTime = System.currentTimeMillis();
                pageIndex = 1;
                loadInstants(pageIndex);
                break;
        }
    }

    /**
     * Set true when a load returns no items and false when it returns some; while true,
     * onCardVanish requests no more pages.
     */
    private boolean noMoreData;
    private void initSwipeCardsView() {
        if (swipeCardsView != null) {
            swipeCardsView.retainLastCard(false);
            swipeCardsView.enableSwipe(true);
            swipeCardsView.setCardsSlideListener(new SwipeCardsView.CardsSlideListener() {
                @Override
                public void onItemClick(View view, int position) {
                }

                @Override
                public void onCardVanish(int position, SwipeCardsView.SlideType slideType) {
                    // Left and right swipes both mark the vanished card read; NONE sends nothing.
                    switch (slideType) {
                        case LEFT:
                            markInstantRead(adapter.getCard(position));
                            break;
                        case RIGHT:
                            markInstantRead(adapter.getCard(position));
                            break;
                        case NONE:
                            break;
                    }
                    // 加载更多
                    if (adapter.getCount() - position < 6 && !noMoreData) {
                        loadInstants(++pageIndex);
                    }
                    // With 10 cards, the empty layout appears when position 9 vanishes.
                    if (position == adapter.getCount() - 1) {
                        holder_empty_instant_ll.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onShow(int position) {
                    cardPosition = position;
                }
            });
        }
    }

    /**
     * page is final so the callback can tell whether this response is for page 1.
     */
    private void loadInstants(final int page) {
        InstantApi.getInstantList(page, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleInstants((JsonArray<InstantBaseEntity>) o);
            }

            @Override
            public void showError(String message) {
                ToastUtils.showToast(HuDongFragment_Instant_AllLook.this.getActivity(), message);
            }

            public void handleInstants(JsonArray<InstantBaseEntity> list) {
                if (LoadingDialog.isShowing()) {
                    // Keeps the dialog visible for at least 500 ms after a refresh click: a reply
                    // after 200 ms makes a background thread sleep 300 ms, then dismiss. A slower
                    // reply dismisses at once.
                    if (System.currentTimeMillis()- lastRequestTime < 500) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(500-(System.currentTimeMillis()- lastRequestTime));
                                    LoadingDialog.dismiss(HuDongFragment_Instant_AllLook.this.getActivity());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                    LoadingDialog.dismiss(HuDongFragment_Instant_AllLook.this.getActivity());
                                }
                            }
                        }).start();
                    } else {
                        LoadingDialog.dismiss(HuDongFragment_Instant_AllLook.this.getActivity());
                    }
                }
                // A null or empty list stops further loading. The empty layout appears only for
                // page 1, so an empty later page leaves the current cards in place.
                if (list == null || list.size() == 0) {
                    noMoreData = true;
                    if (page == 1) {
                        holder_empty_instant_ll.setVisibility(View.VISIBLE);
                    }
                } else {
                    noMoreData = false;
                    if (list != null && list.size() > 0) {
                        holder_empty_instant_ll.setVisibility(View.GONE);
                    }
                    // Later pages are appended and redrawn from cardPosition. Page 1, or any page
                    // that arrives before an adapter exists, replaces the whole stack with a new
                    // adapter.
                    if (adapter != null && page != 1) {
                        adapter.addCards(list);
                        swipeCardsView.notifyDatasetChanged(cardPosition);
                    } else {
                        adapter = new InstantCardAdapter(HuDongFragment_Instant_AllLook.this.getActivity(), list,
                                getChildFragmentManager());
                        swipeCardsView.setAdapter(adapter);
                    }
                }
            }
        });
    }

    /**
     * 标记instant已读
     */
    public void markInstantRead(InstantBaseEntity instant) {
        // A null card, for example when getCard finds none, sends no request.
        if (instant == null) {
            return;
        }
        // The reply body is ignored, and a failure is only logged with no retry.
        InstantApi.markInstantRead(instant.Id, new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleResult((JsonNull) o);
            }

            @Override
            public void showError(String message) {
                LogUtils.error("Instant read error:" + message);
            }

            public void handleResult(JsonNull jo) {
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered from attach to detach, so the comment-count handlers also run while no cards
        // are loaded; their adapter null check covers that case.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteCommentMsg(ShareIdEvent event) {
        LogUtils.debug("onDeleteCommentMsg");
        // Lowers CommentNum on the first cached card whose Id equals event.shareValue, then
        // redraws the stack from cardPosition.
        if (event != null && adapter != null) {
            for (InstantBaseEntity data : adapter.getCards()) {
                if (data.Id.equals(event.shareValue)) {
                    data.CommentNum--;
                    swipeCardsView.notifyDatasetChanged(cardPosition);
                    break;
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendInstantCommentMsg(TagEvent tagEvent) {
        LogUtils.debug("onDeleteCommentMsg");
        // Same search as onDeleteCommentMsg, keyed on tagEvent.tag, but raises CommentNum by one.
        if (tagEvent != null && adapter != null) {
            for (InstantBaseEntity data : adapter.getCards()) {
                if (data.Id.equals(tagEvent.tag)) {
                    data.CommentNum++;
                    swipeCardsView.notifyDatasetChanged(cardPosition);
                    break;
                }
            }
        }
    }

}
