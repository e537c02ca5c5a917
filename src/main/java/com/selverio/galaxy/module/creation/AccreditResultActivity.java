/*
 * Shows the outcome of an authorization: initView reads the result flag, token, id and book id
 * from the launching intent and switches the screen between a refused layout and a granted layout.
 * Click then lets the user go back, request re-authorization from the server, open the privileges
 * screen, or view the contract PDF. The PDF is read from the download folder when already there
 * and otherwise downloaded to that same path first, keyed only by the token.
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
import com.selverio.galaxy.http.common.ApiSubscriber;
import com.selverio.galaxy.http.common.ActivitySubscriber;

import java.io.File;

import okhttp3.ResponseBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class AccreditResultActivity extends BaseActivity {

    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;
    @Bind(R.id.accredit_result_img)
    ImageView result_img;
    @Bind(R.id.accredit_result_tv)
    TextView result_tv;
    @Bind(R.id.accredit_reason_tv)
    TextView reason_tv;
    @Bind(R.id.re_accredit)
    TextView re_accredit;
    @Bind(R.id.watch_accredit_privilege)
    TextView watch_accredit_privilege;//查看授权特权
    @Bind(R.id.watch_pact)
    TextView watch_pact;//查看授权合同

    private int accreditId, bookId;
    private String accreditToken;
    private String reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit_result);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The toolbar's next text is hidden in both outcomes, before either branch runs.
        next_tv.setVisibility(View.GONE);
        // A missing IS_ACCREDIT extra falls back to 1, so the refused layout shows unless the
        // caller passes another value; any value other than 1, such as 0 or 2, shows the granted
        // layout.
        int is_accredit = getIntent().getIntExtra("IS_ACCREDIT", 1);
        accreditToken = getIntent().getStringExtra("ACCREDIT_TOKEN");
        accreditId = getIntent().getIntExtra("ACCREDIT_ID", -1);
        bookId = getIntent().getIntExtra("ACCREDIT_BOOK_ID", 0);
        if (is_accredit == 1) {//授权失败
            result_img.setImageResource(R.drawable.accredit_failt_icon);
            re_accredit.setVisibility(View.VISIBLE);
            watch_accredit_privilege.setVisibility(View.GONE);
            watch_pact.setVisibility(View.GONE);
            reason_tv.setVisibility(View.VISIBLE);

            result_tv.setText("拒绝授权");
            reason_tv.setText(TextUtils.isEmpty(reason) ? "" : reason);
        } else {//授权成功
            result_img.setImageResource(R.drawable.accredit_success_icon);
            re_accredit.setVisibility(View.GONE);
            watch_accredit_privilege.setVisibility(View.VISIBLE);
            watch_pact.setVisibility(View.VISIBLE);
            reason_tv.setVisibility(View.GONE);

            result_tv.setText("已授权");
        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.re_accredit, R.id.watch_accredit_privilege, R.id.watch_pact})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv://返回上一级
                finish();
                break;
            case R.id.re_accredit://重新授权
                // A failed request becomes a toast with the message showError receives, while a
                // success hands the returned book id to restartEditing.
                RequestHelper.subscribeScheduled(ApiClient.createApi(CommonApi.class).reWarrant(accreditId),
                        new ApiSubscriber<Integer>() {
                            @Override
                            public void showError(String message) {
                                ToastUtils.showToast(AccreditResultActivity.this, message);
                            }

                            @Override
                            public void onNext(Integer bookId) {
                                restartEditing(bookId);
                            }
                        });
                break;
            case R.id.watch_accredit_privilege://查看授权特权
                // The privileges screen is opened with IS_FORM_SUCCESS set to true, and this
                // result screen stays on the back stack below it.
                startActivity(new Intent(this, AccreditActivity01.class).putExtra("IS_FORM_SUCCESS", true));
                break;
            case R.id.watch_pact://查看授权合同
                // The path depends only on accreditToken, so a contract written earlier under the
                // same token, here or by step five's open-with action, opens without a request.
                final File pdfFile = new File(StoragePaths.DOWNLOAD_DIR, accreditToken + ".pdf");
                if (pdfFile.exists()) {
                    SystemUtils.openPdf(this, pdfFile);
                } else {
                    String url = "https://www.novelhub.example/warrant/warrantdownload&id=" + accreditToken + "&type=1";
                    ApiClient.createApi(MemberApi.class)
                            .fetchUrl(url)
                            .subscribeOn(Schedulers.io())
                            .map(new Func1<ResponseBody, File>() {
                                @Override
                                public File call(ResponseBody downloadBody) {
                                    // mkdir creates only one level, so StoragePaths.DOWNLOAD_DIR's parent
                                    // must already exist.
                                    if (!pdfFile.getParentFile().exists())
                                        pdfFile.getParentFile().mkdir();
                                    // Written to a temporary file first, so a failed download
                                    // leaves no partial copy for the exists() check above.
                                    File tmp = new File(pdfFile.getAbsolutePath() + ".tmp");
                                    // If writeStreamToFile reports failure the rename is skipped,
                                    // yet pdfFile is still returned, so the subscriber receives
                                    // the target path whether or not a file was written.
                                    if (FileUtils.writeStreamToFile(tmp.getAbsolutePath(), downloadBody.byteStream(), false, 0)) tmp.renameTo(pdfFile);
                                    return pdfFile;
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ActivitySubscriber<File>(this) {
                                @Override
                                public void onStart() {
                                    super.onStart();
                                }

                                @Override
                                public void onNext(File pdfFile) {
                                    // This parameter hides the captured pdfFile but carries the
                                    // same File that map returned.
                                    openPdf(pdfFile);
                                }
                            });
                }
                break;

        }
    }

    /**
     * Finishes this screen after starting step three, so going back from step three does not
     * return to the result.
     */
    private void restartEditing(Integer bookId) {
        Intent intent = new Intent(AccreditResultActivity.this, AccreditActivity03.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ACCREDIT_BOOK_ID", bookId);
        startActivity(intent);
        finish();
    }

    private void openPdf(File file) {
        SystemUtils.openPdf(this, file);
    }
}
