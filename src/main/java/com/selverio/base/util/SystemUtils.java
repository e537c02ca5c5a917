package com.selverio.base.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;

import org.json.JSONObject;

/**
 * 类说明：系统工具类
 */
public class SystemUtils {

    /**
     * 安装APK文件
     */
    public static void installApk(Context context, File apk) {
        // Only a null context is checked; a null apk throws here. A missing file makes the call a
        // silent no-op.
        if (context != null && apk.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Needed because the context may not be an Activity, and starting an activity from a
            // plain context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // The authority string must match the provider declared in the manifest, or
                // getUriForFile throws IllegalArgumentException.
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.selverio.galaxy.fileprovider", apk);
            } else {
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    public static void openPdf(Activity context, File pdfFile) {
        if (pdfFile.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);

            Uri uri = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.selverio.galaxy.fileprovider", pdfFile);
            } else {
                uri = Uri.fromFile(pdfFile);
            }

            intent.setDataAndType(uri, "application/pdf");
            // CLEAR_TOP is added to the read grant set for API 24+.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Without a PDF viewer installed, startActivity throws ActivityNotFoundException; the
            // user sees a toast instead of a crash.
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(context, "No Application Available to View PDF");
            }
        }
    }

    /**
     * 动态检查是否有某权限
     */
    public static boolean checkPermission(Context context, String permission) {
        // From API 23 permissions are granted at runtime, so the context's own check is used. Any
        // reflection failure counts as not granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Boolean result = false;
            try {
                Class<?> clazz = Class.forName("android.content.Context");
                Method method = clazz.getMethod("checkSelfPermission", String.class);
                int rest = (Integer) method.invoke(context, permission);
                if (rest == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                } else {
                    result = false;
                }
            } catch (Exception e) {
                result = false;
            }
            return result;
        } else {
            // Before API 23 install-time grants are fixed, so the package manager's answer is
            // final.
            PackageManager pm = context.getPackageManager();
            if (pm.checkPermission(permission, context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取设备标识
     *
     * @param context
     * @return device_id + mac
     */
    public static String getDeviceInfo(Context context) {
        JSONObject json = null;
        try {
            json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = null;
            // getDeviceId needs READ_PHONE_STATE; without it device_id stays null and the
            // fallbacks below apply.
            if (checkPermission(context, "android.permission.READ_PHONE_STATE")) {
                try {
                    device_id = tm.getDeviceId();
                } catch (SecurityException e) {
                    // device_id stays null
                }
            }
            FileReader fstream = null;
            try {
                // The MAC is read from the wlan0 sysfs node, falling back to eth0. If eth0 is also
                // missing, fstream stays null and mac stays null.
                fstream = new FileReader("/sys/class/net/wlan0/address");
            } catch (FileNotFoundException e) {
                try {
                    fstream = new FileReader("/sys/class/net/eth0/address");
                } catch (FileNotFoundException e2) {
                    // fstream stays null
                }
            }
            BufferedReader in = null;
            String mac = null;
            if (fstream != null) {
                try {
                    in = new BufferedReader(fstream, 1024);
                    mac = in.readLine();
                } catch (IOException e) {
                    // mac stays null
                } finally {
                    if (fstream != null) {
                        try {
                            fstream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            json.put("mac", mac);
            // Fallback order for device_id: telephony id, then MAC, then ANDROID_ID.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when an exception was thrown. The JSON holds the keys "mac" and
        // "device_id".
        return null;
    }
}
