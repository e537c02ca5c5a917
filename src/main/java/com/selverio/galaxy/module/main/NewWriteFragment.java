/*
 * Shows a list of books on the write tab and restyles the create-story label to fit how many there
 * are. Online, books come page by page from CreateLogic, with the adapter's load-more footer
 * advancing page. Offline, the first page is filled from the local DataHelper store for the
 * current user's UserId and paging is stopped. After the first page lands, updateListLayout sizes
 * the list, or hides it when empty. Clicks post RefreshEvent codes 3 or 4 on the default EventBus.
 */
package com.selverio.galaxy.module.main;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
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
import com.selverio.galaxy.app.event.RefreshEvent;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.BookListNavigator;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.account.AccountManager;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.module.creation.CreateNewBookActivity;
import com.selverio.galaxy.module.creation.UIUtil.BookConverter;
import com.selverio.galaxy.module.creation.adapter.AllBookAdapter;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.AllBookEntity;
import com.selverio.galaxy.module.creation.logic.CreateLogic;
import com.selverio.galaxy.widget.MyLinearLayoutManager;

import org.greenrobot.eventbus.EventBus;

public class NewWriteFragment  extends BaseFragment {

    @OnClick({R.id.write_rootView, R.id.write_create_story_ll})
    void click(View view) {
        // The root view and the create-story row post different RefreshEvent codes, 4 and 3; the
        // create row also opens CreateNewBookActivity first.
        switch (view.getId()) {
            case R.id.write_rootView:
                EventBus.getDefault().post(new RefreshEvent(4, ""));
                break;
            case R.id.write_create_story_ll:
                startActivity(new Intent(getActivity(), CreateNewBookActivity.class));
                EventBus.getDefault().post(new RefreshEvent(3, ""));
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_new_write;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds views first, then builds createLogic and dataHelper, then the adapter, because
        // loadBooks needs all three.
        ButterKnife.bind(this, getView());
        createLogic = new CreateLogic(getActivity());
        dataHelper = new DataHelper(getActivity());

        initRecyclerView();
        loadBooks();
    }

    private AllBookAdapter adapter;
    private MyLinearLayoutManager layoutManager;
    private CreateLogic createLogic;
    private DataHelper dataHelper;

    @Bind(R.id.write_mybook_list)
    EasyRecyclerView write_mybook_list;

    @Bind(R.id.write_mybook_line)
    View write_mybook_line;

    @Bind(R.id.write_create_story_tv)
    TextView write_create_story_tv;

    private void initRecyclerView() {
        // Vertical, non-reversed layout; the divider is added only when createBigDivider returns
        // one.
        layoutManager = new MyLinearLayoutManager(getActivity(), OrientationHelper.VERTICAL, false);
        write_mybook_list.setLayoutManager(layoutManager);
        RecyclerView.ItemDecoration itemDecoration = DividerDecorations.createBigDivider(context);
        if (itemDecoration != null) {
            write_mybook_list.addItemDecoration(itemDecoration);
        }
        initAdapter();
    }

    private void initAdapter() {
        // The null check keeps a second call from replacing the adapter and dropping its loaded
        // books and listeners.
        if (adapter == null) {
            adapter = new AllBookAdapter(getActivity());
            write_mybook_list.setAdapter(adapter);
            adapter.setMore(R.layout.state_more_loading, new RecyclerArrayAdapter.OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    // Offline, load-more does nothing, so page does not move past the offline
                    // first page.
                    if (NetworkUtils.isNetworkConnected(getActivity())) {
                        page ++;
                        loadBooks();
                    }
                }
            });
            // stopMore in loadBooks pairs with this no-more footer, and pauseMore pairs with the
            // error footer, whose tap calls resumeMore.
            adapter.setNoMore(R.layout.allbook_list_state_nomore);
            adapter.setError(R.layout.state_more_error)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the error footer calls adapter.resumeMore() to resume loading.
                            adapter.resumeMore();
                        }
                    });
            adapter.setOnItemClickListener(new RecyclerArrayAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    AllBookEntity book = adapter.getItem(position);
                    // Online opens the book by its BookId converted to a string; offline passes
                    // the whole cached entity. Either way, event 4 is posted.
                    if (NetworkUtils.isNetworkConnected(context)) {
                        BookListNavigator.openBookById(context, book.BookId + "");
                    } else {
                        BookListNavigator.openLocalBook(context, book);
                    }
                    EventBus.getDefault().post(new RefreshEvent(4, ""));
                }
            });
        }
    }

    /**
     * Starts at 1, is raised by load-more and is lowered again when that page fails, so a failed
     * page is requested again on the next load-more.
     */
    private int page = 1;
    public void loadBooks() {
        if (NetworkUtils.isNetworkConnected(getActivity())) {
            createLogic.getAllBooks(page, new ApiCallback() {
                @Override
                public void onNext(Object data) {
                    handleBooks((JsonArray<AllBookEntity>) data);
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.show(getActivity(), msg);
                    // A first-page failure just ends the pull-to-refresh spinner. A later failure
                    // rolls page back, e.g. from 3 to 2, and pauses loading so the next attempt
                    // refetches page 3.
                    if (page == 1) {
                        write_mybook_list.getSwipeToRefresh().setRefreshing(false);
                    } else {
                        page --;
                        adapter.pauseMore();
                    }
                }

                public void handleBooks(JsonArray<AllBookEntity> books) {
                    // Books are appended, not replaced, so each page extends the list; NoMore
                    // stops further paging.
                    adapter.addAll(books);
                    if (books != null && books.NoMore) {
                        adapter.stopMore();
                    }
                    // Only the first page resizes the layout, so later pages grow the list inside
                    // the height set then.
                    if (page == 1) {
                        updateListLayout();
                    }
                }
            });
        } else {
            // Offline: show the books stored locally for the current user
            if (page == 1) {
                // Local books for the current user's UserId are converted to the same JsonArray
                // type the server returns. The list is cleared first, since offline only ever
                // shows this one page.
                JsonArray<AllBookEntity> books =  BookConverter.toJsonArray(dataHelper.getMyBooks(AccountManager.getInstance(getActivity()).getUser().UserId));
                adapter.clear();
                adapter.addAll(books);
                adapter.stopMore();
                updateListLayout();
            }
        }
    }

    private void updateListLayout() {
        // With no books, hides the list and divider and enlarges the label to an 87 dp, centred,
        // 18 sp bold prompt.
        if (adapter.getCount() < 1) {
            write_mybook_list.setVisibility(View.GONE);
            write_mybook_line.setVisibility(View.GONE);
            write_create_story_tv.setTextSize(18);
            write_create_story_tv.setTextColor(Color.parseColor("#333333"));
            write_create_story_tv.getPaint().setFakeBoldText(true);
            LinearLayout.LayoutParams texttParam = (LinearLayout.LayoutParams) write_create_story_tv.getLayoutParams();
            texttParam.height = DensityUtil.dip2px(getActivity(), 87);
            texttParam.gravity = Gravity.CENTER;
            write_create_story_tv.setLayoutParams(texttParam);
        } else {
            // 110 dp per book, capped at 110*2+46 = 266 dp. One book gives 110 dp and two give 220
            // dp, while three or more stop at 266 dp: two rows plus part of the third.
            int targetHeight = adapter.getCount() * DensityUtil.dip2px(getActivity(), 110);
            targetHeight = targetHeight > DensityUtil.dip2px(getActivity(), 110 * 2 + 46) ? DensityUtil.dip2px(getActivity(), 110 * 2 + 46) : targetHeight;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) write_mybook_list.getLayoutParams();
            params.height = targetHeight;
            write_mybook_list.setLayoutParams(params);
            write_mybook_list.setVisibility(View.VISIBLE);
            write_mybook_line.setVisibility(View.VISIBLE);
            // With books present, the label shrinks back to a 43 dp, 13 sp, non-bold row aligned
            // vertically.
            write_create_story_tv.setTextSize(13);
            write_create_story_tv.setTextColor(Color.parseColor("#363a3e"));
            write_create_story_tv.getPaint().setFakeBoldText(false);
            LinearLayout.LayoutParams texttParam = (LinearLayout.LayoutParams) write_create_story_tv.getLayoutParams();
            texttParam.height = DensityUtil.dip2px(getActivity(), 43);
            texttParam.gravity = Gravity.CENTER_VERTICAL;
            write_create_story_tv.setLayoutParams(texttParam);
        }
    }

}
