/*
 * Shows another user's book list. onCreate takes the list id from a VIEW intent's list_id query
 * parameter or from the my_booklist_id extra, then loadDetail fetches the detail. On failure it
 * shows the connection-failure holder; on success it fills the header, book grid, collect button
 * and more popup. bookListEntity holds the loaded detail and is shared by share, collect and the
 * popup; it stays null until a load succeeds. Taps go through Onclick by view id, and share
 * results arrive through EventBus and messageHandler as toasts.
 */
package com.selverio.galaxy.module.user.ta;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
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

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.entity.ShareEntity;
import com.selverio.galaxy.event.collection.RefreshCollectedBookListMsg;
import com.selverio.galaxy.event4.ShareSinaMsg;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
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
import com.selverio.galaxy.widget.NestedListView;

import de.hdodenhof.circleimageview.CircleImageView;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ta的书单detail
 */
@Deprecated
public class TaBookListDetailActivity extends BaseActivity {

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
    @Bind(R.id.booklist_books)
    NestedListView booklist_books;
    @Bind(R.id.booklist_empty_layout)
    LinearLayout booklist_empty_layout;
    @Bind(R.id.booklist_head_root_layout)
    RelativeLayout booklist_head_root_layout;
    @Bind(R.id.booklist_scroll)
    MyScrollView booklist_scroll;
    @Bind(R.id.booklist_toolbar_layout)
    RelativeLayout booklist_toolbar_layout;
    @Bind(R.id.collect_booklist_layout)
    LinearLayout collect_booklist_layout;
    @Bind(R.id.collect_booklist_icon)
    ImageView collect_booklist_icon;
    @Bind(R.id.collect_booklist_tv)
    TextView collect_booklist_tv;
    @Bind(R.id.booklist_collection_num)
    TextView booklist_collection_num;

    @Bind(R.id.toolbar_setting_iv)
    ImageView setting_iv;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.holder_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;
    @Bind(R.id.holder_img_iv)
    ImageView holder_img_iv;
    @Bind(R.id.holder_tip_tv)
    TextView holder_tip_tv;
    @Bind(R.id.holder_refresh_tv)
    TextView holder_refresh_tv;
    /**
     * Stays null when a VIEW intent has no data URI or no list_id parameter; it is sent to the
     * request and to analytics unchanged.
     */
    private String bookListId;
    /**
     * Assigned only in the success callback. The share case returns early while it is null, and
     * the collect handler reads it and updates FavFlag and FavNumStr on it in place.
     */
    private UserBookListDetailEntity bookListEntity;

    private View popupView;
    /**
     * Built by initMorePopup after each successful load; until then the settings tap does nothing.
     */
    private PopupWindow morePopup;

    /**
     * Created on the first non-empty books list; after that, books are appended with addBooks
     * rather than replacing the adapter.
     */
    private BookGridAdapter bookAdapter;

    private ShareHelper shareHelper;

    /**
     * EventBus registration here pairs with unregister in onDestroy, so onShareSinaEvent only
     * receives events between the two.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ta_book_list_detail);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // messageHandler is a field initializer, so it already exists here when ShareHelper
        // receives it.
        shareHelper = new ShareHelper(this,messageHandler);

        Intent intent = getIntent();
        String action = intent.getAction();
        // A VIEW launch carries the id in its data URI, so a URI ending in ?list_id=42 gives "42".
        // Any other action reads the string extra instead.
        if (Intent.ACTION_VIEW.equals(action)) {
            Uri data = getIntent().getData();
            if (data != null) {
                bookListId = data.getQueryParameter("list_id");
            }
        } else {
            bookListId = getIntent().getStringExtra("my_booklist_id");
        }

        initPlaceholder();
        loadDetail();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initPlaceholder() {

    }

    private void loadDetail() {
        // Each call issues a fresh request with 0 as the second argument. Both onCreate and the
        // refresh tap call it, and every response runs the callbacks below.
        RequestHelper.subscribe(ApiClient.createApi(BookListService.class).getBookListDetail(bookListId,0),
                new ApiSubscriber<UserBookListDetailEntity>() {
                    @Override public void onNext(UserBookListDetailEntity detail) {
                        onDetailLoaded(detail);
                    }

                    // Failure shows the holder on a solid background. The toolbar gets an opaque
                    // colour and a visible title, because no header is drawn behind it.
                    @Override public void showError(String message) {
                        ToastUtils.showToast(TaBookListDetailActivity.this,message);
                        holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
                        holder_empty_connect_fail_ll.setBackgroundColor(Color.parseColor("#ebf0f1"));
                        booklist_toolbar_layout.setBackgroundColor(Color.parseColor("#6EA6D7"));
                        toolbar_title_tv.setVisibility(View.VISIBLE);
                    }

                    // Undoes what showError set up, then stores the detail before the popup and
                    // share code read it.
                    public void onDetailLoaded(UserBookListDetailEntity detail) {
                        holder_empty_connect_fail_ll.setVisibility(View.GONE);
                        booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
                        toolbar_title_tv.setVisibility(View.GONE);

                        bookListEntity = detail;
                        TaBookListDetailActivity.this.showDetail(detail);

                        // Runs on every successful load and replaces any earlier popup, so the
                        // settings button always opens one that matches the current detail.
                        initMorePopup();
                        showBooks(detail.Books);
                    }
                });
    }

    private void showDetail(final UserBookListDetailEntity detail) {
        // The toolbar falls back to a fixed title when ListName is null or empty, while the header
        // shows ListName as it is.
        toolbar_title_tv.setText(TextUtils.isEmpty(detail.ListName)?"书单":detail.ListName);
        booklist_name_tv.setText(detail.ListName);

        BitmapUtils.displayAvatar(author_avatar_civ, detail.UserInfo.AvatarUrlM);
        author_name_tv.setText(detail.UserInfo.NickName);
        // The count is concatenated with a suffix, so BookTotalNum 12 shows as "12个故事".
        booklist_booknum_tv.setText(detail.BookTotalNum + "个故事");
        BitmapUtils.displayCover(booklist_cover, detail.Cover);
        // The background is a blurred copy of the same cover (blur radius 10) behind the sharp
        // cover image.
        BitmapUtils.displayTransformedCover(booklist_detail_bg, detail.Cover, new BlurTransformation(this, 10));

        // The collect row is hidden when the logged-in user owns the list. Otherwise its state
        // follows FavFlag, where only "1" counts as collected.
        String myUserId = AppPreferences.getInstance(activity).getLoginUser().UserId;
        if (myUserId.equals(detail.UserInfo.UserId))
            collect_booklist_layout.setVisibility(View.GONE);
        else {
            collect_booklist_layout.setVisibility(View.VISIBLE);
            updateCollectState("1".equals(detail.FavFlag));
        }
        booklist_collection_num.setText(detail.FavNumStr + "人收藏");

        // the toolbar background fades in over the first 30px of scrolling
        booklist_scroll.setOnScrollListener(new MyScrollView.ScrollViewListener() {
            // The colour and title are set first on every call. Any positive dy selects the
            // primary colour and shows the title, while zero or below restores the transparent
            // resource and hides the title.
            @Override public void onScrolled(int dx, int dy) {
                if (dy > 0) {
                    booklist_toolbar_layout.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
                    toolbar_title_tv.setVisibility(View.VISIBLE);
                } else {
                    booklist_toolbar_layout.setBackgroundResource(R.color.transparent);
                    toolbar_title_tv.setVisibility(View.GONE);
                }
                // The alpha scales linearly with dy: dy 15 gives 15 / 30 × 255 = 127.5, which the
                // cast turns into 127, and any dy above 30 is clamped to 255.
                if (dy > 0 && dy <= 30.0f) {
                    booklist_toolbar_layout.getBackground().setAlpha((int) ((dy - 0.0f) / (30.0f - 0.0f) * 255));
                    booklist_toolbar_layout.invalidate();
                } else if (dy > 30.0f) {
                    booklist_toolbar_layout.getBackground().setAlpha(255);
                    booklist_toolbar_layout.invalidate();
                }
            }
        });

        booklist_books.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to an adapter item, and the numeric BookId is turned
                // into a string for both analytics and routing.
                UserBooksEntity entity = (UserBooksEntity) bookAdapter.getItem(position);
                String bookId = entity.BookId+"";
                AnalyticsHelper.recordEventWithType(activity, "id_bld_item_book_click", bookId);
                IntentRouter.openBookDetail(TaBookListDetailActivity.this, bookId);
            }
        });
    }

    private void showBooks(JsonArray<UserBooksEntity> books) {
        // A null or empty list only shows the empty layout and leaves any existing adapter and
        // rows as they were.
        if (books == null || books.size() == 0) {
            booklist_empty_layout.setVisibility(View.VISIBLE);
            return;
        }
        booklist_empty_layout.setVisibility(View.GONE);

        if (bookAdapter == null) {
            bookAdapter = new BookGridAdapter(TaBookListDetailActivity.this, books);
            booklist_books.setAdapter(bookAdapter);
        } else {
            // addBooks appends, so rows from an earlier load stay in the grid.
            bookAdapter.addBooks(books);
        }
    }

    /**
     * The ids listed here are the same six that the binder wires to this method.
     */
    @OnClick({R.id.toolbar_setting_iv, R.id.toolbar_back_iv, R.id.toolbar_share_iv, R.id.collect_booklist_layout, R.id.booklist_cover, R.id.holder_refresh_tv})
    void Onclick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_share_iv:
                // Share needs the loaded detail and does nothing before a successful load.
                if(bookListEntity==null)return;
                AnalyticsHelper.recordEventWithType(activity, "id_bld_toolbar_share_click", bookListId);
                // For a list "X" with 3 works, the title becomes "X | 3部作品 | 来自银河文学".
                String title = bookListEntity.ListName + " | " + bookListEntity.BookTotalNum + "部作品 | 来自银河文学";
                String desc = "";
                if(bookListEntity.Books!=null && bookListEntity.Books.size()>0){
                    // Each book adds its author and its name in 《》. The separator is added only
                    // before the last item, so two books give "a《A》；b《B》" with no trailing
                    // separator.
                    for(int i = 0;i<bookListEntity.Books.size();i++){
                        desc = desc + bookListEntity.Books.get(i).NickName + "《" +bookListEntity.Books.get(i).BookName+"》" + (i<bookListEntity.Books.size()-1 ?"；":"");
                    }
                }
                String picUrl = bookListEntity.Cover;
                String shareUrl = bookListEntity.ShareUrl;
                ShareEntity shareEntity = new ShareEntity(3,5,bookListEntity.BookListId, title,desc,"",picUrl,shareUrl);
                NewShareDialogFragment.showDialog(getSupportFragmentManager(), shareEntity, true);
                break;
            case R.id.toolbar_setting_iv:
                // Before the first successful load there is no popup, so the tap is ignored.
                if (morePopup == null) break;
                morePopup.showAsDropDown(setting_iv);
                // The window stays dimmed until the popup's dismiss listener calls
                // setWindowDimmed(false).
                setWindowDimmed(true);
                AnalyticsHelper.recordEventWithType(activity, "id_bld_toolbar_more_click", bookListId);
                break;
            case R.id.holder_refresh_tv:
                loadDetail();
                break;

            case R.id.collect_booklist_layout:
                // The response carries no data, so the handler works out the new state locally
                // from FavFlag as it was when the response arrived.
                final ActivitySubscriber<JsonNull> subscriber = new ActivitySubscriber<JsonNull>(activity) {
                    @Override public void onNext(JsonNull object) {
                        handleCollect(object);
                    }

                    @Override public void showError(String message) {
                        super.showError(message);
                        ToastUtils.showToast(TaBookListDetailActivity.this.activity, message);
                    }

                    public void handleCollect(JsonNull object) {
                        // An unparsable count falls back to 0. For example, "12" becomes 13 after
                        // collecting and 11 after cancelling.
                        int fav;
                        try {
                            fav = Integer.parseInt(bookListEntity.FavNumStr);
                        } catch (Exception e) {
                            fav = 0;
                            e.printStackTrace();
                        }
                        // Any FavFlag other than "1" is treated as not collected, matching the
                        // test that chose favorite or unfavorite below.
                        if (!"1".equals(bookListEntity.FavFlag)) {
                            updateCollectState(true);
                            ToastUtils.showToast(TaBookListDetailActivity.this.activity, "书单收藏成功！");
                            bookListEntity.FavFlag = "1";
                            booklist_collection_num.setText((++fav) + "人收藏");
                            // After collecting, the refresh message carries null; after
                            // cancelling, it carries this list's id.
                            EventBus.getDefault().post(new RefreshCollectedBookListMsg(null));
                        } else {
                            updateCollectState(false);
                            ToastUtils.showToast(TaBookListDetailActivity.this.activity, "收藏已取消！");
                            bookListEntity.FavFlag = "0";
                            // The count is decremented only when it is above zero, so a count of 0
                            // stays 0.
                            booklist_collection_num.setText((fav>0?(--fav):fav) + "人收藏");
                            EventBus.getDefault().post(new RefreshCollectedBookListMsg(bookListEntity.BookListId));
                        }
                        // The new count is written back so the next toggle starts from it instead
                        // of the originally loaded value.
                        bookListEntity.FavNumStr = fav+"";
                    }
                };
                // "1" sends an unfavorite request and anything else sends a favorite request. Only
                // the favorite path records an analytics event.
                if ("1".equals(bookListEntity.FavFlag)) {
                    UserBookListApi.unfavoriteBookList(bookListEntity.BookListId, subscriber);
                } else {
                    AnalyticsHelper.recordEventWithType(activity, "id_bld_add_click", bookListId);
                    UserBookListApi.favoriteBookList(bookListEntity.BookListId, subscriber);
                }
                break;
        }
    }

    /**
     * Hides the add, rename and delete items, so share is the only item with a listener.
     */
    public void initMorePopup() {
        popupView = getLayoutInflater().inflate(R.layout.pop_booklist_more, null);

        TextView addbook_tv = (TextView) popupView.findViewById(R.id.pop_more_addbook);
        TextView modify_name_tv = (TextView) popupView.findViewById(R.id.pop_more_modify_name);
        TextView share_tv = (TextView) popupView.findViewById(R.id.pop_more_share);
        TextView delete_tv = (TextView) popupView.findViewById(R.id.pop_more_delete_booklist);

        addbook_tv.setVisibility(View.GONE);
        modify_name_tv.setVisibility(View.GONE);
        delete_tv.setVisibility(View.GONE);

        share_tv.setOnClickListener(popupClickListener);

        // Setting focus, outside touch and a non-null background together lets a tap outside the
        // popup or the back key dismiss it. Every dismiss path then restores the window through
        // the listener.
        morePopup = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        morePopup.setFocusable(true);
        morePopup.setOutsideTouchable(true);
        morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override public void onDismiss() {
                setWindowDimmed(false);
            }
        });
        morePopup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00ffffff")));
    }

    /**
     * Whatever item is tapped, the popup is dismissed afterwards, which also undims the window
     * through its dismiss listener.
     */
    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override public void onClick(View v) {
            switch (v.getId()) {
                case R.id.pop_more_share:
                    // Converts the loaded detail with BookListJson.get and opens a new topic with
                    // it.
                    IntentRouter.openNewTopicWithBookList(activity, BookListJson.get(bookListEntity));
                    break;
            }
            morePopup.dismiss();
        }
    };

    /**
     * Dimming lowers the whole window's alpha to 0.3 and sets a dim amount of 0.5. Undimming
     * returns them to 1.0 and 0.0.
     */
    private void setWindowDimmed(boolean dimmed) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        if (dimmed) {
            params.alpha = 0.3f;
            params.dimAmount = 0.5f;
        } else {
            params.alpha = 1.0f;
            params.dimAmount = 0.0f;
        }
        getWindow().setAttributes(params);
        // FLAG_DIM_BEHIND is added in both cases, so undimming works only because dimAmount is set
        // back to 0.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShareSinaEvent(ShareSinaMsg shareMessage){
        // Acts only on messages whose title equals this activity's class name, so share requests
        // meant for other screens are ignored.
        if(getClass().getName().equals(shareMessage.title)){
            shareHelper.handleShareRequest(shareMessage);
        }
    }
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case ShareHelper.MSG_SHARED:
                    ToastUtils.showToast(activity,"分享成功了");
                    break;
                case ShareHelper.MSG_FAILED:
                    ToastUtils.showToast(activity,"失败了,请重试");
                    break;
                case ShareHelper.MSG_CANCELLED:
                    ToastUtils.showToast(activity,"取消了");
                    break;
            }
        }
    };

    /**
     * Changes only the icon and label. Callers keep FavFlag and the count in step with it.
     */
    private void updateCollectState(boolean isCollect) {
        if (isCollect) {
            collect_booklist_icon.setImageResource(R.drawable.collect_booklist_s_icon);
            collect_booklist_tv.setText("已收藏");
        } else {
            collect_booklist_icon.setImageResource(R.drawable.collect_booklist_u_icon);
            collect_booklist_tv.setText("加入收藏");
        }
    }

}
