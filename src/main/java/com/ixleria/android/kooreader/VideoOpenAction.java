/*
 * Plays a video element by passing one of its sources through VideoStreamServer. The resulting URL
 * goes to an external player in an ACTION_VIEW intent.
 */
package com.ixleria.android.kooreader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.ixleria.android.kooreader.httpd.VideoStreamServer;
import com.ixleria.android.util.UIMessageUtil;
import com.ixleria.klibrary.core.util.MimeType;
import com.ixleria.klibrary.text.view.VideoElement;
import com.ixleria.klibrary.text.view.VideoRegionData;
import com.ixleria.kooreader.kooreader.KooReaderApp;

class VideoOpenAction extends ReaderAction {
    VideoOpenAction(KooReader baseActivity, KooReaderApp ixleriaReader) {
        super(baseActivity, ixleriaReader);
    }

    @Override
    protected void run(Object... params) {
        // Requires exactly one VideoRegionData argument; anything else does nothing.
        if (params.length == 1 && params[0] instanceof VideoRegionData) {
            final VideoElement data = ((VideoRegionData) params[0]).element;
            boolean media = false;
            // Types are tried in MimeType.TYPES_VIDEO order. The first source whose activity
            // starts wins, and a missing player for one type moves on to the next.
            for (MimeType mimeType : MimeType.TYPES_VIDEO) {
                final String mime = mimeType.toString();
                final String source = data.sources.get(mime);
                if (source != null) {
                    media = true;
                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                    final String url = VideoStreamServer.getVideoUrl(reader.dataService, mime, source);
                    // A null URL ends the search at once with an error, even if later types have
                    // sources.
                    if (url == null) {
                        UIMessageUtil.showErrorMessage(reader, "videoServiceNotWorking");
                        return;
                    }
                    intent.setDataAndType(Uri.parse(url), mime);
                    try {
                        reader.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        continue;
                    }
                    return;
                }
            }
            // The player-not-found error appears only if some source existed and every start
            // failed. An element with no matching source shows nothing.
            if (media) {
                UIMessageUtil.showErrorMessage(reader, "videoPlayerNotFound");
            }
        }
    }
}
