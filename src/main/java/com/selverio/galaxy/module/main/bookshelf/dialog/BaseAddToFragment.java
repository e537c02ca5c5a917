/*
 * Base for the "add to" dialogs. It reads the source folder id and comma-separated book ids from
 * the arguments, inflates the shared dialog_add_to_list layout and runs the subclass's loadData
 * from initData. The cancel button dismisses the dialog, and setupWindow fixes the width at 279dp.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DensityUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;

public abstract class BaseAddToFragment extends BaseDialogFragment {

    @Bind(R.id.add_title_tv)
    TextView add_title_tv;

    @Bind(R.id.add_list_lv)
    ListView add_list_lv;
    /**
     * Both fields are set from the arguments in onCreate and stay null when none were given.
     * Subclasses use them for server calls and events.
     */
    protected String folderId;
    protected String bookIds;

    /**
     * Only the cancel button is routed here, and it just closes the dialog.
     */
    @OnClick({R.id.add_cancel_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_cancel_tv:
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            folderId = getArguments().getString("key_folder_id");
            bookIds = getArguments().getString("key_book_ids");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_add_to_list;
    }

    @Override
    public void initData() {
        loadData();
    }

    public abstract void loadData();

    @Override
    public void setupWindow() {
        super.setupWindow();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // 279dp is converted to pixels so the dialog keeps the same physical width at any screen
        // density. It is set after super.setupWindow so this width is the one that applies.
        lp.width = DensityUtil.dip2px(context, 279.0F);
        window.setAttributes(lp);
    }

}
