/*
 * Shows the saved edit history for one chapter of a book and opens a chosen version for reading.
 * onCreate reads the book and chapter id from the launching Intent. initViews then sets up the
 * toolbar, the empty placeholder and item clicks, and loadHistory queries DataHelper and fills the
 * list. The chapters list is shared: the adapter displays it and the item click handler indexes
 * into it by row position, so both see the same entries.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.creation.editcontent.db.DataHelper;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;

import java.util.List;

public class HistoryRecordActivity extends BaseActivity {

    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Bind(R.id.holder_empty_connect_fail_ll)
    LinearLayout holder_empty_connect_fail_ll;
    @Bind(R.id.holder_img_iv)
    ImageView holder_img_iv;
    @Bind(R.id.holder_tip_tv)
    TextView holder_tip_tv;
    @Bind(R.id.holder_refresh_tv)
    TextView holder_refresh_tv;
    @Bind(R.id.historyRecord)
    ListView listView;

    /**
     * Both start at 1, but onCreate overwrites bookId from the Book extra and chapterId from the
     * ChapterId extra, falling back to 1 only when that int extra is absent.
     */
    public int bookId = 1;
    public int chapterId = 1;
    private DataHelper dataHelper;
    private List<ChapterEntity> chapters;
    private HistoryRecordAdapter adapter;
    private BookEntity book;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_record);
        ButterKnife.bind(this);
        dataHelper = new DataHelper(this);
        // The launching Intent must carry a BookEntity under "Book", because the next line reads
        // its BookId directly.
        book = (BookEntity) getIntent().getSerializableExtra("Book");

        bookId = book.BookId;
        chapterId = getIntent().getIntExtra("ChapterId", 1);
        initViews();
        loadHistory();
    }

    private void initViews() {
        toolbar_title_tv.setText("历史版本调取");
        toolbar_next_tv.setVisibility(View.GONE);

        holder_img_iv.setImageResource(R.drawable.empty_create_history);
        holder_tip_tv.setText(getResources().getString(R.string.empty_tip_history));
        holder_refresh_tv.setVisibility(View.GONE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // position indexes chapters directly, which matches the tapped row because the
               // adapter was built from this same list. The book, the chosen chapter and a true
               // IsFromHistory flag are passed to ReadHistoryActivity.
               Intent intent = new Intent(HistoryRecordActivity.this,ReadHistoryActivity.class);
                intent.putExtra("NEWBOOK_ENTITY", book);
                intent.putExtra("EDIT_CHAPTER_ENTITY", chapters.get(position));
                intent.putExtra("IsFromHistory", true);
                startActivity(intent);
            }
        });
    }

    private void loadHistory() {
        // Both ids are passed as strings; for example, bookId 12 and chapterId 3 become "12" and
        // "3".
        chapters = dataHelper.getEditHistory("" + bookId, "" + chapterId);

        // A null or empty result shows the placeholder and hides the list, so no adapter is set
        // and item clicks never index into chapters.
        if (chapters == null || chapters.size() <= 0) {
            holder_empty_connect_fail_ll.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            holder_empty_connect_fail_ll.setVisibility(View.GONE);

            adapter = new HistoryRecordAdapter(this, chapters);
            listView.setAdapter(adapter);
        }
    }

    @OnClick({R.id.toolbar_back_iv})
    void click(View view) {
        switch (view.getId()) {
            case     R.id.toolbar_back_iv:
                finish();
                break;
        }
    }

    private class HistoryRecordAdapter extends BaseAdapter {

        private Context context;
        private List<ChapterEntity> chapters;
        private LayoutInflater inflater;

        private HistoryRecordAdapter(Context context, List<ChapterEntity> chapters) {
            this.context = context;
            this.chapters = chapters;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are recycled. A new row is inflated, and its date view cached in a ViewHolder
            // tag, only when convertView is null; reused rows fetch the holder back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_historyrecord, null);
                holder = new ViewHolder();
                holder.saveDate = (TextView) convertView.findViewById(R.id.save_date);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // LastModifyTime is parsed as milliseconds and integer-divided into whole seconds for
            // the formatter, so "90500" gives 90. A null or non-numeric value throws
            // NumberFormatException while the row is drawn.
            long seconds = Long.parseLong(chapters.get(position).LastModifyTime)/1000;

            holder.saveDate.setText(UiUtils.formatTimestampRes(context, seconds, R.string.continue_edit_date_pattern));

            return convertView;
        }

        class ViewHolder {
            TextView saveDate;
        }
    }
}
