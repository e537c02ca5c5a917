/*
 * Lets the user pick a book category in an embedded InterestFragment, then saves it on the server
 * or hands it back to the caller. onCreate reads the intent flags; when isAction and isPublish are
 * both true, it first asks the server for the remaining free edits and the fee, and only then
 * shows the fragment. The fragment reports picks through onSelectionChanged into subClasses. The
 * done button and the back key compare the pick with the starting classId to choose between
 * leaving, confirming, asking for payment or saving. saveClass ends each completed save with
 * RESULT_OK and the chosen name and id.
 */
package com.selverio.galaxy.module.creation;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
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
import com.selverio.galaxy.common.session.AppPreferences;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CreationApi;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonArray;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.user.SubClassJson;
import com.selverio.galaxy.module.creation.entity.CheckEditPrivilegeEntity;
import com.selverio.galaxy.module.splash.join.InterestFragment;

import java.util.List;

public class ChooseCategoryActivity extends BaseActivity implements InterestFragment.InterestCallback {
    @Bind(R.id.interest_content_fl)
    FrameLayout interest_content_fl;
    @Bind(R.id.toolbar_next_tv)
    TextView next;
    @Bind(R.id.toolbar_title_tv)
    TextView toolbar_title_tv;
    private InterestFragment interestFragment;
    /**
     * Latest pick from the fragment, null until the fragment reports one. Click and onBackPressed
     * compare its last entry with classId, while saveClass reads entry 0.
     */
    private List<SubClassJson> subClasses;

    /**
     * When false, saveClass returns the pick to the caller without any network call.
     */
    private boolean isAction;
    private int bookId;

    /**
     * Starting category id from the "BookClassId" extra, -1 when the extra is absent; a pick whose
     * last entry equals this id counts as unchanged.
     */
    private int classId;
    private boolean isPublish;
    /**
     * freeTimes and fee are set only by the privilege check in onCreate. freeTimes stays 0 when no
     * check runs, and it is read only when isAction and isPublish both hold.
     */
    private int freeTimes;
    private int fee;

    /**
     * Category ids, stored as strings and read from preferences; picking one of them shows a
     * warning in onSelectionChanged.
     */
    private JsonArray<String> ownedClassNames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_category);
        ButterKnife.bind(this);
        isAction = getIntent().getBooleanExtra("IsAction", false);
        bookId = getIntent().getIntExtra("BookId", 0);
        classId = getIntent().getIntExtra("BookClassId", -1);
        isPublish = getIntent().getBooleanExtra("IsPublish", false);
        ownedClassNames = AppPreferences.getInstance(this).getForbidToll();
        // The free-edit count and fee matter only when both flags are true; the fragment is shown
        // once the check returns, whether it succeeds or fails.
        if (isAction && isPublish) {
            CreationApi creationApi = ApiClient.createApi(CreationApi.class);
            RequestHelper.subscribe(creationApi.checkEditPrivilege("" + bookId, 2), new ApiSubscriber<CheckEditPrivilegeEntity>() {
                @Override
                public void onNext(CheckEditPrivilegeEntity checkEditPrivilegeEntity) {
                    onSuccess(checkEditPrivilegeEntity);
                }

                @Override
                public void showError(String errMsg) {
                    LogUtils.error("CheckEditPrivilege" + errMsg);
                    // If the check fails, freeTimes becomes 1, so later saves skip the pay
                    // dialogs, and fee stays 0.
                    freeTimes = 1;
                    showInterestFragment();
                }

                public void onSuccess(CheckEditPrivilegeEntity result) {
                    freeTimes = result.FreeTimes;
                    fee = result.Fee;
                    showInterestFragment();
                }
            });
        } else {
            showInterestFragment();
        }


    }

    /**
     * For the checked case, this runs from the network reply, so the fragment and the toolbar
     * texts appear only after that reply.
     */
    private void showInterestFragment() {
        interestFragment = InterestFragment.newInstance(1, classId, false);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.interest_content_fl, interestFragment).commit();
        next.setText("完成");
        toolbar_title_tv.setText("选择作品分类");
    }


    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                onBackPressed();
                break;
            case R.id.toolbar_next_tv:
                // Nothing picked, or a last entry equal to classId, means nothing changed, so the
                // user is only asked whether to leave.
                if (subClasses == null || subClasses.size() == 0) {
                    confirmLeave();
                } else {
                    if (classId == subClasses.get(subClasses.size() - 1).Id) {
                        confirmLeave();
                    } else {
                        // The tips dialog appears only when isAction and isPublish are both false
                        // and the modify-category preference has not yet been set.
                        if (isAction || isPublish || AppPreferences.getInstance(activity).isModifyCategory()) {
                            // 有操作 作品已发表
                            if (isAction && isPublish) {
                                // When both flags are true, the save is free while freeTimes is
                                // positive; with freeTimes 0, confirmPayToModify asks to pay the
                                // fee.
                                if (freeTimes > 0) {
                                    saveClass(false);
                                } else {
                                    confirmPayToModify();
                                }
                            } else {
                                saveClass(false);
                            }
                        } else {
                            showTipsDialog();
                        }


                    }
                }
                break;
        }
    }

    @Override
    public void onSelectionChanged(List<SubClassJson> subClassesJson) {
        this.subClasses = subClassesJson;
        if (ownedClassNames != null && ownedClassNames.contains("" + subClassesJson.get(subClassesJson.size() - 1).Id)) {
            NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
                @Override
                public void onOk() {

                }

                @Override
                public void onCancel() {

                }
            };
            NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity(
                    "重要提示", "确定修改到同人分类吗？修改成功后所有收费章节将变为免费章节。\n并且以后不能收费",
                    "我知道了", R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"),
                    true, true);
            NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "SeleteforbidTollClassAlert");
        }
    }

    /**
     * The fragment's initial load is ignored; only onSelectionChanged updates subClasses.
     */
    @Override
    public void onInterestsLoaded(List<SubClassJson> subClassesJson) {

    }


    /**
     * isPay is sent as 1 or 0. When isAction is true, the call sends entry 0 of the pick, with its
     * id divided by 100 as the second argument (id 305 gives 3); otherwise no request is made.
     * Both paths put the name and id into the starting intent as CHOOSE_CATAGERY and
     * CHOOSE_CATAGERY_ID, return RESULT_OK, set the modify-category preference and finish.
     */
    private void saveClass(boolean isPay) {
        if (isAction) {
            CreationApi creationApi = ApiClient.createApi(CreationApi.class);
            RequestHelper.subscribe(creationApi.editBookClass(bookId, subClasses.get(0).Id / 100, subClasses.get(0).Id, isPay ? 1 : 0), new ApiSubscriber<JsonNull>() {
                @Override
                public void onNext(JsonNull jsonNull) {
                    onSuccess(jsonNull);
                }

                @Override
                public void showError(String errMsg) {
                }

                @Override
                public void onErrorCode(int errCode, String errMsg) {
                    // For error code 11, a dialog opens whose cancel button, labelled as recharge,
                    // opens the payment screen; any other code is shown as a toast, and the screen
                    // stays open.
                    if (errCode == 11) {
                        NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
                            @Override
                            public void onOk() {

                            }

                            @Override
                            public void onCancel() {
                                IntentRouter.openPayMoney(activity);
                            }
                        };
                        NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("",
                                "余额不足，是否需要充值？", "取消", "去充值",
                                R.drawable.shape_alert_dialog_cancel_btn_bg, Color.parseColor("#999999"),
                                R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), false);
                        NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "chongzhi");
                    } else {
                        ToastUtils.showToast(activity, errMsg);
                    }

                }

                public void onSuccess(JsonNull result) {
                    ToastUtils.showToast(activity, "分类修改成功！");
                    Intent intent = getIntent();
                    intent.putExtra("CHOOSE_CATAGERY", subClasses.get(0).Name);
                    intent.putExtra("CHOOSE_CATAGERY_ID", subClasses.get(0).Id);
                    setResult(Activity.RESULT_OK, intent);
                    // The preference is set once, so later changes skip the tips dialog in Click.
                    if (!AppPreferences.getInstance(activity).isModifyCategory()) {
                        AppPreferences.getInstance(activity).setModifyCategory(true);
                    }
                    finish();
                }
            });
        } else {
            Intent intent = getIntent();
            intent.putExtra("CHOOSE_CATAGERY", subClasses.get(0).Name);
            intent.putExtra("CHOOSE_CATAGERY_ID", subClasses.get(0).Id);
            setResult(Activity.RESULT_OK, intent);
            if (!AppPreferences.getInstance(activity).isModifyCategory()) {
                AppPreferences.getInstance(activity).setModifyCategory(true);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (subClasses == null || subClasses.size() == 0) {
            finish();
        } else {
            if (classId == subClasses.get(subClasses.size() - 1).Id) {
                finish();
            } else {
                if (isAction && isPublish) {
                    if (freeTimes > 0) {
                        confirmSaveChanges();
                    } else {
                        confirmPayToSave();
                    }
                } else {
                    confirmSaveChanges();
                }
            }
        }
    }

    /**
     * Shown when the pick is unchanged: confirming finishes without setting a result, while
     * cancelling stays on the screen.
     */
    public void confirmLeave() {
        NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                finish();
            }

            @Override
            public void onCancel() {

            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("",
                "分类未改变，是否返回？", "返回", "我再想想",
                R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
        NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "modifyClassAlert");
    }

    /**
     * Saving goes through saveClass without payment; declining finishes and discards the pick.
     */
    private void confirmSaveChanges() {
        NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                saveClass(false);
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("",
                "您所修改的分类尚未保存，是否保存？", "保存", "不保存",
                R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, false);
        NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "modifyClassAlert");
    }


    /**
     * Like confirmSaveChanges, but saving pays the fee shown in the message; declining still
     * finishes.
     */
    private void confirmPayToSave() {
        NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                saveClass(true);
            }

            @Override
            public void onCancel() {
                finish();
            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("确定离开么",
                "您所修改的分类尚未保存，是否保存？本次修改需要支付" + fee + "银河币", "支付", "不保存",
                R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true);
        NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "payMoneyAlert");
    }

    /**
     * Reached from the done button: paying saves with isPay set, while cancelling keeps the user
     * on the screen.
     */
    private void confirmPayToModify() {
        NewAlertDialogFragment.ButtonListener alertdialoglistener = new NewAlertDialogFragment.ButtonListener() {
            @Override
            public void onOk() {
                saveClass(true);
            }

            @Override
            public void onCancel() {

            }
        };
        NewAlertDialogFragment.NewDialogInfoEntity dialogInfoEntity = new NewAlertDialogFragment.NewDialogInfoEntity("确定修改分类么",
                "本次修改修改需要支付" + fee + "银河币", "支付", "我再想想",
                R.drawable.shape_alert_dialog_download_btn_bg, Color.parseColor("#ffffff"), 0, 0, true);
        NewAlertDialogFragment.showDialog(dialogInfoEntity, alertdialoglistener, getSupportFragmentManager(), "payMoneyAlert");
    }

    /**
     * Shows the name of the last picked category; confirming saves without payment.
     */
    private void showTipsDialog() {
        ChooseCategoryTipsAlertDialogFragment.ActionListener confirmAction = new ChooseCategoryTipsAlertDialogFragment.ActionListener() {
            @Override
            public void onOk() {
                saveClass(false);
            }

            @Override
            public void onCancel() {

            }
        };
        ChooseCategoryTipsAlertDialogFragment.showDialog(new ChooseCategoryTipsAlertDialogFragment.ChooseCategoryDialogInfoEntity(subClasses.get(subClasses.size() - 1).Name), confirmAction, getSupportFragmentManager(), "chooseClassTips");
    }
}
