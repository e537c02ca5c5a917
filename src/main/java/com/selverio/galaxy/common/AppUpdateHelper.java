/*
 * Drives an in-app update. checkUpdate compares the running version code with a server-supplied
 * version entity and either shows an update dialog or a toast saying the app is already current.
 * The dialog's Download button only sends a storage-write permission request. Separately,
 * installOrDownloadApk installs an APK already in the public Downloads folder if its package name
 * and signature set match this app; otherwise it deletes that file and hands the entity to
 * DownLoadService. Exceptions are printed and swallowed rather than thrown.
 */
package com.selverio.galaxy.common;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selverio.base.ui.widget.AppDialog;
import com.selverio.base.util.DeviceUtil;
import com.selverio.base.util.SystemUtils;
import com.selverio.base.util.ToastUtils;
import com.selverio.galaxy.MyApp;
import com.selverio.galaxy.R;
import com.selverio.galaxy.entity.VersoinEntity;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class AppUpdateHelper {
    public static void checkUpdate(Activity activity, VersoinEntity versoinEntity){
        // Both conditions must hold before the dialog appears. For example, with NeedUpdate 1, a
        // local code of 41 and a versoinNum of 42, the dialog opens; with NeedUpdate 0, the toast
        // shows whatever the numbers are.
        if (1 == versoinEntity.NeedUpdate) {
            if (DeviceUtil.getVersionCode(activity) < versoinEntity.versoinNum) {
                showUpdateDialog(activity, versoinEntity);
            } else {
                ToastUtils.showToast(activity, "当前已是最新版本！");
            }
        } else {
            ToastUtils.showToast(activity, "当前已是最新版本！");
        }
    }

    @SuppressLint("InflateParams")
    public static void showUpdateDialog(final Activity activity, final VersoinEntity versoinEntity){
        try {
            // Nothing is shown while MyApp.instance is null, and the method returns silently in
            // that case.
            if (MyApp.instance != null){
                final AppDialog.WindowConfigurator callback = new AppDialog.WindowConfigurator() {
                    @Override
                    public void configure(Window eWindow, DisplayMetrics dm) {
                        WindowManager.LayoutParams lp = eWindow.getAttributes();
                        lp.gravity = Gravity.CENTER;
                        // The division happens first, so a 1080-pixel-wide screen gives (1080 / 5)
                        // * 4 = 864 pixels.
                        lp.width = (dm.widthPixels / 5) * 4;
                        eWindow.setAttributes(lp);
                    }
                };
                final AppDialog dialog = new AppDialog(activity, R.style.LoadingDialog, callback);
                dialog.setContentView(dialog.getLayoutInflater().inflate(R.layout.layout_download_app_version_dialog, null));
                dialog.addClickView(R.id.Cancle).addClickView(R.id.Download);
                dialog.setClickListener(new AppDialog.OnDialogClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only Download does extra work, sending the permission request with code
                        // 1001. Every click on a registered view, Cancle included, then reaches
                        // dismiss.
                        switch (view.getId()){
                            case R.id.Download:
                                AndPermission.with(activity).requestCode(1001)
                                        .permission(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                                        .send();
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                if (!dialog.isShowing()) {
                    dialog.show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void installOrDownloadApk(Activity activity, VersoinEntity versoinEntity){
        if (null != versoinEntity) {
            String url = versoinEntity.NewPackage.Url;
            // The file name is everything after the last slash, so a URL ending in a/b/app.apk
            // gives app.apk; a URL with no slash gives lastIndexOf -1 and keeps the whole string.
            String fileName = url.substring(url.lastIndexOf("/") + 1);
            File updateFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), fileName);
            // An existing file is installed only if it passes the signature check; a file that
            // fails is deleted so the service starts from an empty slot.
            if (updateFile.exists() && isSignedLikeThisApp(activity, updateFile)){
                SystemUtils.installApk(activity, updateFile);
            } else {
                if (updateFile.exists()) {
                    updateFile.delete();
                }
                Intent intent = new Intent(activity, DownLoadService.class);
                // The whole entity is passed under the extra key key_down_new_version, so
                // VersoinEntity must stay storable in an Intent extra.
                intent.putExtra("key_down_new_version", versoinEntity);
                activity.startService(intent);
            }
        }
    }

    /**
     * Returns true only if the archive parses, reports this app's own package name and carries
     * exactly the same set of signatures as the installed package. Comparing HashSets ignores
     * signature order. A missing file, an unreadable archive or any exception gives false.
     */
    private static boolean isSignedLikeThisApp(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed == null || installed.signatures == null) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
