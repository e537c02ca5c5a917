/*
 * Base for small edit dialogs with a title, one text field, and cancel and OK buttons; subclasses
 * fill in the texts in setupViews and handle the result in onSubmit. The view fields are bound
 * from dialog_edit before onActivityCreated runs. There the text watcher is attached, which
 * enables OK only while the trimmed input is non-empty. Cancel dismisses. OK hands the trimmed
 * text to onSubmit and leaves the dialog open.
 */
package com.selverio.galaxy.module.main.bookshelf.dialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.selverio.base.util.DensityUtil;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;

public abstract class EditDialog extends BaseDialogFragment {


    @Bind(R.id.edit_title_tv)
    TextView edit_title_tv;
    @Bind(R.id.edit_content_et)
    EditText edit_content_et;
    @Bind(R.id.edit_cancel_tv)
    TextView edit_cancel_tv;
    @Bind(R.id.edit_ok_tv)
    TextView edit_ok_tv;


    @Override
    public int getLayoutId() {
        return R.layout.dialog_edit;
    }


    /**
     * Cancel goes through the overridable cancel(). OK trims first, so "  Notes " is submitted as
     * "Notes".
     */
    @OnClick({R.id.edit_cancel_tv, R.id.edit_ok_tv})
    public void onClick(View View) {
        switch (View.getId()) {
            case R.id.edit_cancel_tv:
                cancel();
                break;
            case R.id.edit_ok_tv:

                String newValue = edit_content_et.getText().toString().trim();
                onSubmit(newValue);
                break;
        }
    }

    @Override
    public void adjustWindowSize() {
        // The base sizing runs first, and then only the width is overridden: 279 dp converted to
        // pixels for the current screen.
        super.adjustWindowSize();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = DensityUtil.dp2px(context, 279f);
        window.setAttributes(params);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // OK's enabled state changes only when the text changes. Until the first edit, OK keeps
        // whatever state the layout or setupViews gave it.
        edit_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input such as "   " trims to empty and disables OK.
                edit_ok_tv.setEnabled(!TextUtils.isEmpty(edit_content_et.getText().toString().trim()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    /**
     * Receives the trimmed text. The dialog stays open until the implementation dismisses it.
     */
    public abstract void onSubmit(String submitContent);

    public void cancel() {
        dismiss();
    }
}
