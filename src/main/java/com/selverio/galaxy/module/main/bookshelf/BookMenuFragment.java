package com.selverio.galaxy.module.main.bookshelf;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.litesuits.common.assist.Network;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.event.book.BookOptionMsg;
import com.selverio.galaxy.http.json.bookshelf.BsBookJson;

import org.greenrobot.eventbus.EventBus;

/**
 * Bottom sheet of actions for one book; each action is posted on the EventBus as a BookOptionMsg
 * with a numeric action code and the book id.
 */
public class BookMenuFragment extends BaseDialogFragment {

    private static final String ARG_BOOK = "ARG_BOOK";
    private BsBookJson book;



    public static void showMenu(BsBookJson book, FragmentManager fragmentManager, String tag) {
        newInstance(book).show(fragmentManager,tag);

    }

    public static BookMenuFragment newInstance(BsBookJson book) {
        BookMenuFragment fragment = new BookMenuFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOK, book);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_bookshelf_menu;
    }

    @Override
    public void bindDialogViews() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Assumes the arguments always hold a book; without one, the toString call throws.
            book = (BsBookJson) getArguments().getSerializable(ARG_BOOK);
            LogUtils.debug(book.toString());
        }

    }
    @OnClick({R.id.menu_book_home_tv, R.id.menu_download_tv, R.id.menu_share_tv, R.id.menu_add_list_tv, R.id.menu_delete_tv, R.id.menu_cancel_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_book_home_tv:
                //作品主页
                EventBus.getDefault().post(new BookOptionMsg(1,book.BookId));
                break;
            case R.id.menu_download_tv:


                // With no network, the download goes ahead only after the user confirms in the
                // alert.
                if (Network.f(context)) {
                    //下载
                    EventBus.getDefault().post(new BookOptionMsg(2,book.BookId));
                } else {
                    AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {
                        @Override
                        public void onConfirm() {
                            //下载
                            EventBus.getDefault().post(new BookOptionMsg(2,book.BookId));
                        }

                        @Override
                        public void onCancel() {

                        }
                    };
                    // The alert is shown from the menu's own fragment manager, and the menu is
                    // then dismissed right after, at the end of onClick.
                    AlertDialogFragment.showAlert(
                            new AlertDialogFragment.DialogInfoEntity("友情提示", "没有WIFI呦~缓存会消耗你的流量，是否继续下载", "下载", R.drawable.shape_alert_dialog_download_btn_bg)
                            ,listener,getFragmentManager(),"DownloadAlert");
                }

                break;
            case R.id.menu_share_tv:
                //分享
                EventBus.getDefault().post(new BookOptionMsg(3,book.BookId));
                break;
            case R.id.menu_add_list_tv:
                //加入阅读列表
                EventBus.getDefault().post(new BookOptionMsg(4,book.BookId));
                break;
            case R.id.menu_delete_tv:
                //删除作品
                AlertDialogFragment.OnDialogActionListener listener = new AlertDialogFragment.OnDialogActionListener() {
                    @Override
                    public void onConfirm() {
                        //删除
                        EventBus.getDefault().post(new BookOptionMsg(5,book.BookId));
                    }

                    @Override
                    public void onCancel() {

                    }
                };
                // The delete alert uses the activity's fragment manager, so it stays up after this
                // menu is dismissed.
                AlertDialogFragment.showAlert(
                        new AlertDialogFragment.DialogInfoEntity("删除作品", "是否删除" + book.BookName + "?", "删除", R.drawable.shape_alert_dialog_delete_btn_bg)
                        ,listener,getActivity().getSupportFragmentManager(),"deleteAlert");
                break;
            default:
                break;

        }
        // Every button, cancel included, closes the menu.
        dismiss();
    }

    @Override
    public void configureWindow() {
        super.configureWindow();
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.BOTTOM;
        // Full screen width, so the sheet spans the display at the bottom.
        wlp.width = dm.widthPixels;

        window.setAttributes(wlp);
    }
}
