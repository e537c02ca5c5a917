/*
 * Extends TextView with helpers for paragraph alignment and image loading. alignInit puts a
 * KnifeAlignmentSpan over each non-empty line, taking alignments and ids from a ParagraphEntity
 * map. containAlign merges a selection's alignment spans into one span. The two bitmap methods
 * load a file and shrink it toward a target width, either by scaling a full decode or by
 * subsampling.
 */
package io.github.fensalio.knife;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AlignmentSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;

public class MyTextView extends TextView {
    
    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    /**
     * 处理文章的对齐方式
     */
    public void alignInit(HashMap<Integer, ParagraphEntity> paragraphs, SpannableStringBuilder message) {
        String str = message.toString();
        String[] messages = TextUtils.split(str, "\n");
        int start = 0;// 每段文字开始装饰的起始位置
        int end = 0;// 每段文字的结束位置
        int index = 0;
        int mapIndex = 0;// paragraphs 中的当前下标，每处理一段前进两位
        while (index < messages.length) {
            start = 0;
            // start is the total length of the earlier lines plus one per newline; for the lines
            // "ab", empty and "cd", the third line spans 4 to 6.
            for (int i = 0; i < index; i++) {
                start = start + messages[i].length() + 1;
            }
            end = start + messages[index].length();
            if (start < end) {
                // Each span reads two map entries in turn: one for the alignment and the next for
                // the id. n non-empty lines therefore need keys 0 to 2n-1, and empty lines use no
                // entries.
                message.setSpan(
                        new KnifeAlignmentSpan(paragraphs.get(mapIndex++).pAlig, paragraphs.get(mapIndex++).pId),
                        start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                );
                setText(message);// 重新设置文字
            }
            index++;
        }
    }
    
    /**
     * Returns false if the selection touches no alignment span. Otherwise the last span, which is
     * cast to KnifeAlignmentSpan, supplies the alignment and id. All the spans are then removed
     * and replaced by one span covering exactly the selection.
     */
    public boolean containAlign(String html, int selectionStart, int selectionEnd) {
        boolean result = false;
        AlignmentSpan[] spans = getEditableText().getSpans(
                selectionStart,
                selectionEnd,
                AlignmentSpan.class
        );

        if (spans == null || spans.length == 0) {
            result = false;
        } else {
            Layout.Alignment align = Layout.Alignment.ALIGN_NORMAL;
            String pId = ((KnifeAlignmentSpan) spans[spans.length - 1]).getParagraphId();
            if ("ALIGN_NORMAL".equals(spans[spans.length - 1].getAlignment().name())) {
                align = Layout.Alignment.ALIGN_NORMAL;
            } else if ("ALIGN_CENTER".equals(spans[spans.length - 1].getAlignment().name())) {
                align = Layout.Alignment.ALIGN_CENTER;
            } else if ("ALIGN_OPPOSITE".equals(spans[spans.length - 1].getAlignment().name())) {
                align = Layout.Alignment.ALIGN_OPPOSITE;
            }

            for (int i = 0; i < spans.length; i++) {
                getEditableText().removeSpan(spans[i]);
            }

            getEditableText().setSpan(
                    new KnifeAlignmentSpan(align, pId),
                    selectionStart,
                    selectionEnd,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            );

            result = true;
        }

        return result;
    }

    /**
     * 根据图片路径获取新缩放的图片Bitmap
     */
    public Bitmap getNewScaledBitmap(String imgUri, int width) {
        // Decodes the full image first. Images at least width pixels wide are scaled by width /
        // bitmapWidth on both axes: 1080 by 720 with width 540 gives 540 by 360. Narrower images
        // are returned as they are.
        Bitmap bitmap = BitmapFactory.decodeFile(imgUri);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        if (bitmapWidth >= width) {
            float scale = width / (float) bitmapWidth;
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale); // 长和宽放大缩小的比例
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth,
                    bitmapHeight, matrix, true);
            return bitmap;
        }
        return bitmap;
    }

    /**
     * 根据图片路径获取按照图片尺寸从原图片等比例缩小的图片，该方法比较耗时
     */
    public Bitmap getScaledBitmap(String imgUri, int width) {
        Bitmap bitmap = null;
        FileInputStream fis1 = null;
        FileInputStream fis2 = null;
        try {
            fis1 = new FileInputStream(imgUri);
            // The bounds-only pass reads the first stream, so the second stream is used for the
            // pixel decode.
            fis2 = new FileInputStream(imgUri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(fis1, null, options);
            // The sample size is the width ratio rounded up: for 1000 and 300 the ratio is 3.33,
            // which gives 4.
            options.inSampleSize = (options.outWidth > width) ? (int) Math
                    .ceil((double) options.outWidth / (0.0 + width))
                    : 1;
            options.inJustDecodeBounds = false;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeStream(fis2, null, options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis1 != null && fis2 != null) {
                try {
                    fis1.close();
                    fis2.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }
    
}
