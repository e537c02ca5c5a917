/*
 * Edits a set of up to five tags, shown as removable chips in a flow layout, and hands them back
 * as one comma-joined string. Starting tags come from the ADD_TAG extra. New tags are added when a
 * separator is typed, when the enter icon is tapped, or from leftover box text when back or done
 * is pressed. Each chip gets an id from nextTagId that keys both tagViews and tagTexts and is set
 * on its delete icon. Finishing goes through submitTags, which either saves to the server first or
 * returns the tags at once, depending on the IsAction extra.
 */
package com.selverio.galaxy.module.creation;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.creation.editcontent.EditContentManager;
import com.zhy.view.flowlayout.FlowLayout;
import com.selverio.galaxy.widget.NameInputFilter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AddAriticleTagActivity extends AppCompatActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView mBack;
    @Bind(R.id.toolbar_next_tv)
    TextView mNext;
    @Bind(R.id.toolbar_title_tv)
    TextView head_title;
    @Bind(R.id.addTag_text)
    EditText article_tag;

    @Bind(R.id.flowlayout)
    FlowLayout flowLayout;

    public static InputFilter[] filters = new InputFilter[]{
            new NameInputFilter(),
    };
    private boolean pendingFlag;
    /**
     * Read from the IsAction extra. When true, submitTags saves the tags through the API before
     * returning them.
     */
    private boolean isAction;
    /**
     * True only when the latest edit inserted characters, so a trailing separator splits off a tag
     * while typing but not when text is deleted.
     */
    private boolean canSplitInput;
    /**
     * Starts at 1 and only grows, so the id of a deleted chip is never handed out again. It is the
     * key in both maps and the tag on each delete icon.
     */
    private int nextTagId = 1;
    private int bookId;


    /**
     * Comma-joined tags passed in; the joined current tags are compared against it to decide
     * whether anything changed.
     */
    private String originalTags;
    /**
     * tagViews and tagTexts share keys.
     */
    private HashMap<Integer, View> tagViews = new HashMap<>();
    /**
     * Holds the bare tag text without the display prefix; its size is the count checked against
     * the limit of five.
     */
    private HashMap<Integer, String> tagTexts = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ariticletag);
        ButterKnife.bind(this);
        setupViews();
    }


    private void setupViews() {

        head_title.setText("添加标签");
        mNext.setText("完成");
        article_tag.setFilters(filters);
        article_tag.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // A positive after means characters are being inserted, as opposed to a pure
                // deletion.
                if(after > 0){
                    canSplitInput = true;
                }else{
                    canSplitInput = false;
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the last character is checked. A letter, digit or CJK ideograph keeps the
                // text, capped at ten characters, and anything else is treated as a separator.
                if (s.length() > 0) {
                    Pattern pat = Pattern.compile("[a-zA-Z0-9\\u4E00-\\u9FA5]");
                    Matcher mat = pat.matcher(s.subSequence(s.length() - 1, s.length()));
                    if (mat.matches()) {
                        if (s.length() > 10) {
                            // Typing an eleventh valid character, for example abcdefghijk, cuts
                            // the box back to abcdefghij with the caret at the end; the setText
                            // re-enters this watcher with length ten and stops there.
                            article_tag.setText(s.subSequence(0, 10));
                            article_tag.setSelection(10);
                        }
                    } else {
                        // a typed separator turns the text before it into a tag
                        if (canSplitInput) {
                            // For example, typing a comma after book passes book, and tryAddTag
                            // clears the box on success, which re-runs this watcher on empty text
                            // to no effect.
                            tryAddTag(s.subSequence(0, s.length() - 1).toString());
                            canSplitInput = false;
                        }
                    }
                }
            }
        });

        Intent intent = this.getIntent();
        originalTags = intent.getStringExtra("ADD_TAG");
        bookId = intent.getIntExtra("BookId", 0);
        isAction = intent.getBooleanExtra("IsAction", false);
        if (!TextUtils.isEmpty(originalTags)) {
            // For example, a,b yields two chips, a and b; the incoming list is not capped at five
            // here.
            String[] tagSeries = originalTags.split(",");
            if (tagSeries == null) {
                return;
            }
            for (int i = 0; i < tagSeries.length; i++) {
                addTagView(tagSeries[i]);
            }
        }
        // The hint shows the remaining room, so two starting tags give three.
        article_tag.setHint("还能添加" + (5 - tagTexts.size()) + "个标签");
    }

    private void addTagView(String text) {

        // Inflated without a parent, so the margins are set by hand below instead of coming from
        // the layout root.
        View tagView = LayoutInflater.from(this).inflate(R.layout.add_tag_view, null);
        TextView tagText = (TextView) tagView.findViewById(R.id.tag_text);
        ImageView deleteImageView = (ImageView) tagView.findViewById(R.id.tag_delete_img);
        // The delete icon carries the chip's id so the shared listener can find the matching
        // entries in both maps.
        deleteImageView.setTag(nextTagId);
        tagViews.put(nextTagId, tagView);
        tagTexts.put(nextTagId, text);
        nextTagId++;
        deleteImageView.setOnClickListener(deleteClickListener);
        // The # prefix is for display only; tagTexts keeps the bare text that gets joined and
        // returned.
        tagText.setText("# " + text);
        // No limit is checked here; tryAddTag and the click branches test the count first. The
        // margin values are in pixels.
        ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        lp.leftMargin = 15;
        lp.rightMargin = 15;
        lp.topMargin = 30;

        flowLayout.addView(tagView, lp);
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View deleteBtn) {
            // The tag is a boxed Integer that the cast unboxes for the lookup; an id with no entry
            // is skipped.
            View tagView = tagViews.get((int) deleteBtn.getTag());
            if (tagView != null) {
                flowLayout.removeView(tagView);
                // remove takes the boxed tag directly, which equals the Integer key used when the
                // chip was added.
                tagViews.remove(deleteBtn.getTag());
                tagTexts.remove(deleteBtn.getTag());
                article_tag.setHint("还能添加" + (5 - tagTexts.size()) + "个标签");
            }
        }
    };

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.addTag_enter_iv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                // Leftover box text becomes a tag on leaving if there is room, without the empty
                // or limit toasts of tryAddTag.
                if (!TextUtils.isEmpty(article_tag.getText().toString()) && tagTexts.size() < 5) {
                    addTagView(article_tag.getText().toString());
                    article_tag.setText("");
                    article_tag.setHint("还能添加" + (5 - tagTexts.size()) + "个标签");
                }
                StringBuffer buffer = new StringBuffer();
                Iterator<String> it = tagTexts.values().iterator();
                while (it.hasNext()) {
                    String text = it.next();
                    // Each tag gets a trailing comma, so a and b give a,b, which is cut to a,b
                    // below; no tags leave an empty string.
                    buffer.append(text + ",");
                }
                final String tags;
                if (buffer.toString().length() == 0) {
                    tags = "";
                } else {
                    tags = buffer.toString().substring(0, buffer.toString().length() - 1);
                }
                // Unchanged tags, or none at all, close without asking. Otherwise a dialog offers
                // to save through submitTags or to leave and discard the edits.
                if (tags.equals(originalTags) || TextUtils.isEmpty(tags)) {
                    finish();
                } else {
                    NewAlertDialogFragment.ButtonListener alertDialogListener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            submitTags(tags);
                        }

                        @Override
                        public void onCancel() {
                            finish();
                        }
                    };
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "您所修改的标签尚未保存，是否保存？",
                                    "保存",
                                    "不保存", R.drawable.shape_alert_dialog_download_btn_bg,
                                    Color.parseColor("#ffffff"), 0,
                                    0, false),
                            alertDialogListener, getSupportFragmentManager(), "modifyTagAlert");
                }


                break;
            case R.id.toolbar_next_tv: {
                if (!TextUtils.isEmpty(article_tag.getText().toString()) && tagTexts.size() < 5) {
                    addTagView(article_tag.getText().toString());
                    article_tag.setText("");
                    article_tag.setHint("还能添加" + (5 - tagTexts.size()) + "个标签");
                }
                StringBuffer buffer2 = new StringBuffer();
                Iterator<String> it2 = tagTexts.values().iterator();
                while (it2.hasNext()) {
                    String text = it2.next();
                    buffer2.append(text + ",");
                }
                final String tags2;
                if (buffer2.toString().length() == 0) {
                    tags2 = "";
                } else {
                    tags2 = buffer2.toString().substring(0, buffer2.toString().length() - 1);
                }

                // Done refuses an empty set and stays open. Unchanged tags ask whether to leave,
                // and cancelling keeps the user here.
                if (TextUtils.isEmpty(tags2)) {
                    EditContentManager.getInstance(this).showKnowAlert("请确认输入的标签内容不能为空",getSupportFragmentManager());
                } else if (tags2.equals(originalTags)) {
                    NewAlertDialogFragment.ButtonListener alertDialogListener = new NewAlertDialogFragment.ButtonListener() {
                        @Override
                        public void onOk() {
                            finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    };
                    NewAlertDialogFragment.showDialog(new NewAlertDialogFragment.NewDialogInfoEntity("", "标签未改变，是否返回？",
                                    "返回",
                                    "我再想想", R.drawable.shape_alert_dialog_download_btn_bg,
                                    Color.parseColor("#ffffff"), 0,
                                    0, false),
                            alertDialogListener, getSupportFragmentManager(), "modifyTagsAlert");


                } else {
                    // Changed tags are saved straight away with no confirmation.
                    submitTags(tags2);
                }
            }
            break;
            case R.id.addTag_enter_iv:
                // Uses the whole box text, so the empty and limit toasts of tryAddTag apply.
                tryAddTag(article_tag.getText().toString());
                break;
        }
    }

    private void tryAddTag(String tag) {
        // Checks the tag argument rather than the box contents. On the separator path the
        // argument, which excludes the separator, can be empty, for example when "," is
        // typed alone.
        if (TextUtils.isEmpty(tag)) {
            ToastUtils.showToast(this, "标签不能为空！");
        } else if (tagTexts.size() < 5) {
            // Clearing the box re-runs the text watcher on empty text, which does nothing.
            addTagView(tag);
            article_tag.setText("");
            article_tag.setHint("还能添加" + (5 - tagTexts.size()) + "个标签");
        } else {
            // At the limit the typed text stays in the box.
            ToastUtils.showToast(this, "最多只能添加5个标签！");
        }
    }

    private void submitTags(final String tags) {
        // With IsAction set, the result is set and the activity finished only once the server call
        // delivers onNext. On error a toast shows and the activity stays open.
        if (isAction) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).addBookTags(bookId, tags), new ApiSubscriber() {

                @Override
                public void onNext(Object result) {
                    onTagsAdded((JsonNull) result);
                }


                @Override
                public void showError(String msg) {
                    ToastUtils.showToast(AddAriticleTagActivity.this, msg);
                }

                public void onTagsAdded(JsonNull result) {
                    Intent data = new Intent();
                    // The result uses the same ADD_TAG key as the input, so a caller can pass it
                    // back unchanged.
                    data.putExtra("ADD_TAG", tags);
                    setResult(RESULT_OK, data);
                    finish();
                }

            });
        } else {
            Intent data = new Intent();
            data.putExtra("ADD_TAG", tags);
            setResult(RESULT_OK, data);
            finish();
        }
    }


}
