/*
 * Supplies instant posts to a swipe-card view, binding each post's image, author, vote state and
 * comment count into a card layout and wiring its buttons. The list given to the constructor is
 * kept by reference, so addCards and getCards work on the caller's own list. Clicks open book
 * detail, the author's page, reporting or the comment dialog. Liking calls InstantApi and flips
 * the local vote state only on success. Sharing is throttled, and saving runs an ImageSaver on a
 * new thread.
 */
package com.selverio.galaxy.module.friend;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huxq17.swipecardsview.BaseCardAdapter;
import com.makeramen.roundedimageview.RoundedImageView;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.ShareHelper;
import com.selverio.galaxy.entity.instant.InstantBaseEntity;
import com.selverio.galaxy.event.tag.EmptyTagEvent;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.bookdetail.picture.ImageSaver;
import com.selverio.galaxy.module.friend.instant.InstantCommentDialogFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InstantCardAdapter extends BaseCardAdapter<InstantBaseEntity> {


    private List<InstantBaseEntity> cards;
    private Activity activity;
    private FragmentManager fragmentManager;

    public InstantCardAdapter(Activity activity, List<InstantBaseEntity> cards, FragmentManager fragmentManager) {
        this.activity = activity;
        this.cards = cards;
        this.fragmentManager = fragmentManager;
    }



    /**
     * Appends to the same list the caller passed in, so both sides see the new cards. Nothing here
     * asks the view to refresh.
     */
    public void addCards(List<InstantBaseEntity> list) {
        this.cards.addAll(list);
    }

    public List<InstantBaseEntity> getCards() {
        return cards;
    }

    /**
     * Returns null when the list is null or empty. Otherwise position must be a valid index.
     */
    public InstantBaseEntity getCard(int position) {
        if (cards != null && cards.size() > 0 )
            return cards.get(position);
        else
            return null;
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public int getCardLayoutId() {
        return R.layout.instant_alllook_swipeadapter_item;
    }

    /**
     * Time of the last accepted share click. It is shared by every card this adapter binds, so one
     * card's share blocks the others for a second.
     */
    private long lastClickTime;

    @Override
    public void onBindData(int pos, View cardView) {
        // With no cards, nothing is bound and the card view stays as inflated.
        if (this.cards == null || this.cards.size() == 0 )
            return;


        //  图片
        RoundedImageView pic = (RoundedImageView) cardView.findViewById(R.id.hudong_instant_pic);
        // 头像
        CircleImageView avatar = (CircleImageView) cardView.findViewById(R.id.hudong_instant_user_avatar);
        // 昵称
        TextView nameText = (TextView) cardView.findViewById(R.id.hudong_instant_user_name);

        //  分享
        ImageView shareBtn = (ImageView) cardView.findViewById(R.id.hudong_instant_share);
        // 点赞
        ImageView likeBtn = (ImageView) cardView.findViewById(R.id.hudong_instant_like);
        // 删除
        ImageView deleteBtn = (ImageView) cardView.findViewById(R.id.hudong_instant_delete);
        // 保存
        TextView saveBtn = (TextView) cardView.findViewById(R.id.hudong_instant_save);
        // 举报
        TextView reportBtn = (TextView) cardView.findViewById(R.id.hudong_instant_report);
        // 评论数量
        TextView replyNumText = (TextView) cardView.findViewById(R.id.hudong_instant_reply_num);

        // item is final, so each click listener below keeps the post for this position.
        final InstantBaseEntity item = this.cards.get(pos);
        BitmapUtils.displayInstant(pic,item.Image);
        BitmapUtils.displayAvatar(avatar,item.Avatar);
        nameText.setText(item.NickName);
        replyNumText.setText(item.CommentNum + "");

        // IsVoted 1 means liked and shows the selected icon. Any other value shows the unselected
        // one.
        likeBtn.setImageResource(item.IsVoted == 1 ? R.drawable.instant_like_s : R.drawable.instant_like_n);
        pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openBookDetail(activity, item.BookId);
            }
        });
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openTaCenterById(activity,item.UserId);
            }
        });
        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentRouter.openReportContent(activity,item.Id,item.UserId);
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a share only if more than 1000 ms have passed since the last accepted
                // one. Clicks at 0 ms and 600 ms share once, and a third click at 1200 ms shares
                // again.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    lastClickTime = System.currentTimeMillis();
                    ShareHelper.shareImageWithQr(activity, item.Image);
                }
            }
        });
        likeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends 2 when the post is already liked (IsVoted 1) and 1 otherwise, so each tap
                // asks the server to flip the current state.
                InstantApi.likeInstant(item.Id, item.IsVoted == 1 ? 2 : 1, new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                       onVoted((JsonNull)o);
                    }

                    @Override
                    public void showError(String s) {
                        ToastUtils.showToast(activity, s);
                    }

                    public void onVoted(JsonNull nullJson) {
                        // Flips 1 to 2 and any other value to 1, matching what was requested. The
                        // icon is then redrawn and an EmptyTagEvent is posted for subscribers
                        // elsewhere.
                        item.IsVoted = item.IsVoted == 1 ? 2 : 1;
                        if (likeBtn != null) {
                            likeBtn.setImageResource(item.IsVoted == 1 ? R.drawable.instant_like_s : R.drawable.instant_like_n);
                        }
                        EventBus.getDefault().post(new EmptyTagEvent());

                    }
                });


            }
        });
        replyNumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the comment count to the dialog as text.
                InstantCommentDialogFragment.showDialog(item.Id, "" + item.CommentNum, fragmentManager, "instant_comment_dialog");
            }
        });
        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageSaver saver = new ImageSaver(activity, item.Image, new ImageSaver.ImageSaveCallback() {
                    @Override
                    public void onSavedFile(File file) {
                    }

                    @Override
                    public void onSavedPath(String path) {
                        ToastUtils.showToast(activity, "保存成功:" + path);
                    }

                    @Override
                    public void onFailed() {
                        ToastUtils.showToast(activity, "保存失败");
                    }
                });
                // ImageSaver runs on its own new thread, so the click handler returns at once. The
                // result is reported only through the toasts in the callbacks.
                new Thread(saver).start();
            }
        });
    }
}
