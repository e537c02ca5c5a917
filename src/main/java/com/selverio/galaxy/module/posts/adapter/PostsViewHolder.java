/*
 * Binds a regular post item into a layout passed in by subclasses. It fills the user header and
 * content, up to three pictures, an optional quoted booklist or book card, share and reply counts
 * with their actions, and the option dialog. The local showTopicDivider starts true only for Type
 * 1 and is turned off whenever pictures or a quoted card are shown, then applied to the divider at
 * the end of bind. hideBottomBarAndExpand is for subclasses to call after bind, since it clears
 * the click listeners bind sets.
 */
package com.selverio.galaxy.module.posts.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.AnalyticsHelper;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.member.posts.ChildBookJson;
import com.selverio.galaxy.http.json.member.posts.ChildBookListJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.module.posts.TopicOptionDialogFragment;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class PostsViewHolder extends BaseViewHolder<PostsJson> {

    public PostsViewHolder(ViewGroup parent, @LayoutRes int resId) {
        super(parent, resId);
    }

    @Override
    public void bind(final PostsJson json, int pos) {
        // The time falls back to AddTime when CreateTime is empty or null.
        loadAvatar(R.id.ps_user_avatar_civ, json.Avatar).setText(R.id.ps_user_name_tv, json.NickName).setTextColorRes(R.id.ps_user_name_tv, UiUtils.getSexColorRes(json.Sex))
                .setText(R.id.ps_time_tv, TextUtils.isEmpty(json.CreateTime)?json.AddTime:json.CreateTime)
                .setImageRes(R.id.ps_user_tag_vip_iv, UiUtils.getVipSmallIconRes(json.IsVip))
                .setVisible(R.id.ps_user_tag_author_iv, false)
                .setImageRes(R.id.ps_user_tag_sex_iv, UiUtils.getSexIconRes(json.Sex))
                .setImageRes(R.id.ps_user_tag_level_iv, UiUtils.getLevelIconRes(json.Level))
                .setSpannableText(R.id.ps_content_tv, json.Content);

        boolean showTopicDivider = json.Type==1;
        // A null TopicPic throws on size(), so the whole picture block is skipped and the
        // exception is only logged.
        try {
            int topic_pics_count = json.TopicPic.size();
            // Visibility follows the count: with 1 only the single large image shows; with 2 the
            // multi-image row shows without ps_image_2_iv; with 3 all three small images show.
            setVisible(R.id.ps_images_ly, topic_pics_count > 0)
                    .setVisible(R.id.ps_image_only_1_iv, topic_pics_count == 1)
                    .setVisible(R.id.ps_images_greater_1_ll, topic_pics_count > 1)
                    .setVisible(R.id.ps_image_2_iv, topic_pics_count > 2);


            if(topic_pics_count>0){
                showTopicDivider = false;
                // The preview list takes the first string of each TopicPic entry, so every preview
                // action gets all pictures plus the index of the one tapped.
                List<String> topicPics = new ArrayList<>();

                for (List<String> pics : json.TopicPic) {
                    topicPics.add(pics.get(0));
                }

                // Only counts of one to three have a case; any other count loads no image here.
                switch (topic_pics_count) {
                    case 1:
                        // The single image has its own view and is loaded with a placeholder,
                        // unlike the smaller grid images.
                        loadImageWithPlaceholder(R.id.ps_image_only_1_iv, json.TopicPic.get(0).get(0));
                        setImagePreviewAction(R.id.ps_image_only_1_iv, topicPics,0);
                        break;
                    case 2:
                        loadImage(R.id.ps_image_0_iv, json.TopicPic.get(0).get(0));
                        loadImage(R.id.ps_image_1_iv, json.TopicPic.get(1).get(0));
                        setImagePreviewAction(R.id.ps_image_0_iv, topicPics,0);
                        setImagePreviewAction(R.id.ps_image_1_iv, topicPics,1);
                        break;
                    case 3:
                        loadImage(R.id.ps_image_0_iv, json.TopicPic.get(0).get(0));
                        loadImage(R.id.ps_image_1_iv, json.TopicPic.get(1).get(0));
                        loadImage(R.id.ps_image_2_iv, json.TopicPic.get(2).get(0));
                        setImagePreviewAction(R.id.ps_image_0_iv, topicPics,0);
                        setImagePreviewAction(R.id.ps_image_1_iv, topicPics,1);
                        setImagePreviewAction(R.id.ps_image_2_iv, topicPics,2);
                        break;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }



        // Book.Type picks the card: 1 is a booklist read as ChildBookListJson, and above 1 is a
        // book read as ChildBookJson; any other Type hides both cards and leaves showTopicDivider
        // as it was.
        if(json.Book!=null){
            setVisible(R.id.ps_quote_booklist_ly,json.Book.Type==1);
            setVisible(R.id.ps_quote_book_ly,json.Book.Type>1);

        /* load quoted booklist */
            if(json.Book.Type==1){
                ChildBookListJson book_list = (ChildBookListJson) json.Book;
                // A ListId that is empty or "0" marks the booklist as missing: the description is
                // hidden and a tap shows a toast instead of opening the booklist.
                boolean is_book_list_empty = TextUtils.isEmpty(book_list.ListId)||"0".equals(book_list.ListId);
                loadCover(R.id.ps_booklist_cover_iv,book_list.Cover)
                        .setText(R.id.ps_booklist_name_tv,book_list.ListName)
                        .setText(R.id.ps_booklist_des_tv, UiUtils.getFormattedString(context, R.string.booklist_num_info_format,book_list.BookNum,book_list.FavNumStr))
                        .setVisible(R.id.ps_booklist_des_tv, !is_book_list_empty)
                ;


                // The same cover, blurred with radius 50, fills the card background behind the
                // cover image.
                BitmapUtils.displayTransformedAdBitmap((ImageView) findView(R.id.ps_booklist_cover_bg_iv),book_list.Cover,new BlurTransformation(context,50));


                if(!is_book_list_empty){
                    setUserBookListAction(R.id.ps_quote_booklist_ly,book_list.ListId);
                }else{
                    findView(R.id.ps_quote_booklist_ly).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showToast((Activity) context,"");
                        }
                    });
                }

                showTopicDivider = false;

            /* load quoted book*/
            }else if(json.Book.Type>1){
                ChildBookJson quoted_book = (ChildBookJson)json.Book;
                // A BookId that is empty or "0" marks the book as missing, which hides the author,
                // class and count lines and replaces the detail action with a toast.
                boolean is_book_empty =  TextUtils.isEmpty(quoted_book.BookId)||"0".equals(quoted_book.BookId);
                loadCover(R.id.ps_book_cover_iv,quoted_book.Cover)
                        .setText(R.id.ps_book_name_tv,quoted_book.BookName)
                        .setFormattedText(R.id.ps_book_des_tv,R.string.format_2_str,quoted_book.AuthorName,quoted_book.BookClass)
                        .setText(R.id.ps_book_view_num_tv,quoted_book.ReaderNum)
                        .setText(R.id.ps_book_collect_num_tv,quoted_book.FavoriteNum)
                        .setText(R.id.ps_book_chapter_num_tv,quoted_book.TotalWordsStr)
                        .setVisible(R.id.ps_book_des_tv,!is_book_empty)
                        .setVisible(R.id.ps_book_view_num_tv,!is_book_empty)
                        .setVisible(R.id.ps_book_collect_num_tv,!is_book_empty)
                        .setVisible(R.id.ps_book_chapter_num_tv,!is_book_empty)
                ;

                BitmapUtils.displayTransformedAdBitmap((ImageView) findView(R.id.ps_book_cover_bg_iv),quoted_book.Cover,new BlurTransformation(context,50));


                if(!is_book_empty){
                    setBookDetailAction(R.id.ps_quote_book_ly,quoted_book.BookId);
                }else{
                    findView(R.id.ps_quote_book_ly).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ToastUtils.showToast((Activity) context,"");
                        }
                    });
                }

                showTopicDivider = false;
            }
        }else {
            setVisible(R.id.ps_quote_book_ly,false)
                    .setVisible(R.id.ps_quote_booklist_ly,false)
            ;
        }

        // Counts of zero show blank text rather than "0".
        setText(R.id.ps_action_forward_num_tv, json.ShareNum==0?"":(""+ json.ShareNum))
                .setText(R.id.ps_action_reply_num_tv,json.ReplyNum==0?"":(""+ json.ReplyNum))
        ;

        setClickAction(R.id.ps_option_btn_iv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.debug("onclick: ps_option_btn_iv");
                try {
                    // The cast is inside the try, so a context that is not a FragmentActivity just
                    // logs and shows no dialog.
                    FragmentActivity fActivity = (FragmentActivity) context;
                    // When Flag_Delete is true the dialog gets only the topic id, otherwise only
                    // the user id.
                    if(UiUtils.isTrue(json.Flag_Delete))
                        TopicOptionDialogFragment.showDialog(null,json.TopicId,fActivity.getSupportFragmentManager());
                    else
                        TopicOptionDialogFragment.showDialog(json.UserId,null,fActivity.getSupportFragmentManager());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The whole item and the content text both open topic detail for this post.
        setUserCenterActionForIds(json.UserId)
                .setTopicDetailClick(rootView, json.TopicId)
                .setTopicDetailActionForIds(json.TopicId, R.id.ps_content_tv)
        ;

        findView(R.id.ps_action_forward_num_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no shares yet, the tap opens the forward screen with the whole post;
                // otherwise it opens topic detail. The click is recorded either way.
                if(json.ShareNum==0){
                    IntentRouter.openForwardTopic(context,json);
                }else{
                    IntentRouter.openTopicDetail(context,json.TopicId);
                }
                trackForwardClick();
            }
        });


        findView(R.id.ps_action_reply_num_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replies follow the same split: with none yet the tap opens the reply screen for
                // this topic, otherwise topic detail.
                if(json.ReplyNum==0){
                    IntentRouter.openSendReply(context,json.TopicId);
                }else{
                    IntentRouter.openTopicDetail(context,json.TopicId);
                }
                trackCommentClick();

            }
        });

        // This is applied last so every branch above has had its chance to clear showTopicDivider.
        setVisible(R.id.item_posts_bottom_top_div,showTopicDivider);

    }



    /**
     * Records an analytics event under a fixed id each time the reply action is tapped;
     * trackForwardClick does the same for forwarding.
     */
    private void trackCommentClick(){
        AnalyticsHelper.recordEvent(context,"id_posts_comment_click");
    }
    private void trackForwardClick(){
        AnalyticsHelper.recordEvent(context,"id_posts_forward_click");
    }



    /**
     * 隐藏底部操作栏与分割线，内容全部显示
     */
    protected void hideBottomBarAndExpand() {
        // The listeners from bind are cleared first, which is why callers run this after bind.
        getRootView().setOnClickListener(null);
        findView(R.id.ps_content_tv).setOnClickListener(null);
        setVisible(R.id.item_posts_bottom_ll,false);
        setVisible(R.id.item_posts_bottom_top_div,false);
        setVisible(R.id.item_posts_bottom_div,false);

        TextView content = (TextView) findView(R.id.ps_content_tv);
        // Unlimited lines and no ellipsis let the content show in full.
        content.setMaxLines(Integer.MAX_VALUE);
        content.setEllipsize(null);

        // setOnClickListener also makes the root clickable, so this empty listener lets taps on
        // the item land on it and do nothing.
        getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }


}
