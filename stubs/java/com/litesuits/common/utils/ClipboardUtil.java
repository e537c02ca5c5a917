// Replacement for the unserved library LiteSuits common (com.litesuits.common.utils.ClipboardUtil):
// puts a text on the platform clipboard.
package com.litesuits.common.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtil {

    private ClipboardUtil() {
    }

    public static void copyToClipboardSupport(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
