package com.selverio.galaxy.widget;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

/**
 * For names, titles and chapter text: drops emoji (characters outside the Basic Multilingual Plane,
 * typed as surrogate pairs) from typed or pasted text and keeps everything else with its styles.
 */
public class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        SpannableStringBuilder kept = null;
        for (int i = end - 1; i >= start; i--) {
            if (Character.isSurrogate(source.charAt(i))) {
                if (kept == null) kept = new SpannableStringBuilder(source, start, end);
                kept.delete(i - start, i - start + 1);
            }
        }
        return kept;
    }
}
