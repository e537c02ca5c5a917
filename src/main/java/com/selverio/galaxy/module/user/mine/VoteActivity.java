/*
 * Shows the logged-in user's vote-ticket history as a paged list with pull-to-refresh and
 * load-more. onRefresh resets page to 1 and calls loadVotes; onLoadMore advances page and calls
 * loadVotes. Each response goes to showDetail, or to showError on failure. On page 1 the response
 * replaces the adapter contents and is kept in bookDetail, which the header row reads for its
 * counts. A full-screen popup showing the user's level is also built at startup from the stored
 * login user.
 */
package com.selverio.galaxy.module.user.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.module.user.entity.VoteBookDetailEntity;
import com.selverio.galaxy.module.user.entity.VoteLogEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

public class VoteActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {
    @Bind(R.id.vote_books_list)
    EasyRecyclerView vote_books_list;
    @Bind(R.id.toolbar_fl)
    FrameLayout toolbar_fl;

    /**
     * The 1-based page that the latest request asked for. Callbacks compare against it to discard
     * responses that are no longer current.
     */
    private int page = 1;
    /**
     * The page-1 response. VoteHeadHolder reads it, so it must be set before the header row binds.
     */
    private VoteBookDetailEntity bookDetail;
    private MemberLogic memberLogic;
    private VoteLogAdapter adapter;

    private View popupView;
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vote);
        // Binding must come before setupList, which uses vote_books_list right away. memberLogic
        // must exist before setupList too, because setupList triggers the first request through
        // onRefresh.
        ButterKnife.bind(this);
        memberLogic = new MemberLogic(this);
        setupList();
        setupPopup();
    }

    private void setupList() {
        vote_books_list.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter is installed before onRefresh so that showDetail can clear it and add to it
        // when the first response arrives.
        setupAdapter();
        onRefresh();
        vote_books_list.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                String url = "http://www.ticket-help.example/huodong/ticketexplain";
                IntentRouter.openWebAd(activity, url, getResources().getString(R.string.bd_ticket_title));
                break;
        }
    }


    private void loadVotes() {
        // Captures the page this request is for. For example, if page 2 is still loading when a
        // pull-to-refresh sets page back to 1, the late page-2 reply has requestPage 2, which is
        // not 1, so it is ignored.
        final int requestPage = page;
        memberLogic.fetchVoteBookDetail(page, new ApiSubscriber() {
            @Override
            public void showError(String error) {
                if (requestPage != page) {
                    return;
                }
                ToastUtils.showToast(VoteActivity.this, error);
                // A failed first page only stops the refresh spinner. A failed later page rolls
                // page back, for example from 3 to 2, and pauses load-more so the error footer
                // appears. Resuming from that footer then increments page back to 3 and retries
                // it.
                if (page == 1) {
                    vote_books_list.getSwipeToRefresh().setRefreshing(false);
                } else {
                    page--;
                    adapter.pauseMore();
                }
            }

            @Override
            public void onNext(Object dto) {
                showDetail((VoteBookDetailEntity) dto);
            }

            public void showDetail(VoteBookDetailEntity dto) {
                if (requestPage != page) {
                    return;
                }
                // A first-page response replaces the whole list. The empty entry put at index 0
                // becomes adapter position 0, which VoteLogAdapter renders as the header.
                if (page == 1) {
                    adapter.clear();
                    bookDetail = dto;
                    // Placeholder entry that occupies the header row
                    VoteLogEntity v = new VoteLogEntity();
                    if (dto.TicketUseLog != null) {
                        dto.TicketUseLog.add(0, v);
                    }
                }
                vote_books_list.setRefreshing(false);
                // The null check guards both adding the entries and the NoMore read.
                if (dto.TicketUseLog != null) {
                    adapter.addAll(dto.TicketUseLog);
                    if (dto.TicketUseLog.NoMore) {
                        adapter.stopMore();
                    }
                }
            }
        });

    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so loadVotes reads the new value and captures it as
        // requestPage.
        page++;
        loadVotes();
    }

    @Override
    public void onRefresh() {
        // Without a network connection no request is made. The spinner is stopped and page keeps
        // its value.
        if (NetworkUtils.isNetworkAvailable(this)) {
            vote_books_list.setRefreshing(true);
            page = 1;
            loadVotes();
        } else {
            vote_books_list.setRefreshing(false);
        }
    }

    private void setupAdapter() {
        // The null check means a repeated call does not replace the adapter or register its
        // listeners a second time.
        if (adapter == null) {
            adapter = new VoteLogAdapter(VoteActivity.this);
            vote_books_list.setAdapter(adapter);
            // Reaching the loading footer triggers onLoadMore() on this activity, which loads the next
            // page.
            adapter.setMore(R.layout.state_more_loading, this);

            adapter.setNoMore(R.layout.state_more_nomore);
            adapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the error footer resumes load-more, which calls onLoadMore() again for the
                    // page restored in showError.
                    adapter.resumeMore();
                }
            });
            vote_books_list.setRefreshListener(this);
        }
    }

    private class VoteItemHolder extends BaseViewHolder<VoteLogEntity> {

        public VoteItemHolder(ViewGroup parent) {
            super(parent, R.layout.item_vote_book);
        }

        @Override
        public void bind(VoteLogEntity item, int position) {
            setText(R.id.vote_book_name, item.BookName)
                    .setText(R.id.vote_book_time, item.CreateTime);
            setBookDetailAction(R.id.vote_layout, item.BookId);
        }
    }

    public class VoteLogAdapter extends BaseRcAdapter<VoteLogEntity> {

        public VoteLogAdapter(Context context) {
            super(context);
        }

        // The position serves as view type, so only position 0 gets the header
        @Override
        public int getViewType(int position) {
            return position;
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0)
                return new VoteHeadHolder(parent);
            else
                return new VoteItemHolder(parent);
        }

    }

    public class VoteHeadHolder extends BaseViewHolder<VoteLogEntity> {

        public VoteHeadHolder(ViewGroup parent) {
            super(parent, R.layout.include_vote_head_layout);
        }

        @Override
        public void bind(VoteLogEntity item, int position) {
            setTextRes(R.id.vote_num_tv, bookDetail.TicketLeftNum)
                    .setTextRes(R.id.vote_book_num, bookDetail.TicketUseLog.size() - 1);
        }
    }

    /**
     * Taps on the content panel fall into the empty case, so the popup stays open. Taps on the
     * surrounding root, or on the confirm text, dismiss it.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_vote_centent_layout:
                    break;
                default:
                    popupWindow.dismiss();
                    break;
            }
        }
    };

    public void setupPopup() {
        popupView = getLayoutInflater().inflate(R.layout.pop_vote_want_layout, null);
        TextView mine_role = (TextView) popupView.findViewById(R.id.vote_my_rank);
        TextView mine_num = (TextView) popupView.findViewById(R.id.vote_my_vote_num);
        RelativeLayout root = (RelativeLayout) popupView.findViewById(R.id.pop_vote_root);
        TextView know = (TextView) popupView.findViewById(R.id.vote_ok_tv);
        LinearLayout centent_layout = (LinearLayout) popupView.findViewById(R.id.pop_vote_centent_layout);

        // Reads the level from the stored login user, so a logged-in user must be present when the
        // activity is created.
        int lv = AppPreferences.getInstance(activity).getLoginUser().Level;
        mine_role.setText("Lv." + lv);
        // Appending an empty string turns the int into text. TextView.setText(int) would instead
        // treat the number as a string resource id.
        mine_num.setText(UiUtils.getLevelStars(lv) + "");

        root.setOnClickListener(popupClickListener);
        know.setOnClickListener(popupClickListener);
        centent_layout.setOnClickListener(popupClickListener);

        // The popup covers the whole window. Its translucent background dims the screen behind it,
        // and focusable plus outside-touchable let touches outside it close it.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#33000000")));
    }
}
