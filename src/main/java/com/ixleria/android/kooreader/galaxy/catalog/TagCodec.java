/*
 * Builds and splits marker strings of the form head, START_SEPARATOR, middle, END_SEPARATOR, tail,
 * where the head names a kind of marker and the middle and tail carry a book id and a chapter id.
 * Encoders only concatenate, while decoders split at the first occurrence of each separator.
 * Values must therefore not contain either separator, and both separators must be present for
 * decodeHead and the middle decoders. Example: encodeLast("12", "34") gives LastFlag*_#12#_*34,
 * which decodes to LastFlag, 12 and 34.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import com.selverio.base.util.LogUtils;

public class TagCodec
{
    public static final String START_SEPARATOR = "*_#";
    public static final String END_SEPARATOR = "#_*";

    public static String encodeHeaderCover(String bookId, String chapterId)
    {
        return "HeaderCoverFlag" + START_SEPARATOR + bookId + END_SEPARATOR + chapterId;
    }

    public static String encodeHeaderTitleBottom(String bookId, String chapterId)
    {
        return "HeaderTitleBottomFlag" + START_SEPARATOR + bookId + END_SEPARATOR + chapterId;
    }

    public static String encodeTriple(String head, String middle, String tail)
    {
        return head
                + START_SEPARATOR
                + middle
                + END_SEPARATOR
                + tail;
    }
    public static String decodeMiddle(String content){
        return content.substring(content.indexOf(START_SEPARATOR) + START_SEPARATOR.length(), content.indexOf(END_SEPARATOR));
    }
    /**
     * Takes everything after the first END_SEPARATOR.
     */
    public static String decodeLast(String content){
        return content.substring(content.indexOf(END_SEPARATOR) + END_SEPARATOR.length());
    }
    public static String encodeMiddle(String m_BookId, String m_ChapterId) {
        LogUtils.error("String m_BookId,String m_ChapterId--------------insertIntoMiddleInfo");
        return "MiddleFlag" + START_SEPARATOR + m_BookId + END_SEPARATOR + m_ChapterId;
    }

    public static String encodeLast(String bookId, String chapterId) {
        return "LastFlag" + START_SEPARATOR + bookId + END_SEPARATOR + chapterId;
    }
    public static boolean isSpecialTag(String content) {
        LogUtils.error("Custom_Logic----------------------" + content);
        // Non-short-circuit | evaluates all three checks. Any match counts as special, including
        // plain text that contains sans-serif.
        return content.contains("MiddleFlag") | content.contains("LastFlag") | content.contains("sans-serif");
    }

    public static String encodeVip(String bookId, String chapterId) {
        return "VipFlag" + START_SEPARATOR + bookId + END_SEPARATOR + chapterId;
    }

    public static String encodeErrorOutlaw(String bookId, String chapterId) {
        return  "ERROROUTLAWFLAS" + START_SEPARATOR + bookId + END_SEPARATOR + chapterId;
    }

    public static String encodeFree(String bookId, String chapterId) {
        return  "FreeFlag" + START_SEPARATOR + bookId + END_SEPARATOR + chapterId;
    }

    public static String decodeHead(String content) {
        return content.substring(0, content.indexOf(START_SEPARATOR));
    }
    /**
     * Same result as decodeMiddle.
     */
    public static String decodeMiddleSegment(String content){
        return content.substring(content.indexOf(START_SEPARATOR) + START_SEPARATOR.length(), content.indexOf(END_SEPARATOR));
    }
    public static String decodeTail(String content){
        return content.substring(content.indexOf(END_SEPARATOR) + END_SEPARATOR.length());
    }
}
