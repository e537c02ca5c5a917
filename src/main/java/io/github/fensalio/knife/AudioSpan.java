/*
 * Makes an image span stand for an audio clip. It draws a drawable in the text and carries a song
 * name and position that are handed on when the clip is played. KnifeLinkMovementMethod calls play
 * when the span is tapped. KnifeHtml writes the span as an audio tag, using the span's source and
 * the drawable's size.
 */
package io.github.fensalio.knife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

public class AudioSpan extends ImageSpan {
    
    private String songName;
    private int position;
    private AudioPlayListener listener;
    
    public AudioSpan(Context context, Bitmap b) {
        super(context, b);
    }

    public AudioSpan(Context context, Bitmap b, int verticalAlignment) {
        super(context, b, verticalAlignment);
    }

    public AudioSpan(Drawable b) {
        super(b);
    }

    /**
     * This is the only constructor that fills songName and position. songName also becomes the
     * ImageSpan source, which KnifeHtml emits as the audio src. Spans built any other way play
     * with a null name and position 0.
     */
    public AudioSpan(Drawable b, String songName, int position) {
        super(b, songName);
        this.songName = songName;
        this.position = position;
    }

    public AudioSpan(Drawable b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public AudioSpan(Context context, Uri uri) {
        super(context, uri);
    }

    public AudioSpan(Context context, Uri uri, int verticalAlignment) {
        super(context, uri, verticalAlignment);
    }

    public AudioSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public AudioSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    public AudioSpan(Bitmap b, int verticalAlignment) {
        super(b, verticalAlignment);
    }

    public AudioSpan(Bitmap b) {
        super(b);
    }

    /**
     * Shows a short toast with the song name. If a listener is set, it then passes on the name,
     * the position and the span's start and end offsets; with no listener, only the toast appears.
     */
    public void play(View view, int start, int end) {
        Toast.makeText(view.getContext(), "播放音乐=====》" + songName, Toast.LENGTH_SHORT).show();
        if (listener != null) {
            listener.onPlay(songName, position, start, end);
        }
    }
    
    public void setOnPlayListener(AudioPlayListener listener) {
        this.listener = listener;
    }
    
    public interface AudioPlayListener {
        void onPlay(String songName, int position, int start, int end);
    }
}
