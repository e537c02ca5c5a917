/*
 * Lists the logged-in user's books page by page and opens one for further editing on tap.
 * onActivityCreated binds views, registers for BookChangedEvent, builds the adapter with its
 * load-more, error and refresh hooks, then loads page 1. loadBooks asks CreateLogic for the
 * current page when the network is up, and otherwise fills the list at once from the local
 * DataHelper database. The shared page field is moved by load-more, refresh, failures and the
 * event handler, and every network callback drops its result once page has changed since the
 * request.
 */
package com.selverio.galaxy.module.creation.allarticle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseRcViewHolder;
import com.selverio.galaxy.events.BookChangedEvent;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.creation.ContinueEditActivity;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.AllBookEntity;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.logic.CreateLogic;
import com.selverio.galaxy.module.user.income.IncomeDetailListActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditInPhoneFragment extends BaseFragment {
    @Bind(R.id.write_allarticle_phone)
    EasyRecyclerView allarticle_phone_rv;
    @Bind(R.id.allarticle_myarticleinfo)
    TextView article_info_text;

    /**
     * Next page to request from the server, starting at 1; load-more increments it, refresh and
     * the event handler reset it to 1, and a failed later page steps it back.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    private CreateLogic createLogic;
    private DataHelper dataHelper;

    /**
     * Created once in setupAdapter and kept for the fragment's life, so footers and listeners are
     * attached one time.
     */
    private BookListAdapter bookAdapter;

    public static EditInPhoneFragment newInstance() {
        EditInPhoneFragment fragment = new EditInPhoneFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_edit_in_phone;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound against getView() here, so this must come before setupViews and
        // loadBooks, which use the bound fields.
        ButterKnife.bind(this, getView());
        dataHelper = new DataHelper(getActivity());
        // Registering here and unregistering in onDestroy keeps exactly one registration per
        // instance. If the activity is created again without the fragment being destroyed,
        // the registered check skips a second register.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // createLogic must exist before loadBooks issues its first request.
        createLogic = new CreateLogic(getActivity());
        setupViews();
        loadBooks();
    }
    private void setupViews(){

        // The counts come from the hosting activity's intent and default to 0 when an extra is
        // absent, so the summary still formats with three numbers.
        Intent intent = getActivity().getIntent();
        int turn_num = intent.getIntExtra("SERIAL_BOOK_NUM",0);
        int finish_num = intent.getIntExtra("OVER_BOOK_NUM",0);
        int clone_num = intent.getIntExtra("NEW_BOOK_NUM",0);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        allarticle_phone_rv.setLayoutManager(layoutManager);

        // The string resource receives the three counts in the order they are read above.
        article_info_text.setText(String.format(getResources().getString(R.string.write_lookfor_allarticle_info), turn_num,finish_num,clone_num));

        RecyclerView.ItemDecoration plainDivider = DividerDecorations.createPlainDivider(context);
        // The divider factory may return null, and then the list simply gets no divider.
        if (plainDivider != null) {
            allarticle_phone_rv.addItemDecoration(plainDivider);
        }
        setupAdapter();
    }

    private void setupAdapter() {
        // Because of this check, the adapter, its footers and the refresh listener are set up once
        // per fragment instance even if setupViews runs again.
        if (bookAdapter == null) {
            bookAdapter = new BookListAdapter(getActivity());
            allarticle_phone_rv.setAdapter(bookAdapter);
            // setMore registers the loading footer and the listener the adapter calls when the
            // list reaches its end.
            bookAdapter.setMore(R.layout.state_more_loading, new RecyclerArrayAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // With no network the page is not advanced and no request is made.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        // Incrementing before loading makes loadBooks ask for the following page;
                        // after page 1 is shown, this requests page 2.
                        ++page;
                        EditInPhoneFragment.this.loadBooks();
                    }
                }
            });
            bookAdapter.setNoMore(R.layout.state_more_nomore);
            // Tapping the error footer shown after pauseMore calls resumeMore so the adapter can
            // try loading more again.
            bookAdapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bookAdapter.resumeMore();
                }
            });
            allarticle_phone_rv.setRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    // Online, page returns to 1 so the response replaces the list; offline, the
                    // spinner is stopped at once and the list stays as it is.
                    if (NetworkUtils.isNetworkAvailable(getActivity())) {
                        allarticle_phone_rv.setRefreshing(true);
                        page = 1;
                        loadBooks();
                    } else {
                        allarticle_phone_rv.setRefreshing(false);
                    }
                }
            });
        }
    }

    /**
     * Loads the current page of books. With no network it falls back to the
     * local database and ignores page.
     */
    public void loadBooks() {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // requestPage freezes the page this request was made for, so the callbacks can tell
            // whether refresh, load-more or an event reload has moved page on since.
            final int requestPage = page;
            createLogic.getAllBooks(page, new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    // The unchecked cast assumes getAllBooks delivers a JsonArray of
                    // AllBookEntity.
                    handleBooks((JsonArray<AllBookEntity>) o);
                }

                @Override
                public void showError(String errorMsg) {
                    // A failure for a page that is no longer current is ignored, so it cannot roll
                    // page back or change the footer.
                    if (requestPage != page) {
                        return;
                    }
                    ToastUtils.showToast(getActivity(), errorMsg);
                    // A page 1 failure only stops the refresh spinner; the rows already shown
                    // stay.
                    if (page == 1) {
                        allarticle_phone_rv.getSwipeToRefresh().setRefreshing(false);
                    } else {
                        // For a later page, page steps back so the next load-more asks for the
                        // same page again: page 3 fails, page returns to 2, and the retry
                        // increments it to 3. pauseMore then shows the error footer.
                        --page;
                        bookAdapter.pauseMore();
                    }
                }

                public void handleBooks(JsonArray<AllBookEntity> books){
                    // Stale reply example: load-more moves page to 2, the user refreshes and page
                    // resets to 1; when the page 2 reply arrives, requestPage 2 differs from page
                    // 1 and it is dropped.
                    if (requestPage != page) {
                        return;
                    }
                    if (page == 1) {
                        // Page 1 replaces the list, while later pages append to it.
                        bookAdapter.clear();
                    }
                    bookAdapter.addAll(books);
                    // The server's NoMore flag ends paging by showing the no-more footer.
                    if (null != books && books.NoMore) {
                        bookAdapter.stopMore();
                    }
                }
            });
        } else {
            // The offline path reads every book stored for the logged-in user in one call, so page
            // plays no part.
            List<BookEntity> bookEntities =dataHelper.getMyBooks(AppPreferences.getInstance(getActivity()).getLoginUser().UserId);
            JsonArray<AllBookEntity> allBooks =new JsonArray<>();
            for (BookEntity bookEntity : bookEntities) {
                // Each stored book is copied field by field into the row type; fields not set
                // here, such as DraftChapters, SubscribeAmount, TotalWordsStr and MSGS read by the
                // row binder, keep whatever a new AllBookEntity holds.
                AllBookEntity item =new AllBookEntity();
                item.BookId = bookEntity.BookId;
                item.BookName = bookEntity.BookName;
                item.BookNamePy = bookEntity.BookNamePy;
                item.UserId = bookEntity.UserId;
                item.CreateTime = bookEntity.CreateTime;
                item.Status = bookEntity.Status;
                item.LastModifyTime = bookEntity.LastModifyTime;
                item.LastPublishTime = bookEntity.LastPublishTime;
                item.ApprovedTime = bookEntity.ApprovedTime;
                item.SeriesStatus = bookEntity.SeriesStatus;
                item.PartnerShip = bookEntity.PartnerShip;
                item.PartnerShipTime = bookEntity.PartnerShipTime;
                item.BookClassId0 = bookEntity.BookClassId0;
                item.BookClassId = bookEntity.BookClassId;
                item.BookClassName0 = bookEntity.BookClassName0;
                item.BookClassName = bookEntity.BookClassName;
                item.TotalVolumes = bookEntity.TotalVolumes;
                item.TotalChapters = bookEntity.TotalChapters;
                item.TotalWords = bookEntity.TotalWords;
                item.NoteForMobile = bookEntity.NoteForMobile;
                item.HasVipChapter = bookEntity.HasVipChapter;
                item.PublishTime = bookEntity.PublishTime;
                item.DayPV = bookEntity.DayPV;
                item.WeekPV = bookEntity.WeekPV;
                item.MonthPV = bookEntity.MonthPV;
                item.TotalPV = bookEntity.TotalPV;
                item.FavoriteNum = bookEntity.FavoriteNum;
                item.Fav_Rate = bookEntity.Fav_Rate;
                item.Fav_Rate_30 = bookEntity.Fav_Rate_30;
                item.Num = bookEntity.Num;
                item.RewardAmount = bookEntity.RewardAmount;
                item.ComedyNum = bookEntity.ComedyNum;
                item.ComboNum = bookEntity.ComboNum;
                item.Retained = bookEntity.Retained;
                item.RecommendTicketNum = bookEntity.RecommendTicketNum;
                item.LastRecommendTicketTime = bookEntity.LastRecommendTicketTime;
                item.ShareNum = bookEntity.ShareNum;
                item.RewardNum = bookEntity.RewardNum;
                item.ReaderNum = bookEntity.ReaderNum;
                item.PicNum = bookEntity.PicNum;
                item.LastChapterId = bookEntity.LastChapterId;
                item.AvatarUrlS = bookEntity.AvatarUrlS;
                item.AvatarUrlM = bookEntity.AvatarUrlM;
                item.AvatarUrlL = bookEntity.AvatarUrlL;
                item.CoverUrlS = bookEntity.CoverUrlS;
                item.CoverUrlM = bookEntity.CoverUrlM;
                item.CoverUrlL = bookEntity.CoverUrlL;
                item.Tags = bookEntity.Tags;
                allBooks.add(item);
            }
            // The list is cleared first, so the local books replace whatever is already shown.
            // Showing the no-more footer afterwards means paging never runs offline.
            bookAdapter.clear();
            bookAdapter.addAll(allBooks);
            bookAdapter.stopMore();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated so the bus stops delivering events to
        // this instance.
        EventBus.getDefault().unregister(this);
    }
    /**
     * MAIN thread mode delivers the event on the UI thread, which the view calls in the handler
     * require.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataBooks(BookChangedEvent event) {
        switch (event.type) {
            // Only type 10 causes a reload: the spinner shows, page returns to 1 and loadBooks
            // replaces the list; other types are ignored.
            case 10:
                allarticle_phone_rv.setRefreshing(true);
                page = 1;
                loadBooks();
                break;
        }
    }
    /**
     * Adapter for AllBookEntity rows; each row is inflated by BookViewHolder from
     * item_allarticle_layout.
     */
    private class BookListAdapter extends BaseRcAdapter<AllBookEntity> {
        public BookListAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookViewHolder(parent);
        }

        private class BookViewHolder extends BaseRcViewHolder<AllBookEntity> {

            public BookViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_allarticle_layout);
            }

            @Override
            public void bind(final AllBookEntity entity, int i) {
                // Status 0 and 100 hide the view, favorite and word counts; status 100 also swaps
                // the description for the will-delete tips in its own color and hides the income
                // row. Income and vote labels are empty and hidden when their amount is 0 or less.
                // The signed badge shows for PartnerShip 1 or 2, and the finished badge for
                // SeriesStatus 4.
                setText(R.id.book_name_tv, entity.BookName)
                        .setText(R.id.book_author_tv, entity.BookClassName)
                        .setText(R.id.book_view_num_tv, UiUtils.formatCompactCount(entity.TotalPV))
                        .setText(R.id.book_collect_num_tv, entity.FavoriteNum + "")
                        .setText(R.id.book_chapter_num_tv, entity.TotalWordsStr)
                        .setVisible(R.id.book_view_num_tv, (entity.Status != 0&&entity.Status != 100) ? true : false)
                        .setVisible(R.id.book_collect_num_tv, (entity.Status != 0&&entity.Status != 100) ? true : false)
                        .setVisible(R.id.book_chapter_num_tv, (entity.Status != 0&&entity.Status != 100) ? true : false)
                        .setText(R.id.book_des_tv, entity.Status == 100 ? getResources().getString(R.string.continue_edit_will_delete_tips) : entity.TotalChapters + "个章节已发表，\n" + entity.DraftChapters + "个章节保存为草稿")
                        .setTextColor(R.id.book_des_tv, entity.Status == 100 ? Color.parseColor("#fe2121") : Color.parseColor("#7a7d80"))
                        .setText(R.id.book_reward_tv, entity.RewardAmount > 0 ? "打赏收入：" + entity.RewardAmount : "")
                        .setText(R.id.book_subscription_tv, entity.SubscribeAmount > 0 ? "订阅收入：" + entity.SubscribeAmount : "")
                        .setText(R.id.book_vote_tv, entity.RecommendTicketNum > 0 ? "推荐票：" + entity.RecommendTicketNum : "")
                        .setVisible(R.id.book_reward_tv, entity.RewardAmount > 0 ? true : false)
                        .setVisible(R.id.book_subscription_tv, entity.SubscribeAmount > 0 ? true : false)
                        .setVisible(R.id.book_vote_tv, entity.RecommendTicketNum > 0 ? true : false)
                        .setVisible(R.id.book_signed_img, (entity.PartnerShip == 1 || entity.PartnerShip == 2) ? true : false)
                        .loadCover(R.id.book_cover_iv, entity.CoverUrlM)
                        .setVisible(R.id.book_over_img, entity.SeriesStatus == 4 ? true : false).setVisible(R.id.book_reward_and_subscription_layout,entity.Status!=100);
                // The warning banner appears for status 100 or for any MSGS entries; when both
                // hold, the second block runs last, so the message-count text and its color
                // replace the delete warning.
                if (entity.Status == 100||(null != entity.MSGS && entity.MSGS.size() > 0)){
                    if (entity.Status == 100){
                        setVisible(R.id.book_warn_text, true).setText(R.id.book_warn_text, getResources().getString(R.string.continue_edit_will_delete)).setBackgroundColor(R.id.book_warn_text, Color.parseColor("#ec0303"));
                    }if (null != entity.MSGS && entity.MSGS.size() > 0){
                        setVisible(R.id.book_warn_text, true).setText(R.id.book_warn_text, String.format(context.getResources().getString(R.string.allarticle_bookcover_warn_msg), entity.MSGS.size())).setBackgroundColor(R.id.book_warn_text, Color.parseColor("#ff7800"));
                    }
                }else {
                    // Hiding the banner here matters because holders are reused, and a row
                    // recycled from a warned book would otherwise keep its banner.
                    setVisible(R.id.book_warn_text, false);
                }
                // Both income labels open the same income detail screen.
                setClickAction(R.id.book_reward_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), IncomeDetailListActivity.class));
                    }
                });
                setClickAction(R.id.book_subscription_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), IncomeDetailListActivity.class));
                    }
                });
                setClickAction(R.id.item_allarticle_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Online, the editor is opened by book id; offline, the whole entity
                        // travels in the intent so the editor has the book's data without a
                        // request.
                        if (NetworkUtils.isNetworkAvailable(context)) {
                            IntentRouter.openContinueEdit(context, entity.BookId + "");
                        }else{
                            Intent data = new Intent(context, ContinueEditActivity.class);
                            // Putting the entity into the intent requires AllBookEntity to be
                            // Serializable or Parcelable.
                            data.putExtra("BookEntity", entity);
                            data.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            data.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            context.startActivity(data);
                        }
                    }
                });
            }
        }
    }
}
