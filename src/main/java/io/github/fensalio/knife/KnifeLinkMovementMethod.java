/*
 * Handles touches on a TextView: ordinary clickable spans get their click, and AudioSpan images
 * act as controls. A tap in the left seventh plays the clip, and a tap past six sevenths deletes
 * the span's text. Down and up events over either kind of span are consumed, but actions fire only
 * on up.
 */
package io.github.fensalio.knife;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class KnifeLinkMovementMethod extends LinkMovementMethod {
    private static KnifeLinkMovementMethod instance;

    /**
     * Creates the shared instance on the first call; every later call returns that same object.
     */
    public static KnifeLinkMovementMethod getInstance() {
        if (instance == null) {
            instance = new KnifeLinkMovementMethod();
        }

        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP ||
                action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Removing padding and adding the scroll offset puts the touch in layout coordinates,
            // which the offset lookup needs.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            AudioSpan[] audioSpans = buffer.getSpans(off, off, AudioSpan.class);

            if (clickableSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    clickableSpans[0].onClick(widget);
                }

                return true;
            } else if (audioSpans.length != 0) {
                if (action == MotionEvent.ACTION_UP) {
                    // x is measured from the layout's left edge, not from the span. For an
                    // intrinsic width of 700, x below 100 plays and x above 600 deletes; taps in
                    // between do nothing.
                    if (x < audioSpans[0].getDrawable().getIntrinsicWidth() / 7) {
                        audioSpans[0].play(widget, buffer.getSpanStart(audioSpans[0]), buffer.getSpanEnd(audioSpans[0]));
                    } else if (x > audioSpans[0].getDrawable().getIntrinsicWidth() * 6 / 7) {
                        widget.getEditableText().delete(buffer.getSpanStart(audioSpans[0]), buffer.getSpanEnd(audioSpans[0]));
                    }
                }

                return true;
            } else {
                return false;
            }
        }

        return false;
    }
}
