/*
 * Shows one book list's books as a paged list under a header and lets the owner edit the list.
 * loadPage fetches each page of the list detail; on page 1 it rebuilds the header, records the
 * total book count and posts it on the EventBus. Edit requests arrive as BookListActionEvents: a
 * removal calls the server directly, while other actions start an editor, or a permission request
 * and then an image picker, for a result. onActivityResult applies the returned title, intro,
 * recommendation or cover to the header or to the matching row.
 */
package com.selverio.galaxy.module.booklist;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.base.config.StoragePaths;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.booklist.BookListActionEvent;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.request.BookListApi;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiCallback;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.booklist.adapter.BookListDetailAdapter;
import com.selverio.galaxy.module.booklist.adapter.BookListHeaderHolder;
import com.selverio.galaxy.module.booklist.entity.FriendBookListEntity;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.yanzhenjie.permission.PermissionListener;

import java.util.ArrayList;

import me.nereo.multi_image_selector.SelectFolderActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class EditBookListDetailFragment extends BasePagingFragment<UserBooksEntity> {

    private String bookListId;
    private String bookListName;
    /**
     * When true it is passed to BookListDetailAdapter, which decides how rows are shown.
     */
    private boolean readOnly;
    /**
     * Parsed from page 1's BookTotalNum and lowered by one on each local removal; if parsing fails
     * it keeps its previous value, which starts at 0.
     */
    private int bookTotalNum;

    private static final String KEY_BOOKLIST_ID = "key_booklist_id";
    private static final String KEY_BOOKLIST_NAME = "key_booklist_name";
    private static final String KEY_BOOKLIST_READ = "key_booklist_read";

    /**
     * The three values go into the argument bundle rather than fields, so they survive fragment
     * recreation; onCreate reads them back.
     */
    public static EditBookListDetailFragment newInstance(String bookListId, String bookListName, final boolean readOnly){
        EditBookListDetailFragment fragment = new EditBookListDetailFragment();
        Bundle args = new Bundle();
        args.putString(KEY_BOOKLIST_ID, bookListId);
        args.putString(KEY_BOOKLIST_NAME, bookListName);
        args.putBoolean(KEY_BOOKLIST_READ, readOnly);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so the subscriber methods below receive
        // events for the whole fragment lifetime, not just while the view exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            bookListId = getArguments().getString(KEY_BOOKLIST_ID);
            bookListName = getArguments().getString(KEY_BOOKLIST_NAME);
            readOnly = getArguments().getBoolean(KEY_BOOKLIST_READ);
        }
    }

    @Override
    public void  onDestroyView(){
        super.onDestroyView();
        // Clears the ButterKnife bindings of this fragment when its view goes away.
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getEmptyImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    /**
     * The adapter, layout manager, divider, load-more and error views are built only while adapter
     * is null. A repeat call skips all of that and just reloads from page 1 through onRefresh.
     */
    @Override
    protected void setupList() {
        LogUtils.log("EasyRecyclerView:" + erv.getClass().getName());
        LogUtils.log("SwipeToRefresh:" + erv.getSwipeToRefresh().getClass().getName());
        if (adapter == null) {
            adapter = createAdapter();
            erv.setLayoutManager(createLayoutManager());
            RecyclerView.ItemDecoration itemDecoration = createItemDecoration();
            if (itemDecoration != null)
                erv.addItemDecoration(itemDecoration);
            erv.setAdapter(adapter);
            // This fragment is the load-more listener, so reaching the end of the list asks for
            // the next page.
            adapter.setMore(R.layout.state_more_loading, this);
            // Tapping the refresh view in the error layout calls resumeMore, which retries the
            // page load that failed.
            adapter.setError(R.layout.holder_connect_fail_nested_paging)
            .findViewById(R.id.holder_refresh_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.resumeMore();
                }
            });

            erv.setRefreshListener(this);
        }
        onRefresh();
    }

    @Override
    protected BaseRcAdapter<UserBooksEntity> createAdapter() {
        return new BookListDetailAdapter(getActivity(), readOnly);
    }

    @Override
    protected void loadPage(final int page, final PagingCallback pageLoader) {
        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getBookListDetail(bookListId, page), new ApiCallback() {
            @Override
            public void onNext(Object obj) {
                handleDetail((UserBookListDetailEntity) obj);
            }

            @Override
            public void onFailure(String err) {
                ToastUtils.show(getActivity(), err);
                onLoadFailed();
            }

            public void handleDetail(UserBookListDetailEntity entity) {
                // Only page 1 resets the header. The old header is removed and headerAdapter is
                // nulled, so showHeader builds a new one from the fresh entity instead of keeping
                // stale title and cover.
                if (page == 1) {
                    adapter.removeAllHeader();
                    headerAdapter = null;
                    showHeader(entity);
                    // A BookTotalNum of "12" gives 12; a non-numeric or null value prints the
                    // stack trace and leaves bookTotalNum unchanged.
                    try {
                        bookTotalNum = Integer.parseInt(entity.BookTotalNum);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Posts action 102 with the list id, name and count, so other subscribers can
                    // show the current totals.
                    EventBus.getDefault().post(new BookListActionEvent(true, 102, entity.BookListId, entity.ListName, bookTotalNum));
                }
                // Books of every page, including page 1, are appended after the header.
                onPageLoaded(entity.Books);
            }
        });
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createDefaultDivider(context);
    }

    /**
     * The header item currently attached to the adapter; null means none, which lets showHeader
     * add exactly one.
     */
    private RecyclerArrayAdapter.ItemView headerAdapter;

    /**
     * Adds a header only when none is attached and the adapter exists. The holder is created in
     * onCreateView and kept in headerHolder, and onBindView does nothing, so later changes to the
     * header go through headerHolder.updateHeader.
     */
    private void showHeader(final UserBookListDetailEntity entity) {
        if (headerAdapter == null && adapter != null) {
            headerAdapter = new RecyclerArrayAdapter.ItemView() {

                @Override
                public View onCreateView(ViewGroup parent) {
                    headerHolder = new BookListHeaderHolder(parent, entity);
                    headerHolder.setData(true, 0);
                    return headerHolder.getView();
                }

                @Override
                public void onBindView(View headerView) {

                }
            };
            adapter.addHeader(headerAdapter);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void addBookInBookList(BookListEvent event){
        switch (event.type){
            case 5:
                onRefresh();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void booklistAction(final BookListActionEvent event) {
        LogUtils.log("booklistActionMsg");
        if (event.handled) {
            switch (event.action) {
                case 7:
                    // Type 7 removes the book whose id is event.extra, then drops it locally and
                    // publishes the count reduced by one.
                    UserBookListApi.removeBookFromList(bookListId, event.extra, new ProgressSubscriber(getActivity()) {
                        @Override
                        public void onNext(Object obj) {
                            handleRemoved((JsonNull) obj);
                        }

                        // A row matches when event.extra equals its BookId as text, for example
                        // "42" for BookId 42. Each match is removed from the adapter and triggers
                        // a new count event with the count already decremented.
                        public void handleRemoved(JsonNull result) {
                            for (UserBooksEntity entity : adapter.getAllData()) {
                                if (event.extra.equals("" + entity.BookId)) {
                                    adapter.remove(entity);
                                    adapter.notifyDataSetChanged();
                                    EventBus.getDefault().post(new BookListActionEvent(true,
                                            102, bookListId, bookListName, --bookTotalNum));
                                }
                            }
                        }
                    });
                    break;
                case 8:
                    // Opens the editor in title mode with the current title from event.extra; the
                    // new title comes back through REQUEST_EDIT_TITLE.
                    Intent titleIntent = new Intent(getActivity(), BookListEditorActivity.class);
                    titleIntent.putExtra("EDIT_TYPE", BookListEditorActivity.TYPE_TITLE);
                    titleIntent.putExtra("book_list_id", event.bookListId);
                    titleIntent.putExtra("SouceContent", event.extra);
                    titleIntent.putExtra("IsAction", true);
                    startActivityForResult(titleIntent, REQUEST_EDIT_TITLE);
                    break;
                case 10:
                    // Same as the title case but in intro mode; the result comes back through
                    // REQUEST_EDIT_INTRO.
                    Intent introIntent = new Intent(getActivity(), BookListEditorActivity.class);
                    introIntent.putExtra("EDIT_TYPE", BookListEditorActivity.TYPE_INTRO);
                    introIntent.putExtra("book_list_id", event.bookListId);
                    introIntent.putExtra("SouceContent", event.extra);
                    introIntent.putExtra("IsAction", true);
                    startActivityForResult(introIntent, REQUEST_EDIT_INTRO);
                    break;
                case 11:
                    Intent commendIntent = new Intent(getActivity(), BookListEditorActivity.class);
                    commendIntent.putExtra("EDIT_TYPE", BookListEditorActivity.TYPE_RECOMMEND);
                    // Unlike the title and intro cases, book_list_id here is this fragment's list
                    // id. The event's bookListId field carries the book's id under
                    // book_list_book_id, which the editor returns so the right row can be updated.
                    commendIntent.putExtra("book_list_id", bookListId);
                    commendIntent.putExtra("book_list_book_id", event.bookListId);
                    commendIntent.putExtra("SouceContent", event.extra);
                    commendIntent.putExtra("IsAction", true);
                    startActivityForResult(commendIntent, REQUEST_EDIT_BOOK_COMMEND);
                    break;
                case 9:
                    // Requests write access to external storage. The system answer reaches
                    // onRequestPermissionsResult, which hands it to permissionListener to open the
                    // picker or show a toast.
                    com.yanzhenjie.permission.AndPermission.with(this).requestCode(REQUEST_CODE_PERMISSION).permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}).send();
                    break;
            }
        }
    }

    /**
     * Request codes for the editor and picker activities; onActivityResult tells results apart by
     * comparing against these.
     */
    public static int REQUEST_EDIT_TITLE = 1001;

    public static int REQUEST_EDIT_INTRO = 1002;

    public static int REQUEST_EDIT_BOOK_COMMEND = 1003;

    public static int REQUEST_SELECT_COVER = 1004;

    /**
     * Set when the header view is created and used by onActivityResult to show edited values; null
     * until the header exists.
     */
    private BookListHeaderHolder headerHolder;

    public static final int REQUEST_CODE_PERMISSION = 1001;

    /**
     * Permission callbacks: onSucceed is called on success and onFailed on failure.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.log("onSucceed:" + requestCode);
            switch (requestCode){
                case REQUEST_CODE_PERMISSION:
                    Intent intent = new Intent(getActivity(), SelectFolderActivity.class);
                    // 是否显示调用相机拍照
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("is_cut", true);
                    intent.putExtra("IsQuadrate", true);
                    startActivityForResult(intent, REQUEST_SELECT_COVER);
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.log("onFailed:" + requestCode);
            switch (requestCode){
                case REQUEST_CODE_PERMISSION:
                    ToastUtils.show(getActivity(), "没有读取相册的权限");
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //参数：this/fragment，requestCode，permissions，grantResults，permissionListener
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are applied; a cancelled editor or picker leaves the list and
        // header as they were.
        if (Activity.RESULT_OK == resultCode) {
            if (REQUEST_EDIT_TITLE == requestCode) {

                // The new title is also stored in bookListName, so count events posted after a
                // later removal carry the edited name.
                bookListName = data.getStringExtra("book_list_title");
                headerHolder.updateHeader(bookListName, "", "");

            } else if (REQUEST_EDIT_INTRO == requestCode){
                String intro = data.getStringExtra("book_list_intro");
                headerHolder.updateHeader("", intro, "");

            } else if (REQUEST_EDIT_BOOK_COMMEND == requestCode){
                String bookCommend = data.getStringExtra("book_list_book_commend");
                String bookId = data.getStringExtra("book_list_book_id");
                // Skipped when no book id came back. Otherwise every row with that BookId gets the
                // new recommendation as FavNote, and the list is redrawn.
                if (!TextUtils.isEmpty(bookId))
                for (UserBooksEntity entity : adapter.getAllData()) {
                    if (bookId.equals("" + entity.BookId)) {
                        entity.FavNote = bookCommend;
                        adapter.notifyDataSetChanged();
                    }
                }

            } else if (REQUEST_SELECT_COVER == requestCode){
                // Uses the first selected path. A copy goes to IMAGE_DIR as 1.jpg, then the
                // original file is uploaded. The first returned src becomes the list's cover
                // through updateCover, and the header shows the cover the server returns.
                ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
                String path = mSelectPath.get(0);
                FileUtils.copyFile(path, StoragePaths.IMAGE_DIR + "1.jpg", false);
                MemberApi.uploadImage(path, new ProgressSubscriber(getActivity()) {
                    @Override
                    public void onNext(Object obj) {
                        handleUpload((UploadImgJson) obj);
                    }

                    @Override
                    public void onFailed(String err) {
                        ToastUtils.show(getActivity(), err);
                    }

                    public void handleUpload(UploadImgJson json) {
                        BookListApi.updateCover(bookListId, json.src.get(0), new ProgressSubscriber(getActivity()) {
                            @Override
                            public void onNext(Object obj) {
                                handleCover((FriendBookListEntity) obj);
                            }

                            public void handleCover(FriendBookListEntity entity) {
                                ToastUtils.show(getActivity(), "封面修改成功！");
                                headerHolder.updateHeader("", "", entity.Cover);
                            }
                        });
                    }
                });
            }
        }
    }

}
