/*
 * Shows one book list fetched by the ID from the launching intent: a header with name, author,
 * cover, blurred backdrop and favourite count, and a swipe-menu list of its books. onCreate binds
 * views, registers for EventBus events, builds the swipe menu and the more-actions popup, then
 * calls loadBookList. The success callback of that call stores the detail in bookListDetail and
 * fills header and list, while failure reveals the retry holder. Removing a book, renaming and
 * deleting the list each call BookListService and post a BookListEvent on success, and an incoming
 * BookListEvent of type 5 reloads the whole screen. bookListDetail stays null until the first load
 * succeeds, and bookAdapter exists only after the first non-empty book list.
 */
package com.selverio.galaxy.module.user.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event3.BookListEvent;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.module.thirdparty.ShareHelper;
import com.selverio.galaxy.module.user.NewShareDialogFragment;
import com.selverio.galaxy.module.user.adapter.BookGridAdapter;
import com.selverio.galaxy.module.user.entity.UserBookListDetailEntity;
import com.selverio.galaxy.module.user.entity.UserBooksEntity;
import com.selverio.galaxy.widget.MyScrollView;
import com.selverio.galaxy.widget.NestedSwipeMenuListView;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Expects the string extra "my_booklist_id" in its launching intent; every request below and the
 * add-book screen use that same value.
 */
@Deprecated
public class BookListDetailActivity extends BaseActivity {
    @Bind(R.id.holder_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;
    @Bind(R.id.holder_refresh_tv)
    TextView holder_refresh_tv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.booklist_name_tv)
    TextView booklist_name_tv;
    @Bind(R.id.booklist_author_avatar_civ)
    CircleImageView author_avatar_civ;
    @Bind(R.id.booklist_author_name_tv)
    TextView author_name_tv;
    @Bind(R.id.booklist_booknum_tv)
    TextView booklist_booknum_tv;
    @Bind(R.id.booklist_cover)
    ImageView booklist_cover;
    @Bind(R.id.booklist_detail_bg)
    ImageView booklist_detail_bg;
    @Bind(R.id.toolbar_setting_iv)
    ImageView setting_iv;//右边设置
    @Bind(R.id.booklist_books)
    NestedSwipeMenuListView booklist_books;//listview
    @Bind(R.id.booklist_empty_layout)
    LinearLayout booklist_empty_layout;
    @Bind(R.id.booklist_scroll)
    MyScrollView booklist_scroll;
    @Bind(R.id.booklist_head_root_layout)
    RelativeLayout booklist_head_root_layout;//headView布局
    @Bind(R.id.booklist_toolbar_layout)
    RelativeLayout booklist_toolbar_layout;//toolbar布局
    @Bind(R.id.collect_booklist_layout)
    LinearLayout collect_booklist_layout;
    @Bind(R.id.collect_booklist_icon)
    ImageView collect_booklist_icon;
    @Bind(R.id.collect_booklist_tv)
    TextView collect_booklist_tv;
    @Bind(R.id.booklist_collection_num)
    TextView booklist_collection_num;

    /**
     * Created in onCreate with shareHandler, which turns its cancelled, failed and shared results
     * into toasts.
     */
    private ShareHelper shareHelper;//分享

    /**
     * Null until bindBooks first receives a non-empty list; the swipe-menu and item-click
     * listeners read rows from it by position.
     */
    private BookGridAdapter bookAdapter;//adapter

    /**
     * Last successfully loaded detail; null before the first load, which is why toolbar sharing
     * checks it first.
     */
    private UserBookListDetailEntity bookListDetail;

    /**
     * Built once in initMorePopup and shown under setting_iv; morePopupView is its inflated
     * content.
     */
    private PopupWindow morePopup;
    private View morePopupView;

    private String bookListId;

    /**
     * Views are bound before initViews uses them, and shareHandler and popupClickListener already
     * hold values here because field initializers run before onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detail_list);
        ButterKnife.bind(this);

        // Paired with the unregister in onDestroy; while registered, this activity receives
        // ShareSinaMsg and BookListEvent on the main thread, including the BookListEvents it posts
        // itself.
        EventBus.getDefault().register(this);
        bookListId = getIntent().getStringExtra("my_booklist_id");
        shareHelper = new ShareHelper(this, shareHandler);

        initViews();
        loadBookList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The failure holder starts hidden and only loadBookList's error path shows it.
     */
    private void initViews() {
        holder_empty_connect_fail_ll.setVisibility(View.GONE);
        initSwipeMenu();
        initMorePopup();
    }
    /**
     * Each row's swipe menu has two items in order: delete at index 0, 53 dp wide, and share at
     * index 1, 52 dp wide. onMenuItemClick switches on that index, so reordering the addMenuItem
     * calls swaps their actions.
     */
    private void initSwipeMenu() {
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem;
                // delete
                deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.parseColor("#f0f2f4")));
                // set item width
                deleteItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 53F));
                // set a icon
                deleteItem.setIcon(R.drawable.booklist_delete_book_icon);
                menu.addMenuItem(deleteItem);
                // share
                SwipeMenuItem shareItem = new SwipeMenuItem(getApplicationContext());
                shareItem.setBackground(new ColorDrawable(Color.parseColor("#f0f2f4")));
                shareItem.setWidth(DensityUtil.dip2px(getApplicationContext(), 52F)); // set item width
                shareItem.setIcon(R.drawable.icon_bookdetail_bottom_share); // set a icon
                menu.addMenuItem(shareItem);
            }
        };
        // set creator
        booklist_books.setMenuCreator(creator);

        booklist_books.setSwipeDirection(1);



        //item 滑动后的点击
        booklist_books.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final int position, SwipeMenu menu, int index) {
                switch (index) {
                    case 0://删除书籍

                        // Nothing is sent until the user confirms the dialog; cancel does nothing.
                        NewAlertDialogFragment.ButtonListener onclick = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                                // position is the row whose menu was clicked; BookId is turned
                                // into a string by concatenating an empty string, so 42 becomes
                                // "42".
                                RequestHelper.subscribe(ApiClient.createApi(BookListService.class).removeBookFromList(bookListId, ((UserBooksEntity) bookAdapter.getItem(position)).BookId + ""), new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        onSuccess((JsonNull) o);
                                    }

                                    @Override
                                    public void showError(String message) {
                                        ToastUtils.showToast(BookListDetailActivity.this, message);
                                    }
                                    public void onSuccess(JsonNull data) {
                                        // The row is removed only after the server confirms. The
                                        // event of type 6 posted next is ignored by this
                                        // activity's own updataUI, so no reload follows.
                                        bookAdapter.removeBook(position);
                                        EventBus.getDefault().post(new BookListEvent(6, ""));
                                    }
                                });

                            }

                            @Override
                            public void onCancel() {

                            }
                        };
                        // Asks the user to confirm deleting the book, with a delete button drawn
                        // on the delete background with white text.
                        NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "确认删除书籍吗？"
                                , "删除", "", R.drawable.shape_alert_dialog_delete_btn_bg, Color.parseColor("#ffffff"), 0, 0, false),
                                onclick, getSupportFragmentManager(), "delBookListAlert");
                        break;
                    case 1://分享
                        ToastUtils.showToast(BookListDetailActivity.this, "分享");
                        break;
                }
                return false;
            }
        });


        // A plain tap, not a swipe, records an analytics event with the book ID and opens that
        // book's detail page.
        booklist_books.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String bookId = ((UserBooksEntity) bookAdapter.getItem(position)).BookId + "";
                AnalyticsHelper.recordEventWithType(activity, "id_bld_item_book_click", bookId);
                IntentRouter.openBookDetail(activity, bookId);
            }
        });
    }

    /**
     * Requests the detail for bookListId; it is called from onCreate, the retry button and
     * updataUI, and each success rebinds the whole screen rather than merging.
     */
    private void loadBookList() {
        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getBookListDetail(bookListId, 0), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                onSuccess((UserBookListDetailEntity) o);
            }

            @Override
            public void showError(String message) {
                // On failure the retry holder is shown with its own background, and the toolbar is
                // made opaque with its title visible.
                ToastUtils.showToast(BookListDetailActivity.this, message);
                holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
                holder_empty_connect_fail_ll.setBackgroundColor(Color.parseColor("#ebf0f1"));
                booklist_toolbar_layout.setBackgroundColor(Color.parseColor("#6EA6D7"));
                toolbar_title_tv.setVisibility(View.VISIBLE);
            }
            // Undoes the failure styling first, because a successful retry comes through this same
            // path, then stores the detail and binds header and books.
            public void onSuccess(UserBookListDetailEntity data) {
                holder_empty_connect_fail_ll.setVisibility(View.GONE);
                booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
                toolbar_title_tv.setVisibility(View.GONE);
                bookListDetail = data;
                bindBookListInfo(data);
                bindBooks(data.Books);
            }
        });
    }

    /**
     * Fills the header from the loaded detail and installs the scroll listener that fades the
     * toolbar in; it reads detail.UserInfo and the logged-in user, so both must be present.
     */
    private void bindBookListInfo(UserBookListDetailEntity detail) {
        toolbar_title_tv.setText(detail.ListName);
        booklist_name_tv.setText(detail.ListName);
        BitmapUtils.displayAvatar(author_avatar_civ, detail.UserInfo.AvatarUrlM);
        author_name_tv.setText(detail.UserInfo.NickName);
        // Count label; for example, BookTotalNum 12 gives "12个故事".
        booklist_booknum_tv.setText(detail.BookTotalNum + "个故事");
        BitmapUtils.displayCover(booklist_cover, detail.Cover);
        // The same cover is loaded twice: sharp in the cover view and with a blur of radius 10 as
        // the header background.
        BitmapUtils.displayTransformedCover(booklist_detail_bg, detail.Cover, new BlurTransformation(this, 10));

        // The favourite control is hidden when the logged-in user's ID equals the list owner's ID.
        // Otherwise FavFlag "1" shows the collected state, and any other value, including null,
        // shows the not-collected one.
        if (AppPreferences.getInstance(activity).getLoginUser().UserId.equals(detail.UserInfo.UserId)){//如果是当前用户的书单，则隐藏加入收藏功能
            collect_booklist_layout.setVisibility(View.GONE);
        } else {
            collect_booklist_layout.setVisibility(View.VISIBLE);
            updateCollectState("1".equals(detail.FavFlag));
        }
        booklist_collection_num.setText(detail.FavNumStr+"人收藏");

        //booklist_scroll滚动监听
        booklist_scroll.setOnScrollListener(new MyScrollView.ScrollViewListener() {
            @Override
            public void onScrolled(int scrollX, int scrollY) {
                // Any offset above zero sets a fresh primary-colour background and shows the
                // title; at zero the toolbar returns to transparent and the title hides.
                if (scrollY > 0F) {
                    booklist_toolbar_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    toolbar_title_tv.setVisibility(View.VISIBLE);
                } else {
                    booklist_toolbar_layout.setBackgroundResource(R.color.transparent);//整个toolbar_Layout透明化
                    toolbar_title_tv.setVisibility(View.GONE);
                }
                //渐变
                int startGradientDis = 0;
                // Between 1 and 30 px the alpha of the new background grows linearly. scrollY 15
                // gives 15 / 30 * 255 = 127.5, truncated to 127, and scrollY 30 gives 255. Above
                // 30 the alpha stays at 255, and at zero neither branch runs, which leaves the
                // transparent resource.
                int endGradientDis = 30;
                int dis = endGradientDis - startGradientDis;
                if (scrollY > startGradientDis && scrollY <= endGradientDis){
                    booklist_toolbar_layout.getBackground().setAlpha((int) ((float)scrollY / dis * 255));
                    booklist_toolbar_layout.invalidate();
                }
                else if (scrollY > endGradientDis) {
                    booklist_toolbar_layout.getBackground().setAlpha(255);
                    booklist_toolbar_layout.invalidate();
                }
            }
        });
    }

    /**
     * Shows the empty placeholder for a null or empty list; otherwise the first call creates the
     * adapter and later calls replace its rows in place.
     */
    private void bindBooks(JsonArray<UserBooksEntity> books) {
        if (books == null || books.size() == 0)
            booklist_empty_layout.setVisibility(View.VISIBLE);
        else {
            booklist_empty_layout.setVisibility(View.GONE);
            if (bookAdapter == null) {
                bookAdapter = new BookGridAdapter(this, books);
                booklist_books.setAdapter(bookAdapter);
            } else {
                bookAdapter.clearBooks();
                bookAdapter.addBooks(books);
            }
        }
    }

    /**
     * Single handler for the seven IDs the ViewBinder wires, dispatching on the clicked view's ID;
     * an unlisted ID falls to default and is ignored.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_share_iv, R.id.toolbar_setting_iv, R.id.booklist_addbook_tv, R.id.holder_refresh_tv, R.id.booklist_cover,R.id.collect_booklist_layout})
    void Onclick(View option) {
        switch (option.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            // Retry from the failure holder repeats the initial load.
            case R.id.holder_refresh_tv:
                loadBookList();
                break;
            case R.id.booklist_addbook_tv:
                startActivity(new Intent(this, BookListAddBookActivity.class).putExtra("my_booklist_id", bookListId));
                break;
            case R.id.toolbar_share_iv:
                // Ignored until a detail has loaded. The title joins the list name and book count,
                // so a list named Night with 3 books starts "Night | 3部作品 | ", followed by a fixed
                // suffix.
                if (bookListDetail != null) {
                    AnalyticsHelper.recordEventWithType(activity, "id_bld_toolbar_share_click", bookListId);
                    String title = bookListDetail.ListName + " | " + bookListDetail.BookTotalNum + "部作品 | 来自示例书城";
                    String text = "";
                    String img = bookListDetail.Cover;
                    String url = bookListDetail.ShareUrl;
                    // Builds the text from each book's NickName and BookName in 《》, separated by
                    // "；". Two books A by X and B by Y give "X《A》；Y《B》", and with no books the
                    // text stays empty.
                    if (bookListDetail.Books != null && bookListDetail.Books.size() > 0) {
                        for (int i = 0; i < bookListDetail.Books.size(); i++) {

                            // Every entry but the last gets a "；" after it.
                            text = text + bookListDetail.Books.get(i).NickName + "《"+ bookListDetail.Books.get(i).BookName + "》"  + (i < bookListDetail.Books.size() - 1 ? "；" : "");
                        }
                    }
                    // Fixed type codes passed to ShareEntity along with the list's own ID, title,
                    // text, cover and share URL.
                    int sourceType = 5;
                    int entityType = 3;
                    ShareEntity shareEntity = new ShareEntity(entityType, sourceType, bookListDetail.BookListId, title, text, "", img, url);
                    NewShareDialogFragment.showDialog(getSupportFragmentManager(), shareEntity);
                }
                break;
            case R.id.toolbar_setting_iv:
                // Dims the window while the popup is open; the popup's dismiss listener restores
                // it.
                morePopup.showAsDropDown(setting_iv);
                setWindowDim(true);
                break;
            case R.id.collect_booklist_layout:
                updateCollectState(false);
                break;
            default:
                break;

        }
    }

    /**
     * Inflates the popup once; all four entries share popupClickListener.
     */
    public void initMorePopup() {
        morePopupView = getLayoutInflater().inflate(R.layout.pop_booklist_more, null);

        TextView addbook = (TextView) morePopupView.findViewById(R.id.pop_more_addbook);
        TextView modifyName = (TextView) morePopupView.findViewById(R.id.pop_more_modify_name);
        TextView share = (TextView) morePopupView.findViewById(R.id.pop_more_share);
        TextView delete = (TextView) morePopupView.findViewById(R.id.pop_more_delete_booklist);
        addbook.setOnClickListener(popupClickListener);
        modifyName.setOnClickListener(popupClickListener);
        share.setOnClickListener(popupClickListener);
        delete.setOnClickListener(popupClickListener);

        // Focusable and outside-touchable, so a tap outside dismisses it, which runs the dismiss
        // listener and undims the window.
        morePopup = new PopupWindow(morePopupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowDim(false);
            }
        });

        // A fully transparent background drawable, so the popup draws nothing behind its content.
        morePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }


    /**
     * Handles the four popup entries and dismisses the popup after each of them, so the window is
     * undimmed every time.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_more_share:
                    // Opens a new-topic screen carrying the list that BookListJson.get builds from
                    // the loaded detail.
                    IntentRouter.openNewTopicWithBookList(activity, BookListJson.get(bookListDetail));
                    break;
                // Deleting the list needs confirmation. On success it posts event type 7 and
                // finishes this screen; on failure it only shows the message.
                case R.id.pop_more_delete_booklist:
                    NewAlertDialogFragment.ButtonListener onclick = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).deleteBookList(bookListId), new ApiSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onSuccess((JsonNull) o);
                                }

                                @Override
                                public void showError(String message) {
                                    ToastUtils.showToast(BookListDetailActivity.this, message);
                                }
                                public void onSuccess(JsonNull data) {
                                    ToastUtils.showToast(BookListDetailActivity.this, "删除成功！");
                                    EventBus.getDefault().post(new BookListEvent(7, ""));
                                    finish();
                                }
                            });

                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "确认删除书单吗？"
                            , "删除", "", R.drawable.shape_alert_dialog_delete_btn_bg, Color.parseColor("#ffffff"), 0, 0, false),
                            onclick, getSupportFragmentManager(), "delBookListAlert");
                    break;

                case R.id.pop_more_addbook:
                    startActivity(new Intent(BookListDetailActivity.this, BookListAddBookActivity.class).putExtra("my_booklist_id", bookListId));
                    break;
                case R.id.pop_more_modify_name:
                    // Rename asks for a new name in a dialog. After the server accepts it, only
                    // the header name label is updated locally and event type 8 is posted, with no
                    // reload.
                    AddBookListAlertDialogFragment.BookListListener renameListener = new AddBookListAlertDialogFragment.BookListListener() {
                        @Override
                        public void onConfirm(final String name) {
                            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).renameBookList(bookListId, name), new ApiSubscriber() {
                                @Override
                                public void onNext(Object o) {
                                    onSuccess((JsonNull) o);
                                }

                                @Override
                                public void showError(String message) {
                                    ToastUtils.showToast(BookListDetailActivity.this, message);
                                }
                                public void onSuccess(JsonNull jsonNull) {
                                    booklist_name_tv.setText(name);
                                    EventBus.getDefault().post(new BookListEvent(8, ""));
                                    ToastUtils.showToast(BookListDetailActivity.this, "修改完成");
                                }
                            });
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    AddBookListAlertDialogFragment.DialogInfoEntity renameInfo = new AddBookListAlertDialogFragment.DialogInfoEntity("修改书单标题", "", "确认", R.drawable.shape_bookdetail_read_btn_bg_n);
                    AddBookListAlertDialogFragment.showDialog(renameInfo, renameListener, getSupportFragmentManager(), "ModifyBookListName");
                    break;
            }

            // Runs for every entry, after any dialog or activity start has been requested.
            morePopup.dismiss();
        }
    };


    /**
     * With isDark, the activity window itself drops to 30% opacity and the area behind it is
     * dimmed by half; otherwise opacity returns to full and dim to zero.
     */
    private void setWindowDim(boolean isDark) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        if (isDark) {
            lp.alpha = 0.3f;
            lp.dimAmount = 0.5f;
        } else {
            lp.alpha = 1f;
            lp.dimAmount = 0.0f;
        }
        getWindow().setAttributes(lp);
        // The flag stays set in both cases; with dimAmount 0 it has no visible effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Created during construction on the main thread, so it receives ShareHelper's result codes
     * there and turns each into a toast; any other code is ignored.
     */
    @SuppressLint("HandlerLeak")
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ShareHelper.MSG_CANCELLED://取消
                    ToastUtils.showToast(activity, "取消了");
                    break;
                case ShareHelper.MSG_FAILED://失败
                    ToastUtils.showToast(activity, "失败了,请重试");
                    break;
                case ShareHelper.MSG_SHARED://成功
                    ToastUtils.showToast(activity, "分享成功了");
                    break;
            }
        }

        ;
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg shareSinaMsg) {
        // Only messages whose title equals this class's fully qualified name are handled, so share
        // results meant for other screens are ignored.
        if (this.getClass().getName().equals(shareSinaMsg.title)) {
            shareHelper.handleShareRequest(shareSinaMsg);
        }
    }

    /**
     * 更新收藏状态
     *
     * @param isCollection
     */
    private void updateCollectState(boolean isCollection) {
        if (isCollection) {
            collect_booklist_icon.setImageResource(R.drawable.collect_booklist_s_icon);
            collect_booklist_tv.setText("已收藏");
        } else {
            collect_booklist_icon.setImageResource(R.drawable.collect_booklist_u_icon);
            collect_booklist_tv.setText("加入收藏");
        }
    }

    /**
     * Only BookListEvent type 5 triggers a reload. Types 6, 7 and 8, which this screen posts
     * itself, also reach here and fall to default.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataUI(BookListEvent mEvent) {
        switch (mEvent.type) {
            case 5:
                loadBookList();
                break;
            default:
                break;
        }
    }

}
