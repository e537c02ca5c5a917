/*
 * Lists one order option's VIP chapters with checkboxes, totals the price of the ticked ones and
 * buys them. onCreate wires a multiple-choice ListView over the chapters list and then loads the
 * chapters. showChapters fills the list and restores the server's ticks, while showTotal and
 * buyChecked both read the ListView's checked positions through checkedChapters. After a purchase
 * it starts a whole-book download and, when that book is the one open in the reader, asks the
 * reader to open the chapter again.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.android.kooreader.KooReader;
import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.download.ChapterDownloader;
import com.ixleria.android.kooreader.galaxy.json.OrderListVipJson;
import com.ixleria.android.kooreader.galaxy.model.OrderList_ARG;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonResponse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The VIP chapters of one order option of the subscription dialog (book/vipchapters with the
 * option as Type): each chapter not yet bought can be ticked, the total shows their price, and
 * the button buys the ticked ones (book/subscribe, Type 3 with their ids).
 */
public class Reading_OrderListActivity extends BaseActivity {

    private OrderList_ARG arg;
    private ListView listView;
    private TextView totalView;
    /**
     * The adapter's backing list: it is cleared and refilled in place and never replaced, so the
     * adapter keeps seeing it.
     */
    private final List<OrderListVipJson.ListBean> chapters = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reading_order_list);
        // Book id, chapter id and order type all come from this extra.
        arg = (OrderList_ARG) getIntent().getSerializableExtra("ARG_BOOK_INFO");
        listView = (ListView) findViewById(R.id.order_list_lv);
        totalView = (TextView) findViewById(R.id.order_list_total_tv);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<OrderListVipJson.ListBean>(this,
                android.R.layout.simple_list_item_multiple_choice, chapters) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView view = (TextView) super.getView(position, convertView, parent);
                OrderListVipJson.ListBean chapter = getItem(position);
                view.setText(chapter.Title + "  " + chapter.Price);
                // Bought rows are drawn disabled, and isEnabled below keeps the ListView from
                // picking them on a tap.
                view.setEnabled(isEnabled(position));
                return view;
            }

            @Override
            public boolean isEnabled(int position) {
                return !isBought(getItem(position));
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ListView has already toggled the row's check state when this runs, so the
                // total includes the tap.
                showTotal();
            }
        });
        findViewById(R.id.order_list_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.order_list_buy_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyChecked();
            }
        });
        // The chapters arrive later through the subscriber's onNext; until then the list is empty.
        GalaxyApi.loadVipChapterOrders(arg.BookId, arg.ChapterId, arg.Type, new ActivitySubscriber<OrderListVipJson>(activity) {
            @Override
            public void onNext(OrderListVipJson result) {
                showChapters(result);
            }
        });
    }

    private static boolean isBought(OrderListVipJson.ListBean chapter) {
        return "1".equals(chapter.Purchase);
    }

    private void showChapters(OrderListVipJson result) {
        chapters.clear();
        if (result != null && result.list != null) {
            chapters.addAll(result.list);
        }
        ((ArrayAdapter) listView.getAdapter()).notifyDataSetChanged();
        // Check states are set after the refresh, by position. A row starts ticked only when the
        // server marked it IsCheck and it is not bought, so a bought chapter starts unticked.
        for (int i = 0; i < chapters.size(); i++) {
            listView.setItemChecked(i, chapters.get(i).IsCheck && !isBought(chapters.get(i)));
        }
        showTotal();
    }

    private List<OrderListVipJson.ListBean> checkedChapters() {
        List<OrderListVipJson.ListBean> checked = new ArrayList<>();
        // The checked positions are indexes into the adapter, so this relies on chapters keeping
        // the adapter's order.
        SparseBooleanArray states = listView.getCheckedItemPositions();
        for (int i = 0; i < chapters.size(); i++) {
            if (states != null && states.get(i)) {
                checked.add(chapters.get(i));
            }
        }
        return checked;
    }

    private void showTotal() {
        double total = 0;
        for (OrderListVipJson.ListBean chapter : checkedChapters()) {
            try {
                // Example: ticked prices "5", "3.5" and "" give 8.5, because the empty one fails
                // to parse.
                total += Double.parseDouble(chapter.Price);
            } catch (Exception e) {
                // a chapter without a price adds nothing
            }
        }
        // Whole totals print without a decimal, so 8.0 shows as 8 while 8.5 stays 8.5.
        totalView.setText(total == (long) total ? String.valueOf((long) total) : String.valueOf(total));
    }

    private void buyChecked() {
        List<String> ids = new ArrayList<>();
        for (OrderListVipJson.ListBean chapter : checkedChapters()) {
            ids.add(chapter.Id);
        }
        // Nothing ticked sends no request.
        if (ids.isEmpty()) return;
        // The ids are joined by commas, so ids 101 and 102 go out as "101,102".
        GalaxyApi.subscribeChapters(arg.BookId, 3, TextUtils.join(",", ids), 1, new ActivitySubscriber<JsonResponse>(activity) {
            // Left empty, so this override shows nothing itself; coded errors are handled in
            // onErrorCode below.
            @Override
            public void showError(String msg) {
            }

            @Override
            public void onErrorCode(int errorCode, String msg) {
                // 11: not enough coins
                if (errorCode == 11) {
                    IntentRouter.showRechargeAlert(activity, getSupportFragmentManager());
                } else {
                    ToastUtils.showToast(activity, msg);
                }
            }

            @Override
            public void onNext(JsonResponse result) {
                // A time past any kept one: the catalog is read anew, as the download takes only the
                // chapters it marks bought (a book read before kept these unbought)
                ChapterDownloader.getInstance().downloadWholeBook(activity, arg.BookId, Integer.MAX_VALUE);
                // Shows the success toast.
                ToastUtils.showToast(activity, "订阅成功~");
                // Bought from the reader's subscribe page: the reader opens the chapter again, as the order dialog does
                if (KooReader.currentBookInfo != null && arg.BookId.equals(KooReader.currentBookInfo.BookId)) {
                    // Posts the open book's current LastModifyTime and this option's chapter id,
                    // so the reader opens at that chapter.
                    EventBus.getDefault().post(new OpenBookEvent(arg.BookId, KooReader.currentBookInfo.LastModifyTime, arg.ChapterId));
                }
                // Closes only on success; after an error the list stays open, so the user can
                // change the ticks or recharge.
                finish();
            }
        });
    }
}
