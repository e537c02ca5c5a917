/*
 * Pages through famous users and shows each as a row with avatar, name, works and fans counts,
 * level and VIP icons, a horizontal strip of book covers and a follow toggle. The paging base
 * class takes its adapter, layout manager and decoration from the create methods and calls
 * loadPage for each page, which hands results or failures back through the given PagingCallback.
 * Each bind gives a row a fresh BookCoverAdapter of BookItem tiles, and the follow toggle changes
 * only after the follow or unfollow request succeeds, writing the new flag back into the row's
 * item.
 */
package com.selverio.galaxy.module.friend.mingren;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.json.HuDong_MingRenListJson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;

import java.util.ArrayList;
import java.util.List;

public class MingRen_Main_Fragment extends BasePagingFragment<HuDong_MingRenListJson>{

    /**
     * One tile in a cover strip: a cover tile carries bookId and coverUrl and opens the book,
     * while the trailing more tile, with isCover false, carries only userId and opens that user's
     * center.
     */
    private class BookItem{
        public boolean isCover;
        public String bookId;
        public String coverUrl;
        public String userId;

        public BookItem(boolean isCover, String bookId,String coverUrl,String userId) {
            this.isCover = isCover;
            this.bookId = bookId;
            this.coverUrl = coverUrl;
            this.userId = userId;
        }
    }

    /**
     * Builds a fresh fragment with no arguments.
     */
    public static MingRen_Main_Fragment newInstance() {
        return new MingRen_Main_Fragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setupList() {
        super.setupList();
    }

    @Override
    public int getLayoutId() {
        return R.layout.friend_mingren_main_fragment;
    }

    @Override
    protected BaseRcAdapter<HuDong_MingRenListJson> createAdapter() {
        return new MingRenAdapter(context);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // A grid of one span lays rows out as a single column, and the adapter's span lookup gets
        // the same count.
        GridLayoutManager lm = new GridLayoutManager(context, 1);
        lm.setSpanSizeLookup(adapter.obtainGridSpanSizeLookUp(1));
        return lm;
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        return DividerDecorations.createSpacingDecoration(context);
    }

    @Override
    protected void loadPage(int page, final PagingCallback callback) {
        // A loaded page goes to the callback; an error shows the server message as a toast and
        // reports onLoadFailed to the paging base class.
        GalaxyApi.loadFamousUsers(page, new ApiSubscriber<JsonArray<HuDong_MingRenListJson>>() {
            @Override
            public void onNext(JsonArray<HuDong_MingRenListJson> value) {
                onPageLoaded(value);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(getActivity(),msg);
                callback.onLoadFailed();
            }

            public void onPageLoaded(JsonArray<HuDong_MingRenListJson> json) {
                callback.onPageLoaded(json);
            }
        });
    }



    @Override
    public int getEmptyIcon() {
        return R.drawable.empty_comment;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }



    /**
     * Rows are reused while scrolling, so bind sets the avatar, texts, cover strip and follow
     * state again for each item.
     */
    private class MingRenAdapter extends BaseRcAdapter<HuDong_MingRenListJson> {
        public MingRenAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new MingRenViewHolder(parent);
        }

        private class MingRenViewHolder extends com.selverio.galaxy.base.paging.BaseViewHolder<HuDong_MingRenListJson> {
            public MingRenViewHolder(ViewGroup parent) {
                super(parent, R.layout.friend_mingren_item_adapter_new);
            }

            @Override
            public void bind(final HuDong_MingRenListJson item, int position) {
                // The avatar is set from the URI and then loaded again by loadAvatar
                // below.
                RoundedImageView header_iv = (RoundedImageView) findView(R.id.mingren_header);
                header_iv.setImageURI(Uri.parse(item.AvatarUrlM));
                // The info line joins both counts, e.g. BookNum "12" and FansNum "300" give "作品12
                // · 粉丝300"; the level and VIP icons are picked by UiUtils from Level and IsVip.
                loadAvatar(R.id.mingren_header,item.AvatarUrlM)
                        .setText(R.id.mingren_name,item.NickName)
                        .setText(R.id.mingren_info,"作品"+item.BookNum+" · 粉丝"+item.FansNum)
                        .setImageRes(R.id.mingren_level, UiUtils.getLevelIconRes(item.Level))
                        .setImageRes(R.id.mingren_vip, UiUtils.getVipSmallIconRes(item.IsVip));

                // A new layout manager and adapter are set on each bind, so a recycled row never
                // keeps the previous user's covers, and the inner strip takes no part in nested
                // scrolling.
                RecyclerView childRc = (RecyclerView) findView(R.id.rc_content_rv);
                childRc.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
                childRc.setNestedScrollingEnabled(false);
                final BookCoverAdapter bookCoverAdapter = new BookCoverAdapter(getContext());
                childRc.setAdapter(bookCoverAdapter);
                List<BookItem> coverdList = new ArrayList<BookItem>();
                // With Books null or empty the strip's adapter stays empty; whether the strip
                // shows is decided by BookNum below.
                if (item.Books!=null && item.Books.size()>0){
                    // Assigning the sub-list back to item.Books trims the model itself, so later
                    // binds of the same item see at most five books.
                    if (item.Books.size()>5){// 最多显示5本
                        item.Books = item.Books.subList(0,5);
                    }
                    for (int i=0 ;i<item.Books.size();i++){
                        coverdList.add(new BookItem(true,item.Books.get(i).BookId+"",item.Books.get(i).CoverUrlM,""));
                    }
                    // The more tile follows the total BookNum, not the list length: eight books
                    // with BookNum "12" give five covers plus a more tile, while three books with
                    // BookNum "3" give three covers only.
                    if (Integer.parseInt(item.BookNum)>5){ //当书籍多余5本时在5本之后加入更多图标
                        coverdList.add(new BookItem(false,"","",item.UserId+""));
                    }
                    bookCoverAdapter.addAll(coverdList);
                    bookCoverAdapter.notifyDataSetChanged();
                }
                // Only the exact string "0" hides the strip; any other BookNum leaves it visible
                // even when Books was null or empty.
                if ("0".equals(item.BookNum)){ //当书籍为0本时隐藏
                    childRc.setVisibility(View.GONE);
                }else {
                    childRc.setVisibility(View.VISIBLE);
                }

                final LinearLayout linearLayout = (LinearLayout) findView(R.id.mingren_ll);
                final CheckBox checkBox = (CheckBox) findView(R.id.mingren_checkbox);
                // Keeps the row background and the label, followed or follow, matched to the box
                // whenever its checked state changes.
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        linearLayout.setBackgroundResource(checkBox.isChecked() ? R.drawable.friend_mingren_checked_bg:R.drawable.friend_mingren_uncheck_bg);
                        checkBox.setText(checkBox.isChecked() ? "已关注":"关注");
                    }
                });

                setClickAction(R.id.mingren_header, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        IntentRouter.openTaCenterById(getContext(), item.UserId + "");
                    }
                });

                // FollowFlag 1 or 3 counts as followed. setChecked calls the listener only on a
                // change, so when the box already holds this state, as for an unfollowed user on a
                // fresh row, the next two lines set background and label directly.
                checkBox.setChecked(item.FollowFlag==1 | item.FollowFlag==3);
                linearLayout.setBackgroundResource(checkBox.isChecked() ? R.drawable.friend_mingren_checked_bg:R.drawable.friend_mingren_uncheck_bg);
                checkBox.setText(checkBox.isChecked() ? "已关注":"关注");
                // A tap on the row layout sends the request opposite to the box's state; the box
                // flips only after success, and a failure just toasts the message, leaving box and
                // flag as they were.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (checkBox.isChecked()){
                            UserApi.unfollowUser(item.UserId+"",new ApiSubscriber<JsonNull>() {
                                @Override
                                public void onNext(JsonNull value) {
                                    onUnfollowSuccess(value);
                                }

                                @Override
                                public void showError(String msg) {
                                    ToastUtils.showToast(getActivity(),msg);
                                }

                                public void onUnfollowSuccess(JsonNull json) {
                                    // Storing the new flag in the item, 0 here and 3 on follow,
                                    // keeps the state when the row is bound again after scrolling.
                                    item.FollowFlag = 0;
                                    checkBox.setChecked(false);
                                }
                            });
                        }else {
                            UserApi.followUser(item.UserId + "", new ApiSubscriber<JsonNull>() {
                                @Override
                                public void onNext(JsonNull value) {
                                    onFollowSuccess(value);
                                }

                                @Override
                                public void showError(String msg) {
                                    ToastUtils.showToast(getActivity(), msg);
                                }

                                public void onFollowSuccess(JsonNull json) {
                                    item.FollowFlag = 3;
                                    checkBox.setChecked(true);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    private class BookCoverAdapter extends BaseRcAdapter<BookItem>{

        public BookCoverAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new BookCoverViewHolder(parent);
        }

        private class BookCoverViewHolder extends BaseViewHolder<BookItem> {

            public BookCoverViewHolder(ViewGroup parent) {
                super(parent, R.layout.friend_mingren_item_child_adapter);
            }

            @Override
            public void bind(final BookItem item, int position) {
                // Cover tiles load the cover image and open the book detail; the more tile shows a
                // fixed image and opens the user's center.
                if (item.isCover){
                    loadImage(R.id.mingren_book_cover,item.coverUrl).setClickAction(R.id.mingren_book_cover, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentRouter.openBookDetail(getContext(),item.bookId);
                        }
                    });
                }else {
                    setImageRes(R.id.mingren_book_cover,R.drawable.friend_mingren_more_image).setClickAction(R.id.mingren_book_cover, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            IntentRouter.openTaCenterById(getContext(),item.userId);
                        }
                    });

                    ImageView image = (ImageView) findView(R.id.mingren_book_cover);
                    // This constructor copies only width and height from the old params, and the
                    // margins are then zeroed, so the more tile drops any margins set in the item
                    // layout.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(image.getLayoutParams());
                    params.setMargins(0,0,0,0);
                    image.setLayoutParams(params);
                }
            }
        }
    }

}
