/*
 * Shows a read-only preview of a quoted topic that carries a book list: the poster's nickname, the
 * topic text with its emotions rendered, and the list's cover, name, book count and favorite-count
 * text. The PostsJson arrives in the arguments through newInstance and is read into topicJson in
 * onCreate. onActivityCreated binds the views and then calls populateViews, which depends on both
 * being in place.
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
import com.selverio.galaxy.http.json.member.posts.ChildBookListJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;

/**
 * 带书单的话题--书籍内容
 */
public class QuoteTopicWithBookListFragment extends BaseFragment {
    /**
     * Read from the arguments in onCreate; populateViews requires it to be non-null.
     */
    private PostsJson topicJson;
    @Bind(R.id.quote_topic_username_tv)
    TextView quoteTopicUsernameTv;
    @Bind(R.id.quote_topic_des_tv)
    TextView quoteTopicDesTv;
    @Bind(R.id.send_booklist_cover_iv)
    ImageView sendBooklistCoverIv;
    @Bind(R.id.send_booklist_name_tv)
    TextView sendBooklistNameTv;
    @Bind(R.id.send_booklist_collect_num_tv)
    TextView send_booklist_collect_num_tv;
    @Bind(R.id.send_booklist_book_num_tv)
    TextView sendBooklistBookNumTv;

    /**
     * 填充视图
     */
    private void populateViews() {
        quoteTopicUsernameTv.setText("@ " + topicJson.NickName + ":");
        quoteTopicDesTv.setText(EmotionManager.getInstance().spanClickableEmotions(getActivity(),topicJson.Content));

        // Book must hold a ChildBookListJson here; a different object makes the cast throw
        // ClassCastException.
        ChildBookListJson bookList = (ChildBookListJson) topicJson.Book;

        BitmapUtils.displayCover(sendBooklistCoverIv,bookList.Cover);
        sendBooklistNameTv.setText(bookList.ListName);
        // BookNum is appended to "" to show it as text, e.g. 8 becomes "8".
        sendBooklistBookNumTv.setText(bookList.BookNum + "");
        // FavNumStr is already text and is shown as given.
        send_booklist_collect_num_tv.setText(bookList.FavNumStr);
    }

    /**
     * The topic is stored as a Serializable in the arguments, so it is kept if the system
     * recreates the fragment.
     */
    public static QuoteTopicWithBookListFragment newInstance(PostsJson topicJson) {
        Bundle args = new Bundle();
        args.putSerializable("key_topic_json", topicJson);
        QuoteTopicWithBookListFragment fragment = new QuoteTopicWithBookListFragment();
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
        return R.layout.include_send_quote_topic_with_booklist;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding happens before populateViews, because populateViews writes into the bound
        // fields.
        ButterKnife.bind(this, getView());

        populateViews();
    }
}
