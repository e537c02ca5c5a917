/*
 * Turns a yyyy-MM-dd HH:mm:ss string into a Chinese relative-time label. The form is chosen by how
 * many local calendar days separate the date from now: same day, yesterday, within the week, or
 * older. formatRelativeTime picks the case, and the private helpers render each form.
 */
package com.ixleria.android.kooreader.galaxy.catalog;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class TimeFormatter
{
    /**
     * 显示相对时间描述
     * @param date 时间格式为 yyyy-MM-dd HH:mm:ss
     * @return
     */
    public static String formatRelativeTime(String date) {
        // A string that does not parse gives null here, and localDayNumber then throws
        // NullPointerException.
        Date before = FormatUtils.parseDefaultDate(date);
        // The dates are compared as local day numbers, so the difference holds across months
        // and years. For example, 2024-03-01 minus 2024-02-29 is 1.
        int now = localDayNumber(new Date());
        int beforeDay = localDayNumber(before);
        int days = now - beforeDay;
        String result = "";
        if (days == 0) {
            return formatDayPeriod(before);
        } else if (days == 1) {
            return "昨天 " + formatDayPeriod(before);
        } else if(days > 1 && days < 7){
            return formatWeekday(before);
        } else {
            result = formatMonthDay(before);
        }
        return result;
    }

    private static int localDayNumber(Date date) {
        long time = date.getTime();
        // Adds the zone offset at that instant, daylight time included, before dividing by the
        // milliseconds in a day, so midnight local time starts a new number.
        return (int) ((time + TimeZone.getDefault().getOffset(time)) / (24L * 60 * 60 * 1000));
    }

    private static String formatMonthDay(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return (c.get(Calendar.MONTH) + 1) + "月" + c.get(Calendar.DAY_OF_MONTH) + "日 " + FormatUtils.formatDate(date, "HH:mm");
    }

    private static String formatWeekday(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String dayPeriod = FormatUtils.formatDate(date, "HH:mm");
        // Sunday has no case and keeps this default.
        String weekday = "星期日";
        switch(c.get(Calendar.DAY_OF_WEEK)){
            case Calendar.TUESDAY:weekday = "星期二";break;
            case Calendar.WEDNESDAY:weekday = "星期三";break;
            case Calendar.THURSDAY:weekday = "星期四";break;
            case Calendar.FRIDAY:weekday = "星期五";break;
            case Calendar.SATURDAY:weekday = "星期六";break;
            case Calendar.MONDAY:weekday = "星期一";break;
        }
        return  weekday + " " + dayPeriod;
    }

    private static String formatDayPeriod(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        String period = "晚上";
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Hours 0 to 11 give morning, 12 to 17 afternoon, and the rest evening. Example: 14:05
        // gives 下午14:05.
        if(hour >= 0 && hour < 12) {
            period = "早上";
        } else if(hour >= 12 && hour < 18) {
            period = "下午";
        }
        return period + FormatUtils.formatDate(date, "HH:mm");
    }
}
