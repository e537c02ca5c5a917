/*
 * Shows a centred purchase dialog for one book. The book id, chapter id, last-modify time and
 * dialog type travel in the arguments Bundle, are read back in onCreate, and drive everything
 * after. Once the views are bound, loadOrderInfo asks GalaxyApi for the order info, and
 * showOrderInfo turns it into rows of OrderItem shown by a CommonAdapter. Tapping a row either
 * downloads the whole book through ChapterDownloader or calls purchase, which subscribes chapters
 * and, on success, syncs the catalog, downloads again and dismisses. The arrow on a priced row
 * opens the full order list instead.
 */
package com.ixleria.android.kooreader.galaxy.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixleria.android.kooreader.events.OpenBookEvent;
import com.ixleria.android.kooreader.galaxy.api.GalaxyApi;
import com.ixleria.android.kooreader.galaxy.catalog.CatalogSync;
import com.ixleria.android.kooreader.galaxy.download.ChapterDownloader;
import com.ixleria.android.kooreader.galaxy.json.OrderInfoJson;
import com.ixleria.android.kooreader.galaxy.model.OrderList_ARG;
import com.ixleria.android.util.UIUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonResponse;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class OrderDialog_BookShelf_Fragment extends DialogFragment {

    /**
     * Keys of the arguments Bundle; newInstance writes them and onCreate reads them back, so both
     * must use the same key for each value.
     */
    private static final String KEY_BOOK_ID = "ARG_BOOKID";
    private static final String KEY_TYPE = "ARG_TYPE";
    private static final String KEY_CHAPTER_ID = "ARG_CHAPTERID";
    private static final String KEY_LAST_MODIFY_TIME = "ARG_LASTMODIFYTIME";

    /**
     * TYPE_BATCH adds the extra download row and the batch title; TYPE_BOOK also makes a
     * successful purchase post an OpenBookEvent.
     */
    public static final int TYPE_BATCH = 1;
    public static final int TYPE_BOOK = 2;

    @Bind(R.id.order_chongzhi)
    TextView mChongZhiTextView;
    @Bind(R.id.order_title)
    TextView mTitle;
    @Bind(R.id.order_lv)
    ListView mListView;
    @Bind(R.id.order_coin_num)
    TextView mCoinNum;

    private String bookId;
    /**
     * Stays "0" when the fragment has no arguments; newInstance also stores "0" in place of an
     * empty chapter id.
     */
    private String chapterId = "0";

    private int type;
    private int lastModifyTime;

    /**
     * One handler for both bound views, told apart by id: the close icon only dismisses, while the
     * recharge text opens the payment screen and leaves the dialog open.
     */
    @OnClick({R.id.alert_close_iv, R.id.order_chongzhi})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.alert_close_iv:
                dismiss();
                break;
            case R.id.order_chongzhi:
                // 充值
                IntentRouter.openPayMoney(getActivity());
                break;
        }
    }

    /**
     * Builds the fragment with its arguments and shows it under the given tag in one call.
     */
    public static void showDialog(String bookId, String key_chapter_id, int lastModifyTime, int type, FragmentManager fragmentManager, String tag) {
        newInstance(bookId, key_chapter_id, lastModifyTime, type).show(fragmentManager, tag);
    }

    /**
     * Values go into a Bundle rather than fields so the fragment can rebuild them in onCreate
     * after being recreated. An empty chapter id is stored as "0", so "" becomes "0" here.
     */
    public static OrderDialog_BookShelf_Fragment newInstance(String bookId, String chapterId, int lastModifyTime, int type) {
        OrderDialog_BookShelf_Fragment fragment = new OrderDialog_BookShelf_Fragment();
        Bundle args = new Bundle();
        args.putString(KEY_BOOK_ID, bookId);
        args.putInt(KEY_TYPE, type);
        args.putString(KEY_CHAPTER_ID, chapterId.isEmpty()?"0":chapterId);
        args.putInt(KEY_LAST_MODIFY_TIME, lastModifyTime);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields keep their defaults: null book id, type 0 (neither
        // TYPE_BATCH nor TYPE_BOOK) and chapter id "0".
        if (getArguments() != null) {
            bookId = getArguments().getString(KEY_BOOK_ID);
            type = getArguments().getInt(KEY_TYPE);
            chapterId = getArguments().getString(KEY_CHAPTER_ID);
            lastModifyTime = getArguments().getInt(KEY_LAST_MODIFY_TIME);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Cancelable and cancelled on outside touch, so back or a tap outside closes the dialog
        // without any purchase.
        Dialog dialog = new Dialog(getActivity(), R.style.DialogFragmentDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        setWindowCenter(dialog);
        return dialog;
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.reading_order_bookshelf_dialog, container, false);
    }

    /**
     * The views must be bound before loadOrderInfo, which styles mChongZhiTextView at once and
     * whose reply fills mCoinNum, mTitle and mListView.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ButterKnife.bind(this, getView());
        loadOrderInfo();
    }

    private void loadOrderInfo() {
        // setFlags replaces every paint flag with the underline one, so anti-aliasing has to be
        // switched back on afterwards.
        mChongZhiTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
        mChongZhiTextView.getPaint().setAntiAlias(true);//抗锯齿
        // Each reply object is cast to OrderInfoJson and handed to showOrderInfo.
        GalaxyApi.loadOrderInfo(bookId, chapterId, new ActivitySubscriber(getActivity()) {

            @Override
            public void onNext(Object o) {
                onOrderInfo((OrderInfoJson) o);
            }

            public void onOrderInfo(OrderInfoJson result) {
                showOrderInfo(result);
            }
        });
    }

    private void showOrderInfo(OrderInfoJson result){
        // A null reply leaves the dialog with no title, coin count or rows.
        if(result != null){

            mCoinNum.setText(result.Coin);

            // For TYPE_BATCH the rows are actions 0, 1 and 2; for TYPE_BOOK only 1 and 2. Clicks
            // pick their behaviour by action, not by list position. For example, AllChapters 120
            // and AllPrice 600 give the row text with 120 chapters and 600 coins.
            List<OrderItem> list = new ArrayList<>();
            if(type == TYPE_BATCH){
                mTitle.setText("批量订阅");
                // The download row has an empty desc and price "0", so it shows only its single
                // title and no arrow.
                list.add(new OrderItem("缓存免费章节和已付费章节", "",false, 0, "0"));
            }else {
                mTitle.setText("小说订阅");
            }
            String str1 = String.format("共%1s章，%2s银河币", result.AllChapters, result.AllPrice);
            OrderItem item1 = new OrderItem("订阅后面全部章节", str1,true,1, result.AllPrice);
            list.add(item1);

            String str2 = String.format("共%1s章，%2s银河币", result.AfterChapters, result.AfterPrice);
            OrderItem item2 = new OrderItem("订阅后50章", str2,true,2, result.AfterPrice);
            list.add(item2);

            setupAdapter(list);
        }

    }


    @Override
    public void onResume() {
        super.onResume();
        // Gravity is set again on every resume, in addition to once in onCreateDialog.
        setWindowCenter(getDialog());

    }

    /**
     * Reads the window's current attributes, changes only gravity, and writes them back, so other
     * window settings are kept.
     */
    public void setWindowCenter(Dialog dialog) {
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);
    }

    private CommonAdapter<OrderItem> adapter;

    /**
     * The adapter is built only on the first call; later calls reattach the existing adapter to
     * mListView.
     */
    private void setupAdapter(final List<OrderItem> list){
        if(adapter == null){
            adapter = new CommonAdapter<OrderItem>(getContext(), R.layout.reading_order_adapter, list) {
                @Override
                protected void convert(ViewHolder holder, final OrderItem item, int position) {
                    // An empty desc shows the title_only view and hides the title and desc pair.
                    // The second setVisible on order_adapter_img is applied last, so the price
                    // check, not showArrow, decides whether the arrow shows.
                    holder.setText(R.id.order_adapter_title, item.title)
                            .setText(R.id.order_adapter_title_only, item.title)
                            .setText(R.id.order_adapter_desc, item.desc)
                            .setVisible(R.id.order_adapter_img, item.showArrow)
                            .setVisible(R.id.order_adapter_desc, !item.desc.isEmpty())
                            .setVisible(R.id.order_adapter_title, !item.desc.isEmpty())
                            .setVisible(R.id.order_adapter_title_only, item.desc.isEmpty())
                            .setVisible(R.id.order_adapter_img, !item.price.isEmpty() && !item.price.equals("0"))//免费章节和已付费章节 金额为零
                            .setOnClickListener(R.id.order_adapter_img, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The arrow opens the order list for this book, chapter and
                                    // row action, then closes the dialog.
                                    IntentRouter.openOrderList(getContext(), new OrderList_ARG(bookId, chapterId, item.action));
                                    dismiss();
                                }
                            });
                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Action 0 downloads the whole book and closes at once. Action 1 buys
                            // with an empty chapter id, and action 2 buys from the dialog's
                            // chapter id. The purchase paths close the dialog only on success.
                            if(item.action == 0) {
                                ChapterDownloader.getInstance().downloadWholeBook(getContext(), bookId, lastModifyTime);
                                dismiss();
                            } else if(item.action == 1){
                                purchase(1, "");
                            } else {
                                purchase(2, chapterId);
                            }

                        }
                    });
                }
            };
        }
        mListView.setAdapter(adapter);
    }

    /**
     * Both parameters hide the fields of the same names, so the success handler reaches the
     * dialog's own type and chapter id through OrderDialog_BookShelf_Fragment.this. The request is
     * started inside a Runnable run by the executor UIUtil.createExecutor returns.
     */
    private void purchase(final int type, final String chapterId){
        UIUtil.createExecutor(getActivity(), "loadingBook").execute(new Runnable() {
            @Override
            public void run() {
                GalaxyApi.subscribeChaptersAsync(bookId,type,chapterId, 1, new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        onSuccess((JsonResponse) o);
                    }

                    @Override
                    public void showError(String title) {
                    }

                    @Override
                    public void onErrorCode(int errorCode, String msg) {
                        // Error code 11 opens the recharge alert; any other code shows the
                        // server's message as a toast. The dialog stays open in both cases.
                        if(errorCode == 11){
                            IntentRouter.showRechargeAlert(getActivity(), getActivity().getSupportFragmentManager());
                        }else{
                            ToastUtils.showToast(getActivity(), msg);
                        }
                    }

                    public void onSuccess(JsonResponse result) {
                        // After buying, the whole book is downloaded again so the new chapters are
                        // fetched too. The download takes only chapters the kept catalog marks bought,
                        // so the catalog is read anew first (a book read before kept them unbought).
                        CatalogSync.syncBookCatalog(bookId);
                        ChapterDownloader.getInstance().downloadWholeBook(getActivity(), bookId, lastModifyTime);

                        ToastUtils.showToast(getActivity(), "订阅成功~");
                        // Only a dialog opened as TYPE_BOOK asks to open the book, and it uses the
                        // dialog's chapter id, not the purchase argument, which is "" for action
                        // 1.
                        if(OrderDialog_BookShelf_Fragment.this.type == TYPE_BOOK) {
                            EventBus.getDefault().post(new OpenBookEvent(bookId, lastModifyTime, OrderDialog_BookShelf_Fragment.this.chapterId));
                        }
                        dismiss();
                    }
                });
            }
        }, null);
    }

    /**
     * One list row. action is 0, 1 or 2 and selects the click behaviour; an empty desc switches
     * the row to its title-only view; a price that is empty or "0" hides the arrow.
     */
    public class OrderItem{
        public String title;
        public String desc;
        public boolean showArrow;
        public int action;
        public String price;

        public OrderItem(String title, String desc, boolean showArrow, int action, String price){
            this.title = title;
            this.desc = desc;
            this.showArrow = showArrow;
            this.action = action;
            this.price = price;
        }
    }


}
