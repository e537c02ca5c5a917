/*
 * Binds an automatically generated post about a book into item_posts_item_auto_book. It fills the
 * shared user header with the author tag and option button hidden. When json.Book is set, it adds
 * the book cover and a formatted line naming the book, with one fragment colored. Avatar and
 * nickname open the user center, and the whole item opens book detail only when Type is above 1.
 */
package com.selverio.galaxy.module.posts.adapter;

import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.widget.TextView;

import com.klinker.android.link_builder.Link;
import com.klinker.android.link_builder.LinkBuilder;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.paging.BaseViewHolder;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.http.json.member.posts.ChildBookJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

import org.xutils.common.util.DensityUtil;

/**
 * 自动生成的作品帖子
 */
public class AutoBookViewHolder extends BaseViewHolder<PostsJson> {

    public AutoBookViewHolder(ViewGroup parent) {
        super(parent,R.layout.item_posts_item_auto_book);
    }

    @Override
    public void bind(final PostsJson json, int pos) {

        loadAvatar(R.id.ps_user_avatar_civ,json.Avatar).setText(R.id.ps_user_name_tv,json.NickName).setTextColor(R.id.ps_user_name_tv, UiUtils.getSexColorRes(json.Sex))
                .setText(R.id.ps_time_tv,json.CreateTime)
                .setImageRes(R.id.ps_user_tag_vip_iv,UiUtils.getVipSmallIconRes(json.IsVip))
                .setVisible(R.id.ps_user_tag_author_iv,false)
                .setImageRes(R.id.ps_user_tag_sex_iv,UiUtils.getSexIconRes(json.Sex))
                .setImageRes(R.id.ps_user_tag_level_iv,UiUtils.getLevelIconRes(json.Level))
                .setVisible(R.id.ps_option_btn_iv,false);


        if(json.Book!=null){
            ChildBookJson auto_book = (ChildBookJson) json.Book;
            loadCover(R.id.ps_auto_book_cover_iv,auto_book.Cover);

            String book_name_origin = auto_book.BookName;
            // Names longer than ten characters are cut: a 12-character name keeps its first 10 and
            // gains "...", while a 10-character name is used as is.
            String book_name = book_name_origin.length() > 10 ? book_name_origin.substring(0, 10) + "..." : book_name_origin;
            String str = UiUtils.getFormattedString(context, R.string.posts_auto_vote_ticket_format, book_name);


            TextView tv = (TextView) findView(R.id.ps_content_tv);
            // Padding is given in dp and converted to pixels: left 0, top 8, right 13, bottom 8.
            tv.setPadding(0, DensityUtil.dip2px(8.0F),DensityUtil.dip2px(13.0F),DensityUtil.dip2px(8.0F));
            tv.setText(str);

            // The link matches the text of posts_auto_for_prf_format inside the text just set and
            // colors it without underline; LinkBuilder styles the view's current text, so this
            // must run after setText.
            Link link_builder =  new Link(context.getResources().getString(R.string.posts_auto_for_prf_format))
                    .setTextColor(ContextCompat.getColor(context,R.color.posts_auto_pre_tv_color)).setUnderlined(false);
            LinkBuilder.on(tv).addLink(link_builder).build();

        }

        setUserCenterActionForIds(json.UserId, R.id.ps_user_avatar_civ,R.id.ps_user_name_tv);


        // The cast sits in a try, so a Book that is not a ChildBookJson only logs and leaves the
        // item without a book click.
        if(json.Book!=null&&json.Type>1){
            try {
                ChildBookJson bj = (ChildBookJson) json.Book;
                setBookDetailClick(rootView,bj.BookId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
