/*
 * Collects identity and contact details for an authorization record tied to a book id from the
 * launching intent. It prefills them from the server, lets the user attach obverse and reverse
 * card photos, and submits everything before opening the next screen. Control runs from onCreate
 * through loadAccreditInfo to fillAccreditInfo, and Click handles every tap. Image picking passes
 * through a permission request, permissionListener, onActivityResult and showCardImage, with
 * isObverseSelected deciding which side's path field is written. The next button validates the
 * form, uploads local images on a worker thread, swaps in the returned paths and then calls
 * submitAccreditInfo.
 */
package com.selverio.galaxy.module.creation;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.DensityUtil;
import com.selverio.base.util.LogUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.AvatarImageManager;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.common.IntentKeys;
import com.selverio.galaxy.common.LoadingDialog;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api2.MemberApi;
import com.selverio.galaxy.http.api2.UserApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.json.JsonNull;
import com.selverio.galaxy.http.json.util.UploadImgJson;
import com.selverio.galaxy.module.creation.entity.AccreditInfoEntity;
import com.yanzhenjie.permission.PermissionListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.nereo.multi_image_selector.SelectFolderActivity;

public class AccreditActivity03 extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit03);
        // ButterKnife.bind must follow setContentView, because the fields are looked up in the
        // inflated layout. bookId must be read before loadAccreditInfo, which sends it to the
        // server. A missing extra leaves bookId at 0.
        ButterKnife.bind(this);
        bookId=getIntent().getIntExtra("ACCREDIT_BOOK_ID",0);
        loadAccreditInfo();
    }
    /**
     * These form fields are filled by ButterKnife in onCreate and read back by the validation in
     * Click and by submitAccreditInfo.
     */
    @Bind(R.id.accredit_name_et)
    EditText name_et;
    @Bind(R.id.accredit_id_et)
    EditText id_et;
    @Bind(R.id.accredit_phone_et)
    EditText phone_et;
    @Bind(R.id.accredit_code_et)
    EditText code_et;
    @Bind(R.id.accredit_emall_et)
    EditText emall_et;
    @Bind(R.id.accredit_address_et)
    EditText address_et;
    @Bind(R.id.accredit_contact_people_et)
    EditText contact_people_et;
    @Bind(R.id.accredit_contact_people_phone_et)
    EditText contact_people_phone_et;
    /**
     * The verification-code trigger is disabled while CountdownTask runs, and its text shows the
     * remaining seconds.
     */
    @Bind(R.id.accredit_get_code)
    TextView get_code;
    @Bind(R.id.accredit_contact1_et)
    EditText contact1_et;
    @Bind(R.id.accredit_contact2_et)
    EditText contact2_et;
    /**
     * Tapping this layout starts picking the obverse image. The image below and its placeholder
     * label swap visibility once an image is present.
     */
    @Bind(R.id.accredit_idImg_obverse_layout)
    RelativeLayout idImg_obverse_layout;
    @Bind(R.id.accredit_id_obverse_img)
    ImageView id_obverse_img;
    @Bind(R.id.accredit_id_obverse_addtv)
    TextView id_obverse_addtv;
    @Bind(R.id.accredit_idImg_reverse_layout)
    RelativeLayout idImg_reverse_layout;
    @Bind(R.id.accredit_id_reverse_img)
    ImageView id_reverse_img;
    @Bind(R.id.accredit_id_reverse_addtv)
    TextView id_reverse_addtv;

    private int bookId;
    /**
     * Fetches the saved record for bookId and hands it to fillAccreditInfo. The cast in onNext
     * assumes the response is an AccreditInfoEntity. An error only shows a toast and leaves the
     * form unfilled.
     */
    private void loadAccreditInfo() {
        RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).getWarrantInfo(bookId),new ApiSubscriber(){
            @Override
            public void onNext(Object o) {
                handleEntity((AccreditInfoEntity) o);
            }

            public void handleEntity(AccreditInfoEntity entity) {
                fillAccreditInfo(entity);
            }

            @Override
            public void showError(String msg) {
                ToastUtils.showToast(activity,msg);
            }
        });
    }

    /**
     * Each text field gets blank text when the entity value is null or empty, so setText never
     * receives null. The server field card_reverse fills the obverse image and obversePath, and
     * card_positive fills the reverse side. submitAccreditInfo sends them back under the same
     * pairing, so both places must change together.
     */
    private void fillAccreditInfo(AccreditInfoEntity entity) {
        name_et.setText(TextUtils.isEmpty(entity.real_name)?"":entity.real_name);
        id_et.setText(TextUtils.isEmpty(entity.id_card)?"":entity.id_card);
        phone_et.setText(TextUtils.isEmpty(entity.mobile)?"":entity.mobile);
        emall_et.setText(TextUtils.isEmpty(entity.email)?"":entity.email);
        address_et.setText(TextUtils.isEmpty(entity.address)?"":entity.address);
        contact_people_et.setText(TextUtils.isEmpty(entity.spare_name)?"":entity.spare_name);
        contact_people_phone_et.setText(TextUtils.isEmpty(entity.spare_mobile)?"":entity.spare_mobile);
        contact1_et.setText(TextUtils.isEmpty(entity.other_mobile1)?"":entity.other_mobile1);
        contact2_et.setText(TextUtils.isEmpty(entity.other_mobile2)?"":entity.other_mobile2);
        if (!TextUtils.isEmpty(entity.card_reverse)){
            BitmapUtils.displayAsBitmap(id_obverse_img, entity.card_reverse);
            obversePath=entity.card_reverse;
            id_obverse_img.setVisibility(View.VISIBLE);
            id_obverse_addtv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.card_positive)){
            BitmapUtils.displayAsBitmap(id_reverse_img, entity.card_positive);
            reversePath=entity.card_positive;
            id_reverse_img.setVisibility(View.VISIBLE);
            id_reverse_addtv.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the last started countdown. Each successful code request replaces it, and nothing here
     * cancels it.
     */
    private CountdownTask countdownTask;

    @OnClick({R.id.accredit_idImg_obverse_layout, R.id.accredit_get_code,R.id.toolbar_back_iv,
            R.id.accredit_idImg_reverse_layout,R.id.toolbar_next_tv})
    void Click(View v) {
        switch (v.getId()) {
            case R.id.accredit_idImg_obverse_layout:
                // The flag records which side the next picked or captured image belongs to.
                // onActivityResult and showCardImage read it after the permission and picker round
                // trip, so it must be set before the chooser opens.
                isObverseSelected =true;
                // Gallery asks for storage permission and camera asks for camera permission. The
                // outcome arrives in permissionListener through onRequestPermissionsResult.
                AvatarImageManager.getInstance().showImageChooser(false, getSupportFragmentManager(), new ChooseImageFragment.SourceListener() {
                    @Override
                    public void onGallery() {
                        requestStoragePermission();
                    }

                    @Override
                    public void onTakePhoto() {
                        requestCameraPermission();
                    }
                });

                break;
            case R.id.accredit_get_code:
                if (TextUtils.isEmpty(phone_et.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号!");
                    return;
                } else {
                    // Requests an SMS code for the typed number, with fixed extra arguments passed
                    // as they stand. The countdown starts and the button is disabled only on
                    // success, so a failed request leaves the button tappable.
                    UserApi.getSmsCode(phone_et.getText().toString(), 5, "", new ActivitySubscriber(activity) {

                        @Override
                        public void onNext(Object o) {
                            onCodeSent((JsonNull) o);
                        }

                        public void onCodeSent(JsonNull jn) {
                            ToastUtils.showToast(activity, "");
                            countdownTask = new CountdownTask();
                            countdownTask.execute();
                            get_code.setEnabled(false);
                        }
                    });
                }
                break;
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.accredit_idImg_reverse_layout:
                isObverseSelected =false;
                AvatarImageManager.getInstance().showImageChooser(false, getSupportFragmentManager(), new ChooseImageFragment.SourceListener() {
                    @Override
                    public void onGallery() {
                        requestStoragePermission();
                    }

                    @Override
                    public void onTakePhoto() {
                        requestCameraPermission();
                    }
                });
                break;
            case R.id.toolbar_next_tv:
                // Validation runs in order and stops at the first failure with a toast. The ID
                // check rejects text shorter than 12 characters: 11 characters fail and 12 pass.
                // Address, contact name and the two extra numbers are not checked and may be
                // empty.
                if (TextUtils.isEmpty(name_et.getText().toString())){
                    ToastUtils.showToast(this, "");
                    return;
                }
                if (TextUtils.isEmpty(id_et.getText().toString())||
                        id_et.getText().toString().length()<12){
                    ToastUtils.showToast(this, "");
                    return;
                }

                if (TextUtils.isEmpty(phone_et.getText().toString())) {
                    ToastUtils.showToast(this, "请输入手机号!");
                    return;
                }
                if (TextUtils.isEmpty(code_et.getText().toString())) {
                    ToastUtils.showToast(this, "验证码不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(emall_et.getText().toString())) {
                    ToastUtils.showToast(this, "请输入邮箱地址!");
                    return;
                }
                if (TextUtils.isEmpty(contact_people_phone_et.getText().toString())) {
                    ToastUtils.showToast(this, "请输入备用联系人电话!");
                    return;
                }
                // Both sides need a path, either from the server prefill or from a pick. Without
                // both, nothing is uploaded.
                if (TextUtils.isEmpty(obversePath)||
                        TextUtils.isEmpty(reversePath)){
                    ToastUtils.showToast(this, "");
                    return;
                }
                // The dialog stays up until an upload error, a compression error, a save error or
                // the save success dismisses it.
                LoadingDialog.show(activity);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            ArrayList<String> src = new ArrayList<String>();
                            if (!obversePath.contains("http://")&&
                                    !obversePath.contains("https://")) {
                                String imgPath = StoragePaths.IMAGE_CACHE_DIR + "obverse_path.jpg";
                                byte[] data = BitmapUtils.compressFileToBytes(obversePath, 500);
                                FileUtils.writeBytesToFile(imgPath, data, 0, data.length);
                                src.add(imgPath);
                            }
                            if (!reversePath.contains("http://")&&
                                    !reversePath.contains("https://")) {
                                String imgPath = StoragePaths.IMAGE_CACHE_DIR + "reverse_path.jpg";
                                byte[] data = BitmapUtils.compressFileToBytes(reversePath, 500);
                                FileUtils.writeBytesToFile(imgPath, data, 0, data.length);
                                src.add(imgPath);
                            }
                            // When neither path is local, the existing paths are submitted
                            // straight from this worker thread.
                            if (src!=null&&src.size()>0){
                                MemberApi.uploadImages(src, new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        handleUpload((UploadImgJson) o);
                                    }

                                    public void handleUpload(UploadImgJson json) {
                                        // The mapping relies on upload order: with two results,
                                        // index 0 is the obverse and index 1 the reverse, matching
                                        // the order they were added. With one result, it goes to
                                        // whichever path is still local. For example, a new
                                        // reverse pick next to a prefilled obverse URL makes
                                        // json.src.get(0) the reversePath. With zero results, both
                                        // paths stay as they were.
                                        if (json.src.size() >= 2) {
                                            obversePath = json.src.get(0);
                                            reversePath = json.src.get(1);
                                        } else if (json.src.size() == 1) {
                                            // only the locally picked image was uploaded
                                            if (!obversePath.contains("http://")&&
                                                    !obversePath.contains("https://")) {
                                                obversePath = json.src.get(0);
                                            }
                                            if (!reversePath.contains("http://")&&
                                                    !reversePath.contains("https://")) {
                                                reversePath = json.src.get(0);
                                            }
                                        }
                                        submitAccreditInfo();
                                    }

                                    @Override
                                    public void showError(String msg) {
                                        LoadingDialog.dismiss(activity);
                                        ToastUtils.showToast(activity,msg);
                                    }
                                });
                            }else {
                                submitAccreditInfo();
                            }

                        } catch (IOException e) {
                            LoadingDialog.dismiss(activity);
                            ToastUtils.showToast(activity, "");
                            e.printStackTrace();
                        }
                    }
                }).start();


                break;
        }
    }
    /**
     * These hold the current image for each side: a local file path after a pick or capture,
     * otherwise a prefilled or uploaded value. fillAccreditInfo, showCardImage and the upload
     * callback write them, and the next button and submitAccreditInfo read them.
     */
    private String obversePath;
    private String reversePath;
    private boolean isObverseSelected;

    /**
     * Builds the form map from the current text fields and image paths. CardPositive takes
     * reversePath and CardReverse takes obversePath, mirroring fillAccreditInfo. On success, the
     * returned id and bookId go to AccreditActivity04. This screen is not finished, so going back
     * returns here.
     */
    private void submitAccreditInfo(){
        Map<String,String> params=new HashMap<>();
        params.put("BookId",bookId+"");
        params.put("RealName",name_et.getText().toString()+"");
        params.put("IdCard",id_et.getText().toString());
        params.put("CardPositive",reversePath);
        params.put("CardReverse",obversePath);
        params.put("Mobile",phone_et.getText().toString());
        params.put("Code",code_et.getText().toString());
        params.put("OtherMobile1",contact1_et.getText().toString());
        params.put("OtherMobile2",contact2_et.getText().toString());
        params.put("Email",emall_et.getText().toString());
        params.put("Address",address_et.getText().toString());
        params.put("SpareName",contact_people_et.getText().toString());
        params.put("SpareMobile",contact_people_phone_et.getText().toString());

        RequestHelper.subscribeScheduled(ApiClient.createApi(CommonApi.class).saveWarrant(params), new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                handleId((Integer) o);
            }

            public void handleId(Integer id) {
                LoadingDialog.dismiss(activity);
                startActivity(new Intent(activity,AccreditActivity04.class)
                        .putExtra("ACCREDIT_ID",id)
                        .putExtra("ACCREDIT_BOOK_ID",bookId));
            }

            @Override
            public void showError(String msg) {
                LoadingDialog.dismiss(activity);
                ToastUtils.showToast(activity,msg);
            }
        });
    }


    /**
     * These are request codes for the permission library. The camera path chains PERMISSION_CAMERA
     * into PERMISSION_STORAGE_CAPTURE, so both camera and storage must be granted before a capture
     * starts.
     */
    public static final int PERMISSION_STORAGE = 1;
    public static final int PERMISSION_CAMERA = 2;
    public static final int PERMISSION_STORAGE_CAPTURE = 3;



    private void requestCameraPermission() {
        com.yanzhenjie.permission.AndPermission.with(activity).requestCode(PERMISSION_CAMERA).permission(Manifest.permission.CAMERA).send();
    }
    private void requestStoragePermission() {
        com.yanzhenjie.permission.AndPermission.with(activity).requestCode(PERMISSION_STORAGE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).send();
    }

    /**
     * Receives the results forwarded by onRequestPermissionsResult and continues the chosen flow.
     * Picker results come back to onActivityResult as request 105 and capture results as request
     * 104.
     */
    private PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode) {
            LogUtils.debug("onSucceed:" + requestCode);
            switch (requestCode) {
                case PERMISSION_STORAGE:
                    // The picker is limited to a single image, which is why onActivityResult reads
                    // only the first entry.
                    Intent intent = new Intent(activity, SelectFolderActivity.class);
                    intent.putExtra("show_camera", true);
                    intent.putExtra("max_select_count", 1);
                    intent.putExtra("select_count_mode", 0);
                    intent.putExtra("", false);
                    startActivityForResult(intent, 105);
                    break;
                case PERMISSION_CAMERA:
                    com.yanzhenjie.permission.AndPermission.with(activity).requestCode(PERMISSION_STORAGE_CAPTURE).permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).send();
                    break;
                case PERMISSION_STORAGE_CAPTURE:
                    Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // On API 24 and later, the camera app is granted read access to the URI passed
                    // as output.
                    if (Build.VERSION.SDK_INT >= 24) {
                        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // Each side captures into its own fixed file, and the parent directory is
                    // created first. onActivityResult shows the image from this same path rather
                    // than from the returned intent.
                    if (isObverseSelected){
                        // 目录
                        File tmpFile = new File(IntentKeys.OBVERSE_IMAGE_PATH);
                        if (!tmpFile.getParentFile().exists()) {
                            tmpFile.getParentFile().mkdirs();
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, tmpFile));
                    }else {
                        // 目录
                        File tmpFile = new File(IntentKeys.REVERSE_IMAGE_PATH);
                        if (!tmpFile.getParentFile().exists()) {
                            tmpFile.getParentFile().mkdirs();
                        }
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileUtils.getFileUri(activity, tmpFile));
                    }
                    startActivityForResult(cameraIntent, 104);
                    break;
            }
        }
        // A denial shows a toast for its request code, and the flow stops there.
        @Override
        public void onFailed(int requestCode) {
            LogUtils.debug("onFailed:" + requestCode);
            switch (requestCode) {
                case PERMISSION_STORAGE:
                    ToastUtils.showToast(activity, "");
                    break;

                case PERMISSION_CAMERA:
                    ToastUtils.showToast(activity, "权限被拒绝，无法调用相机！");
                    break;

                case PERMISSION_STORAGE_CAPTURE:
                    ToastUtils.showToast(activity, "权限被拒绝，无法调用相机！");
                    break;
            }
        }

    };


    /**
     * Forwards permission results to the library, which in turn calls permissionListener. Without
     * this forwarding, neither the picker nor the camera would ever open.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        com.yanzhenjie.permission.AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults, permissionListener);
    }


    /**
     * Results other than RESULT_OK are ignored, which keeps the previous image. For 105, the first
     * entry of select_result is used. For 104, the fixed capture path of the selected side is
     * shown.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            String picPath = "";
            if (105 == requestCode) {
                ArrayList<String> path = data.getStringArrayListExtra(
                        "select_result");
                picPath=path.get(0);
                showCardImage(picPath);
            } else if (104 == requestCode) {
                if (isObverseSelected){
                    showCardImage(IntentKeys.OBVERSE_IMAGE_PATH);
                }else {
                    showCardImage(IntentKeys.REVERSE_IMAGE_PATH);
                }
            }
        }
    }

    /**
     * Decodes a downsampled bitmap sized for 160 by 99 dp converted to pixels and shows it on the
     * side chosen by isObverseSelected. It hides that side's placeholder and stores the path, so
     * the next upload treats it as local.
     */
    private void showCardImage(String path) {
        if (isObverseSelected){
            id_obverse_img.setVisibility(View.VISIBLE);
            id_obverse_addtv.setVisibility(View.GONE);
            id_obverse_img.setImageBitmap(BitmapUtils.decodeSampledBitmap(
                    path, DensityUtil.dpToPx(activity, 160.0F),
                    DensityUtil.dpToPx(activity, 99.0F)));
            obversePath=path;
        }else {
            id_reverse_img.setVisibility(View.VISIBLE);
            id_reverse_addtv.setVisibility(View.GONE);
            id_reverse_img.setImageBitmap(BitmapUtils.decodeSampledBitmap(
                    path, DensityUtil.dpToPx(activity, 160.0F),
                    DensityUtil.dpToPx(activity, 99.0F)));
            reversePath=path;
        }

    }

    /**
     * 访问间隔的倒计时
     *
     */
    private class CountdownTask extends AsyncTask<String, Integer, String> {


        @Override
        protected String doInBackground(String... strs) {
            return runCountdown(strs);
        }

        @Override
        protected void onPostExecute(String result) {
            resetCodeButton(result);
        }

        /**
         * Runs on the main thread, so it can update the button text directly.
         */
        protected void onProgressUpdate(Integer... values) {
            showCountdown(values);
        }


        /**
         * Counts from 59 down to 0, sleeping one second before each publish. The button shows 59
         * after one second and 0 after sixty seconds. An exception from the sleep or publish ends
         * the loop early, and onPostExecute still runs.
         */
        protected String runCountdown(String... strs) {

            int timeout = 59;

            while (timeout >= 0) {
                boolean sleep = true;
                try {
                    Thread.sleep(1000);
                    publishProgress(timeout);
                    timeout--;
                    continue;
                } catch (Exception ex) {
                    sleep = false;
                }
                if (!sleep) {
                    return "";
                }
            }
            return "";
        }


        /**
         * Shows the seconds left as the button text, and any exception here is ignored.
         */
        protected void showCountdown(Integer... values) {

            try {
                get_code.setText(values[0] + "");
            } catch (Exception ex) {
            }

        }


        /**
         * Runs on the main thread after the loop ends. It restores the text and re-enables the
         * button so a new code can be requested.
         */
        protected void resetCodeButton(String result) {

            try {
                get_code.setText("");
                get_code.setEnabled(true);
            } catch (Exception ex) {
            }
        }

    }

}
