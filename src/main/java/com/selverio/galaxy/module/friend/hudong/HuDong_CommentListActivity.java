/*
 * Shows a paged list of reply items fetched from GalaxyApi.loadReplyToMe. After the views are
 * bound, setUpViews configures the recycler and its adapter footers and requests page 1.
 * Pull-to-refresh and the error footer restart from page 1, and scrolling to the end requests the
 * next page. Each response either replaces the list (page 1) or is appended to it, while a failure
 * rolls the page counter back. Each row is drawn by CommentViewHolder, which also routes taps
 * according to the item's RefItem code.
 */
package com.selverio.galaxy.module.friend.hudong;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.json.HuDong_CommentListJson;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * 评论
 */
public class HuDong_CommentListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, RecyclerArrayAdapter.OnLoadMoreListener {


    @Bind(R.id.toolbar_reward_record_tv)
    TextView mTextRight;
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.erv)
    EasyRecyclerView subscription_books_erv;

    /**
     * Number of the last page requested. It is raised before a load-more request and lowered again
     * if that request fails, so the next attempt asks for the same page.
     */
    private int page = 1;
    private LinearLayoutManager layoutManager;
    private CommentAdapter adapter;

    @OnClick({R.id.toolbar_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_hudong_collect_activity);
        // Binding must follow setContentView because the views are looked up in the inflated
        // layout, and setUpViews must follow binding because it uses the bound fields.
        ButterKnife.bind(this);
        setUpViews();
    }

    private void setUpViews() {
        mTitle.setText("评论");
        mTextRight.setVisibility(View.GONE);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        subscription_books_erv.setLayoutManager(layoutManager);
        // Only onCreate calls setUpViews here, so this block runs once per activity instance and
        // the listeners are registered only once.
        if (adapter == null) {
            adapter = new CommentAdapter(this);
            subscription_books_erv.setAdapter(adapter);
            adapter.setMore(R.layout.state_more_loading, this);
            adapter.setNoMore(R.layout.state_more_nomore);
            // Tapping the error footer reloads from page 1 rather than retrying only the page that
            // failed.
            adapter.setError(R.layout.state_more_error).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HuDong_CommentListActivity.this.onRefresh();
                }
            });
            subscription_books_erv.setRefreshListener(this);
            subscription_books_erv.setEmptyView(R.layout.holder_empty_comment);
            adapter.stopMore();
        }


        page = 1;
        loadComments(page);

    }

    /**
     * pageNum is captured per request so the callback knows which page its data belongs to, even
     * if the page field has changed before the response arrives.
     */
    private void loadComments(final int pageNum) {
        GalaxyApi.loadReplyToMe(pageNum, new ApiSubscriber() {
            @Override
            public void onNext(Object data) {
                handleComments((JsonArray) data);
            }

            @Override
            public void showError(String errorMsg) {
                ToastUtils.showToast(HuDong_CommentListActivity.this, errorMsg);
                // Rollback example: a failed load of page 3 leaves page at 2, so the next
                // onLoadMore requests page 3 again. A failed page 1 keeps page at 1.
                if (page != 1) page--;
                adapter.pauseMore();
                // Stops the pull-to-refresh spinner, which otherwise keeps spinning after a failed
                // refresh.
                subscription_books_erv.setRefreshing(false);
            }

            public void handleComments(JsonArray<HuDong_CommentListJson> myComments) {
                // Page 1 replaces the rows and any other page is appended. The old rows therefore
                // stay visible during a refresh until the new first page arrives.
                if (pageNum == 1) adapter.clear();
                adapter.addAll(myComments);
            }
        });
    }

    @Override
    public void onLoadMore() {
        page++;
        loadComments(page);
    }

    @Override
    public void onRefresh() {
        // Only the counter is reset here. The list itself is cleared in handleComments when the
        // page-1 response comes back.
        page = 1;
        loadComments(page);
    }

    private class CommentViewHolder extends BaseViewHolder<HuDong_CommentListJson> {

        public CommentViewHolder(ViewGroup parent) {
            super(parent, R.layout.friend_hudong_comment_adapter);
        }

        @Override
        public void bindData(final HuDong_CommentListJson item, int position) {
            //头像
            BitmapUtils.displayAvatar((CircleImageView) findView(R.id.comment_head_img), item.Avatar);
            //昵称
            setText(R.id.comment_nickname_txt, item.NickName).setTextColorRes(R.id.comment_nickname_txt, UiUtils.getSexColorRes(item.Sex));
            //时间
            setText(R.id.comment_time_txt, item.AddTime);
            //描述
            setText(R.id.comment_title_txt, item.Title);
            //内容评论
            setText(R.id.comment_info_tx, EmotionManager.getInstance().spanClickableEmotions((Activity) context, item.ReplyContent));
            //性别
            setImageRes(R.id.comment_sex_img, UiUtils.getSexIconRes(item.Sex));
            //我的评论/动态
            setText(R.id.comment_mycomment_txt, item.RefItem.equals("2") ? "回复我的评论：" + item.MyCountent : "回复我的动态：" + item.Content);
            // Both prefixes are exactly 7 characters. RefItem "2" shows MyCountent, and any other
            // value shows Content.
            TextView tv = (TextView) findView(R.id.comment_mycomment_txt);
            //不同修饰
            SpannableStringBuilder style = new SpannableStringBuilder(tv.getText().toString());
            // Colors characters 0 to 7, which covers just the 7-character prefix in either case.
            style.setSpan(new ForegroundColorSpan(Color.parseColor("#507daf")), 0, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(style);

            // The emotion pass receives the already styled text from the view, not the plain
            // string, so it runs after the coloring step.
            tv.setText(EmotionManager.getInstance().spanClickableEmotions((Activity) context, tv.getText()));
            //点击监听
            getRootView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // RefItem "1" opens the topic, "2" opens the comment detail, and "3" asks for
                    // the book to be opened. Any other value makes the tap do nothing.
                    if (item.RefItem.equals("1")) {
                        // 话题
                        IntentRouter.openTopicDetail(context, item.TopicId);
                    } else if (item.RefItem.equals("2")) {
                        // 评论
                        IntentRouter.openCommentDetail(context, item.RefId, 3);
                    } else if (item.RefItem.equals("3")) {
                        // The book is not opened here: the event is posted on the default EventBus
                        // for whichever subscriber handles OpenBookEvent.
                        EventBus.getDefault().post(new OpenBookEvent(item.BookId, Integer.MAX_VALUE, item.ChapterId));
                    }
                }
            });
        }
    }

    private class CommentAdapter extends BaseRcAdapter<HuDong_CommentListJson> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public com.jude.easyrecyclerview.adapter.BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            // viewType is ignored, so every row uses the same holder and layout.
            return new CommentViewHolder(parent);
        }

    }
}
