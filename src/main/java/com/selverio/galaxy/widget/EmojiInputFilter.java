package com.selverio.galaxy.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Drops emoji (characters outside the basic plane and the U+2600-U+27FF symbols) from typed or
 * pasted text and keeps the rest.
 */
public class EmojiInputFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = null;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            boolean emoji = Character.isSurrogate(c) || (c >= '\u2600' && c <= '\u27FF');
            if (emoji && kept == null) {
                kept = new StringBuilder(source.subSequence(start, i));
            } else if (!emoji && kept != null) {
                kept.append(c);
            }
        }
        return kept;
    }
}
