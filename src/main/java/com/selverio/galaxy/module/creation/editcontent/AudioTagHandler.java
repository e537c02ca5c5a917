/*
 * Turns each <audio> element that Android's Html parser meets into a one-character placeholder
 * carrying an AudioSpan, drawn from an inflated player layout. On the opening tag it records where
 * the element began and reads src and data-original-width from the parser's private attribute
 * storage by reflection. On the closing tag it renders the player view to a bitmap, scales it by
 * that width and inserts the span at the recorded position. Values pass from the opening call to
 * the closing call through fields, so tags must arrive as open/close pairs. audioIndex keeps
 * counting across tags, so each span gets its own index.
 */
package com.selverio.galaxy.module.creation.editcontent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.selverio.galaxy.R;

import io.github.fensalio.knife.KnifeText;
import io.github.fensalio.knife.AudioSpan;

import java.lang.reflect.Field;

import org.xml.sax.XMLReader;

public class AudioTagHandler implements Html.TagHandler {
    /**
     * startPos holds the output length at the opening tag, and insertAudioPlayer later places the
     * span there.
     */
    int startPos = 0;
    int endPos = 0;
    String src;
    private AudioSpan.AudioPlayListener listener;
    private KnifeText knifeText;
    private Context context;

    public int audioIndex;
    private int originalWidth;

    public AudioTagHandler() {
    }

    public AudioTagHandler(Context context, KnifeText knifeText, AudioSpan.AudioPlayListener listener) {
        this.listener = listener;
        this.context = context;
        this.knifeText = knifeText;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
                          XMLReader xmlReader) {
        // Only "audio" tags are acted on; any other tag passed to this handler is left untouched.
        if ("audio".equals(tag) ){
            if (opening) {
                parseAudioAttributes(tag, output, xmlReader);
            } else {
                insertAudioPlayer(tag, output, xmlReader);
            }
        }
    }

    public void parseAudioAttributes(String tag, Editable output, XMLReader xmlReader) {
        String audioSrc = null;
        startPos = output.length();
        try {
            // PS:下面的代码是为了获取<audio>标签内src和宽度的值
            Field theNewElementField = xmlReader.getClass().getDeclaredField(
                    "theNewElement");
            theNewElementField.setAccessible(true);
            Object theNewElement = theNewElementField.get(xmlReader);
            Field theAttsField = theNewElement.getClass().getDeclaredField(
                    "theAtts");
            theAttsField.setAccessible(true);
            Object theAtts = theAttsField.get(theNewElement);
            Field dataField = theAtts.getClass().getDeclaredField("data");
            dataField.setAccessible(true);
            // The attribute store keeps five strings per attribute, with the name at offset 1 and
            // the value at offset 4, while len counts attributes, not array slots.
            String[] data = (String[]) dataField.get(theAtts);
            Field lengthField = theAtts.getClass().getDeclaredField("length");
            lengthField.setAccessible(true);
            int len = (Integer) lengthField.get(theAtts);

            String wstr = null;
            // Example: for the second attribute (i = 1), the name is read from data[6] and the
            // value from data[9]; if a name repeats, the later value wins.
            for (int i = 0; i < len; i++) {
                // 这里存子节点上的地址；
               if ("src".equals(data[i * 5 + 1])) {
                    audioSrc = data[i * 5 + 4];
                }
                if ("data-original-width".equals(data[i * 5 + 1])) {
                    wstr = data[i * 5 + 4];
                }
            }

            // src is stored before the width is parsed, so a tag without data-original-width still
            // updates src. parseInt(null) then throws NumberFormatException, which is caught, and
            // originalWidth keeps its previous value; a reflection failure leaves both fields
            // unchanged.
            src = audioSrc;
            originalWidth = Integer.parseInt(wstr);
            Log.i("log", "src: " + audioSrc + "====width==" + wstr);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    public void insertAudioPlayer(String tag, Editable output, XMLReader xmlReader) {
        endPos = output.length();
        // 自定义控件
        View view = LayoutInflater.from(context).inflate(R.layout.musicplayer_view, null);
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        // 必须手动布局，否则取不到绘图缓存
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);// 启用绘图缓存
        Bitmap bitmap = view.getDrawingCache();
        // The copy is a mutable ARGB_8888 bitmap that stays usable after destroyDrawingCache on
        // the next line releases the cache bitmap; it is then scaled using the width read from the
        // opening tag.
        Bitmap ratioBitmap = knifeText.getMusicScaledBitmap(bitmap.copy(Bitmap.Config.ARGB_8888,  true), originalWidth);
        view.destroyDrawingCache();// 释放缓存

        Drawable mapDrawable = new BitmapDrawable(context.getResources(),ratioBitmap);
        // Bounds set to the intrinsic size make the span reserve exactly the scaled bitmap's width
        // and height in the text layout.
        mapDrawable.setBounds(0, 0, mapDrawable.getIntrinsicWidth(),mapDrawable.getIntrinsicHeight());
        // audioIndex is post-incremented, so starting from 0 the spans get indices 0, 1, 2 in
        // document order.
        AudioSpan mSpan = new AudioSpan(mapDrawable,src, audioIndex++);
        mSpan.setOnPlayListener(listener);

        String anchor = "m";
        SpannableString ss = new SpannableString(anchor);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the anchor from being drawn into
        // the span.
        ss.setSpan(mSpan, 0, anchor.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Example: if the opening tag came at length 10 and nothing was emitted before the closing
        // tag, startPos 10 is not below the length 10, so the anchor is appended, which is the
        // same spot. If text was emitted in between, making the length 14, the anchor is inserted
        // at 10, ahead of that text.
        if(startPos >= 0 && startPos < output.length()){
            output.insert(startPos, ss);
        }else{
            output.append(ss);
        }
    }
}
