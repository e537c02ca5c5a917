/*
 * Shows a paged home feed, either the general feed or one class's index, chosen by the ArgEntity
 * in the fragment's arguments. Each page item is a section whose Type picks a row holder, and most
 * sections hold a horizontal inner list of books, users, book lists or ads. The first page of the
 * general feed is cached and shown at setup before the network answers. A main-thread Handler
 * reloads the feed when more than ten minutes have passed since the last load; onStart checks at
 * once and onStop cancels. Dislikes travel over EventBus: a DislikeTargetMsg opens a confirm
 * dialog, OK posts a PlainEvent, and that event makes the dismiss request and removes the item.
 */
package com.selverio.galaxy.module.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.ikidou.fragmentBackHandler.BackHandlerHelper;
import com.github.ikidou.fragmentBackHandler.FragmentBackHandler;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.JsonUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.CacheStore;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.event.interaction.DislikeTargetMsg;
import com.selverio.galaxy.event.interaction.EmptyInteractionEvent;
import com.selverio.galaxy.event.interaction.PlainEvent;
import com.selverio.galaxy.event.interaction.PositionEvent;
import com.selverio.galaxy.http.api2.HomeApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.home.HomeItemJson;
import com.selverio.galaxy.http.json.home.impl.RcAdJson;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;
import com.selverio.galaxy.http.json.home.impl.RcBookListJson;
import com.selverio.galaxy.http.json.home.impl.RcHeavyJson;
import com.selverio.galaxy.http.json.home.impl.RcUserJson;
import com.selverio.galaxy.module.adapter.RcBookAdapter;
import com.selverio.galaxy.module.splash.join.InterestGuideActivity;
import com.selverio.galaxy.widget.ScrollSpeedLinearLayoutManager;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BasePagingFragment<HomeItemJson> implements FragmentBackHandler {
    public static final String ARG_ENTITY_KEY = "KEY_ARG_ENTITY";
    /**
     * Ten minutes: 10 * 60 * 1000 = 600000 ms. This is both the staleness limit and the delay
     * before each scheduled check.
     */
    public static final long REFRESH_INTERVAL_MS = 10 * 60 * 1000;
    public static final int MSG_REFRESH = 1;
    /**
     * Read from the arguments in onCreate. loadPage reads entity.classId without a null check, so
     * the fragment needs the arguments that newInstance sets.
     */
    private ArgEntity entity;
    /**
     * Stamped at the start of every loadPage call. It stays 0 until the first load, and
     * refreshIfStale treats 0 as not stale.
     */
    private long lastRefreshTime;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_paging_my;
    }

    @Override
    protected void setupList() {
        // The guide activity is started each time setup runs while the preference asks for it. The
        // list setup below still goes ahead.
        if (AppPreferences.getInstance(context).isShowInterestGuide()) {
            startActivity(new Intent(context, InterestGuideActivity.class));
        }
        super.setupList();
        // A saved first page is fed to onPageLoaded straight away, so the list has content while
        // the network page loads. An empty cache leaves the list as the base setup left it.
        JsonArray cache = CacheStore.loadHomeFirstPage();
        if (!cache.isEmpty()) {
            LogUtils.debug("cachePageSize:" + cache.size());
            onPageLoaded(cache);
        }
        // The footer shown when paging reports no more items is the view from createNoMoreView,
        // whose button scrolls up and reloads.
        adapter.setNoMore(createNoMoreView());
    }

    private View createNoMoreView() {
        // Inflated with no parent because the view is handed to the adapter as its no-more footer.
        View view = LayoutInflater.from(context).inflate(R.layout.state_more_nomore_interest, null);
        view.findViewById(R.id.refresh_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to the top first, then calls onRefresh, so the reloaded first page is in
                // view.
                scrollToTop();
                onRefresh();
            }
        });
        return view;
    }

    @Override
    protected BaseRcAdapter<HomeItemJson> createAdapter() {
        return new HomeItemAdapter(context);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createHomeDivider(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        ScrollSpeedLinearLayoutManager layoutManager = new ScrollSpeedLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        // Passes a factor of 1.5 to ScrollSpeedLinearLayoutManager, which applies it to this
        // vertical outer list.
        layoutManager.setScrollFactor(1.5f);
        return layoutManager;
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // Every load, of any page, restarts the ten-minute clock. The removeMessages call keeps at
        // most one MSG_REFRESH pending.
        lastRefreshTime = System.currentTimeMillis();
        refreshHandler.removeMessages(MSG_REFRESH);
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
        ApiSubscriber<JsonArray<HomeItemJson>> subscriber = new ApiSubscriber<JsonArray<HomeItemJson>>() {
            @Override
            public void onNext(JsonArray<HomeItemJson> items) {
                handlePage(items);
            }

            @Override
            public void showError(String errorInfo) {
                ToastUtils.showToast(getActivity(), errorInfo);
                callback.onLoadFailed();
            }

            public void handlePage(JsonArray<HomeItemJson> items) {
                // Items are filtered before the callback and before caching, so both the list and
                // the cache get the filtered page.
                HomeItemJson.filterInvalidData(items);
                callback.onPageLoaded(items);
                // Only page 1 of the general feed (classId 0) is cached. Class index pages are
                // never saved, and setupList only loads the home cache.
                if (entity.classId == 0 && page == 1 && items != null) {
                    CacheStore.saveHomeFirstPage(items);
                }
            }
        };
        // A classId of 0 selects the general home feed. Any other value requests that class's
        // index, page by page.
        if (entity.classId == 0) {
            HomeApi.getHomeItems(page, subscriber);
        } else {
            HomeApi.getBookClassIndex(entity.classId, page, subscriber);
        }
    }

    public static HomeFragment newInstance(ArgEntity argEntity) {
        Bundle bundle = new Bundle();
        // The entity is stored as a Serializable under ARG_ENTITY_KEY, and onCreate reads it back
        // with the same key.
        bundle.putSerializable(ARG_ENTITY_KEY, argEntity);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            entity = (ArgEntity) getArguments().getSerializable(ARG_ENTITY_KEY);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sends a check right away when the fragment becomes visible. If the last load is more
        // than ten minutes old, the feed reloads immediately; otherwise a new check is scheduled.
        refreshHandler.removeMessages(MSG_REFRESH);
        refreshHandler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onStop() {
        // Drops the pending check so no reload starts while the fragment is stopped. onStart sends
        // a fresh one.
        refreshHandler.removeMessages(MSG_REFRESH);
        super.onStop();
    }

    /**
     * Built at field initialization with the no-argument constructor, so it uses the Looper of the
     * thread that created the fragment. Any exception from refreshIfStale is caught and printed,
     * so a failed check never escapes handleMessage.
     */
    private Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    try {
                        refreshIfStale();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    private void refreshIfStale() {
        LogUtils.debug("lastRefreshSecond:" + lastRefreshTime);
        long passedMillis = System.currentTimeMillis() - lastRefreshTime;
        LogUtils.debug("passSeconds:" + passedMillis);
        // Worked cases. lastRefreshTime 0 means nothing has loaded yet, so the check is
        // rescheduled. At 300000 ms passed (5 min, not over 600000), another check is set a full
        // ten minutes later, at 15 min, which then reloads. At 720000 ms passed, onRefresh runs;
        // this branch schedules nothing, and the next loadPage arms the timer again.
        if (lastRefreshTime <= 0 || passedMillis <= REFRESH_INTERVAL_MS) {
            refreshHandler.removeMessages(MSG_REFRESH);
            refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, REFRESH_INTERVAL_MS);
        } else {
            onRefresh();
        }
    }

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    @Override
    public boolean onBackPressed() {
        boolean categoryShown = false;
        try {
            // Looks for the category panel in the parent fragment's view. Any failure, such as no
            // parent or no view, is caught and leaves categoryShown false.
            View rootView = getParentFragment().getView();
            View category = rootView.findViewById(R.id.category_fl);
            if (category != null && category.getVisibility() == View.VISIBLE) {
                categoryShown = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // scrollToTop is only tried for the general feed (classId 0) with no category panel
        // showing; in that case true consumes the back press. When it returns false, or the feed
        // is a class index, or the panel is showing, the inner branch decides. For example, with
        // classId 3 and the panel visible, EmptyInteractionEvent is posted and back is consumed.
        // With classId 0 and the panel visible, the press goes to BackHandlerHelper.
        if (entity == null || entity.classId != 0 || categoryShown || !scrollToTop()) {
            if (entity != null && entity.classId > 0 && categoryShown) {
                EventBus.getDefault().post(new EmptyInteractionEvent());
                return true;//移除了标签，拦截事件
            } else {
                return BackHandlerHelper.handleBackPress(this);
            }
        } else {//滑动到顶部，拦截事件
            return true;
        }
    }

    /**
     * The outer list's adapter. An item's Type is its view type: 1 book, 2 user, 3 book list, 4
     * ad, 5 invite, 6 heavy, 7 update. Any other Type gets UnsupportedItemViewHolder, so an
     * unknown section still shows a row.
     */
    private class HomeItemAdapter extends BaseRcAdapter<HomeItemJson> {

        public HomeItemAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(int position) {
            return getItem(position).Type;
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            BaseRcViewHolder baseViewHolder;
            switch (viewType) {
                case 1:
                    baseViewHolder = new BookItemViewHolder(parent);
                    break;
                case 2:
                    baseViewHolder = new UserItemViewHolder(parent);
                    break;
                case 3:
                    baseViewHolder = new BookListItemViewHolder(parent);
                    break;
                case 4:
                    baseViewHolder = new AdItemViewHolder(parent);
                    break;
                case 5:
                    baseViewHolder = new HomeItemInviteVH(parent);
                    break;
                case 6:
                    baseViewHolder = new HeavyItemViewHolder(parent);
                    break;
                case 7:
                    baseViewHolder = new UpdateItemViewHolder(parent);
                    break;
                default:
                    baseViewHolder = new UnsupportedItemViewHolder(parent);
                    break;

            }
            return baseViewHolder;
        }

        private class BookItemViewHolder extends BaseItemViewHolder {
            public BookItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_item_book);
            }

            @Override
            public BaseRcAdapter createInnerAdapter() {
                return new RcBookAdapter(context);
            }
        }

        private class UserItemViewHolder extends BaseItemViewHolder {
            public UserItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_item_user);
            }

            @Override
            public BaseRcAdapter createInnerAdapter() {
                return new UserAdapter(context);
            }
        }

        private class BookListItemViewHolder extends BaseItemViewHolder {
            public BookListItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_item_booklist);
            }

            @Override
            public BaseRcAdapter createInnerAdapter() {
                return new BookListAdapter(context);
            }
        }

        private class AdItemViewHolder extends BaseItemViewHolder {
            public AdItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_item_ad);
            }

            @Override
            public BaseRcAdapter createInnerAdapter() {
                return new AdAdapter(context);
            }
        }

        private class UpdateItemViewHolder extends BaseItemViewHolder {
            public UpdateItemViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_item_update);
            }

            @Override
            public BaseRcAdapter createInnerAdapter() {
                return new BookUpdateAdapter(context);
            }

        }

        /**
         * Holder for section types 1, 2, 3, 4 and 7. Each one owns a horizontal inner RecyclerView
         * and an inner adapter, both built once in the constructor and refilled on every bind.
         * createInnerAdapter is called from this constructor before the subclass's constructor
         * body runs, so overrides must not depend on subclass fields.
         */
        private abstract class BaseItemViewHolder extends BaseRcViewHolder<HomeItemJson> {


            protected RecyclerView contentList;
            protected BaseRcAdapter innerAdapter;

            public BaseItemViewHolder(ViewGroup parent, @LayoutRes int resId) {
                super(parent, resId);
                contentList = findView(R.id.rc_content_rv);
                contentList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                // Nested scrolling is turned off for the horizontal inner list, which sits inside
                // the vertical outer list.
                contentList.setNestedScrollingEnabled(false);
                innerAdapter = createInnerAdapter();
                contentList.setAdapter(innerAdapter);
                RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            // When an inner scroll settles, its layout state is saved on the bound
                            // item. A later bind of the same item, possibly in a recycled holder,
                            // restores that horizontal offset.
                            item.scrollState = recyclerView.getLayoutManager().onSaveInstanceState();
                        }
                    }

                    @Override
                    public void onScrolled(RecyclerView rv, int dx, int dy) {
                        super.onScrolled(rv, dx, dy);
                    }
                };
                contentList.addOnScrollListener(onScrollListener);
            }

            /**
             * The item from the latest bindData. The scroll listener writes the saved state to it.
             */
            private HomeItemJson item;
            @Override
            public void bindData(final HomeItemJson json, final int position) {
                item = json;
                BaseRcViewHolder baseViewHolder = setText(R.id.rc_title_tv, json.Title);
                baseViewHolder.setText(R.id.rc_des_tv, json.Note);
                baseViewHolder.setVisible(R.id.rc_des_tv, !TextUtils.isEmpty(json.Note));
                baseViewHolder.setVisible(R.id.rc_more_iv, UiUtils.isTrue(json.HasMore));
                baseViewHolder.setClickAction(R.id.rc_more_iv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentRouter.openRcMore(context, json.ListId, json.MoreParam, json.Title);
                    }
                });
                // The inner list is cleared and refilled from json.List, with elements read
                // through the model class for the Type. Types 1 and 7 both read as books. Types 5
                // and 6 never reach this holder, so no case adds items for them.
                innerAdapter.clear();
                switch (json.Type) {
                    case 1:
                        //fall through
                    case 7:
                        innerAdapter.addAll(RcBookJson.get(json.List));
                        break;
                    case 4:
                        innerAdapter.addAll(RcAdJson.get(json.List));
                        break;
                    case 2:
                        innerAdapter.addAll(RcUserJson.get(json.List));
                        break;
                    case 3:
                        innerAdapter.addAll(RcBookListJson.get(json.List));
                        break;
                }
                // Stores the outer position on the inner adapter, then redraws it with the new
                // items.
                innerAdapter.cachedIndex = position;
                innerAdapter.notifyDataSetChanged();
                // The listener is replaced on every bind, so it uses this bind's json. The click
                // position indexes innerAdapter. Each case opens the target and records the
                // section title, together with the book id, the ad's TargetType as a string, the
                // user id or the book list id.
                innerAdapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        LogUtils.debug("onItemClick:" + json.Type + ":" + json.Title);
                        switch (json.Type) {
                            case 1:
                                //fall through
                            case 7:
                                RcBookJson book = (RcBookJson) innerAdapter.getItem(position);
                                IntentRouter.openBookDetail(context, book.BookId);
                                AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", json.Title, book.BookId);
                                break;
                            case 4:
                                RcAdJson ad = (RcAdJson) innerAdapter.getItem(position);
                                IntentRouter.routeByType(context, ad.TargetType, ad.TartgetValue, ad.Title);
                                AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", json.Title, ad.TargetType + "");
                                break;
                            case 2:
                                RcUserJson rcUser = (RcUserJson) innerAdapter.getItem(position);
                                IntentRouter.openTaCenterById(context, rcUser.UserId);
                                AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", json.Title, rcUser.UserId);
                                break;
                            case 3:
                                RcBookListJson rcBookList = (RcBookListJson) innerAdapter.getItem(position);
                                IntentRouter.openUserBookList(context, rcBookList.Id);
                                AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", json.Title, rcBookList.Id);
                                break;
                        }
                    }
                });

                if (json.scrollState != null) {
                    LogUtils.debug("restore state:" + json.Title);
                    // Restoring waits until just before the next draw, when the new items are laid
                    // out. The listener removes itself so it runs once, and returning false
                    // cancels that one frame so the old offset is not drawn first.
                    contentList.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            contentList.getViewTreeObserver().removeOnPreDrawListener(this);
                            contentList.getLayoutManager().onRestoreInstanceState(json.scrollState);
                            return false;
                        }
                    });

                } else {
                    // A section with no saved state starts at its first element. Otherwise a
                    // recycled holder would keep the offset of the section it showed before.
                    contentList.scrollToPosition(0);
                }
            }

            public abstract BaseRcAdapter createInnerAdapter();

        }
    }

    /**
     * A type-6 section shows only the first element of its List, read as RcHeavyJson. An empty
     * list, a wrong element type, a non-numeric Type or a null Content throws. That exception is
     * caught and printed, and the row keeps whatever it showed last.
     */
    private class HeavyItemViewHolder extends BaseRcViewHolder<HomeItemJson> {

        public HeavyItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_item_heavy);
        }

        @Override
        public void bindData(HomeItemJson json, int position) {
            try {//一定有一条
                bindHeavy((RcHeavyJson) json.List.get(0), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void bindHeavy(RcHeavyJson json, int position) {
            // json.Type is a string here, parsed to an int to choose the type icon.
            setImageRes(R.id.heavy_type_iv, UiUtils.getHeavyTypeIconRes(Integer.parseInt(json.Type)))
                    .setFormattedText(R.id.heavy_name_tv, R.string.home_rc_heavy_title_format, json.Title)
                    .setText(R.id.heavy_des_tv, json.Content.trim())
                    .loadCover(R.id.heavy_cover_iv, json.Cover);
            BitmapUtils.displayResource((ImageView) findView(R.id.heavy_type_iv), UiUtils.getHeavyTypeIconRes(Integer.parseInt(json.Type)));
            // The whole row opens the book's detail page through setBookDetailClick with
            // json.BookId.
            setBookDetailClick(getRootView(), json.BookId);
        }
    }

    private class UnsupportedItemViewHolder extends BaseRcViewHolder<HomeItemJson> {

        public UnsupportedItemViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_home_item_unsupport);
        }

        @Override
        public void bindData(HomeItemJson json, int position) {
            // Shows the whole item as JSON inside a format string, so a section of unhandled Type
            // stays visible.
            setFormattedText(R.id.rc_un_support_tv, R.string.home_rc_un_support_format, JsonUtils.toJson(json));
        }
    }

    /**
     * Public, with a public onClick, because HomeFragment$HomeItemInviteVH$$ViewBinder in this
     * package calls onClick. ButterKnife.bind in the constructor is what attaches the five button
     * listeners. bindData is empty since the row's content comes only from its layout.
     */
    public class HomeItemInviteVH extends BaseRcViewHolder<HomeItemJson> {

        public HomeItemInviteVH(ViewGroup parent) {
            super(parent, R.layout.item_home_invite_friend);
            ButterKnife.bind(this, rootView);
        }

        @Override
        public void bindData(HomeItemJson json, int position) {

        }

        @OnClick({R.id.invite_wechat_tv, R.id.invite_circle_tv, R.id.invite_weibo_tv, R.id.invite_qq_tv, R.id.invite_sms_tv})
        public void onClick(View view) {
            LogUtils.debug("onItemClick:" + view.getId());
            // Each button records an analytics event with its channel name, then posts
            // PositionEvent with a number from 1 to 5, in case order. Subscribers of PositionEvent
            // receive only that number.
            switch (view.getId()) {
                //邀请至微信
                case R.id.invite_wechat_tv:
                    AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", "invite", "weChat");
                    EventBus.getDefault().post(new PositionEvent(1));
                    break;
                //邀请至朋友圈
                case R.id.invite_circle_tv:
                    AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", "invite", "circle");
                    EventBus.getDefault().post(new PositionEvent(2));
                    break;
                //邀请至微博
                case R.id.invite_weibo_tv:
                    AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", "invite", "weibo");
                    EventBus.getDefault().post(new PositionEvent(3));
                    break;
                //邀请至QQ
                case R.id.invite_qq_tv:
                    AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", "invite", "qq");
                    EventBus.getDefault().post(new PositionEvent(4));
                    break;
                //邀请至短信
                case R.id.invite_sms_tv:
                    AnalyticsHelper.recordEventWithTypeAndValue(context, "id_home_home_item_click", "invite", "sms");
                    EventBus.getDefault().post(new PositionEvent(5));
                    break;
            }
        }
    }

    public class BookUpdateAdapter extends BaseRcAdapter<RcBookJson> {

        public BookUpdateAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookUpdateViewHolder(parent);
        }

        public class BookUpdateViewHolder extends BaseRcViewHolder<RcBookJson> {

            public BookUpdateViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_rc_update);
            }

            /**
             * Fills the update card with the cover, the book name, the favorite count as text and
             * the word-count string.
             */
            @Override
            public void bindData(RcBookJson json, int position) {
                int updateDays = 22;
                loadCover(R.id.book_cover_iv, json.CoverUrlM)
                        .setFormattedText(R.id.book_update_day_tv, R.string.home_rc_update_day_format, updateDays)
                        .setInvisible(R.id.book_update_day_tv, true)
                        .setText(R.id.book_name_tv, json.BookName)
                        .setText(R.id.book_collect_num_tv, json.FavoriteNum + "")
                        .setText(R.id.book_chapter_num_tv, json.TotalWordsStr);
            }
        }
    }

    public class BookListAdapter extends BaseRcAdapter<RcBookListJson> {

        public BookListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookListViewHolder(parent);
        }

        public class BookListViewHolder extends BaseRcViewHolder<RcBookListJson> {

            public BookListViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_rc_booklist);

            }

            @Override
            public void bindData(final RcBookListJson json, int position) {
                // Both the avatar and the author line open the user center for json.UserId. The
                // author line joins the nickname with the sex name from UiUtils.
                loadCover(R.id.booklist_cover_iv, json.CoverUrlM)
                        .loadAvatar(R.id.booklist_avator_civ, json.AvatarUrlS)
                        .setText(R.id.booklist_name_tv, json.ListName)
                        .setFormattedText(R.id.booklist_author_info_tv, R.string.format_2_str, json.NickName, UiUtils.getSexName(json.Sex))
                        .setFormattedText(R.id.booklist_num_tv, R.string.booklist_num_info_format, json.BookNum, json.FavNumStr);
                setUserCenterActionForIds(json.UserId, R.id.booklist_avator_civ, R.id.booklist_author_info_tv);
            }
        }
    }

    public class UserAdapter extends BaseRcAdapter<RcUserJson> {

        public UserAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new UserViewHolder(parent);
        }

        public class UserViewHolder extends BaseRcViewHolder<RcUserJson> {

            public UserViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_rc_user);
            }

            @Override
            public void bindData(RcUserJson json, int position) {
                // The count line formats BookNum and FansNum into one string.
                loadAvatar(R.id.user_avatar_civ, json.AvatarUrlM)
                        .setText(R.id.user_name_tv, json.NickName)
                        .setFormattedText(R.id.user_num_tv, R.string.home_rc_user_num, json.BookNum, json.FansNum);
            }

        }
    }

    public class AdAdapter extends BaseRcAdapter<RcAdJson> {

        public AdAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new AdViewHolder(parent);
        }

        public class AdViewHolder extends BaseRcViewHolder<RcAdJson> {

            public AdViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_home_rc_ad);
            }

            @Override
            public void bindData(RcAdJson json, int position) {
                // Only the picture is bound. Clicks are handled by the section holder's inner
                // listener, which routes by TargetType.
                ImageView adImg = findView(R.id.home_rc_ad_iv);
                BitmapUtils.displayAd(adImg, json.Pic);
            }

        }
    }

    /**
     * Serializable so newInstance can put it in the argument Bundle. A classId of 0 means the
     * general feed and any other value a class index. onBackPressed gives classId > 0 its own case
     * for the category panel.
     */
    public static class ArgEntity implements Serializable {
        public int classId;
        public String className;

        public ArgEntity() {

        }

        public ArgEntity(@Nullable int classId, @NonNull String className) {
            this.classId = classId;
            this.className = className;
        }
    }

    /**
     * The pending dislike. It is set when a DislikeTargetMsg arrives, used when the confirming
     * PlainEvent comes in, and cleared after the dismiss request succeeds or fails. Cancelling the
     * dialog leaves it set.
     */
    private DislikeTargetMsg dislikeTarget;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration lasts from attach to detach, so events are delivered while the fragment is
        // stopped as well as when it is visible.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDislikeTargetMsg(DislikeTargetMsg msg) {
        LogUtils.debug(msg.toString());
        this.dislikeTarget = msg;
        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "以后不要再向我推荐这部作品", "确定", "取消", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false), new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                EventBus.getDefault().post(new PlainEvent());
            }

            @Override
            public void onCancel() {
            }
        }, getActivity().getSupportFragmentManager(), "delete");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislikeConfirmMsg(PlainEvent event) {
        LogUtils.debug("onDislikeConfirmMsg");
        if (event != null && dislikeTarget != null) {
            HomeApi.dismissHomeItem(dislikeTarget.bookId, new ActivitySubscriber<JsonNull>(getActivity()) {
                @Override
                public void onNext(JsonNull jn) {
                    onDislikeSuccess(jn);
                }

                public void onDislikeSuccess(JsonNull jn) {
                    // The section keeps its own List, which fills its row again when it scrolls back into view.
                    adapter.getItem(dislikeTarget.adapterPosition).List.remove(dislikeTarget.adapter.getItem(dislikeTarget.position));
                    dislikeTarget.removeItem(adapter);
                    dislikeTarget = null;
                }

                @Override
                public void showError(String errorInfo) {
                    super.showError(errorInfo);
                    // Clearing the target on error means a later PlainEvent does not retry the
                    // dismissal.
                    dislikeTarget = null;
                }
            });
        }
    }
}
