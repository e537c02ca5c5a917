/*
 * A dialog that submits a short title under the id held in bookId. show builds the dialog with
 * that id and displays it, and initViews filters the input and keeps OK enabled only while text is
 * present. OK passes the raw text to submitContribution, which checks the id and the length before
 * calling BookListService.contribute through RequestHelper. On success it posts
 * RefreshBookListEvent and dismisses the dialog.
 */
package com.selverio.galaxy.module.booklist;

import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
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
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseDialogFragment;
import com.selverio.galaxy.event.booklist.RefreshBookListEvent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.api.BookListService;
import com.selverio.galaxy.widget.EmojiInputFilter;

import org.greenrobot.eventbus.EventBus;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContributeDialog extends BaseDialogFragment {
    private String bookId;
    /**
     * Keeps an inserted chunk only if every character is an ASCII letter, an ASCII digit or in
     * U+4E00–U+9FA5. Otherwise the whole chunk is dropped, so pasting "ab!" inserts nothing rather
     * than "ab".
     */
    public static InputFilter ALNUM_CHINESE_FILTER = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Pattern pattern = Pattern.compile("[a-zA-Z0-9\\u4E00-\\u9FA5]*");
            Matcher matcher = pattern.matcher(source);
            if (!matcher.matches()) {
                return "";
            }
            return source;
        }
    };
    /**
     * Filters run in array order, each on the previous one's output. setFilters replaces any
     * filters from the layout, such as a maxLength.
     */
    public static InputFilter[] inputFilters = new InputFilter[]{new EmojiInputFilter(), ALNUM_CHINESE_FILTER};

    @Bind(R.id.edit_title_tv)
    TextView edit_title_tv;
    @Bind(R.id.edit_content_et)
    EditText edit_content_et;
    @Bind(R.id.edit_cancel_tv)
    TextView edit_cancel_tv;
    @Bind(R.id.edit_ok_tv)
    TextView edit_ok_tv;

    @OnClick({R.id.edit_cancel_tv, R.id.edit_ok_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_cancel_tv:
                close();
                break;
            case R.id.edit_ok_tv:
                submitContribution(edit_content_et.getText().toString());
                break;
        }
    }


    public static void show(String boxId, FragmentManager manager) {
        ContributeDialog dialog = new ContributeDialog();
        // The id is set straight on the new instance before it is shown, and submitContribution
        // checks it first.
        dialog.bookId = boxId;
        dialog.show(manager, "");
    }

    @Override
    public int getLayoutResId() {
        return R.layout.contribute_booklist_dialog;
    }

    @Override
    public void initViews() {
        edit_content_et.setFilters(inputFilters);
        edit_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This tests the untrimmed text, but the character filter already refuses spaces.
                edit_ok_tv.setEnabled(!TextUtils.isEmpty(edit_content_et.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void setDialogWidth() {
        super.setDialogWidth();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog gets a fixed 279 dp, converted to pixels for the current density. It is set
        // after super so it overrides the base width.
        params.width = DensityUtil.dp2px(context, 279f);
        window.setAttributes(params);
    }

    public void submitContribution(String title) {
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.show(getActivity(), "请选择投稿书单！");
        } else if (TextUtils.isEmpty(title)) {
            ToastUtils.show(getActivity(), "书单小标题不能为空！");
        } else if (title.length() > 5) {
            ToastUtils.show(getActivity(), "小标题最多五个字！");
        } else {
            ProgressSubscriber<JsonNull> subscriber = new ProgressSubscriber<JsonNull>(getActivity()) {
                @Override
                public void onNext(JsonNull jsonNull) {
                    onContributed(jsonNull);
                }

                public void onContributed(JsonNull jsonNull) {
                    ToastUtils.show(getActivity(), "投稿书单成功，我们会在48小时内进行审核");
                    EventBus.getDefault().post(new RefreshBookListEvent());
                    // Only onNext is overridden here, so the dialog closes only after a successful
                    // response and otherwise stays open with its text.
                    ContributeDialog.this.dismiss();
                }
            };
            // Every submit that passes the checks builds a new subscriber and sends its own
            // request.
            RequestHelper.subscribe(ApiClient.createApi(BookListService.class).contribute(bookId, title), subscriber);
        }
    }

    public void close() {
        dismiss();
    }
}
