/*
 * Scans the installed apk as a zip archive for a META-INF entry with the given prefix and returns
 * the rest of that entry's name as the channel.
 */
package com.selverio.base.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 类说明：读取打包时写入apk的渠道号（META-INF下以前缀开头的空文件名）
 */
public final class ChannelUtil {

    private ChannelUtil() {

    }

    /**
     * Looks in the installed apk for an entry META-INF/PREFIXname and returns name; "" when the
     * apk carries no such entry or can't be read.
     */
    public static String getChannel(Context context, String prefix) {
        String start = "META-INF/" + prefix;
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null) {
            return "";
        }
        ZipFile zip = null;
        try {
            zip = new ZipFile(apk);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                // The first match in archive order wins. Prefix "x_" with entry META-INF/x_store
                // gives "store", and an empty prefix matches any META-INF entry.
                if (name.startsWith(start)) {
                    // Returning from inside try still runs the finally block, so the archive is
                    // closed whenever it was opened.
                    return name.substring(start.length());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return "";
    }
}
