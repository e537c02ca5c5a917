package com.selverio.galaxy.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * For names and titles: keeps letters and digits of any script, spaces, '_', '-' and '·', and
 * drops every other character from typed or pasted text.
 */
public class NameInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean allowed = Character.isLetterOrDigit(c) || c == ' ' || c == '_' || c == '-' || c == '\u00B7';
            if (!allowed && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (allowed && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
