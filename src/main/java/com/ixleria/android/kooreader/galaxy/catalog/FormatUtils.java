/*
 * Stateless helpers that format numbers, dates and IPv4 addresses as display text and parse date
 * strings. Each call builds its own DecimalFormat or SimpleDateFormat, so no formatter instance is
 * shared between calls or threads.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

@SuppressLint("SimpleDateFormat")
public class FormatUtils
{

    public static <T> String formatMoney(T money)
    {
        DecimalFormat df = new DecimalFormat(
                "##,###,###,###,##0.00");
        // The value goes through toString and Double.valueOf, so any type whose text is a number
        // works; null or non-numeric text throws. Example: 1234567.891 gives 1,234,567.89, and
        // -0.001 rounds to -0.00, which is mapped to 0.00.
        String ret = df.format(Double.valueOf(money.toString())).toString();
        return ret.equals("-0.00") ? "0.00" : ret; // 转-0.00为0.00
    }

    public static <T> String formatOneDecimal(T money)
    {
        DecimalFormat df = new DecimalFormat(
                "##,###,###,###,##0.0");
        String ret = df.format(Double.valueOf(money.toString())).toString();
        return ret.equals("-0.0") ? "0.0" : ret;
    }

    public static <T> String formatInteger(T money)
    {
        DecimalFormat df = new DecimalFormat(
                "##,###,###,###,##0");

        String ret = df.format(Double.valueOf(money.toString())).toString();
        return ret.equals("-0") ? "0" : ret;
    }

    public static Date parseDefaultDate(String date) {
        return parseDate(date, "yyyy-MM-dd HH:mm:ss");
    }

    public static Date parseDate(String date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        ParsePosition pos = new ParsePosition(0);
        // With a ParsePosition, parse returns null on failure instead of throwing.
        return sdf.parse(date, pos);
    }

    public static String formatTimestamp(String time)
    {
        // 如 Create_Date：1398143636，
        String s = "";
        try {
            long delta = Long.parseLong(time);
            // Ten digits are read as seconds since the epoch, anything else as milliseconds.
            // Example: 1398143636 becomes 1398143636000 ms. Non-numeric or null input gives an
            // empty string.
            if(time.length() == 10) {
                delta = delta * 1000;
            }
            Date date = new Date(delta);
            SimpleDateFormat sdf=new SimpleDateFormat(
                    "yyyy/MM/dd HH:mm:ss");
            s = sdf.format(date);
        } catch (Exception e) {
            s = "";
        }

        return s;
    }

    public static String formatDay(Date date)
    {
        return formatDate(date, "yyyy-MM-dd");
    }

    public static String formatDate(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    public static String formatIp(int ipInt)
    {
        StringBuilder sb = new StringBuilder();
        // The lowest byte is written first. Example: 0x0100A8C0 gives 192.168.0.1.
        sb.append(ipInt & 0xFF).append(".");
        sb.append((ipInt >> 8) & 0xFF).append(".");
        sb.append((ipInt >> 16) & 0xFF).append(".");
        sb.append((ipInt >> 24) & 0xFF);
        return sb.toString();
    }
}
