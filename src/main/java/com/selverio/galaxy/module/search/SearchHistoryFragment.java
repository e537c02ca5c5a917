/*
 * Keeps the list of recent search words, newest first, both in memory and in the database, and
 * shows it in a list whose container is hidden when empty. The first update loads all stored
 * entries sorted by time and builds the adapter. Each later LabelEvent moves its word to the front
 * with a fresh time and writes it to the database. Each row posts a ValueEvent when its word is
 * tapped and deletes itself from its swipe menu. historyWords is passed to the adapter, and every
 * change to it is followed by notifyDataSetChanged, which also refreshes the container's
 * visibility.
 */
package com.selverio.galaxy.module.search;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseFragment;
import com.selverio.galaxy.common.database.GalaxyDbHelper;
import com.selverio.galaxy.event.result.LabelEvent;
import com.selverio.galaxy.event.result.ValueEvent;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索历史
 */
public class SearchHistoryFragment extends BaseFragment {
    /**
     * The in-memory history in display order, with the newest word at index 0.
     */
    private LinkedList<HistoryWordEntity> historyWords = new LinkedList<>();
    /**
     * Null until the first updateHistory call; that null check is what makes the one-time setup
     * run only once.
     */
    private CommonAdapter<HistoryWordEntity> adapter;

    @Bind(R.id.history_content_ll)
    LinearLayout history_content_ll;
    @Bind(R.id.history_lv)
    ListView history_lv;


    /**
     * Subscribed for as long as the fragment is attached, so searches are recorded even while it
     * is hidden behind the result fragment.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // 订阅
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 取消订阅
        EventBus.getDefault().unregister(this);
    }

    /**
     * 搜索
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendSearchMsg(LabelEvent message) {
        LogUtils.debug("onSendSearchMsg:" + message.toString());
        // Every search word reaches updateHistory through this handler.
        updateHistory(message.label);
    }


    public static SearchHistoryFragment newInstance() {
        SearchHistoryFragment fragment = new SearchHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_history;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());

        // A null word only builds the list from the database on this first call; no entry is
        // added.
        updateHistory(null);
    }


    /**
     * 更新数据
     */
    private void updateHistory(String word) {

        // The database is read only on the first call; later calls reuse the in-memory list.
        if (adapter == null) {
            List<HistoryWordEntity> entities = loadHistory();

            // Stored entries are appended in the sorted order, newest first.
            if (entities != null && entities.size() > 0) {
                historyWords.addAll(entities);
            }

            adapter = new CommonAdapter<HistoryWordEntity>(context, R.layout.item_search_history_item, historyWords) {
                @Override
                protected void convert(ViewHolder holder, final HistoryWordEntity entity, int position) {

                    final SwipeMenuLayout menuLayout = (SwipeMenuLayout) holder.getConvertView();
                    menuLayout.setIos(false);

                    holder.setText(R.id.word_tv, entity.word);
                    holder.setOnClickListener(R.id.word_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The ValueEvent goes to SearchActivity.onHistoryItemClickMsg, which
                            // fills the box and searches again.
                            EventBus.getDefault().post(new ValueEvent(entity.word));
                            menuLayout.quickClose();
                        }
                    });
                    holder.setOnClickListener(R.id.delete_tv, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // remove relies on equals, which HistoryWordEntity does not override,
                            // so exactly this instance is removed.
                            historyWords.remove(entity);
                            adapter.notifyDataSetChanged();
                            // The database row is deleted by its key, the word.
                            GalaxyDbHelper.getHistoryWordEntityDao(mContext).deleteByKey(entity.word);
                            menuLayout.quickClose();
                        }
                    });
                }

            };

            history_lv.setAdapter(adapter);
            // The observer runs on each notifyDataSetChanged, keeping the container hidden exactly
            // while the list is empty.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();

                    LogUtils.debug("onChanged");

                    updateVisibility();
                }
            });

            // Called once here because the observer only fires on later changes.
            updateVisibility();
        }

        if (!TextUtils.isEmpty(word)) {

            // Removes every existing entry with the same word, so a repeated search leaves one
            // entry. E.g. [b, a, c] searched with a becomes [b, c], then a goes first: [a, b, c].
            for (Iterator<HistoryWordEntity> iterator = historyWords.iterator(); iterator.hasNext(); ) {
                HistoryWordEntity historyWord = iterator.next();

                if (word.equals(historyWord.word)) {
                    iterator.remove();
                }
            }

            HistoryWordEntity entity = new HistoryWordEntity(word, System.currentTimeMillis());

            historyWords.addFirst(entity);
            adapter.notifyDataSetChanged();


            // Stored by word; a word already stored is replaced, taking the new time.
            GalaxyDbHelper.getHistoryWordEntityDao(context).insertOrReplaceInTx(entity);
        }


    }

    private void updateVisibility() {
        // The adapter counts the rows of historyWords, so an empty list hides the whole container,
        // clear button included.
        if (adapter.isEmpty()) {
            history_content_ll.setVisibility(View.GONE);
        } else {
            history_content_ll.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    private List<HistoryWordEntity> loadHistory() {
        List<HistoryWordEntity> entities = GalaxyDbHelper.getHistoryWordEntityDao(context).loadAll();


        // reverseOrder turns the ascending time comparison into newest first, e.g. times 100, 300,
        // 200 sort to 300, 200, 100.
        Collections.sort(entities, Collections.<HistoryWordEntity>reverseOrder(new Comparator<HistoryWordEntity>() {
            @Override
            public int compare(HistoryWordEntity o, HistoryWordEntity o2) {
                return compareEntities(o, o2);
            }

            public int compareEntities(HistoryWordEntity o1, HistoryWordEntity o2) {
                return compareTimestamps(o1.updateMilliseconds, o2.updateMilliseconds);
            }

            public int compareTimestamps(long o1, long o2) {
                // Compares instead of subtracting, so a difference larger than an int can hold
                // cannot flip the sign.
                return o1 < o2 ? -1 : (o1 == o2 ? 0 : 1);
            }
        }));
        return entities;
    }

    @OnClick(R.id.clear_btn_tv)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.clear_btn_tv:
                // Clears memory first, then refreshes the list, which hides the container through
                // the observer, then empties the table.
                historyWords.clear();
                adapter.notifyDataSetChanged();
                GalaxyDbHelper.getHistoryWordEntityDao(context).deleteAll();
                break;
        }
    }
}
