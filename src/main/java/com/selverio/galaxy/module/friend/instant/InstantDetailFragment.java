/*
 * Shows one instant as a paged list whose first row is a header view and whose other rows are
 * comments. setupList inflates the header, lets the base class build the list, then adds a scroll
 * listener that reports the running offset to the hosting activity as a RangeEvent. Unless is_like
 * is set, loadPage delivers a page and posts EmptyShareEvent no sooner than about 200 ms after
 * onCreate, so the activity can drop its placeholder image. The image URL and is_like flag arrive
 * through the arguments written by newInstance.
 */
package com.selverio.galaxy.module.friend.instant;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.easyrecyclerview.adapter.BaseViewHolder;
import com.jude.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BasePagingFragment;
import com.selverio.galaxy.base.paging.BaseRcAdapter;
import com.selverio.galaxy.base.paging.PagingCallback;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.event.tag.EmptyShareEvent;
import com.selverio.galaxy.event.tag.RangeEvent;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.book.BaseCommentJson;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 即刻点 详情
 */
public class InstantDetailFragment extends BasePagingFragment<BaseCommentJson> {

    /**
     * Target delay in milliseconds between onCreate and the EmptyShareEvent, measured from
     * startTime.
     */
    private final int LAZY_SHOW_DELAY = 200;

    private long startTime;

    private View headerView;

    private CircleImageView userAvatar;
    private ImageView headerImage;
    private TextView timeText;
    private TextView userNameText;
    private TextView likeNumText;

    private TextView replyNumText;
    private LinearLayout likeOrHateLayout;
    private TextView likeText;
    private TextView hateText;
    private View dividerLine;
    private TextView commentNumText;

    private String imageUrl;
    private boolean isLike;

    /**
     * Sum of every vertical scroll delta in pixels since the list was set up; the activity uses it
     * to fade its toolbar.
     */
    private int scrollOffset;
    /**
     * Set when EmptyShareEvent is posted, which stops later page loads from posting it again.
     */
    private boolean animShown = false;

    @Override
    public int getEmptyViewImageRes() {
        return R.drawable.empty_book;
    }

    @Override
    public String getEmptyText() {
        return context.getString(R.string.empty_tip_empty_default);
    }

    @Override
    protected RecyclerView.ItemDecoration createItemDecoration() {
        // divider
        return DividerDecorations.createDividerDecoration(context, R.color.transparent, R.dimen.common_divide_padding_20,
                R.dimen.common_divide_padding_0, R.dimen.common_divide_padding_0, false, false);
    }

    /**
     * Stores the values under the same keys that InstantDetailActivity reads from its intent;
     * onCreate reads them back.
     */
    public static InstantDetailFragment newInstance(String imageUrl, boolean isLike) {
        Bundle args = new Bundle();
        args.putString("imge_url", imageUrl);
        args.putBoolean("is_like", isLike);
        InstantDetailFragment fragment = new InstantDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start point of the elapsed time that loadPage measures before posting EmptyShareEvent.
        startTime = System.currentTimeMillis();
        if (getArguments() != null) {
            imageUrl = getArguments().getString("imge_url");
            isLike = getArguments().getBoolean("is_like");
        }
    }

    @Override
    protected void setupList() {
        // The header that createAdapter returns is this headerView, so it is inflated before
        // super.setupList sets the list up.
        initHeaderView();

        super.setupList();
        erv.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Keeps a running total of dy. The event carries direction 2 for a downward or
                // zero move and 1 for an upward one. Example: scrolling 30 then -10 posts offsets
                // 30 and 20.
                scrollOffset += dy;
                EventBus.getDefault().post(new RangeEvent(dy >= 0 ? 2 : 1, scrollOffset));
            }
        });
    }

    private void initHeaderView() {
        headerView = LayoutInflater.from(context).inflate(R.layout.instant_comment_item_head_layout, erv, false);
        headerImage = (ImageView) headerView.findViewById(R.id.instant_detail_iv);
        userAvatar = (CircleImageView) headerView.findViewById(R.id.instant_detail_user_avatar);
        timeText = (TextView) headerView.findViewById(R.id.instant_detail_time);
        userNameText = (TextView) headerView.findViewById(R.id.instant_detail_user_name);
        likeNumText = (TextView) headerView.findViewById(R.id.instant_detail_like_num);

        replyNumText = (TextView) headerView.findViewById(R.id.instant_detail_reply_num);
        likeOrHateLayout = (LinearLayout) headerView.findViewById(R.id.instant_detail_likeorhate_layout);
        likeText = (TextView) headerView.findViewById(R.id.instant_detail_like);
        hateText = (TextView) headerView.findViewById(R.id.instant_detail_hate);
        dividerLine = headerView.findViewById(R.id.instant_detail_likeorhate_line);
        commentNumText = (TextView) headerView.findViewById(R.id.instant_detail_comment_num_tv);

        // With is_like set, the like/hate row and its divider are hidden.
        likeOrHateLayout.setVisibility(isLike ? View.GONE : View.VISIBLE);
        dividerLine.setVisibility(isLike ? View.GONE : View.VISIBLE);
    }

    @Override
    protected BaseRcAdapter<BaseCommentJson> createAdapter() {
        CommentAdapter adapter = new CommentAdapter(context);

        // Header view is the single headerView instance inflated in initHeaderView; onBindView
        // does nothing because it is filled elsewhere.
        adapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup viewGroup) {
                return headerView;
            }

            @Override
            public void onBindView(View view) {

            }
        });

        return adapter;
    }

    /**
     * Every call, whatever the page number, delivers ten empty BaseCommentJson entries.
     */
    @Override
    protected void loadPage(int page, PagingCallback callback) {
        // test data
        List<BaseCommentJson> list = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            BaseCommentJson json = new BaseCommentJson();
            list.add(json);
        }
        callback.onPageLoaded(new JsonArray<BaseCommentJson>(list, true));

        // The elapsed time decides the path. Over 300 ms the event posts at once. Otherwise it is
        // delayed by 200 minus the elapsed time, so 50 ms elapsed gives a 150 ms delay. Between
        // 201 and 300 ms the delay is negative, which the Handler treats as zero.
        if (!animShown && !isLike) {
            long range = System.currentTimeMillis() - startTime;
            if (range > 300) {
                animShown = true;
                EventBus.getDefault().post(new EmptyShareEvent());
            } else {
                // 延迟到启动后约 200ms 再通知界面进行动画渲染
                headerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animShown = true;
                        EventBus.getDefault().post(new EmptyShareEvent());
                    }
                }, LAZY_SHOW_DELAY - range);
            }
        }
    }

    /**
     * Row holder for each comment; bindData leaves the row as the parent class built it.
     */
    private class CommentViewHolder extends com.selverio.galaxy.module.bookdetail.comment.adapter.CommentAdapter {

        public CommentViewHolder(ViewGroup parent) {
            super(parent);
        }

        @Override
        public void bindData(BaseCommentJson comment, int layoutPosition) {

        }
    }

    /**
     * Creates a CommentViewHolder for every view type; the header is added separately in
     * createAdapter.
     */
    private class CommentAdapter extends BaseRcAdapter<BaseCommentJson> {

        public CommentAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new CommentViewHolder(parent);
        }
    }

}
