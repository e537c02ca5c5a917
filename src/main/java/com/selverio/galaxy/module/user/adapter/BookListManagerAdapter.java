/*
 * An ArrayAdapter for managing book lists. It picks its row layout by isMine, and it shows the
 * delete icon, drag handle and remove label only while editable is set. Tapping the delete icon
 * slides the row's root layout sideways by 58dp and records the list id in scrolledIds. The next
 * touch-down on the info area slides it back and forgets the id. getView sets each row's offset
 * again from scrolledIds on every bind, so a recycled view shows the state of the list it now
 * holds, not the one it showed before.
 */
package com.selverio.galaxy.module.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.DensityUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.module.user.entity.UserBookList;

import java.util.ArrayList;
import java.util.List;

public class BookListManagerAdapter extends ArrayAdapter<UserBookList> {
    private Context context;

    private LayoutInflater inflater;

    /**
     * Ids of the rows currently slid open. They are kept in the adapter because recycled row views
     * cannot hold this state themselves.
     */
    private ArrayList<String> scrolledIds;

    /**
     * Changed through setEditable, which redraws every visible row so the edit controls appear or
     * hide together.
     */
    private boolean editable;
    private boolean isMine;

    public BookListManagerAdapter(Context context, int textViewResourceId,
                                  List<UserBookList> objects, boolean isMine) {
        super(context, textViewResourceId, objects);
        scrolledIds = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.isMine = isMine;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BookListManagerViewHolder holder = null;

        // isMine is fixed at construction, so all rows use one layout. Both branches fill the same
        // holder fields, so each layout must contain all eight ids.
        if (convertView == null) {
            if (isMine) {
                convertView = inflater.inflate(R.layout.item_manager_booklist, null);
                holder = new BookListManagerViewHolder();
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.booklist_info_layout);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
                holder.delIcon = (ImageView) convertView.findViewById(R.id.booklist_del_icon);
                holder.coverIv = (ImageView) convertView.findViewById(R.id.booklist_cover);
                holder.nameTv = (TextView) convertView.findViewById(R.id.booklist_name_tv);
                holder.numTv = (TextView) convertView.findViewById(R.id.booklist_num_tv);
                holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                holder.clickRemove = (TextView) convertView.findViewById(R.id.click_remove);
                convertView.setTag(holder);
            } else {
                convertView = inflater.inflate(R.layout.item_manager_ta_booklist, null);
                holder = new BookListManagerViewHolder();
                holder.infoLayout = (LinearLayout) convertView.findViewById(R.id.booklist_info_layout);
                holder.rootLayout = (LinearLayout) convertView.findViewById(R.id.root_layout);
                holder.delIcon = (ImageView) convertView.findViewById(R.id.booklist_del_icon);
                holder.coverIv = (ImageView) convertView.findViewById(R.id.booklist_cover);
                holder.nameTv = (TextView) convertView.findViewById(R.id.booklist_name_tv);
                holder.numTv = (TextView) convertView.findViewById(R.id.booklist_num_tv);
                holder.dragHandle = (ImageView) convertView.findViewById(R.id.drag_handle);
                holder.clickRemove = (TextView) convertView.findViewById(R.id.click_remove);
                convertView.setTag(holder);
            }
        } else {
            holder = (BookListManagerViewHolder) convertView.getTag();
        }

        final UserBookList bookList = getItem(position);

        BitmapUtils.displayCover(holder.coverIv, bookList.Cover);
        holder.nameTv.setText(bookList.ListName);
        holder.numTv.setText(UiUtils.getFormattedString(context, R.string.booklist_num_info_format, new Object[]{bookList.BookNum, bookList.FavNumStr}));

        // The anonymous listeners need a final variable, so the holder is copied into one here.
        final BookListManagerViewHolder capturedHolder = holder;
        holder.delIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dpToPx converts 58dp to pixels for the current screen density. A positive x in
                // scrollTo moves the row's content to the left.
                capturedHolder.rootLayout.scrollTo(DensityUtil.dpToPx(context, 58.0F), 0);
                // The id is recorded once, so a single touch closes the row.
                if (!scrolledIds.contains(bookList.Id)) {
                    scrolledIds.add(bookList.Id);
                }
            }
        });
        // Only ACTION_DOWN is acted on, so an open row closes as soon as a finger lands on it.
        holder.infoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (scrolledIds.contains(bookList.Id)) {
                        capturedHolder.rootLayout.scrollTo(0, 0);
                        scrolledIds.remove(bookList.Id);
                    }
                }

                // Returning false leaves the touch unconsumed, so the row's own clicks and the
                // list's gestures still receive it.
                return false;
            }
        });

        if (editable) {
            holder.delIcon.setVisibility(View.VISIBLE);
            holder.dragHandle.setVisibility(View.VISIBLE);
            holder.clickRemove.setVisibility(View.VISIBLE);
        } else {
            holder.delIcon.setVisibility(View.GONE);
            holder.dragHandle.setVisibility(View.GONE);
            holder.clickRemove.setVisibility(View.GONE);
        }
        // This runs on every bind and sets the offset from scrolledIds; without it, a recycled
        // view would keep the scroll of the row it showed before.
        if (!scrolledIds.contains(bookList.Id)) {
            holder.rootLayout.scrollTo(0, 0);
        } else {
            holder.rootLayout.scrollTo(DensityUtil.dpToPx(context, 58.0F), 0);
        }

        return convertView;
    }

    /**
     * Caches one row's child views. It is stored as the row's tag so recycled rows skip the
     * lookups.
     */
    class BookListManagerViewHolder {
        LinearLayout infoLayout;
        LinearLayout rootLayout;
        ImageView delIcon;
        ImageView coverIv;
        TextView nameTv;
        TextView numTv;
        ImageView dragHandle;
        TextView clickRemove;
    }
}
