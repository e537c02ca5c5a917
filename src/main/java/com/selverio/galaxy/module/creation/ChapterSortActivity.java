/*
 * Lets the user reorder a book's chapters by dragging, then saves the new order to the server.
 * onCreate reads a ChapterSortEntity from the "chapters" extra, sets up a vertical list with an
 * ItemTouchHelper, and fills the adapter. Drags begin only through startDrag; each move updates
 * the adapter's data and sets the changed flag, which onBackPressed checks before asking whether
 * to leave. The done button runs saveSort, which sends the adapter's current id order and, on
 * success, posts a ResultMsg event and finishes.
 */
package com.selverio.galaxy.module.creation;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jude.easyrecyclerview.EasyRecyclerView;
import com.selverio.galaxy.R;
import com.selverio.galaxy.events.ResultMsg;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.DividerDecorations;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.creation.adapter.SwipeChapterListAdapter;
import com.selverio.galaxy.module.creation.drag.ItemDragListener;
import com.selverio.galaxy.module.creation.entity.ChapterEntity;
import com.selverio.galaxy.module.creation.entity.ChapterSortEntity;
import com.selverio.galaxy.module.main.contacts.ToastHelper;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChapterSortActivity extends BaseActivity implements ItemDragListener {
    @Bind(R.id.chapter_sort_list)
    EasyRecyclerView chapterSortListView;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;

    private ChapterSortEntity sortEntity;
    private LinearLayoutManager layoutManager;
    private SwipeChapterListAdapter adapter;
    private ItemTouchHelper touchHelper;


    /**
     * Becomes true once any drag moves an item to a different position and is never cleared, so
     * moving an item back to its old place still counts as a change for onBackPressed.
     */
    private boolean changed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_sort);
        ButterKnife.bind(this);
        toolbar_title_tv.setText("章节排序");
        toolbar_next_tv.setText("完成");
        sortEntity = (ChapterSortEntity) getIntent().getSerializableExtra("chapters");
        // The adapter must exist before setChapters, which calls adapter.addAll without a null
        // check.
        initRecyclerView();
        setChapters(sortEntity.getChapterList());
    }

    /**
     * Both the back icon and the done button reach this method through the binder's debounced
     * listeners; any other id is ignored.
     */
    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void click(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.toolbar_next_tv:
                saveSort();
                break;
        }
    }


    /**
     * With unsaved moves, a dialog asks before leaving: confirming finishes the activity, while
     * the other button does nothing and keeps the screen open.
     */
    @Override
    public void onBackPressed() {
        if (changed) {
            NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
                @Override
                public void onOk() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            };
            NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("",
                    "当前排序尚未保存，是否离开？", "确认离开", "我再想想",
                    R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
            NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "sortAlert");
        }else{
            super.onBackPressed();
        }
    }


    /**
     * The null check guards only the adapter and the divider; the layout manager and touch helper
     * are built anew on every call, and onCreate makes the only call.
     */
    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        chapterSortListView.setLayoutManager(layoutManager);
        if (adapter == null) {
            adapter = new SwipeChapterListAdapter(this);
            chapterSortListView.setAdapter(adapter);
            chapterSortListView.addItemDecoration(DividerDecorations.createDividerDecoration(activity,
                    R.color.write_createstory_line, R.dimen.common_divide_size,
                    R.dimen.common_divide_padding_10,
                    R.dimen.common_divide_padding_0, false, false));
        }

        ItemTouchHelper.Callback callback = new ItemTouchHelper.Callback() {
            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Items can only be dragged up or down; the swipe flags are 0, which is why
                // onSwiped is empty.
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                int from = viewHolder.getAdapterPosition();
                int to = target.getAdapterPosition();
                // The move is made in the adapter's data on each step, so adapter.getAllData() is
                // already in the new order when saveSort reads it.
                adapter.moveItem(from, to);
                // A move onto the same position, for example from 3 to 3, leaves the flag
                // unchanged.
                if (from != to) changed = true;
                // Returning true tells ItemTouchHelper that the move was applied, so it keeps
                // tracking the dragged holder.
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }

            // When the state goes idle, ItemTouchHelper passes a null holder, so the check also
            // keeps this method from touching it; clearView restores the normal background.
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // We only want the active item to change
                if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                    viewHolder.itemView.setBackgroundResource(R.drawable.shape_sortchapter_item_move_bg);
                }
            }

            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                super.clearView(recyclerView, viewHolder);
                viewHolder.itemView.setBackgroundResource(R.drawable.shape_sortchapter_item_bg);
                ViewCompat.setTranslationX(viewHolder.itemView, 0);
            }
        };
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(chapterSortListView.getRecyclerView());
    }

    /**
     * Appends the list to the adapter's data and redraws; onCreate makes the only call.
     */
    private void setChapters(List<ChapterEntity> chapterList) {
        adapter.addAll(chapterList);
        adapter.notifyDataSetChanged();
    }

    /**
     * ItemDragListener entry point; because long-press dragging is disabled, calling this is the
     * only way a drag on a row begins.
     */
    @Override
    public void startDrag(RecyclerView.ViewHolder holder) {
        touchHelper.startDrag(holder);
    }


    /**
     * Joins the chapter ids in their current list order with commas (ids 12, 7, 30 give "12,7,30")
     * and posts them with the book id. An empty or missing list sends nothing. Success shows a
     * toast, posts ResultMsg(2, "") on the default EventBus and finishes; an error only shows its
     * message and leaves the screen open.
     */
    public void saveSort() {
        if (adapter != null && adapter.getAllData() != null && adapter.getAllData().size() > 0) {
            List<ChapterEntity> list = adapter.getAllData();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                // Only the first id is written without a leading comma.
                if (i == 0) {
                    sb.append(list.get(i).Id + "");
                } else {
                    sb.append("," + list.get(i).Id);
                }
            }
            if (!TextUtils.isEmpty(sb)) {
                CreationApi api = ApiClient.createApi(CreationApi.class);
                RequestHelper.subscribe(api.saveChapterOrder(sortEntity.getBookId(), sb.toString()), new ActivitySubscriber<JsonNull>(activity) {
                    @Override
                    public void onNext(JsonNull jsonNull) {
                        onSuccess(jsonNull);
                    }

                    @Override
                    public void showError(String errMsg) {
                        ToastHelper.show(activity, errMsg);
                    }

                    public void onSuccess(JsonNull jsonNull) {
                        ToastHelper.show(activity, "操作成功");
                        // The event is posted before finish, so subscribers receive it while this
                        // activity is still closing.
                        EventBus.getDefault().post(new ResultMsg(2, ""));
                        finish();
                    }
                });
            }
        }
    }

}
