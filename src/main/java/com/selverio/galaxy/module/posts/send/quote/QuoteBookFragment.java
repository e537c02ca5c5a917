/*
 * Shows a preview card of a quoted book inside the send screen, with a delete icon. newInstance
 * stores the BookJson in the arguments, onCreate reads it back, and onActivityCreated binds the
 * views and fills them, so updateView relies on both steps having run. Tapping delete posts an
 * EmptyAccountEvent on the default EventBus, which the hosting send screen handles by clearing its
 * quote.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.event.account.EmptyAccountEvent;
import com.selverio.galaxy.http.json.search.BookJson;

import org.greenrobot.eventbus.EventBus;

public class QuoteBookFragment extends BaseFragment {
    public static final String QUOTE_BOOK_KEY = "key_quote_book";
    private BookJson quoteBook;

    @Bind(R.id.send_book_cover_iv)
    ImageView sendBookCoverIv;
    @Bind(R.id.send_book_name_tv)
    TextView sendBookNameTv;
    @Bind(R.id.send_book_des_tv)
    TextView sendBookDesTv;
    @Bind(R.id.send_book_view_num_tv)
    TextView sendBookViewNumTv;
    @Bind(R.id.send_book_collect_num_tv)
    TextView sendBookCollectNumTv;
    @Bind(R.id.send_book_chapter_num_tv)
    TextView sendBookChapterNumTv;

    /**
     * Fills the card from quoteBook. The description line comes from a format string with the
     * author name, sex name and class name, and the view count is compact-formatted. A null book
     * here would throw.
     */
    private void updateView() {
        BitmapUtils.displayCover(sendBookCoverIv, quoteBook.CoverUrlM);
        sendBookNameTv.setText(quoteBook.BookName);
        sendBookDesTv.setText(UiUtils.getFormattedString(context, R.string.send_quote_book_des_format, quoteBook.NickName, UiUtils.getSexName(quoteBook.Sex), quoteBook.BookClassName0));
        sendBookViewNumTv.setText(UiUtils.formatCompactCount(quoteBook.TotalPV));
        // Concatenating with an empty string matters: TextView.setText with an int would treat the
        // value as a string resource id.
        sendBookCollectNumTv.setText(quoteBook.FavoriteNum + "");
        sendBookChapterNumTv.setText(quoteBook.TotalWordsStr);
    }

    @OnClick({R.id.send_book_delete_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_book_delete_iv:
                //notify close
                EventBus.getDefault().post(new EmptyAccountEvent());
                break;
        }
    }

    public static QuoteBookFragment newInstance(BookJson book) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(QUOTE_BOOK_KEY, book);
        QuoteBookFragment fragment = new QuoteBookFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        quoteBook = (BookJson) getArguments().getSerializable(QUOTE_BOOK_KEY);
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_send_quote_book;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views so the fragment keeps no reference to a destroyed view
        // hierarchy.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding uses getView, so it must run after the view exists and before updateView touches
        // the fields.
        ButterKnife.bind(this, getView());
        updateView();
    }


}
