/*
 * Hosts a CaptureManager on a DecoratedBarcodeView. onCreate builds it from the launching intent
 * and saved state and starts a single decode. The lifecycle, permission, save-state and key
 * callbacks are each forwarded to it. When a code is read, the overridden returnResult handles the
 * text in onScanned before the manager returns the result. The EventBus registration made in
 * onCreate is undone in onDestroy.
 */
package com.zxing.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.R;
import com.selverio.galaxy.base.BaseActivity;
import com.selverio.galaxy.common.IntentRouter;
import com.selverio.galaxy.event4.UserRelationEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Scans one QR code with the camera. A link the app knows (yinher://user, book, list, ...) opens
 * its page through IntentRouter.openAppFromWeb, any other link opens in the system viewer, and
 * plain text is shown as a toast. The scan also goes back as the result (RESULT_OK, the scanner's
 * result intent).
 */
public class CaptureActivity extends BaseActivity {

    private CaptureManager captureManager;
    private DecoratedBarcodeView barcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        barcodeView = (DecoratedBarcodeView) findViewById(R.id.capture_scanner_dbv);
        findViewById(R.id.capture_back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        captureManager = new CaptureManager(this, barcodeView) {
            @Override
            protected void returnResult(BarcodeResult rawResult) {
                // The scanned text is acted on first, then the manager delivers the normal scan
                // result.
                onScanned(rawResult.getText());
                super.returnResult(rawResult);
            }
        };
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        // Registration comes after the scanner is set up and is paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
    }

    private void onScanned(String text) {
        // Empty text gives a null URI and ends in a toast; surrounding spaces are trimmed before
        // parsing.
        Uri uri = TextUtils.isEmpty(text) ? null : Uri.parse(text.trim());
        if (uri != null && uri.getScheme() != null && (uri.isHierarchical()
                || new Intent(Intent.ACTION_VIEW, uri).resolveActivity(getPackageManager()) != null)) {
            IntentRouter.openAppFromWeb(this, uri);
        } else {
            ToastUtils.showToast(this, text);
        }
    }

    /**
     * Following or unfollowing the scanned user ends the scan.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserRelationChangeMsg(UserRelationEvent event) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        captureManager.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        captureManager.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before teardown stops relation events from arriving at a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        captureManager.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        captureManager.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The scanner view gets each key first, and the activity's default handling runs only when
        // the view does not consume it.
        return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }
}
