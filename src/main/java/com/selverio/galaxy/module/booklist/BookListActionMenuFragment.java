/*
 * Shows a menu dialog for one booklist, pinned to the bottom of the screen at full width, with
 * edit, delete and cancel actions. The booklist id travels in the argument bundle under
 * "BooklistId" and is read in onCreate, so instances should come from newInstance or
 * showBookListActionMenu. Results reach the rest of the app only as BookListActionEvent posts on
 * the default EventBus: code 5 asks for editing, and code 4 reports a completed deletion.
 */
package com.selverio.galaxy.module.booklist;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.event.booklist.BookListActionEvent;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.http.api2.UserBookListApi;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;

import org.greenrobot.eventbus.EventBus;

public class BookListActionMenuFragment extends BaseDialogFragment {

    private String booklistId;

    @OnClick({R.id.menu_booklist_edit_tv,R.id.menu_booklist_delete_tv,R.id.menu_cancel_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.menu_booklist_edit_tv:
                // 5: edit booklist
                EventBus.getDefault().post(new BookListActionEvent(false, 5,booklistId,""));
                dismiss();
                break;
            case R.id.menu_booklist_delete_tv:
                // The context is captured before dismiss, so the request callback still has it
                // after the dialog is gone, when getActivity may return null.
                final Context context = getActivity();
                UserBookListApi.deleteBookList(booklistId,new ProgressSubscriber(context) {
                    @Override
                    public void onNext(Object o) {
                        onDeleteSuccess((JsonNull) o);
                    }

                    public void onDeleteSuccess(JsonNull jn) {
                        ToastUtils.show(context,"删除成功！");
                        // 4: booklist deleted
                        EventBus.getDefault().post(new BookListActionEvent(false, 4,BookListActionMenuFragment.this.booklistId,""));
                    }
                });
                // The dialog closes at once without waiting for the request. The toast and the
                // deletion event come later from the subscriber, and only if onNext is called.
                dismiss();
                break;
            case R.id.menu_cancel_tv:
                dismiss();
                break;
        }
    }

    public static void showBookListActionMenu(FragmentManager fm, String booklistId, String tag) {
        BookListActionMenuFragment fragment = BookListActionMenuFragment.newInstance(booklistId);
        fragment.show(fm, tag);
    }

    /**
     * Passing the id through arguments rather than a field keeps it when the system recreates the
     * fragment.
     */
    public static BookListActionMenuFragment newInstance(String booklistId) {
        BookListActionMenuFragment f = new BookListActionMenuFragment();
        Bundle args = new Bundle();
        args.putString("BooklistId", booklistId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.booklistId = getArguments().getString("BooklistId");
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_booklist_detail_menu;
    }

    @Override
    public void initData() {

    }

    /**
     * Pins the dialog window to the bottom edge and stretches it to the display width in pixels.
     * getDialog must already return the dialog at this point.
     */
    @Override
    public void initViews() {
        super.initViews();
        DisplayMetrics dm = DeviceUtil.getDisplayMetrics(getActivity());
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = dm.widthPixels;
        window.setAttributes(params);
    }
}
