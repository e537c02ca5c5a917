/*
 * Shows a user's income history: a header total, a type filter in a popup, an optional horizontal
 * strip of the user's books, and a paged, pull-to-refresh list of income records. onCreate binds
 * the views, builds the popup and list, then calls onRefresh, which checks the network and loads
 * page 1. The fields incomeType, bookId and page drive every fetchIncome call; filter changes
 * reset page (and bookId) before loading, load-more increments page, and a failed later page rolls
 * it back. The book filter first fetches the user's books and then loads incomes for the first
 * one. Rows are colored by the sign of their amount, and tapping a row opens a detail screen
 * chosen by its order type.
 */
package com.selverio.galaxy.module.user.income;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.NetworkUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.user.adapter.BookNameAdapter;
import com.selverio.galaxy.module.user.entity.IncomeDetailEntity;
import com.selverio.galaxy.module.user.entity.IncomeEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.module.user.logic.MemberLogic;

import java.util.List;

public class IncomeDetailListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {

    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.my_income_count_num)
    TextView income_count;
    @Bind(R.id.my_income_type)
    TextView income_type;
    @Bind(R.id.my_income_books_line)
    View my_income_books_line;
    @Bind(R.id.my_income_books)
    RecyclerView income_books;
    @Bind(R.id.my_income_detail_lv)
    EasyRecyclerView income_detail_lv;
    /**
     * Created once in initDetailList; handleIncome and the row holder both read it, so it must
     * exist before any income response arrives.
     */
    private IncomeDetailAdapter detailAdapter;
    @Bind(R.id.head_layout)
    RelativeLayout head_layout;
    @Bind(R.id.income_line)
    View income_line;
    @Bind(R.id.holder_empty_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;
    private MemberLogic memberLogic;
    /**
     * 0 means no book restriction; under the book filter it holds the selected book's id.
     */
    private int bookId;
    /**
     * One of 0 to 4 from the popup, or 10 for the book filter; click() uses it as an index into
     * typeTitles, mapping 10 to index 5.
     */
    private int incomeType;
    private String[] typeTitles = { "全部", "稿费", "打赏", "订阅", "提现", "作品" };
    private BookNameAdapter bookAdapter;
    /**
     * 1-based page of the detail list; loadIncomes sends the current value, so callers set it
     * before calling.
     */
    private int page = 1;
    private int bookPage = 1;

    /**
     * Built once in initPopupWindow, shown by click() and dismissed by typeClickListener after
     * each choice.
     */
    private PopupWindow popupWindow;

    private View popupView;

    private AppPreferences userManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_detail_list);
        // Binding must come before initViews, which touches the bound views.
        ButterKnife.bind(this);
        // memberLogic and userManager must exist before initViews, because its onRefresh call
        // starts a request at once.
        memberLogic = new MemberLogic(this);
        userManager = AppPreferences.getInstance(this);
        initViews();
    }

    private void initViews() {
        mTitle.setText("收益明细");
        next_tv.setVisibility(View.GONE);

        // The popup is built before any click can show it, and the list is set up before onRefresh
        // so that the income callback finds detailAdapter.
        initPopupWindow();

        initDetailList();

        onRefresh();
    }


    @OnClick({ R.id.toolbar_back_iv, R.id.my_income_type, R.id.holder_refresh_tv })
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                this.finish();
                break;
            case R.id.my_income_type:
                // Shows the popup below the label and switches the label to the up arrow; picking
                // an option in typeClickListener sets the down arrow back.
                popupWindow.showAsDropDown(income_type);
                // 10 is not a valid index into the six-entry typeTitles, so it maps to the last
                // entry; codes 0 to 4 index directly, e.g. 3 gives typeTitles[3].
                if (incomeType == 10) {
                    income_type.setText(typeTitles[5] + " ︿");
                } else {
                    income_type.setText(typeTitles[incomeType] + " ︿");
                }
                break;
            case R.id.holder_refresh_tv://重新刷新界面
                onRefresh();
                break;
        }
    }

    public void initPopupWindow() {
        popupView = getLayoutInflater().inflate(R.layout.pop_incomedetail_type, null);
        TextView allTv = (TextView) popupView.findViewById(R.id.my_income_type_all);
        TextView articleTv = (TextView) popupView.findViewById(R.id.my_income_type_article);
        TextView rewardTv = (TextView) popupView.findViewById(R.id.my_income_type_reward);
        TextView remunerationTv = (TextView) popupView.findViewById(R.id.my_income_type_remuneration);
        TextView subscribeTv = (TextView) popupView.findViewById(R.id.my_income_type_subscibe);
        TextView advanceTv = (TextView) popupView.findViewById(R.id.my_income_type_advance);
        // typeClickListener is a field initializer, so it is already set when onCreate reaches
        // here; all six options share it and it dispatches on view ID.
        allTv.setOnClickListener(typeClickListener);
        articleTv.setOnClickListener(typeClickListener);
        rewardTv.setOnClickListener(typeClickListener);
        remunerationTv.setOnClickListener(typeClickListener);
        subscribeTv.setOnClickListener(typeClickListener);
        advanceTv.setOnClickListener(typeClickListener);

        //创建PopupWindow对象，其中：
        // 第一个参数是用于显示弹出窗口的的视图。
        // 第二个和第三个参数分别是弹出窗口的宽度和高度。
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        //设置点击窗口外边窗口消失
        popupWindow.setFocusable(true);
        // Together with focus, this lets a touch outside the popup close it; older platform
        // versions also need the background drawable set below for this.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        //设置弹出窗体需要软键盘
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置弹窗背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#eeffffff")));
    }

    private void loadBooks() {
        // UserId is held as a string and parsed here; a non-numeric value throws
        // NumberFormatException before any request is made.
        memberLogic.fetchUserBooks(bookPage, Integer.parseInt(userManager.getLoginUser().UserId), new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                // The subscriber is untyped, so the response is cast to the book list here.
                handleBooks((JsonArray<UserBooksEntity>) o);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(IncomeDetailListActivity.this, msg);
            }

            public void handleBooks(JsonArray<UserBooksEntity> entity) {
                // For example, books with ids 7 and 9: both are shown, page resets to 1, bookId
                // becomes 7 and that book's incomes load. A null or empty result hides the strip,
                // clears the list and shows a toast instead.
                if (entity != null && entity.size() > 0) {
                    showBooks(entity);
                    // page is reset before loadIncomes because that call captures page as its
                    // request page.
                    page = 1;
                    bookId = entity.get(0).BookId;
                    loadIncomes();
                } else {
                    income_books.setVisibility(View.GONE);
                    detailAdapter.clear();
                    ToastUtils.showToast(IncomeDetailListActivity.this, "您还没有创建过作品哦~");
                }
            }

        });
    }

    /***顶部作品列表显示控制*/
    private void showBooks(List<UserBooksEntity> list) {
        // The first call sets up the layout manager, spacing and adapter; later calls only swap
        // the data, so the spacing decoration is not added a second time and doubled.
        if (bookAdapter == null) {
            bookAdapter = new BookNameAdapter(IncomeDetailListActivity.this, R.layout.item_incomedetail_book, list,
                    new BookNameAdapter.OnBookSelectedListener() {
                        @Override
                        public void onBookSelected(int bookId) {
                            page = 1;
                            IncomeDetailListActivity.this.bookId = bookId;
                            loadIncomes();
                        }
                    });
            income_books.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            // 8 dp is converted to pixels for the current screen density before it is used as the
            // gap.
            income_books.addItemDecoration(new SpacingItemDecoration(DensityUtil.dip2px(this, 8.0F)));
            income_books.setAdapter(bookAdapter);
        } else {
            bookAdapter.replaceBooks(list);
        }
    }

    /**
     * Adds a left gap to every item except the first, so space appears only between items and not
     * before the strip.
     */
    public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                                   RecyclerView parent, RecyclerView.State state) {
            // For example, with the 8 dp gap at a density of 3 (24 px), item 0 gets no offset and
            // items 1, 2 and later each get 24 px on the left.
            if (parent.getChildPosition(view) != 0)
                outRect.left = spacing;
        }
    }

    private void loadIncomes() {
        // Snapshot of the page this request is for; handleIncome drops the response if page has
        // moved since, e.g. a request for page 3 whose response arrives after a refresh set page
        // back to 1.
        final int requestPage = page;
        // The request uses whatever incomeType, bookId and page hold at this moment.
        memberLogic.fetchIncome(incomeType, bookId, page, new ApiSubscriber() {

            @Override
            public void onNext(Object o) {
                handleIncome((IncomeEntity) o);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(IncomeDetailListActivity.this, msg);
                // This branch tests the live page, not requestPage. On page 1 the spinner stops
                // and the failure holder replaces the list.
                if (page == 1) {
                    income_detail_lv.getSwipeToRefresh().setRefreshing(false);
                } else {
                    // Rolling page back undoes onLoadMore's increment, so a resumed load-more asks
                    // for the same page again: page 2 fails, page returns to 1, and the retry
                    // increments it back to 2.
                    page--;
                    // pauseMore shows the error footer; its tap handler in initDetailList resumes
                    // loading.
                    detailAdapter.pauseMore();
                    return;
                }
                // A failure on the first page replaces the whole list with the
                // connection-failure holder.
                holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
                head_layout.setVisibility(View.GONE);
                income_line.setVisibility(View.GONE);
                income_detail_lv.setVisibility(View.GONE);
            }

            public void handleIncome(IncomeEntity incomeEntity) {
                if (requestPage != page) {
                    return;
                }
                // A success restores the header and list in case an earlier failure or offline
                // refresh had hidden them.
                holder_empty_connect_fail_ll.setVisibility(View.GONE);
                head_layout.setVisibility(View.VISIBLE);
                income_line.setVisibility(View.VISIBLE);
                income_detail_lv.setVisibility(View.VISIBLE);
                // Page 1 replaces the list rather than appending, and only page 1 updates the
                // total. An empty or null Total shows "0.0", since "" + 0d gives "0.0"; otherwise
                // the string is shown as received.
                if (page == 1) {
                    detailAdapter.clear();
                    income_count.setText("" + (TextUtils.isEmpty(incomeEntity.Total) ? 0d : incomeEntity.Total));
                }
                detailAdapter.addAll(incomeEntity.List);
                // When the server marks the list as finished, stopMore shows the no-more footer
                // and stops further load-more calls.
                if (incomeEntity.List != null && incomeEntity.List.NoMore) {
                    detailAdapter.stopMore();
                }
            }

        });
    }

    /**
     * Each option except the book one hides the book strip, sets its type code, resets page to 1
     * and bookId to 0 so the query spans all books, reloads, and resets the label with a down
     * arrow.
     */
    public View.OnClickListener typeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_income_type_all://全部
                    if (income_books.getVisibility() == View.VISIBLE) {
                        income_books.setVisibility(View.GONE);
                        my_income_books_line.setVisibility(View.GONE);
                    }
                    // Codes 0 to 4 also index typeTitles in click(), e.g. 2 gives typeTitles[2].
                    incomeType = 0;
                    page = 1;
                    bookId = 0;
                    loadIncomes();
                    income_type.setText("全部 ﹀");
                    break;
                case R.id.my_income_type_article:
                    // The book option shows the strip and loads books instead of incomes; page is
                    // reset later in handleBooks, and an empty book list leaves the detail list
                    // cleared.
                    if (income_books.getVisibility() == View.GONE) {
                        income_books.setVisibility(View.VISIBLE);
                        my_income_books_line.setVisibility(View.VISIBLE);
                    }
                    incomeType = 10;
                    income_type.setText("作品 ﹀");
                    loadBooks();
                    break;
                case R.id.my_income_type_reward://打赏
                    if (income_books.getVisibility() == View.VISIBLE) {
                        income_books.setVisibility(View.GONE);
                        my_income_books_line.setVisibility(View.GONE);
                    }
                    incomeType = 2;
                    page = 1;
                    bookId = 0;
                    loadIncomes();
                    income_type.setText("打赏 ﹀");
                    break;

                case R.id.my_income_type_remuneration://稿费
                    if (income_books.getVisibility() == View.VISIBLE) {
                        income_books.setVisibility(View.GONE);
                        my_income_books_line.setVisibility(View.GONE);
                    }
                    incomeType = 1;
                    page = 1;
                    bookId = 0;
                    loadIncomes();
                    income_type.setText("稿费 ﹀");
                    break;
                case R.id.my_income_type_subscibe://订阅
                    if (income_books.getVisibility() == View.VISIBLE) {
                        income_books.setVisibility(View.GONE);
                        my_income_books_line.setVisibility(View.GONE);
                    }
                    incomeType = 3;
                    page = 1;
                    bookId = 0;
                    loadIncomes();
                    income_type.setText("订阅 ﹀");
                    break;
                case R.id.my_income_type_advance://提现
                    if (income_books.getVisibility() == View.VISIBLE) {
                        income_books.setVisibility(View.GONE);
                        my_income_books_line.setVisibility(View.GONE);
                    }
                    incomeType = 4;
                    page = 1;
                    bookId = 0;
                    loadIncomes();
                    income_type.setText("提现 ﹀");
                    break;
            }
            // Runs after any option, including an ID not matched by a case.
            popupWindow.dismiss();
        }
    };

    /**
     * Supplies an IncomeDetailViewHolder for every view type; paging and footers come from
     * BaseRcAdapter.
     */
    private class IncomeDetailAdapter extends BaseRcAdapter<IncomeDetailEntity> {

        public IncomeDetailAdapter(Context ctx) {
            super(ctx);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new IncomeDetailViewHolder(parent);
        }
    }

    private void initDetailList() {
        // The guard keeps the adapter, footers and listeners from being set up more than once.
        if (detailAdapter == null) {
            income_detail_lv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            detailAdapter = new IncomeDetailAdapter(this);
            income_detail_lv.setAdapter(detailAdapter);
            // Registers this activity as the load-more listener, so onLoadMore runs when the
            // loading footer is reached.
            detailAdapter.setMore(R.layout.state_more_loading, this);
            detailAdapter.setNoMore(R.layout.state_more_nomore);
            // Tapping the error footer calls resumeMore() on the adapter.
            detailAdapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailAdapter.resumeMore();
                }
            });
            // Pull-to-refresh calls onRefresh, which reloads page 1 with the current filter.
            income_detail_lv.setRefreshListener(this);
        }
    }

    @Override
    public void onLoadMore() {
        // page advances before the fetch, so loadIncomes requests the next page; showError rolls
        // it back on failure.
        page++;
        loadIncomes();
    }

    @Override
    public void onRefresh() {
        // Offline: the failure holder replaces the list and no request is made, so the spinner is
        // never started. Online: the views are restored, the spinner is shown and the list reloads
        // from page 1. This also runs from initViews and from the holder's refresh text.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
            head_layout.setVisibility(View.GONE);
            income_line.setVisibility(View.GONE);
            income_detail_lv.setVisibility(View.GONE);
            return;
        } else {
            holder_empty_connect_fail_ll.setVisibility(View.GONE);
            head_layout.setVisibility(View.VISIBLE);
            income_line.setVisibility(View.VISIBLE);
            income_detail_lv.setVisibility(View.VISIBLE);
        }
        income_detail_lv.setRefreshing(true);
        page = 1;
        loadIncomes();
    }

    private class IncomeDetailViewHolder extends BaseViewHolder<IncomeDetailEntity> {

        public IncomeDetailViewHolder(ViewGroup parent) {
            super(parent, R.layout.item_income_detail);
        }

        @Override
        public void bind(final IncomeDetailEntity entity, int position) {
            // Title and time are set for every row; the amount, its color and the icon below are
            // set only for OrderType 1 to 4.
            setText(R.id.income_detail_title, entity.Title).
                    setText(R.id.income_detail_create_time, entity.CreateTime);
            switch (entity.OrderType) {
                case 1://稿费
                    // An amount containing "-" gets the first color; any other amount, including
                    // an empty one, gets the second.
                    setTextColor(R.id.income_detail_coin,
                            (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) ? Color.parseColor("#fe403d") : Color.parseColor("#41b567"))
                            .setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type4_icon);

                    // For example, "12.5" shows "+12.5", "-3" shows "-3", and an empty or null
                    // amount shows "+0.0".
                    if (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) {
                        setText(R.id.income_detail_coin, "" + entity.OrderCash);
                    } else {
                        setText(R.id.income_detail_coin, "+" + (TextUtils.isEmpty(entity.OrderCash) ? 0d : entity.OrderCash));
                    }
                    break;
                case 2://打赏
                    setTextColor(R.id.income_detail_coin,
                            (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) ? Color.parseColor("#fe403d") : Color.parseColor("#41b567"))
                            .setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type2_icon);

                    if (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) {
                        setText(R.id.income_detail_coin, "" + entity.OrderCash);
                    } else {
                        setText(R.id.income_detail_coin, "+" + (TextUtils.isEmpty(entity.OrderCash) ? 0d : entity.OrderCash));
                    }
                    break;
                case 3://订阅
                    setTextColor(R.id.income_detail_coin,
                            (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) ? Color.parseColor("#fe403d") : Color.parseColor("#41b567"))
                            .setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type3_icon);

                    if (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) {
                        setText(R.id.income_detail_coin, "" + entity.OrderCash);
                    } else {
                        setText(R.id.income_detail_coin, "+" + (TextUtils.isEmpty(entity.OrderCash) ? 0d : entity.OrderCash));
                    }
                    break;
                case 4://提现
                    setTextColor(R.id.income_detail_coin,
                            (!TextUtils.isEmpty(entity.OrderCash) && entity.OrderCash.contains("-")) ? Color.parseColor("#fe403d") : Color.parseColor("#41b567"))
                            .setImageRes(R.id.income_detail_icon, R.drawable.income_detail_type1_icon);

                    // The test is the reverse of the other cases: "20" shows "+20", "-50" shows
                    // "-50" unchanged, and an empty or null amount shows "0.0" with no plus sign.
                    if (!TextUtils.isEmpty(entity.OrderCash) && !entity.OrderCash.contains("-")) {
                        setText(R.id.income_detail_coin, "+" + (TextUtils.isEmpty(entity.OrderCash) ? 0d : entity.OrderCash));
                    } else {
                        setText(R.id.income_detail_coin, (TextUtils.isEmpty(entity.OrderCash) ? 0d : entity.OrderCash) + "");
                    }
                    break;
            }

            // The last row shows the full-width divider instead of the inset one. getCount() is compared
            // with position for this.
            if (position == detailAdapter.getCount() - 1) {
                // For example, with 10 rows only position 9 gets the full divider.
                setVisible(R.id.item_divider, false)
                        .setVisible(R.id.item_full_divider, true);
            } else {
                setVisible(R.id.item_divider, true)
                        .setVisible(R.id.item_full_divider, false);
            }

            // The listener is set again on each bind, so a recycled row opens the entity it
            // currently shows. Types 1 and 2 open the same screen, told apart by the income_type
            // extra.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (entity.OrderType) {
                        case 1:
                            startActivity(new Intent(IncomeDetailListActivity.this, RewardAndRemunerationIncomeActivity.class)
                                    .putExtra("income_type", 1)
                                    .putExtra("detail", entity));
                            break;
                        case 2:
                            startActivity(new Intent(IncomeDetailListActivity.this, RewardAndRemunerationIncomeActivity.class)
                                    .putExtra("income_type", 2)
                                    .putExtra("detail", entity));
                            break;
                        case 3:
                            startActivity(new Intent(IncomeDetailListActivity.this, SubscriptionIncomeActivity.class)
                                    .putExtra("income_type", 3)
                                    .putExtra("detail", entity));
                            break;
                        case 4:
                            // This type sends 0 as its income_type extra, not 4.
                            startActivity(new Intent(IncomeDetailListActivity.this, AdvanceIncomeActivity.class)
                                    .putExtra("income_type", 0)
                                    .putExtra("detail", entity));
                            break;
                    }
                }
            });
        }
    }
}
