/*
 * Provides one screen that edits either a book's title or its description, chosen by the edit type
 * in the launching intent. onCreate reads the intent extras. For a published title it first asks
 * the server for free-edit times and the fee, and only then calls initViews, which fills the
 * toolbar, counter and text. A text watcher enforces the length limit while the user types. The
 * submit click and the back press compare the text with originalText and then save directly, ask
 * to pay, or confirm leaving. A successful save returns the new text to the caller as the activity
 * result and finishes. A description rejected for sensitive words is reloaded with those words
 * shown in red.
 */
package com.selverio.galaxy.module.creation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nostra13.universalimageloader.utils.L;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.creation.editcontent.EditContentManager;
import com.selverio.galaxy.module.creation.entity.CheckEditPrivilegeEntity;
import com.selverio.galaxy.widget.NameInputFilter;

import java.util.regex.Pattern;

public class AddArticleDecsActivity extends BaseActivity {

    @Bind(R.id.toolbar_back_iv)
    ImageView back_text;
    @Bind(R.id.toolbar_title_tv)
    TextView title_text;
    @Bind(R.id.toolbar_next_tv)
    TextView submit_text;
    @Bind(R.id.article_decs)
    EditText article_decs;
    @Bind(R.id.articleDecs_wordNum)
    TextView articleDecs_wordNum;
    @Bind(R.id.rootView)
    RelativeLayout rootView;
    @Bind(R.id.article_huodong_title)
    TextView article_huodong_title;
    /**
     * 1002 edits the title (limit 200) and 1003 the description (limit 2000). Any other value
     * leaves the toolbar title and counter unset, and the submit and back handlers do nothing.
     */
    private int editType;
    private int bookId;
    /**
     * Baseline for the "unchanged" checks on submit and back. initViews sets it from the intent,
     * with null turned into "".
     */
    private String originalText;

    /**
     * Starts true, so the span-stripping in onTextChanged stays off until a highlighted text has
     * been loaded once. It is set back to true around each highlighted setText, so the red spans
     * just added are kept.
     */
    private boolean isSettingHtml = true;
    private boolean isFromHuodong;
    private String huodongTitle;

    private int freeTimes;//免费修改次数，大于0时免费修改
    private int fee;//付费修改时所需的费用

    /**
     * Both this flag and isPublish must be true for the title to count as already published. Only
     * then do free times and the fee matter.
     */
    private boolean isAction;
    private boolean isPublish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_articletitleordecs);
        ButterKnife.bind(this);

        // Intent extras that are absent fall back to 0 or false, so an intent without EDIT_TYPE
        // gives the inert case described on editType.
        editType = getIntent().getIntExtra("EDIT_TYPE", 0);
        bookId = getIntent().getIntExtra("BookId", 0);
        isAction = getIntent().getBooleanExtra("IsAction", false);
        isPublish = getIntent().getBooleanExtra("IsPublish", false);

        isFromHuodong = getIntent().getBooleanExtra("key_is_from_huodong", false);
        huodongTitle = getIntent().getStringExtra("key_huodong_title");
        // Only a published title asks for privileges. Here initViews is deferred until the request
        // returns, so the views stay unfilled until the response or error arrives.
        if (isAction && isPublish && editType == 1002) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).checkEditPrivilege(bookId + "", 1), new ApiSubscriber() {
                @Override
                public void showError(String msg) {
                    L.e("CheckEditPrivilege" + msg);
                    // Because freeTimes becomes 1, a failed privilege check sends the next
                    // changed-title submit straight to saveTitle(false) rather than the pay
                    // dialog.
                    freeTimes = 1;//如果出现异常，表示免费
                    initViews();
                }

                @Override
                public void onNext(Object t) {
                    onCheckSuccess((CheckEditPrivilegeEntity) t);
                }

                // Stores the server's free-edit count and fee. Pay dialogs show fee, and freeTimes
                // > 0 picks the free path.
                public void onCheckSuccess(CheckEditPrivilegeEntity result) {
                    freeTimes = result.FreeTimes;
                    fee = result.Fee;
                    initViews();
                }
            });
        } else {
            initViews();
        }
    }

    /**
     * Runs once, from onCreate or from the privilege callback, and must run after ButterKnife.bind
     * since it uses the bound views.
     */
    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.rootView);
        // The banner appears only for a title edit that came from an activity page with a
        // non-empty title. In every other case it is hidden.
        if (1002 == editType && isFromHuodong && !TextUtils.isEmpty(huodongTitle)) {
            article_huodong_title.setVisibility(View.VISIBLE);
            article_huodong_title.setText(huodongTitle);
        } else {
            article_huodong_title.setVisibility(View.GONE);
        }
        // Each relayout of the root view (for example, when the soft keyboard resizes the window)
        // shows the word counter while the keyboard is up and hides it otherwise.
        rootView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (isKeyboardShown(rootView.getRootView())) {
                    articleDecs_wordNum.setVisibility(View.VISIBLE);
                } else {
                    articleDecs_wordNum.setVisibility(View.GONE);
                }
            }
        });
        // The filters are installed before the initial setText below, so the loaded title or
        // description also passes through them.
        article_decs.setFilters(inputFilters);
        article_decs.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Replacing the text inside onTextChanged fires this watcher again for the
                // inserted range. That second pass ends only when the inserted string no longer
                // equals a plain space.
                if (" ".equals(article_decs.getText().toString().subSequence(start, start + count))) {//将输入的空格替换为R.string.space
                    article_decs.getText().replace(start, start + count, getResources().getString(R.string.space));
                }
                // Once a highlighted text has been loaded, any red span under newly typed
                // characters is removed, so edits over a sensitive word lose its colour.
                if (!isSettingHtml) {
                    ForegroundColorSpan[] spans = article_decs.getText().getSpans(start, start + count, ForegroundColorSpan.class);
                    if (spans != null && spans.length > 0) {
                        Log.d("KnifeText Sensitive", "spans length:" + spans.length);
                        for (int i = 0; i < spans.length; i++) {
                            article_decs.getText().removeSpan(spans[i]);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (1002 == editType) {
                    // For example, pasting so that the title reaches 230 characters resets it to
                    // the first 200. The setText runs this watcher again, where length 200 writes
                    // "200/200". Then the cursor moves to the end.
                    if (s.toString().length() > 200) {
                        article_decs.setText(s.subSequence(0, 200));
                        Toast.makeText(AddArticleDecsActivity.this, "标题不得超过200个字！", Toast.LENGTH_SHORT).show();
                        article_decs.setSelection(article_decs.length());
                    } else
                        articleDecs_wordNum.setText(s.toString().length() + "/200");
                } else if (1003 == editType) {
                    if (s.toString().length() > 2000) {
                        article_decs.setText(s.subSequence(0, 2000));
                        Toast.makeText(AddArticleDecsActivity.this, "简介不得超过2000个字！", Toast.LENGTH_SHORT).show();
                        article_decs.setSelection(article_decs.length());
                    } else
                        articleDecs_wordNum.setText(s.toString().length() + "/2000");
                }
            }
        });
        // The counter starts at zero. The setText below then fires afterTextChanged, which
        // overwrites it with the loaded text's real length.
        if (1002 == editType) {
            title_text.setText("作品标题");
            articleDecs_wordNum.setText("0/200");
            originalText = getIntent().getStringExtra("BookName");
            if (null == originalText) originalText = "";
            article_decs.setText(originalText);
        } else if (1003 == editType) {
            title_text.setText("简介");
            articleDecs_wordNum.setText("0/2000");
            originalText = getIntent().getStringExtra("BookNote");
            if (null == originalText) originalText = "";

            // With a sensitive-word list, the description is loaded as plain text with each listed
            // word shown in red.
            boolean IsHaveSensitive = getIntent().getBooleanExtra("IsHaveSensitive", false);
            String Message = getIntent().getStringExtra("Sensitive");

            // Font tags are stripped before highlighting, so a description saved with markup loads
            // as plain text. If splitting or highlighting throws, the exception is only printed
            // and the field keeps whatever it held.
            if (IsHaveSensitive && !TextUtils.isEmpty(Message)) {
                try {
                    String[] sensitives = Message.split(",");
                    String realtxt = originalText.replace("<font color=#FF0000>", "").replace("</font>", "");
                    // The flag brackets the setText, so onTextChanged keeps the red spans just
                    // created. It turns span stripping on for later typing.
                    isSettingHtml = true;
                    article_decs.setText(highlightWords(realtxt, sensitives));
                    isSettingHtml = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                article_decs.setText(originalText);
            }
        }

        // Set for both edit types, and after the type-specific setup.
        submit_text.setText("完成");
    }

    /**
     * Treats the keyboard as open when the visible window frame ends more than 100 dp above the
     * root view's bottom. For example, at density 2.0 the threshold is 200 px. A root bottom of
     * 1920 and a visible bottom of 1100 give a difference of 820, so the keyboard counts as shown.
     */
    public boolean isKeyboardShown(View rootView) {
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.toolbar_next_tv:
                // Title submit order: an empty field alerts; a match on the emoji pattern alerts
                // and returns; unchanged text asks whether to leave; a published book uses a free
                // edit or the pay dialog; an unpublished book saves without paying.
                if (1002 == editType) {
                    if (TextUtils.isEmpty(article_decs.getText().toString())) {
                        EditContentManager.getInstance(this).showKnowAlert("请确认输入的标题内容不能为空", getSupportFragmentManager());
                    } else {
                        // The pattern covers two surrogate-pair ranges and two BMP symbol ranges.
                        // One match anywhere in the title blocks the save.
                        Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]|[\u3200-\u32ff]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
                        if (emoji.matcher(article_decs.getText().toString()).find()) {//正则匹配emoji表情规则，匹配则提示并返回
                            EditContentManager.getInstance(this).showKnowAlert("请确认输入的标题内容不能为空", getSupportFragmentManager());
                            return;
                        }
                        // TextUtils.equals compares the strings' contents, so a title restored to
                        // its starting text counts as unchanged and sends no request.
                        if (TextUtils.equals(originalText, article_decs.getText().toString())) {
                            showUnchangedTitleDialog();//未做任何修改，询问是否返回
                        } else if (isAction && isPublish) {//已经发布过的书，修改
                            if (freeTimes > 0) {//有免费次数，直接发请求修改
                                saveTitle(false);
                            } else {//无免费次数，支付修改
                                showPayToModifyDialog();
                            }
                        } else {//未发布过的书，直接修改，与免费次数无关
                            saveTitle(false);
                        }
                    }
                } else if (1003 == editType) {
                    if (TextUtils.isEmpty(article_decs.getText().toString())) {
                        EditContentManager.getInstance(this).showKnowAlert("请确认输入的简介内容不能为空", getSupportFragmentManager());
                    } else {
                        // The description path has no paid branch: any changed, non-empty
                        // description is sent by saveDesc.
                        if (originalText.equals(article_decs.getText().toString())) {
                            NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                                @Override
                                public void onOk() {
                                    finish();
                                }

                                @Override
                                public void onCancel() {

                                }
                            };
                            NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "简介内容未改变，是否返回？",
                                    "返回", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
                            NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "modifyDscAlert");

                        } else {
                            saveDesc();
                        }
                    }
                }
                break;
        }
    }

    //修改书名，可选择付费
    private void saveTitle(boolean isPay) {
        // The text watcher already caps the title at 200, so this check only guards text that
        // reaches this method some other way.
        if (article_decs.getText().toString().length() > 200) {
            Toast.makeText(AddArticleDecsActivity.this, "标题不得超过200个字！", Toast.LENGTH_SHORT).show();
        } else {
            // The request's pay flag is 1 when the user agreed to pay the fee, and 0 for a free or
            // unpublished edit.
            int payStatus;
            if (isPay) payStatus = 1;
            else payStatus = 0;

            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).editBookName(bookId, article_decs.getText().toString(), payStatus), new ApiSubscriber() {
                @Override
                public void showError(String msg) {
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    // Code 11 offers a recharge. The dialog's second button, the recharge one, is
                    // wired to onCancel, so that is the path that opens the payment screen, while
                    // the first button only closes the dialog. Any other code is shown as a toast.
                    if (code == 11) {
                        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                            }

                            @Override
                            public void onCancel() {
                                IntentRouter.openPayMoney(activity);
                            }
                        };
                        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "余额不足，是否需要充值？",
                                "取消", "去充值", R.drawable.shape_alert_dialog_cancel_btn_bg, Color.parseColor("#999999"), R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false);
                        NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "chongzhi");
                    } else {
                        ToastUtils.showToast(activity, msg);
                    }
                }

                @Override
                public void onNext(Object t) {
                    onSuccess((JsonNull) t);
                }

                // The new title goes back on the launching intent under ARTICLE_TITLE with
                // RESULT_OK, so the caller can read it from the result without reloading.
                public void onSuccess(JsonNull result) {
                    Intent intent = getIntent();
                    intent.putExtra("ARTICLE_TITLE", article_decs.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    //添加过滤
    public static InputFilter[] inputFilters = {
            new NameInputFilter()
    };

    //简介保存和高亮显示逻辑
    private void saveDesc() {
        // The same guard as in saveTitle, using the 2000-character description limit.
        if (article_decs.getText().toString().length() > 2000) {
            Toast.makeText(AddArticleDecsActivity.this, "简介不得超过2000个字！", Toast.LENGTH_SHORT).show();
        } else {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).editBookNote(bookId, article_decs.getText().toString()), new ApiSubscriber() {
                @Override
                public void showError(String msg) {
                    ToastUtils.showToast(activity, msg);
                }

                @Override
                public void onNext(Object t) {
                    onSuccess((JsonNull) t);
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    // Every error code is forwarded through EditContentManager first. Code 23 then
                    // also recolours the field.
                    EditContentManager.getInstance(activity).postErrorEvent(code, msg);
                    if (23 == code) {//敏感字返回
                        // The word list is the part of msg after the first colon. For example,
                        // "x:foo,bar" gives "foo,bar". A message with no colon gives indexOf -1,
                        // so the whole message is used.
                        highlightSensitive(msg.substring(msg.indexOf(":") + 1));
                    }
                }

                // Returns the saved description under ARTICLE_DECS with RESULT_OK and closes the
                // screen.
                public void onSuccess(JsonNull result) {
                    Intent intent = getIntent();
                    intent.putExtra("ARTICLE_DECS", article_decs.getText().toString());
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            });
        }
    }

    /**
     * Returns text as a SpannableString with each non-overlapping occurrence of every word
     * coloured red. The search resumes after the end of each match, so "aaaa" with the word "aa"
     * is coloured at 0 and at 2.
     */
    private CharSequence highlightWords(String text, String[] words) {
        SpannableString spannable = new SpannableString(text);
        for (String word : words) {
            // An empty word, such as the one that splitting "a,,b" produces, would match at every
            // index without advancing, so it is skipped.
            if (TextUtils.isEmpty(word)) continue;
            for (int i = text.indexOf(word); i >= 0; i = text.indexOf(word, i + word.length())) {
                spannable.setSpan(new ForegroundColorSpan(Color.RED), i, i + word.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }

    /**
     * Message is a comma-separated list of words. Every occurrence of each word in the current
     * text is shown in red, and the text is loaded again.
     */
    public void highlightSensitive(String Message) {
        try {
            String[] sensitives = Message.split(",");
            // The current field text is used, so the user's edits are kept and only the colours
            // change. Any font tags in the text are removed first.
            String realtxt = article_decs.getText().toString().replace("<font color=#FF0000>", "").replace("</font>", "");

            isSettingHtml = true;
            article_decs.setText(highlightWords(realtxt, sensitives));
            isSettingHtml = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Leaving with unchanged or empty text finishes at once without saving. Otherwise the title
     * path mirrors submit (save dialog, or pay dialog when no free times remain), and the
     * description path always offers to save.
     */
    @Override
    public void onBackPressed() {
        if (1002 == editType) {
            if (TextUtils.equals(originalText, article_decs.getText().toString()) || TextUtils.isEmpty(article_decs.getText().toString())) {
                finish();
            } else {
                if (isAction && isPublish) {//已经发布过的书，修改
                    if (freeTimes > 0) {//有免费次数，直接发请求修改
                        showSaveTitleDialog();
                    } else {//无免费次数，支付修改
                        showPayToSaveDialog();
                    }
                } else {//未发布过的书，直接修改，与免费次数无关
                    showSaveTitleDialog();
                }
            }
        } else if (1003 == editType) {
            // This uses String.equals on originalText, which initViews has already made non-null
            // for this edit type.
            if (originalText.equals(article_decs.getText().toString()) || TextUtils.isEmpty(article_decs.getText().toString())) {
                finish();
            } else {
                NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
                    @Override
                    public void onOk() {
                        saveDesc();
                    }

                    @Override
                    public void onCancel() {
                        finish();
                    }
                };
                NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "您所修改的简介尚未保存，是否保存？",
                        "保存", "不保存", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
                NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "modifyDscAlert");
            }
        }
    }

    /**
     * Offers a free save of the title. The first button calls saveTitle(false), and the second
     * leaves without saving.
     */
    private void showSaveTitleDialog() {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                saveTitle(false);
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "您所修改的标题尚未保存，是否保存？",
                "保存", "不保存", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
        NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "modifyTitleAlert");
    }

    /**
     * Used on back when no free edits remain. The message states fee, and the first button saves
     * with the pay flag set while the second discards.
     */
    private void showPayToSaveDialog() {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                saveTitle(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("确定离开么", "您所修改的书名尚未保存，是否保存？本次修改需要支付" + fee + "银河币",
                "支付",
                "不保存", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true);
        NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "payMoneyAlert");
    }

    /**
     * Shown when submitting an unchanged title. The first button closes the screen, and the second
     * keeps editing.
     */
    private void showUnchangedTitleDialog() {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("", "标题内容未改变，是否返回？",
                "返回", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
        NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "modifyTitleAlert");
    }

    /**
     * Used on submit when no free edits remain. Paying calls saveTitle(true), and the second
     * button only closes the dialog and keeps the user on this screen.
     */
    private void showPayToModifyDialog() {
        NewAlertDialogFragment.ButtonListener listener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                saveTitle(true);
            }

            @Override
            public void onCancel() {
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity entity = new NewAlertDialogFragment.NewDialogInfoEntity("确定修改书名么", "本次修改修改需要支付" + fee + "银河币",
                "支付",
                "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true);
        NewAlertDialogFragment.showDialog(entity, listener, getSupportFragmentManager(), "payMoneyAlert");
    }

}
