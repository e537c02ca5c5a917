/*
 * Signing page of the authorization flow, shown with step two marked as current. onCreate reads
 * the authorization record id and the book id from the intent and fetches the record when the id
 * is positive. The response is kept in accreditInfo and copied into the text and image views. Next
 * sends an email request with the record's token, then opens AccreditActivity05. open_other opens
 * the contract PDF, first downloading it to the download directory if no file named after the
 * token exists there. Back and the completion tip both finish the page.
 */
package com.selverio.galaxy.module.creation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.ui.util.BitmapUtils;
import com.selverio.base.util.SystemUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.base.config.StoragePaths;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.FileUtils;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.api.MemberApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.module.creation.entity.AccreditInfoEntity;

import java.io.File;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Information: //授权签约页
 */

public class AccreditActivity04 extends BaseActivity {

    @Bind(R.id.accredit_step_01) TextView step_01;
    @Bind(R.id.accredit_step_02) TextView step_02;

    @Bind(R.id.accredit_name) TextView accredit_name;
    @Bind(R.id.accredit_id) TextView accredit_id;
    @Bind(R.id.accredit_id_obverse_img) ImageView accredit_id_obverse_img;       //身份证正面图
    @Bind(R.id.accredit_id_reverse_img) ImageView accredit_id_reverse_img;    //身份证反面图
    @Bind(R.id.accredit_phone) TextView accredit_phone;
    @Bind(R.id.accredit_contact1) TextView accredit_contact1;
    @Bind(R.id.accredit_contact2) TextView accredit_contact2;
    @Bind(R.id.accredit_emall) TextView accredit_emall;
    @Bind(R.id.accredit_address) TextView accredit_address;
    @Bind(R.id.accredit_contact_people) TextView accredit_contact_people;
    @Bind(R.id.accredit_contact_people_phone) TextView accredit_contact_people_phone;

    /**
     * Forwarded unchanged to the email request and to AccreditActivity05; it is 0 when the intent
     * carries none.
     */
    private int accreditBookId;
    /**授权个人信息Id*/
    private int accreditId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit04);
        ButterKnife.bind(this);
        // Gives step one the ordinary step background and step two the current-step background.
        step_01.setBackgroundResource(R.drawable.shape_accredit_step_bg);
        step_02.setBackgroundResource(R.drawable.shape_accredit_current_step_bg);

        // The -1 default means a missing extra skips the request in loadAccreditInfo, which only
        // fetches ids above 0. For example, -1 or 0 leaves the views as the layout defines them
        // and accreditInfo null.
        accreditId = getIntent().getIntExtra("ACCREDIT_ID", -1);
        accreditBookId = getIntent().getIntExtra("ACCREDIT_BOOK_ID", 0);
        loadAccreditInfo();
    }

    private void loadAccreditInfo() {
        if (accreditId > 0) {
            // The record for accreditId is requested through RequestHelper. onNext casts the
            // untyped result to AccreditInfoEntity, and a failure only shows its error text as a
            // toast.
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).confirmAward(accreditId), new ApiSubscriber(){
                @Override
                public void onNext(Object o) {
                    onAccreditInfoLoaded((AccreditInfoEntity) o);
                }
                @Override
                public void showError(String errorTxt) {
                    ToastUtils.showToast(AccreditActivity04.this.activity, errorTxt);
                }

                public void onAccreditInfoLoaded(AccreditInfoEntity accredit){
                    // accreditInfo is assigned only when this response arrives. Until then it
                    // stays null, and the next and open_other branches do nothing.
                    AccreditActivity04.this.accreditInfo = accredit;
                    showAccreditInfo(accredit);
                }
            });
        }
    }

    /**
     * Null until the record request succeeds. The token it carries is used for the email request,
     * the cached PDF name and the download address.
     */
    private AccreditInfoEntity accreditInfo;

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.aaccredit_complete_tips02, R.id.open_other})
    void Click(View view){
        switch (view.getId()){
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // Without a loaded record there is no token, so the tap is ignored.
                if (accreditInfo == null) break;
                // The email request uses the record token and the book id. On success, the next
                // page is started with the same record id and book id this page received.
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).sendWarrantEmail(accreditInfo.token, accreditBookId), new ActivitySubscriber(this){
                    @Override
                    public void onNext(Object o) {
                        startNextStep((AccreditInfoEntity) o);
                    }

                    public void startNextStep(AccreditInfoEntity accredit) {
                        startActivity(new Intent(AccreditActivity04.this, AccreditActivity05.class)
                                .putExtra("ACCREDIT_ID", accreditId).putExtra("ACCREDIT_BOOK_ID", accreditBookId));
                    }
                });
                break;
            // The completion tip behaves like back and just closes the page.
            case R.id.aaccredit_complete_tips02:
                finish();
                break;
            case R.id.open_other://点击查看用其他软件查看合同
                if (accreditInfo == null) break;
                // The cached file is named after the token, so token abc becomes abc.pdf in the
                // download directory. A contract downloaded once is therefore opened from disk on
                // later taps without another request.
                File downloadFile = new File(StoragePaths.DOWNLOAD_DIR, accreditInfo.token+".pdf");
                if (downloadFile.exists()){
                    SystemUtils.openPdf(AccreditActivity04.this, downloadFile);
                } else {
                    String url = "https://www.reading-staging.example/warrant/warrantdownload&id="+accreditInfo.token+"&type=1";
                    // Fetching and writing run on an io thread, and only the resulting File is
                    // passed on to the main thread.
                    ApiClient.createApi(MemberApi.class).fetchUrl(url).subscribeOn(Schedulers.io()).map(new Func1<ResponseBody, File>() {
                        @Override
                        public File call(ResponseBody responseBody) {
                            return saveDownloadedPdf(responseBody);
                        }

                        public File saveDownloadedPdf(ResponseBody responseBody) {
                            File pdf = new File(StoragePaths.DOWNLOAD_DIR, accreditInfo.token+".pdf");
                            // mkdir creates only the last directory level, so the download
                            // directory's own parent has to exist already.
                            if (!pdf.getParentFile().exists()) pdf.getParentFile().mkdir();
                            // Writes the whole response body to a temporary file and moves it to
                            // the cache path only once the write has finished.
                            File tmp = new File(pdf.getAbsolutePath() + ".tmp");
                            // When the write reports failure, the rename is skipped, so a partial
                            // download never sits under the name that the exists check looks for
                            // on the next tap.
                            if (FileUtils.writeStreamToFile(tmp.getAbsolutePath(), responseBody.byteStream(), false, 0)) tmp.renameTo(pdf);
                            return pdf;
                        }
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(new ActivitySubscriber(this) {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onNext(Object o) {
                            // Runs on the main thread because of the observeOn above, and hands
                            // the saved file to the system PDF opener.
                            openDownloadedPdf((File) o);
                        }

                        public void openDownloadedPdf(File downloadedPdf) {
                            SystemUtils.openPdf(AccreditActivity04.this, downloadedPdf);
                        }
                    });
                }
                break;
        }
    }

    /**
     * TextUtils.isEmpty treats both null and an empty value as empty, so each text view receives a
     * real string either way.
     */
    private void showAccreditInfo(AccreditInfoEntity accredit) {
        accredit_name.setText(TextUtils.isEmpty(accredit.real_name) ? "" : accredit.real_name);
        accredit_id.setText(TextUtils.isEmpty(accredit.id_card) ? "" : accredit.id_card);
        accredit_phone.setText(TextUtils.isEmpty(accredit.mobile) ? "" : accredit.mobile);
        accredit_emall.setText(TextUtils.isEmpty(accredit.email) ? "" : accredit.email);
        accredit_address.setText(TextUtils.isEmpty(accredit.address) ? "" : accredit.address);
        accredit_contact_people.setText(TextUtils.isEmpty(accredit.spare_name) ? "" : accredit.spare_name);
        accredit_contact_people_phone.setText(TextUtils.isEmpty(accredit.spare_mobile) ? "" : accredit.spare_mobile);
        accredit_contact1.setText(TextUtils.isEmpty(accredit.other_mobile1) ? "" : accredit.other_mobile1);
        accredit_contact2.setText(TextUtils.isEmpty(accredit.other_mobile2) ? "" : accredit.other_mobile2);
        // An image is loaded only when its value is non-empty; otherwise the image view keeps what
        // the layout gives it.
        if (!TextUtils.isEmpty(accredit.card_reverse)){   //证件反面
            BitmapUtils.displayAsBitmap(accredit_id_obverse_img, accredit.card_reverse);
        }
        if (!TextUtils.isEmpty(accredit.card_positive)){   //证件正面
            BitmapUtils.displayAsBitmap(accredit_id_reverse_img, accredit.card_positive);
        }
    }

}
