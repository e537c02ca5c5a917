/*
 * Downloads an APK through the system DownloadManager and, when that download finishes, installs
 * it only if it is signed like the running app. onStartCommand takes the URL from a serialized
 * version entity, registers a completion receiver, then enqueues the download. The receiver
 * matches the broadcast against the stored downloadId before installing and stopping the service.
 * startDownload and installApk both derive the file name from the URL's last path segment, so they
 * must agree for the installer to find the file.
 */
package com.selverio.galaxy.common;

import android.app.DownloadManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.selverio.base.util.SystemUtils;
import com.selverio.galaxy.entity.VersoinEntity;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

public class DownLoadService extends Service {

    private DownloadManager downloadManager;
    /**
     * Id returned by the latest enqueue; completion broadcasts for any other download are ignored.
     */
    private long downloadId;
    private BroadcastReceiver receiver;
    private String downloadUrl="http://download.example/download/release.apk?v=3.0";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

       // A null intent, as a START_STICKY restart can deliver, keeps downloadUrl at its current
       // value.
       if(intent!=null){
           VersoinEntity versoinEntity= (VersoinEntity) intent.getSerializableExtra("key_down_new_version");
           downloadUrl=versoinEntity.NewPackage.Url;
       }
        // A new receiver is registered on every start command, and the previous one is
        // unregistered first.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                //安装apk
                installApk(context,downloadUrl);
                stopSelf();
            }
        };
        registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        startDownload(downloadUrl);
        return START_STICKY;
    }

    /**
     * The name is everything after the last '/', so a/b/app.apk becomes app.apk in the public
     * Downloads directory; a URL without '/' is used whole, since lastIndexOf gives -1.
     */
    public  static void installApk(Context context, String url ){
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), url.substring(url.lastIndexOf("/") + 1));
        if (!isSignedLikeThisApp(context, file)) {
            return;
        }
        SystemUtils.installApk(context,file);
    }

    /**
     * Returns true only when the archive parses, both sides have at least one signature, the
     * package names match and the two signature sets are equal, ignoring order and repeats. A
     * NameNotFoundException also yields false.
     */
    private static boolean isSignedLikeThisApp(Context context, File apk) {
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            if (!context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public void onDestroy() {
        // The registered receiver is removed.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    private void startDownload(String url) {
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, url.substring(url.lastIndexOf("/") + 1));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setTitle("下载新版本");
        // The receiver is registered in onStartCommand before this enqueue, so a completion cannot
        // arrive before a receiver exists.
        downloadId = downloadManager.enqueue(request);
    }
}
