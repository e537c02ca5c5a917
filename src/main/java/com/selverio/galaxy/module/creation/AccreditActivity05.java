/*
 * Shows step five of the authorization flow for one record: onCreate reads the id and book id from
 * the launching intent, loadAccreditInfo requests the record, and setAccreditInfo stores the
 * answer before showAccreditInfo fills the email, download address and button states from it.
 * Click dispatches every tap by view id, either navigating back to editing or to step three,
 * downloading and opening the contract PDF, or asking the server to send, resend or redo the
 * authorization. The accreditInfo field is the shared state: actions that need its token do
 * nothing until the load has answered.
 */
package com.selverio.galaxy.module.creation;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.config.StoragePaths;
import com.selverio.base.util.ToastUtils;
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
 * 授权流程步骤5
 */
public class AccreditActivity05 extends BaseActivity {

    @Bind(R.id.toolbar_next_tv)
    TextView modify_pact;
    @Bind(R.id.accredit_step_01)
    TextView step_01;
    @Bind(R.id.accredit_step_03)
    TextView step_03;
    @Bind(R.id.accredit_dowmload_address)
    TextView dowmload_address;
    @Bind(R.id.accredit_send_email_address)
    TextView accredit_send_email_address;
    @Bind(R.id.accredit05_tips01)
    TextView accredit05_tips01;
    @Bind(R.id.accredit05_bottom_tips)
    TextView bottom_tips;
    @Bind(R.id.accredit_send_pact)
    TextView send_pact;
    @Bind(R.id.re_accredit)
    TextView re_accredit;

    /**
     * Null until confirmAward answers; the download, resend and copy actions read it, so tapping
     * them before the load completes does nothing.
     */
    private AccreditInfoEntity accreditInfo;
    /**
     * accreditId falls back to -1 and bookId to 0 when the intent lacks the extras.
     */
    private int accreditId, bookId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accredit05);
        ButterKnife.bind(this);

        accreditId = getIntent().getIntExtra("ACCREDIT_ID", -1);
        bookId = getIntent().getIntExtra("ACCREDIT_BOOK_ID", 0);

        loadAccreditInfo();
    }

    private void loadAccreditInfo() {
        // With ACCREDIT_ID missing, -1 fails this check, so no request is sent and the screen
        // keeps the layout's default texts and visibilities.
        if (accreditId > 0) {
            RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).confirmAward(accreditId),
                    new ActivitySubscriber<AccreditInfoEntity>(this) {
                        @Override
                        public void onNext(AccreditInfoEntity accreditInfoEntity) {
                            setAccreditInfo(accreditInfoEntity);
                        }
                    });
        }
    }

    private void setAccreditInfo(AccreditInfoEntity entity) {
        accreditInfo = entity;
        showAccreditInfo();
    }

    /**
     * Must run only after accreditInfo is set, because it reads email, token and send_type from it
     * without a null check.
     */
    private void showAccreditInfo() {
        //顶部导航栏控件
        modify_pact.setText("修改授权合同");
        step_01.setBackgroundResource(R.drawable.shape_accredit_step_bg);
        step_03.setBackgroundResource(R.drawable.shape_accredit_current_step_bg);

        //数据填充
        //部分字符修改颜色
        String tips = accredit05_tips01.getText().toString();
        final SpannableString spanStr = new SpannableString(tips);
        ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#459ae9"));
        // Colors the characters at indices 5 and 6 of the tips text (start inclusive, end
        // exclusive); the layout's text must be at least 7 characters long or setSpan throws.
        spanStr.setSpan(span, 5, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        accredit05_tips01.setText(spanStr);

        accredit_send_email_address.setText(accreditInfo.email);
        // The shown address carries type=2, while the download behind the open-with button
        // requests type=1 for the same token.
        dowmload_address.setText("授权合同下载地址：www.novelhub.example/warrant/warrantdownload&id=" + accreditInfo.token + "&type=2");
        // send_type picks one of three states: 1 offers the send button, 2 shows the after-send
        // tip, 3 shows the timeout tip plus the re-authorize button; any other value leaves these
        // views as the layout declared them.
        switch (accreditInfo.send_type) {
            case 1://显示发送合同
                send_pact.setVisibility(View.VISIBLE);
                bottom_tips.setVisibility(View.GONE);
                re_accredit.setVisibility(View.GONE);
                break;
            case 2:
                send_pact.setVisibility(View.GONE);
                bottom_tips.setVisibility(View.VISIBLE);
                bottom_tips.setText(getResources().getString(R.string.accredit_send_after_tips));
                re_accredit.setVisibility(View.GONE);
                break;
            case 3:
                send_pact.setVisibility(View.GONE);
                bottom_tips.setVisibility(View.VISIBLE);
                bottom_tips.setText(getResources().getString(R.string.accredit_send_after_outtime));
                re_accredit.setVisibility(View.VISIBLE);
                break;
        }
    }

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv, R.id.accredit_send_pact, R.id.re_accredit, R.id.open_other, R.id.accredit_agin_send, R.id.accredit_dowmload_address_copy})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv://返回编辑
                // FLAG_ACTIVITY_CLEAR_TOP closes this screen and any others above an existing edit
                // screen in the task; the book id travels as a string, so the default 0 arrives as
                // "0".
                Intent editIntent = new Intent(this, ContinueEditActivity.class);
                editIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                editIntent.putExtra("BookId", bookId + "");
                startActivity(editIntent);
                break;
            case R.id.toolbar_next_tv://修改授权合同
                Intent intent = new Intent(this, AccreditActivity03.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("ACCREDIT_BOOK_ID", bookId);
                startActivity(intent);
                // Finishing here removes step five from the back stack, so going back from step
                // three does not land on it again.
                finish();
                break;
            case R.id.open_other://使用其他APP打开
                if (accreditInfo == null) break;
                String url = "https://www.novelhub.example/warrant/warrantdownload&id=" + accreditInfo.token + "&type=1";
                // The body is fetched and written on the io scheduler inside map, and only the
                // resulting File is delivered on the main thread, where openPdf starts the viewer.
                ApiClient.createApi(MemberApi.class)
                        .fetchUrl(url)
                        .subscribeOn(Schedulers.io())
                        .map(new Func1<ResponseBody, File>() {
                            @Override
                            public File call(ResponseBody downloadBody) {
                                // Named after the token, so each authorization record has its own
                                // file and a repeat download writes to the same path.
                                File file = new File(StoragePaths.DOWNLOAD_DIR, accreditInfo.token + ".pdf");
                                // mkdir creates only one level, so the parent of StoragePaths.DOWNLOAD_DIR
                                // must already exist.
                                if (!file.getParentFile().exists()) file.getParentFile().mkdir();
                                FileUtils.writeStreamToFile(file.getAbsolutePath(), downloadBody.byteStream(), false, 0);
                                return file;
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ActivitySubscriber<File>(this) {
                            @Override
                            public void onStart() {
                                super.onStart();
                            }

                            @Override
                            public void onNext(File cachePath) {
                                openPdf(cachePath);
                            }
                        });
                break;

            case R.id.accredit_send_pact://发送授权合同
                // Uses accreditId rather than the loaded record, so this tap works even before
                // confirmAward has answered.
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).clickWarrant(accreditId),
                        new ActivitySubscriber<AccreditInfoEntity>(this) {
                            @Override
                            public void onNext(AccreditInfoEntity accreditInfoEntity) {
                                onPactSent(accreditInfoEntity);
                            }
                        });
                break;
            case R.id.re_accredit://重新授权
                RequestHelper.subscribeScheduled(ApiClient.createApi(CommonApi.class).reWarrant(accreditId),
                        new ApiSubscriber<Integer>() {
                            @Override
                            public void showError(String message) {
                                ToastUtils.showToast(AccreditActivity05.this, message);
                            }

                            @Override
                            public void onNext(Integer bookId) {
                                restartEditing(bookId);
                            }
                        });
                break;
            case R.id.accredit_agin_send://重新发送电子合同
                if (accreditInfo == null) break;
                RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).sendWarrantEmail(accreditInfo.token, bookId),
                        new ActivitySubscriber<AccreditInfoEntity>(this) {
                            @Override
                            public void onNext(AccreditInfoEntity accreditInfoEntity) {
                                onResendSuccess(accreditInfoEntity);
                            }
                        });
                break;
        }
    }

    /**
     * Repeats case 2 of showAccreditInfo once the server confirms the send, leaving re_accredit as
     * it was.
     */
    private void onPactSent(AccreditInfoEntity entity) {
        send_pact.setVisibility(View.GONE);
        bottom_tips.setVisibility(View.VISIBLE);
        bottom_tips.setText(getResources().getString(R.string.accredit_send_after_tips));
    }

    private void onResendSuccess(AccreditInfoEntity entity) {
        ToastUtils.showToast(this, "合同发送成功！");
    }

    /**
     * This screen is not finished here, unlike the toolbar_next_tv path, so it stays in the task
     * unless the flag clears it.
     */
    private void restartEditing(Integer bookId) {
        Intent intent = new Intent(AccreditActivity05.this, AccreditActivity03.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("ACCREDIT_BOOK_ID", bookId);
        startActivity(intent);
    }

    private void openPdf(File file) {
        // A missing file opens nothing, and a device with no app for PDFs gets a toast from the
        // ActivityNotFoundException catch instead of a crash.
        if (file.exists()) {
            Uri path = Uri.fromFile(file);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(path, "application/pdf");
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(AccreditActivity05.this, "No Application Available to View PDF");
            }
        }
    }
}
