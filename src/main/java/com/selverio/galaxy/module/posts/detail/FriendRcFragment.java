/*
 * Shows one recommended book as a tappable card. newInstance stores the book and a big-image flag
 * in the fragment arguments, and onCreate reads them back. getLayoutId picks the large or small
 * item layout from that flag. onActivityCreated binds the views against rootView and fills them,
 * and onDestroyView unbinds them.
 */
package com.selverio.galaxy.module.posts.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.json.home.impl.RcBookJson;

public class FriendRcFragment extends BaseFragment {

    @Bind(R.id.friend_book_cover_iv)
    ImageView friend_book_cover_iv;
    @Bind(R.id.friend_book_name_tv)
    TextView friend_book_name_tv;
    @Bind(R.id.friend_book_collect_tv)
    TextView friend_book_collect_tv;

    private final static String KEY_BOOK = "key_book";

    private RcBookJson book;

    private static final String KEY_IS_BIG_IMAGE = "KEY_IS_BIG_IMAGE";
    private boolean bigImage;

    /**
     * Arguments are kept by the fragment manager and handed back after the fragment is recreated,
     * which is why the book and flag are stored here.
     */
    public static FriendRcFragment newInstance(RcBookJson book, boolean isBigImage) {
        FriendRcFragment fragment = new FriendRcFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_BOOK, book);
        args.putBoolean(KEY_IS_BIG_IMAGE, isBigImage);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Defaults to the small card layout.
     */
    public static FriendRcFragment newInstance(RcBookJson book) {
        return newInstance(book,false);
    }

    @Override
    public int getLayoutId() {
        // bigImage stays false until onCreate has read the arguments, so any call before that
        // returns the small layout.
        return bigImage ? R.layout.item_friend_rc_book_item_big : R.layout.item_friend_rc_book_item;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            book = (RcBookJson) getArguments().getSerializable(KEY_BOOK);
            bigImage = getArguments().getBoolean(KEY_IS_BIG_IMAGE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, rootView);

        showBook();
    }

    private void showBook() {
        // With no book the views keep their layout contents, and the card is not clickable.
        if (book != null) {
            BitmapUtils.displayCover(friend_book_cover_iv, book.CoverUrlM);
            friend_book_name_tv.setText(book.BookName);
            // The concatenation converts FavoriteNum to a String before it is passed to setText.
            friend_book_collect_tv.setText(book.FavoriteNum + "");

            // The whole root view is the tap target, and a tap opens the detail page for this
            // book's id.
            getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IntentRouter.openBookDetail(context, book.BookId);
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
