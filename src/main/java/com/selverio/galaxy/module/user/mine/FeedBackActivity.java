/*
 * Collects feedback text, a contact address and a feedback type, and submits them with the device
 * id and channel through CommonApi.submitFeedback. onCreate binds the views, then sets the title
 * and submit label. The submit click checks that both text fields are non-empty and maps the
 * checked radio button to a status. It then sends the request, and on success shows a snackbar and
 * closes. The back icon only closes the screen.
 */
package com.selverio.galaxy.module.user.mine;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.SnackbarUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.UserAgent;
import com.selverio.galaxy.http.ApiClient;
import com.selverio.galaxy.http.RequestHelper;
import com.selverio.galaxy.http.api.CommonApi;
import com.selverio.galaxy.http.common.ActivitySubscriber;
import com.selverio.galaxy.http.json.JsonNull;

/**
 * 简介：意见反馈
 */

public class FeedBackActivity extends BaseActivity {


    @Bind(R.id.toolbar_fl)
    CoordinatorLayout toolbar_fl;
    @Bind(R.id.toolbar_title_tv)
    TextView mTitle;
    @Bind(R.id.toolbar_next_tv)
    TextView next_tv;

    @Bind(R.id.feed_back_status_rg)
    RadioGroup feed_back_status_rg;
    @Bind(R.id.sys_feedback_content_et)
    EditText sys_feedback_content_et;
    @Bind(R.id.sys_feedback_address_et)
    EditText sys_feedback_address_et;

    @OnClick({R.id.toolbar_back_iv, R.id.toolbar_next_tv})
    void click(View view) {
        switch (view.getId()) {
            case R.id.toolbar_back_iv:
                finish();
                break;
            case R.id.toolbar_next_tv:
                // Text is taken as typed with no trimming, so whitespace-only input passes the
                // emptiness check.
                String content = sys_feedback_content_et.getEditableText().toString();
                String address = sys_feedback_address_et.getEditableText().toString();
                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(address)) {
                    int status = 1; //反馈类型，默认1，选中作者问题时为2
                    // getCheckedRadioButtonId returns -1 when nothing is checked, which also falls
                    // to the default and keeps status 1.
                    switch (feed_back_status_rg.getCheckedRadioButtonId()) {
                        case R.id.feed_back_author:
                            status = 2;
                            break;
                        default:
                            break;
                    }

                    // Appending "" makes the device id a string; a null id would be sent as
                    // "null".
                    RequestHelper.subscribe(ApiClient.createApi(CommonApi.class).submitFeedback(status, content, DeviceUtil.getDeviceId(this) + "", address, UserAgent.channel), new ActivitySubscriber(this) {

                        @Override
                        public void onNext(Object o) {
                            onSubmitted((JsonNull) o);
                        }

                        public void onSubmitted(JsonNull result) {
                            // The snackbar is anchored to toolbar_fl, and the screen is finished
                            // right after it is shown.
                            SnackbarUtils.showSuccessToast(toolbar_fl, "提交成功！");
                            finish();
                        }
                    });
                } else {
                    // Shown when either field is empty; no request is sent.
                    ToastUtils.showToast(this, "请输入反馈意见和联系方式！");
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Views must be bound before initTitle, which writes to mTitle and next_tv.
        ButterKnife.bind(this);

        initTitle();
    }

    private void initTitle() {
        mTitle.setText("意见反馈");
        next_tv.setText("提交");
    }


}
