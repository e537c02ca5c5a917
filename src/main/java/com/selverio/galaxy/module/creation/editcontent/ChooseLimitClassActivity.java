/*
 * Lets the user pick a book category from the classes a contest activity allows, then either saves
 * that choice on the server or hands it back to the caller. onCreate reads the intent extras. When
 * IsAction is set, it first asks the server for edit privileges (free edit count and fee) and only
 * then calls loadLimitClasses. loadLimitClasses fetches the activity, selects the row whose
 * ClassId matches the book's current class, and fills the list. Row taps change selectedClass. The
 * done button and the back key run matching decision trees over selectedClass, isAction, isPublish
 * and freeTimes. These end in a dialog, in submitClass, or in finish. submitClass posts the change
 * when isAction is set; otherwise it puts the choice on the launching Intent and finishes with
 * RESULT_OK.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.common.NewAlertDialogFragment;
import com.selverio.galaxy.common.UiUtils;
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.module.creation.ChooseCategoryTipsAlertDialogFragment;
import com.selverio.galaxy.module.creation.entity.BookEntity;
import com.selverio.galaxy.module.creation.entity.CheckEditPrivilegeEntity;
import com.selverio.galaxy.module.huodong.entity.HuoDongEntity;
import com.selverio.galaxy.module.huodong.entity.HuoDongLimitClsEntity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

public class ChooseLimitClassActivity extends BaseActivity {


    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    @Bind(R.id.toolbar_next_tv)
    TextView toolbar_next_tv;
    @Bind(R.id.limitclass_activity_name)
    TextView limitclass_activity_name;
    @Bind(R.id.limitclass_lv)
    ListView limitclass_lv;

    // 不允许收费的分类 ID
    private JsonArray<String> ownedClassIds;

    /**
     * Null until either a loaded class matches bookClassId or the user taps a row. Click and
     * onBackPressed compare its ClassId with bookClassId to decide whether the category changed.
     */
    private HuoDongLimitClsEntity selectedClass;

    /**
     * Created on the first showClassList call; row clicks call notifyDataSetChanged on it so the
     * tick icon moves to the new selection.
     */
    private CommonAdapter<HuoDongLimitClsEntity> adapter;

    private BookEntity book;
    private int bookId;
    /**
     * Defaults to -1 when the extra is missing, so no loaded class matches and nothing is
     * preselected until a tap.
     */
    private int bookClassId;
    private boolean isAction;
    private boolean isPublish;
    /**
     * Free edits left, taken from the privilege check. It stays 0 when isAction is false and is
     * set to 1 if the check fails, so a failed check does not lead to the pay prompt.
     */
    private int freeTimes;
    /**
     * Only set by a successful privilege check; the two pay dialogs show it as the price.
     */
    private int fee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_limit_class);
        ButterKnife.bind(this);

        isAction = getIntent().getBooleanExtra("IsAction", false);
        bookId = getIntent().getIntExtra("BookId", 0);
        bookClassId = getIntent().getIntExtra("BookClassId", -1);
        book = (BookEntity) getIntent().getSerializableExtra("BookEntity");
        isPublish = getIntent().getBooleanExtra("IsPublish", false);

        // Read once per screen. The row click handler checks membership by turning ClassId into a
        // string, because this list holds strings.
        ownedClassIds = AppPreferences.getInstance(this).getForbidToll();

        setupToolbarText();

        // In both the success and the error path, the class list loads only after the privilege
        // reply. This means freeTimes and fee are set before any row can be shown or chosen.
        if (isAction) {
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).checkEditPrivilege(bookId + "", 2), new ApiSubscriber() {
                @Override
                public void showError(String msg) {
                    LogUtils.error("CheckEditPrivilege" + msg);
                    // Treating a failed check as one free edit lets the user keep working; fee
                    // stays 0.
                    freeTimes = 1;
                    loadLimitClasses();
                }

                @Override
                public void onNext(Object data) {
                    applyEditPrivilege((CheckEditPrivilegeEntity) data);
                }

                public void applyEditPrivilege(CheckEditPrivilegeEntity data) {
                    freeTimes = data.FreeTimes;
                    fee = data.Fee;
                    loadLimitClasses();
                }

            });
        } else {
            loadLimitClasses();
        }
    }

    private void loadLimitClasses() {
        // Without a book or an ActivityId no request is made, so the list stays empty and
        // selectedClass stays null.
        if (book != null && !TextUtils.isEmpty(book.ActivityId)) {
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getActivity(book.ActivityId), new ActivitySubscriber(activity) {
                @Override
                public void showError(String msg) {
                    ToastUtils.showToast(activity, msg);
                }

                @Override
                public void onNext(Object data) {
                    applyActivity((HuoDongEntity) data);
                }

                public void applyActivity(HuoDongEntity data) {
                    // An empty or missing class list leaves the screen unchanged; neither the
                    // title text nor the adapter is set.
                    if (data == null || data.LimitClass == null || data.LimitClass.size() <= 0) {
                        return;
                    }
                    // Linear scan that keeps the first entry whose ClassId equals the book's
                    // current class. For example, with bookClassId 12 the row with ClassId 12
                    // starts out ticked.
                    for (int i = 0; i < data.LimitClass.size(); i++) {
                        if (data.LimitClass.get(i).ClassId == bookClassId) {
                            selectedClass = data.LimitClass.get(i);
                            break;
                        }
                    }
                    limitclass_activity_name.setText(data.Prefix + "活动限制以下分类作品参赛");
                    showClassList(data.LimitClass);
                }
            });
        }
    }

    private void setupToolbarText() {
        toolbar_title_tv.setText("选择作品分类");
        toolbar_next_tv.setText("完成");
    }

    private void showClassList(final JsonArray<HuoDongLimitClsEntity> datas) {
        if (adapter == null) {
            adapter = new CommonAdapter<HuoDongLimitClsEntity>(activity, R.layout.item_choose_limit_category, datas) {
                @Override
                protected void convert(ViewHolder holder, final HuoDongLimitClsEntity entity, final int position) {
                    holder.setText(R.id.limitclass_title_tv, entity.ClassName);

                    holder.setImageResource(R.id.limitclass_icon_iv, UiUtils.getSecondaryCategoryIconRes(entity.ParentId));
                    // The icon is shown only on the row whose ClassId equals the selection's. If
                    // ClassId 7 is selected, every other row hides its icon.
                    holder.setVisible(R.id.limitclass_icon_iv, selectedClass != null && selectedClass.ClassId == entity.ClassId);

                    holder.setOnClickListener(R.id.limitclass_rl, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            LogUtils.debug(entity.ClassName);
                            // A tap on the already-selected row does not clear the selection; it
                            // only shows a toast. Once something is selected, one class stays
                            // selected.
                            if (selectedClass != null && selectedClass.ClassId == entity.ClassId) {
                                ToastUtils.showToast(activity, "至少选择一个分类哦");
                            } else {
                                selectedClass = entity;
                                // A class in the forbid-toll list still becomes the selection. The
                                // dialog only informs the user, and both of its buttons do
                                // nothing.
                                if (ownedClassIds != null && selectedClass != null && ownedClassIds.contains(selectedClass.ClassId + "")) {
                                    NewAlertDialogFragment.ButtonListener btnListener = new NewAlertDialogFragment.ButtonListener() {
                                        @Override
                                        public void onOk() {
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    };
                                    NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("重要提示", "确定修改到同人分类吗？修改成功后所有收费章节将变为免费章节。\n并且以后不能收费", "我知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), true, true);
                                    NewAlertDialogFragment.showDialog(infoEntity, btnListener, getSupportFragmentManager(), "SeleteforbidTollClassAlert");
                                }
                                // Rebinds every visible row so the icon follows the new
                                // selectedClass.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            };
            limitclass_lv.setAdapter(adapter);
        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.toolbar_next_tv:
                // A missing selection or a ClassId of 0 or less is handled like an unchanged
                // category.
                if (selectedClass != null && selectedClass.ClassId > 0) {
                    if (bookClassId == selectedClass.ClassId) {
                        showUnchangedAlert();
                    } else {
                        // Outside the action flow, for an unpublished book, and while the
                        // isModifyCategory preference is false, a confirmation tip is shown first;
                        // its OK submits.
                        if (!isAction && !isPublish && !AppPreferences.getInstance(activity).isModifyCategory()) {
                            showChooseCategoryTips();
                        } else {
                            // Only a published book in the action flow can need payment. For
                            // example, with freeTimes 0 and fee 5 the pay dialog quotes 5, and
                            // confirming calls submitClass(true). With freeTimes 1 the change is
                            // submitted free.
                            if (isAction && isPublish) {
                                if (freeTimes > 0) {
                                    submitClass(false);
                                } else {
                                    showPayToModifyAlert();
                                }
                            } else {
                                submitClass(false);
                            }
                        }

                    }
                } else {
                    showUnchangedAlert();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same tests as the done button. With no selection, or one equal to the book's
        // class, the screen closes; a changed selection asks to save, with a pay version when no
        // free edits are left.
        if (selectedClass != null && selectedClass.ClassId > 0) {
            if (bookClassId == selectedClass.ClassId) {
                finish();
            } else {
                if (isAction && isPublish) {
                    if (freeTimes > 0) {
                        showUnsavedAlert();
                    } else {
                        showPayToLeaveAlert();
                    }
                } else {
                    showUnsavedAlert();
                }
            }
        } else {
            finish();
        }
    }

    private void submitClass(boolean isPay) {
        // The launching Intent is reused as the result, so the caller gets back its own extras
        // plus the two chosen-class keys.
        final Intent data = getIntent();
        if (isAction) {
            // isPay is sent as 1 or 0. The success callback sets the result and closes the screen;
            // on failure the screen stays open.
            RequestHelper.subscribe(ApiClient.createApi(CreationApi.class).editBookClass(bookId, selectedClass.ParentId, selectedClass.ClassId, isPay ? 1 : 0), new ApiSubscriber() {
                @Override
                public void showError(String msg) {

                }

                @Override
                public void onNext(Object data) {
                    onSaveSuccess((JsonNull) data);
                }

                // Sets the same result extras as the non-action branch, so the caller reads both
                // paths the same way.
                public void onSaveSuccess(JsonNull jsonNull) {
                    ToastUtils.showToast(activity, "分类修改成功！");
                    data.putExtra("CHOOSE_CATAGERY", selectedClass.ClassName);
                    data.putExtra("CHOOSE_CATAGERY_ID", selectedClass.ClassId);
                    ChooseLimitClassActivity.this.setResult(RESULT_OK, data);
                    ChooseLimitClassActivity.this.finish();
                }

                @Override
                public void onErrorCode(int code, String msg) {
                    // Error code 11 opens a top-up prompt whose cancel callback, on the recharge
                    // button, opens the pay screen. Any other code shows the server message.
                    if (code == 11) {

                        NewAlertDialogFragment.ButtonListener btnListener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {
                            }

                            @Override
                            public void onCancel() {
                                IntentRouter.openPayMoney(activity);
                            }
                        };
                        NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("", "余额不足，是否需要充值？", "取消", "去充值", R.drawable.shape_alert_dialog_cancel_btn_bg, Color.parseColor("#999999"), R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false);
                        NewAlertDialogFragment.showDialog(infoEntity, btnListener, getSupportFragmentManager(), "chongzhi");
                    } else {
                        ToastUtils.showToast(activity, msg);
                    }
                }
            });
        } else {
            // Without isAction nothing is sent to the server; the choice is only handed back to
            // the caller, which does the saving.
            data.putExtra("CHOOSE_CATAGERY", selectedClass.ClassName);
            data.putExtra("CHOOSE_CATAGERY_ID", selectedClass.ClassId);
            this.setResult(RESULT_OK, data);
            this.finish();
        }
    }

    /**
     * Called when nothing changed; onOk closes the screen and onCancel stays on it.
     */
    public void showUnchangedAlert() {
        NewAlertDialogFragment.ButtonListener btnListener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("", "分类未改变，是否返回？", "返回", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
        NewAlertDialogFragment.showDialog(infoEntity, btnListener, getSupportFragmentManager(), "modifyClassAlert");
    }

    /**
     * Asks whether to save before leaving. onOk submits without payment; onCancel drops the change
     * and closes.
     */
    private void showUnsavedAlert() {
        NewAlertDialogFragment.ButtonListener btnListener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                submitClass(false);
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("", "您所修改的分类尚未保存，是否保存？", "保存", "不保存", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
        NewAlertDialogFragment.showDialog(infoEntity, btnListener, getSupportFragmentManager(), "modifyClassAlert");
    }

    /**
     * Used on back when no free edits remain. Paying submits with isPay true; declining closes
     * without saving.
     */
    private void showPayToLeaveAlert() {
        NewAlertDialogFragment.ButtonListener btnListener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                submitClass(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("确定离开么", "您所修改的分类尚未保存，是否保存？本次修改需要支付" + fee + "银河币", "支付", "不保存", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true);
        NewAlertDialogFragment.showDialog(infoEntity, btnListener, getSupportFragmentManager(), "payMoneyAlert");
    }

    /**
     * Used by the done button when no free edits remain. Unlike the leave dialog, cancelling keeps
     * the user on the screen.
     */
    private void showPayToModifyAlert() {
        NewAlertDialogFragment.ButtonListener btnListener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                submitClass(true);
            }

            @Override
            public void onCancel() {
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity infoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("确定修改分类么", "本次修改修改需要支付" + fee + "银河币", "支付", "我再想想", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true);
        NewAlertDialogFragment.showDialog(infoEntity, btnListener, getSupportFragmentManager(), "payMoneyAlert");
    }


    /**
     * Shows the chosen class name. Confirming submits without payment; cancelling keeps the screen
     * open.
     */
    private void showChooseCategoryTips() {
        ChooseCategoryTipsAlertDialogFragment.ActionListener btnListener = new ChooseCategoryTipsAlertDialogFragment.ActionListener() {
            @Override
            public void onOk() {
                submitClass(false);
            }

            @Override
            public void onCancel() {
            }
        };
        ChooseCategoryTipsAlertDialogFragment.ChooseCategoryDialogInfoEntity entity = new ChooseCategoryTipsAlertDialogFragment.ChooseCategoryDialogInfoEntity(selectedClass.ClassName);
        ChooseCategoryTipsAlertDialogFragment.showDialog(entity, btnListener, getSupportFragmentManager(), "chooseClassTips");
    }

}
