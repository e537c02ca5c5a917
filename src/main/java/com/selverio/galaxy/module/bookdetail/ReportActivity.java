/*
 * Lets the user report a target (book, user, story or instant, chosen by the "report_type" extra)
 * with a reason, optional text and one to six images. onCreate reads the target type and id, then
 * setupViews hides the reasons that do not apply and records the checked reason. The add-image
 * button asks for storage permission, the permission result opens an image picker, and the picked
 * paths are appended to a list shown in a grid. The submit button checks the input, uploads the
 * images, then sends the report with the uploaded image addresses through the API that matches the
 * target type. On success it closes the screen.
 */
package com.selverio.galaxy.module.bookdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.http.api2.InstantApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.api2.StoryApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ReportActivity extends BaseActivity {
    /**
     * Request code for the picker result; onActivityResult acts only on this code.
     */
    public static final int REQUEST_CODE_SELECT_IMAGE = 10001;
    /**
     * Request code for the storage permission; permissionCallback reacts only to this code.
     */
    public static final int REQUEST_CODE_STORAGE_PERMISSION = 1001;

    @Bind(R.id.report_select_rg)
    RadioGroup reportSelectRg;

    @Bind(R.id.report_type_1_error)
    RadioButton report_type_1_error;
    @Bind(R.id.report_type_3_copyright)
    RadioButton report_type_3_copyright;

    @Bind(R.id.reward_images_gv)
    GridView reward_images_gv;

    @Bind(R.id.report_content_et)
    EditText report_content_et;

    /**
     * One of the ReportType values; it picks both which reasons are shown and which API receives
     * the report.
     */
    private int reportTargetType;
    private String reportTargetId;

    /**
     * Created on the first call to addSelectedImages, so it stays null until the user has picked
     * images once.
     */
    private CommonAdapter<String> imageAdapter;
    /**
     * Receives the result that onRequestPermissionsResult routes through AndPermission. On success
     * it opens the folder picker with the request code that onActivityResult later checks; on
     * failure it only shows a toast.
     */
    private PermissionListener permissionCallback = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_STORAGE_PERMISSION:
                    IntentRouter.openFolderSelect(REQUEST_CODE_SELECT_IMAGE, activity, 6);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case REQUEST_CODE_STORAGE_PERMISSION:
                    ToastUtils.showToast(activity, "没有读取相册的权限");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this hand-off, permissionCallback is never called and the picker never opens.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionCallback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        // getExtras() returns null when the intent has no extras, so the resulting exception lands
        // in the catch. In that case setupViews is skipped, no reason can be recorded, and submit
        // stops at the "no type chosen" check.
        try {
            reportTargetType = getIntent().getExtras().getInt("report_type");
            reportTargetId = getIntent().getExtras().getString("report_target_id");

            setupViews();
        } catch (Exception e) {
            ToastUtils.showToast(activity, "获取不到Id");

            e.printStackTrace();
        }
    }

    private void setupViews() {
        switch (reportTargetType) {
            case ReportType.REPORT_TYPE_1:
                report_type_1_error.setVisibility(View.VISIBLE);
                break;
            case ReportType.REPORT_TYPE_2:
                report_type_1_error.setVisibility(View.GONE);
                break;
            case ReportType.REPORT_TYPE_3:
            case ReportType.REPORT_TYPE_4:
                report_type_1_error.setVisibility(View.GONE);
                report_type_3_copyright.setVisibility(View.GONE);
                break;
        }
        // Turns the checked radio id into the reason code 1 to 5 that submit sends and validates.
        reportSelectRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {
                    case R.id.report_type_1_error:
                        selectedReportType = 1;
                        break;
                    case R.id.report_type_2_sexandpolitics:
                        selectedReportType = 2;
                        break;
                    case R.id.report_type_3_copyright:
                        selectedReportType = 3;
                        break;
                    case R.id.report_type_4_discrimination:
                        selectedReportType = 4;
                        break;
                    case R.id.report_type_5_other:
                        selectedReportType = 5;
                        break;
                }
            }
        });
    }

    /**
     * Backs the grid adapter directly: adding to it or removing from it and then notifying the
     * adapter is how the grid changes.
     */
    private ArrayList<String> selectedImages = new ArrayList<>();
    /**
     * -1 means no reason has been chosen yet; submit rejects any value below 1.
     */
    private int selectedReportType = -1;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled picker or any other request code is ignored, so data is read only after a
        // successful pick.
        if (requestCode == REQUEST_CODE_SELECT_IMAGE && Activity.RESULT_OK == resultCode) {
            ArrayList<String> imgPathList = data.getStringArrayListExtra("select_result");
            addSelectedImages(imgPathList);
        }
    }

    public void addSelectedImages(List<String> images) {
        // The adapter is built over selectedImages itself, so every later change to that list
        // shows up after notifyDataSetChanged.
        if (imageAdapter == null) {
            imageAdapter = new CommonAdapter<String>(activity, R.layout.item_report_image_item, selectedImages) {
                @Override
                protected void convert(ViewHolder holder, final String item, int position) {
                    BitmapUtils.displayAsBitmap((ImageView) holder.getView(R.id.report_image_iv), item);
                    holder.setOnClickListener(R.id.report_image_delete_iv, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // remove(Object) deletes the first equal path. If the same image was
                            // picked twice, one tap removes one copy.
                            selectedImages.remove(item);
                            imageAdapter.notifyDataSetChanged();
                        }
                    });
                }
            };
            reward_images_gv.setAdapter(imageAdapter);
        }
        // New picks are appended without checking for duplicates, and the limit of six is enforced
        // only at submit.
        selectedImages.addAll(images);
        imageAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.toolbar_close_iv, R.id.toolbar_next_tv, R.id.report_add_image_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_close_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // Checks run in this order: reason chosen, text present when the reason is 5, at
                // least one image, at most six images. The first check that fails shows its toast
                // and stops.
                if (selectedReportType < 1) {
                    ToastUtils.showToast(activity, "您还没有选择举报类型哦");
                    return;
                }
                final String content = report_content_et.getText().toString().trim();
                // Text is trimmed first, so input made only of spaces counts as empty. Text is
                // required only for reason 5; other reasons may be sent with empty content.
                if (selectedReportType == 5 && TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(activity, "您还没有输入举报内容哦");
                    return;
                }
                if (selectedImages.isEmpty()) {
                    ToastUtils.showToast(activity, "插入图片才能举报哦~");
                    return;
                }
                if (selectedImages.size() > 6) {
                    ToastUtils.showToast(activity, "最多只能插入6张图片哦~");
                    return;
                }
                // Images are uploaded first. The report call is made only in onNext, so a failed
                // upload sends no report.
                MemberApi.uploadImages(selectedImages, new ActivitySubscriber(activity) {
                    @Override
                    public void onNext(Object o) {
                        onUploaded((UploadImgJson) o);
                    }

                    public void onUploaded(UploadImgJson mimg) {
                        switch (reportTargetType) {
                            case ReportType.REPORT_TYPE_1:
                                // mimg.src is joined with commas, for example ["a", "b"] becomes
                                // "a,b". Each target type sends the same reason, id, content and
                                // image string through a different API.
                                MemberApi.reportBook(selectedReportType, reportTargetId, content, TextUtils.join(",", mimg.src), new ActivitySubscriber(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        onReported((JsonNull) o);
                                    }

                                    public void onReported(JsonNull mnull) {
                                        ToastUtils.showToast(activity, "举报成功");
                                        finish();
                                    }
                                });
                                break;
                            case ReportType.REPORT_TYPE_2:
                                MemberApi.reportUser(selectedReportType, reportTargetId, content, TextUtils.join(",", mimg.src), new ActivitySubscriber(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        onReported((JsonNull) o);
                                    }

                                    public void onReported(JsonNull mnull) {
                                        ToastUtils.showToast(activity, "举报成功");
                                        finish();
                                    }
                                });
                                break;
                            case ReportType.REPORT_TYPE_3:
                                StoryApi.reportStory(selectedReportType, reportTargetId, content, TextUtils.join(",", mimg.src), new ActivitySubscriber(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        onReported((JsonNull) o);
                                    }

                                    public void onReported(JsonNull mnull) {
                                        ToastUtils.showToast(activity, "举报成功");
                                        finish();
                                    }
                                });
                                break;
                            case ReportType.REPORT_TYPE_4:
                                // map the selected reason to the category this target type expects
                                int reportTarget;
                                // Since types 3 and 4 hide reasons 1 and 3, the reasons left map
                                // as 2 to 1, 4 to 2 and 5 to 3.
                                switch (selectedReportType) {
                                    case 2:
                                        reportTarget = 1;
                                        break;
                                    case 4:
                                        reportTarget = 2;
                                        break;
                                    default:
                                        reportTarget = 3;
                                        break;
                                }
                                InstantApi.reportInstant(reportTargetId, reportTarget, content, TextUtils.join(",", mimg.src), new ActivitySubscriber(activity) {
                                    @Override
                                    public void onNext(Object o) {
                                        onReported((JsonNull) o);
                                    }

                                    public void onReported(JsonNull mnull) {
                                        ToastUtils.showToast(activity, "举报成功");
                                        finish();
                                    }
                                });
                                break;
                        }
                    }
                });
                break;
            case R.id.report_add_image_tv:
                // The result comes back through onRequestPermissionsResult to permissionCallback
                // under this request code.
                AndPermission.with(this).requestCode(REQUEST_CODE_STORAGE_PERMISSION)
                        .permission(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"})
                        .send();
                break;
        }
    }

    // values of the "report_type" extra
    public static interface ReportType {
        /**
         * Values of the target type: 1 goes to reportBook, 2 to reportUser, 3 to reportStory and 4
         * to reportInstant.
         */
        int REPORT_TYPE_1 = 1;
        int REPORT_TYPE_2 = 2;
        int REPORT_TYPE_3 = 3;
        int REPORT_TYPE_4 = 4;
    }
}
