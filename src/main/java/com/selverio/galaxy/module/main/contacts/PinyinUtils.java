/*
 * Builds an upper-case, tone-less pinyin string from mixed text using pinyin4j. Characters from
 * 128 upward are looked up one at a time, and lower characters are copied as they are. Whitespace
 * is dropped. The whole result is upper-cased at the end.
 */
package com.selverio.galaxy.module.main.contacts;

import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtils {

    /**
     * Converts the text to upper-case pinyin, skipping whitespace; returns "" on failure.
     */
    public static String toPinyin(String text) {
        String result;
        try {
            net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat pinyinOutputFormat = new net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat();
            pinyinOutputFormat.setCaseType(net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.UPPERCASE);
            pinyinOutputFormat.setToneType(net.sourceforge.pinyin4j.format.HanyuPinyinToneType.WITHOUT_TONE);
            StringBuilder pinyin = new StringBuilder();
            // A null text throws inside the try, so the method returns "" in that case.
            for (char c : text.toCharArray()) {
                if (Character.isWhitespace(c)) continue;
                // ASCII characters are kept as they are
                if (c < -127 || c >= 128) {
                    String syllable = "";
                    try {
                        String[] readings = net.sourceforge.pinyin4j.PinyinHelper.toHanyuPinyinStringArray(c, pinyinOutputFormat);
                        // When a character has several readings, the first one is used. A
                        // character with no reading is appended as itself.
                        syllable = readings != null && readings.length > 0 ? readings[0] : String.valueOf(c);
                        pinyin.append(syllable);
                    } catch (BadHanyuPinyinOutputFormatCombination e1) {
                        e1.printStackTrace();
                        // syllable is still "" when the lookup throws, so the failing character
                        // adds nothing to the result.
                        pinyin.append(syllable);
                    }
                } else {
                    pinyin.append(c);
                }
            }
            // Upper-casing here also affects the ASCII letters copied as they are; for example,
            // "ab c" gives "ABC".
            result = pinyin.toString().toUpperCase();
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }
}
