/*
 * Edits one text of a book list, chosen by the EDIT_TYPE extra: the title, the introduction or one
 * book's recommendation. The new text goes back to the caller through setResult. onCreate reads
 * the extras, and initViews sets the heading, clears placeholder prompts and installs the emoji
 * filter and length limits. The submit button validates the text, then either finishes when
 * nothing changed or calls the matching submit method. With isAction true, each submit method
 * saves on the server first and finishes in the success callback; otherwise it returns the text at
 * once. Backing out with unsaved, non-empty changes opens a dialog whose save button runs the same
 * submit methods.
 */
package com.selverio.galaxy.module.booklist;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.http.common.ProgressSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.request.BookListApi;
import com.selverio.galaxy.module.booklist.dialog.BookListAlertDialogFragment;
import com.selverio.galaxy.widget.EmojiInputFilter;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BookListEditorActivity extends BaseActivity{

    /**
     * Codes for the EDIT_TYPE extra; any other value matches no branch, so no heading is set and
     * the submit button does nothing.
     */
    public static int TYPE_TITLE = 1;
    public static int TYPE_INTRO = 2;
    public static int TYPE_RECOMMEND = 3;

    @Bind(R.id.toolbar_back_iv)
    ImageView back_text;

    @Bind(R.id.toolbar_title_tv)
    TextView title_text;

    @Bind(R.id.toolbar_next_tv)
    TextView submit_text;

    @Bind(R.id.rootView)
    RelativeLayout rootView;

    @Bind(R.id.booklist_editor_content)
    EditText booklist_editor_content;

    private int editType;
    private String bookListId;
    private String bookListBookId;
    /**
     * When true, which is the default, submits save to the server before returning a result.
     */
    private boolean actionMode;
    /**
     * Baseline compared with the box to detect changes; initViews clears it when it holds a
     * placeholder prompt.
     */
    private String sourceContent;

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_back_iv://点击退出
                onBackPressed();
                break;
            case R.id.toolbar_next_tv://点击提交
                //确认修改的是否一致
                if (TYPE_TITLE == editType) {
                    if(TextUtils.isEmpty(booklist_editor_content.getText().toString())){
                        ToastUtils.showToast(activity, "请确认输入的标题内容不能为空");
                        return;
                    }
                    // The pattern is compiled on each tap; any match rejects the title, as a check
                    // added to the input filter.
                    Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\u3200-\u32ff]",
                            Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                    Matcher emojiMather = emoji.matcher(booklist_editor_content.getText().toString());

                    if (emojiMather.find()) {
                        ToastUtils.showToast(activity, "请确认输入的标题内容不能为空");
                        return;
                    }

                    // Unchanged text closes without a request and without setting RESULT_OK.
                    if(sourceContent.equals(booklist_editor_content.getText().toString())){
                        finishEditing();
                    }else {
                        submitTitle();
                    }
                } else if (TYPE_INTRO == editType) {
                    if(TextUtils.isEmpty(booklist_editor_content.getText().toString())){
                        ToastUtils.showToast(activity, "请确认输入的简介内容不能为空");
                        return;
                    }
                    // Same check and flow as for the title, without the emoji pattern check.
                    if(sourceContent.equals(booklist_editor_content.getText().toString())){
                        finishEditing();
                    }else {
                        submitIntro();
                    }
                } else if (TYPE_RECOMMEND == editType) {
                    if(TextUtils.isEmpty(booklist_editor_content.getText().toString())){
                        ToastUtils.showToast(activity, "请确认输入的推荐语内容不能为空");
                        return;
                    }
                    // For the recommendation, the text must also be non-empty and changed before
                    // it is saved.
                    if(sourceContent.equals(booklist_editor_content.getText().toString())){
                        finishEditing();
                    }else {
                        submitRecommend();
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list_editor);
        ButterKnife.bind(this);
        // Extra keys must match the caller's exactly, including "SouceContent" as spelled.
        editType = getIntent().getIntExtra("EDIT_TYPE", TYPE_TITLE);
        bookListId = getIntent().getStringExtra("book_list_id");
        bookListBookId = getIntent().getStringExtra("book_list_book_id");
        actionMode = getIntent().getBooleanExtra("isAction", true);
        sourceContent = getIntent().getStringExtra("SouceContent");
        initViews();
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            }
        });

        // The static filter array is applied here, so emoji are filtered while the text is typed.
        booklist_editor_content.setFilters(inputFilters);
        booklist_editor_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Over the limit, the text is cut to its first characters and the cursor moved to
                // the end; pasting 15 characters into a title keeps 13. setText calls this method
                // again, but the length is then within the limit, so it stops.
                if (TYPE_TITLE == editType) {
                    if(s.toString().length() > 13){
                        booklist_editor_content.setText(s.subSequence(0, 13));
                        Toast.makeText(BookListEditorActivity.this, "标题不得超过13个字！", Toast.LENGTH_SHORT).show();
                        booklist_editor_content.setSelection(booklist_editor_content.length());
                    }
                } else if (TYPE_INTRO == editType) {
                    if(s.toString().length() > 200){
                        booklist_editor_content.setText(s.subSequence(0, 200));
                        Toast.makeText(BookListEditorActivity.this, "介绍不得超过200个字！", Toast.LENGTH_SHORT).show();
                        booklist_editor_content.setSelection(booklist_editor_content.length());
                    }
                } else if (TYPE_RECOMMEND == editType) {
                    if(s.toString().length() > 200){
                        booklist_editor_content.setText(s.subSequence(0, 200));
                        Toast.makeText(BookListEditorActivity.this, "作品推荐语不得超过200个字！", Toast.LENGTH_SHORT).show();
                        booklist_editor_content.setSelection(booklist_editor_content.length());
                    }
                }
            }
        });
        // Placeholder prompts passed in as the source text count as no content, so the box starts
        // empty and changes are measured against empty text.
        if (TYPE_TITLE == editType) {
            title_text.setText("书单标题");
            if ( TextUtils.isEmpty(sourceContent) || "添加书单名称".equals(sourceContent)) {
                sourceContent = "";
            }
        } else if (TYPE_INTRO == editType) {
            title_text.setText("书单介绍");
            if ( TextUtils.isEmpty(sourceContent) || "添加书单介绍".equals(sourceContent)) {
                sourceContent = "";
            }
        } else if (TYPE_RECOMMEND == editType) {
            title_text.setText("推荐语");
            if ( TextUtils.isEmpty(sourceContent) || "添加推荐语".equals(sourceContent)) {
                sourceContent = "";
            }
        }
        // Set after the watcher is installed, so incoming text is held to the same length limits.
        booklist_editor_content.setText(sourceContent);
        submit_text.setText("完成");
    }


    @Override
    public void onBackPressed() {
        // An emptied box is also closed without asking, and nothing is saved.
        if(sourceContent.equals(booklist_editor_content.getText().toString()) || TextUtils.isEmpty(booklist_editor_content.getText().toString())){
            finish();
        }else {
            confirmDiscard();
        }
    }

    private void finishEditing() {
        finish();
    }

    //标题
    private void submitTitle() {
        // finish runs only in onResult, so the activity stays open if the request fails.
        if (actionMode) {
            BookListApi.updateTitle(bookListId, booklist_editor_content.getText().toString(), new ProgressSubscriber<JsonNull>(context) {
                @Override
                public void onResult(JsonNull result) {
                    // The launching intent is reused as the result, so its extras return along
                    // with the new text.
                    Intent intent = getIntent();
                    intent.putExtra("book_list_title", booklist_editor_content.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            Intent intent = getIntent();
            intent.putExtra("book_list_title", booklist_editor_content.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //介绍
    private void submitIntro() {
        if (actionMode) {
            BookListApi.updateIntro(bookListId, booklist_editor_content.getText().toString(), new ProgressSubscriber<JsonNull>(context) {
                @Override
                public void onResult(JsonNull result) {
                    Intent intent = getIntent();
                    intent.putExtra("book_list_intro", booklist_editor_content.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            Intent intent = getIntent();
            intent.putExtra("book_list_intro", booklist_editor_content.getText().toString());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    //推荐语
    private void submitRecommend() {
        // The book id is sent and returned with the text so that the caller knows which book's
        // recommendation changed.
        if (actionMode) {
            BookListApi.updateRecommend(bookListId, bookListBookId,booklist_editor_content.getText().toString(), new ProgressSubscriber<JsonNull>(context) {
                @Override
                public void onResult(JsonNull result) {
                    Intent intent = getIntent();
                    intent.putExtra("book_list_book_commend", booklist_editor_content.getText().toString());
                    intent.putExtra("book_list_book_id", bookListBookId);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        } else {
            Intent intent = getIntent();
            intent.putExtra("book_list_book_commend", booklist_editor_content.getText().toString());
            intent.putExtra("book_list_book_id", bookListBookId);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    public static InputFilter []inputFilters = new InputFilter[]{
            new EmojiInputFilter(),
    };

    /**
     * The dialog text depends on the edit type; onBackPressed calls this only when the text is
     * non-empty and changed.
     */
    private void confirmDiscard() {
        String message = "";

        if (TYPE_TITLE == editType) {
            message = "您所修改的标题尚未保存，是否保存？";
        } else if (TYPE_INTRO == editType) {
            message = "您所修改的介绍尚未保存，是否保存？";
        } else if (TYPE_RECOMMEND == editType) {
            message = "您所修改的推荐语尚未保存，是否保存？";
        }

        BookListAlertDialogFragment.ButtonClickListener listener = new BookListAlertDialogFragment.ButtonClickListener() {

            @Override
            public void onOk() {//不保存
                finish();
            }

            @Override
            public void onCancel() {//保存
                // Saving from the dialog calls the submit method directly, without the checks that
                // onClick runs first.
                if (TYPE_TITLE == editType) {
                    submitTitle();
                } else if (TYPE_INTRO == editType) {
                    submitIntro();
                } else if (TYPE_RECOMMEND == editType) {
                    submitRecommend();
                }
            }
        };
        BookListAlertDialogFragment.show(new BookListAlertDialogFragment.BookListDialogInfoEntity("重要提示", message, "不保存", "保存", 1, true, false),
                listener, getSupportFragmentManager(), "noModifyTitle");
    }
}
