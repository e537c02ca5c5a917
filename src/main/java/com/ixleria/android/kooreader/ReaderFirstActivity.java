/*
 * Shows a first-run layout over the reader and clears the first-run flag as soon as it is created,
 * so the flag is cleared even if the user leaves without tapping.
 */
package com.ixleria.android.kooreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;

import com.selverio.galaxy.R;
import com.selverio.galaxy.common.session.AppPreferences;

/**
 * The first-run screen over the reader: shown once, closed by a tap.
 */
public class ReaderFirstActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reader_first);
        AppPreferences.getInstance(this).setReaderFirst(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
        }
        // Returns true for every event, so the DOWN is consumed and the later UP reaches this
        // method.
        return true;
    }
}
