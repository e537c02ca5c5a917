/*
 * Shows a preview card of a quoted book list, with a delete icon. The BookListJson travels through
 * the arguments under KEY_QUOTE_BOOKLIST: newInstance puts it there, onCreate reads it, and
 * onActivityCreated binds the views and fills them. Delete posts an EmptyAccountEvent on the
 * default EventBus so the host screen clears its quote.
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
import com.selverio.galaxy.event.account.EmptyAccountEvent;
import com.selverio.galaxy.http.json.search.BookListJson;

import org.greenrobot.eventbus.EventBus;

public class QuoteBookListFragment extends BaseFragment {
    @Bind(R.id.send_booklist_cover_iv)
    ImageView sendBooklistCoverIv;
    @Bind(R.id.send_booklist_name_tv)
    TextView sendBooklistNameTv;
    @Bind(R.id.send_booklist_book_num_tv)
    TextView sendBooklistBookNumTv;
    @Bind(R.id.send_booklist_collect_num_tv)
    TextView send_booklist_collect_num_tv;

    public static final String KEY_QUOTE_BOOKLIST = "KEY_QUOTE_BOOKLIST";
    private BookListJson quoteBookList;

    /**
     * Cover, name, book count and favourite count text all come from quoteBookList. BookNum is
     * turned into a string so setText does not read it as a resource id.
     */
    private void updateView() {
        BitmapUtils.displayCover(sendBooklistCoverIv, quoteBookList.Cover);
        sendBooklistNameTv.setText(quoteBookList.ListName);
        sendBooklistBookNumTv.setText(quoteBookList.BookNum + "");
        send_booklist_collect_num_tv.setText(quoteBookList.FavNumStr);
    }

    /**
     * Both the row and the delete icon land here. Only the delete id posts the clearing event; row
     * taps fall to default and do nothing.
     */
    @OnClick(value = {R.id.send_booklist_rl, R.id.send_booklist_delete_iv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.send_booklist_delete_iv:
                //notify close
                EventBus.getDefault().post(new EmptyAccountEvent());
                break;
            default:
                break;
        }
    }

    public static QuoteBookListFragment newInstance(BookListJson bookListJson) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_QUOTE_BOOKLIST, bookListJson);
        QuoteBookListFragment fragment = new QuoteBookListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is no null check on getArguments, so the fragment must be created through
        // newInstance.
        quoteBookList = (BookListJson) getArguments().getSerializable(KEY_QUOTE_BOOKLIST);
    }

    @Override
    public int getLayoutId() {
        return R.layout.include_send_quote_booklist;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are bound from the created view before updateView fills them; onDestroyView
        // releases them again.
        ButterKnife.bind(this, getView());
        updateView();
    }

}
