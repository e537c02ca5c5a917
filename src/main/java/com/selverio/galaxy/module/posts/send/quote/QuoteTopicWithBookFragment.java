/*
 * Shows a read-only preview of a quoted topic that carries a book: the poster's nickname, the
 * topic text with its emotions rendered, and the book's cover, name, reader count, favorite count
 * and word-count text. newInstance puts the PostsJson into the arguments, and onCreate reads it
 * back into topicJson. onActivityCreated then binds the views and fills them. populateViews needs
 * both topicJson and the bound views, so it must run after both are set.
 */
package com.selverio.galaxy.module.posts.send.quote;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.base.emotion.EmotionManager;
import com.selverio.galaxy.http.json.member.posts.ChildBookJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * 带书的话题--书籍内容
 */
public class QuoteTopicWithBookFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate; populateViews requires it to be non-null.
     */
    private PostsJson topicJson;
    @Bind(R.id.quote_topic_username_tv)
    TextView quoteTopicUsernameTv;
    @Bind(R.id.quote_topic_des_tv)
    TextView quoteTopicDesTv;
    @Bind(R.id.send_book_cover_iv)
    ImageView sendBookCoverIv;
    @Bind(R.id.send_book_name_tv)
    TextView sendBookNameTv;
    @Bind(R.id.send_book_view_num_tv)
    TextView sendBookViewNumTv;
    @Bind(R.id.send_book_collect_num_tv)
    TextView sendBookCollectNumTv;
    @Bind(R.id.send_book_chapter_num_tv)
    TextView sendBookChapterNumTv;

    /**
     * 填充视图
     */
    private void populateViews() {
        // For a NickName of "reader" the label reads "@ reader:".
        quoteTopicUsernameTv.setText("@ " + topicJson.NickName + ":");
        quoteTopicDesTv.setText(EmotionManager.getInstance().spanClickableEmotions(getActivity(),topicJson.Content));

        // Book must hold a ChildBookJson for this fragment; any other object makes this cast throw
        // ClassCastException.
        ChildBookJson book = (ChildBookJson) topicJson.Book;

        BitmapUtils.displayCover(sendBookCoverIv,book.Cover);
        sendBookNameTv.setText(book.BookName);
        // Appending "" turns the count into its text, e.g. 120 shows as "120".
        sendBookViewNumTv.setText(book.ReaderNum + "");
        sendBookCollectNumTv.setText(book.FavoriteNum + "");
        sendBookChapterNumTv.setText(book.TotalWordsStr);
    }

    /**
     * The topic travels in the arguments Bundle, so PostsJson must be Serializable; the arguments
     * are kept when the system recreates the fragment.
     */
    public static QuoteTopicWithBookFragment newInstance(PostsJson topicJson) {
        Bundle args = new Bundle();
        args.putSerializable("key_topic_json", topicJson);
        QuoteTopicWithBookFragment fragment = new QuoteTopicWithBookFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, topicJson stays null.
        if (getArguments() != null) {
            topicJson = (PostsJson) getArguments().getSerializable("key_topic_json");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_send_quote_topic_with_book;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binds the fields against the fragment's root view, which exists by this point;
        // onDestroyView clears them again.
        ButterKnife.bind(this, getView());

        populateViews();
    }
}
