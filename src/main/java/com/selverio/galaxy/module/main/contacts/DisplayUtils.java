/*
 * Holds static UI helpers that share no state except the single reused Toast. Unit conversion goes
 * through TypedValue.applyDimension with the given context's display metrics. The status-bar
 * height is read from the view's visible window frame. actionName gives a readable label for a
 * MotionEvent in debug output.
 */
package com.selverio.galaxy.module.main.contacts;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.MotionEventCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

public class DisplayUtils {
    /**
     * Public and static, so every caller of showToast shares and replaces the same Toast instance.
     */
    public static Toast toast;

    /**
     * The Toast is made once with the first caller's application context and kept in a static field. Later
     * calls only change the text.
     */
    public static void showToast(Context context, String content){
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }
        // Reusing one Toast means a quick second call swaps the text of the same Toast instead of
        // creating another one.
        toast.setText(content);
        toast.show();
    }

    // convert dip to pixel
    public static float dpToPx(float dp, Context context) {
        // The result scales with screen density; for example, at density 2.0, dpToPx(8) returns
        // 16.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // convert a value in the given unit to pixels
    public static float toPixels(float value, Context context, int unit){
        // unit is one of the TypedValue.COMPLEX_UNIT_* constants, such as COMPLEX_UNIT_SP.
        return TypedValue.applyDimension(unit, value, context.getResources().getDisplayMetrics());
    }

    public static int getStatusBarHeight(View v) {
        // A null view gives 0 instead of throwing.
        if (v == null) {
            return 0;
        }
        Rect frame = new Rect();
        v.getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    public static String actionName(MotionEvent ev){
        String actionName = "unknow";
        // Masking strips the pointer-index bits. Actions not listed, such as ACTION_POINTER_DOWN,
        // fall through and keep the "unknow" label.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                actionName = "ACTION_DOWN";
                break;
            case MotionEvent.ACTION_MOVE:
                actionName = "ACTION_MOVE";
                break;
            case MotionEvent.ACTION_UP:
                actionName = "ACTION_UP";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                actionName = "ACTION_OUTSIDE";
                break;
            case MotionEvent.ACTION_CANCEL:
                actionName = "ACTION_CANCEL";
                break;
        }
        return actionName;
    }
}
