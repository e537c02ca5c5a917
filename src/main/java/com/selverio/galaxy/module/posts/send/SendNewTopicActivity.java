/*
 * Screen for composing a new topic post that can carry one quoted attachment: a book, a book list
 * or another topic. On creation it registers with the default EventBus, reads any book or book
 * list passed in the launching Intent, and shows the matching quote fragment in the send_quote_fl
 * container. Later picks through onBookSelected or onBookListSelected replace that quote the same
 * way. Each quote fragment's delete icon posts an EmptyAccountEvent, which this activity receives
 * on the main thread to clear the quote. doSend checks the image count and the content, passes
 * quoteType, quoteId, text and images to TopicApi.createTopic, and closes with RESULT_OK on
 * success.
 */
package com.selverio.galaxy.module.posts.send;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.event.account.EmptyAccountEvent;
import com.selverio.galaxy.event.account.EmptyLoginEvent;
import com.selverio.galaxy.http.api2.TopicApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.member.posts.ChildBookJson;
import com.selverio.galaxy.http.json.member.posts.ChildBookListJson;
import com.selverio.galaxy.http.json.member.posts.PostsJson;
import com.selverio.galaxy.http.json.search.BookJson;
import com.selverio.galaxy.http.json.search.BookListJson;
import com.selverio.galaxy.module.posts.send.quote.QuoteBookFragment;
import com.selverio.galaxy.module.posts.send.quote.QuoteBookListFragment;
import com.selverio.galaxy.module.posts.send.quote.QuoteTopicFragment;
import com.selverio.galaxy.module.posts.send.quote.QuoteTopicWithBookFragment;
import com.selverio.galaxy.module.posts.send.quote.QuoteTopicWithBookListFragment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class SendNewTopicActivity extends AbstractSendActivity {

    /**
     * Quote kinds. The chosen value goes unchanged to TopicApi.createTopic, so the numbers
     * themselves, including the absence of 2, are part of the request.
     */
    public interface QuoteType {
        int NONE = 0;// no quote
        int BOOK = 1;// quote a book
        int BOOK_LIST = 3;// quote a book list
        int TOPIC = 4;// quote a topic

    }

    /**
     * Default texts that setDefaultContent writes into an empty editor when a topic quote is
     * shown. Which one is used depends on what the quoted topic itself carries.
     */
    public static final String QUOTE_TITLE_WORK = "转发作品";
    public static final String QUOTE_TITLE_BOOK_LIST = "转发书单";
    public static final String QUOTE_TITLE_TOPIC = "转发话题";
    private Fragment quoteFragment;
    /**
     * Current quote state, always written together by setQuote. quoteId is "0" when there is no
     * quote, and quoteData holds the JSON object that the switch in setQuote casts.
     */
    private int quoteType;
    private String quoteId;
    public Object quoteData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes before initQuote so delete events from the quote fragments reach this
        // activity for its whole life; onDestroy unregisters it.
        EventBus.getDefault().register(this);
        initQuote();
        listenForAt();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeleteQuoteMsg(EmptyAccountEvent EmptyAccountEvent) {
        LogUtils.debug("OnDeleteQuoteMsg");
        setQuote(QuoteType.NONE, "0",null);
    }

    /**
     * Starts with no quote, then applies the Intent extras in order. If both a book and a book
     * list are passed, the book list wins because it is applied last. Without extras the container
     * stays hidden.
     */
    protected void initQuote() {
        setQuote(QuoteType.NONE, "0",null);
        if (getIntent() != null) {
            BookJson book = (BookJson) getIntent().getSerializableExtra("key_choose_book");
            if (book != null) {
                setQuote(QuoteType.BOOK, book.BookId,book);
            }
            BookListJson bookList = (BookListJson) getIntent().getSerializableExtra("key_choose_booklist");
            if (bookList != null) {
                setQuote(QuoteType.BOOK_LIST, bookList.BookListId,bookList);
            }
        }
    }

    /**
     * Stores the quote and picks the fragment to show. The object must match the type: BookJson
     * for BOOK, BookListJson for BOOK_LIST, PostsJson for TOPIC, or the casts throw
     * ClassCastException. Every case uses replace, so send_quote_fl holds at most one quote
     * fragment.
     */
    protected void setQuote(int type, String id,Object object) {
        this.quoteType = type;
        this.quoteId = id;
        this.quoteData = object;
        //当quote下有数据的时候显示
        switch (quoteType) {
            case QuoteType.BOOK:
                send_quote_fl.setVisibility(View.VISIBLE);
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.send_quote_fl,QuoteBookFragment.newInstance((BookJson)quoteData)).commit();
                break;
            case QuoteType.BOOK_LIST:
                send_quote_fl.setVisibility(View.VISIBLE);
                FragmentManager fragmentBookListManager = getSupportFragmentManager();
                FragmentTransaction transactionBookList = fragmentBookListManager.beginTransaction();
                transactionBookList.replace(R.id.send_quote_fl,QuoteBookListFragment.newInstance((BookListJson)quoteData)).commit();
                break;
            case QuoteType.TOPIC:
                send_quote_fl.setVisibility(View.VISIBLE);
                PostsJson topic = (PostsJson) quoteData;
                BaseFragment fragment;
                // For a quoted topic, its Book field selects the preview. ChildBookJson gets the
                // book-style preview and ChildBookListJson gets the book-list preview; null or any
                // other type falls back to the plain topic preview. Each choice sets its own
                // default text.
                if(topic.Book == null) { //纯话题引用
                    fragment = QuoteTopicFragment.newInstance(topic);
                    setDefaultContent(QUOTE_TITLE_TOPIC);
                }else { //引用作品或书单
                    if(topic.Book instanceof ChildBookJson) {//作品
                        fragment = QuoteTopicWithBookFragment.newInstance(topic);
                        setDefaultContent(QUOTE_TITLE_WORK);
                    }else if(topic.Book instanceof ChildBookListJson) {//书单
                        fragment = QuoteTopicWithBookListFragment.newInstance(topic);
                        setDefaultContent(QUOTE_TITLE_BOOK_LIST);
                    }else{//其它类型，使用纯话题引用类型显示
                        fragment = QuoteTopicFragment.newInstance(topic);
                        setDefaultContent(QUOTE_TITLE_TOPIC);
                    }
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.send_quote_fl, fragment).commit();
                break;
            case QuoteType.NONE:
            default:
                send_quote_fl.setVisibility(View.GONE);
                //暂无引用逻辑
                break;
        }
    }

    /**
     * Fills the editor only when its trimmed text is empty, so typed text is never overwritten.
     * The cursor then goes to the end; for example, after a four-character default it sits at
     * index 4.
     */
    public void setDefaultContent(String content){
        if(TextUtils.isEmpty(send_content_et.getText().toString().trim())) {
            send_content_et.setText(content);
            send_content_et.setSelection(content.length());
        }
    }

    @Override
    public int getSendType() {
        return SendType.NEW_TOPIC;
    }

    @Override
    public int getMaxLength() {
        // Character limit for the topic text, reported to the base class.
        return 140;
    }

    @Override
    public void doSend() {
        // These checks run before any network call. More than three images is refused, while
        // exactly three passes. Empty content is refused unless a topic is being quoted, since a
        // quoted topic alone is accepted as a post.
        if (imagePaths.size() > 3) {
            ToastUtils.showToast(activity, "最多可以添加3张图片哦");
            return;
        }
        if (quoteType != QuoteType.TOPIC && TextUtils.isEmpty(content)) {
            ToastUtils.showToast(activity, "还没有输入内容哦");
            return;
        }
        // The checkbox becomes the 1/0 flag that createTopic takes for adding a comment.
        int addcomment = send_add_comment_cb.isChecked() ? 1 : 0;
        TopicApi.createTopic(quoteType, quoteId, content, imagePaths, addcomment, new ActivitySubscriber(activity){

            @Override
            public void onNext(Object object) {
                // The subscriber receives an Object and casts it to JsonNull, so a success result
                // of another type would throw here.
                onSendSuccess((JsonNull) object);
            }

            public void onSendSuccess(JsonNull object) {
                ToastUtils.showToast(SendNewTopicActivity.this.activity, "发送话题成功");
                // After the toast come an EmptyLoginEvent broadcast, then RESULT_OK, then finish.
                // The result is set before finish so the caller receives it.
                EventBus.getDefault().post(new EmptyLoginEvent());
                SendNewTopicActivity.this.setResult(RESULT_OK);
                SendNewTopicActivity.this.finish();
            }
        });
    }

    @Override
    public void onBookSelected(BookJson book) {
        // Base handling runs first; then the picked book replaces any current quote.
        super.onBookSelected(book);
        setQuote(QuoteType.BOOK, book.BookId,book);
    }

    @Override
    public void onBookListSelected(BookListJson bookList) {
        super.onBookListSelected(bookList);
        setQuote(QuoteType.BOOK_LIST, bookList.BookListId,bookList);
    }

}
