/*
 * Builds the cells for a calendar view. getMonthDays lists year-month-day strings that cover the
 * current month in whole Sunday-to-Saturday weeks. getDate turns that list into date cells and
 * flags each one whose string matches an update record. getWeek supplies seven header cells, and
 * getLastDates lists a run of days ending today. All strings come from the shared dateFormat, so
 * update times must use the same pattern to match.
 */
package com.selverio.galaxy.entity.bookdetail;

import com.selverio.base.util.LogUtils;
import com.selverio.galaxy.entity.BaseEntity;
import com.selverio.galaxy.http.json.book.BookInfoJson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateUiEntity extends BaseEntity {

    public int itemType;
    public String date;
    public boolean isUpdate;

    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Equals 86,400,000 milliseconds.
     */
    public static long DAY_IN_MILLIS = 24 * 60 * 60 * 1000l;

    public interface ItemType{
        int ITEM_DATE = 0;
        int ITEM_WEEK = 1;
    }

    @Override
    public String toString() {
        return "DateUiEntity{" +
                "itemType=" + itemType +
                ", date='" + date + '\'' +
                ", isUpdate=" + isUpdate +
                '}';
    }

    public DateUiEntity(int itemType){
        this.itemType = itemType;
    }
    public DateUiEntity(int itemType,String date){
        this.itemType = itemType;
        this.date = date;
    }

    /**
     * Keeps the order of monthDays. A day is marked updated when any bean's time string equals it
     * exactly, and the inner scan stops at the first match.
     */
    public static List<DateUiEntity> getDate(List<BookInfoJson.UpdateDateBean> updateDateBean, List<String> monthDays){
        List<DateUiEntity> dateUiEntities = new ArrayList<>();
        DateUiEntity dateUiEntity;
        for (int i = 0; i < monthDays.size(); i++) {
             dateUiEntity = new DateUiEntity(ItemType.ITEM_DATE,monthDays.get(i));
            for (int j = 0; j < updateDateBean.size(); j++) {
                if (dateUiEntity.date.equals(updateDateBean.get(j).time)){
                    dateUiEntity.isUpdate = true;
                    break;
                }
            }
            LogUtils.debug(dateUiEntity.toString());
            dateUiEntities.add(dateUiEntity);
        }
        return dateUiEntities;
    }

    /**
     * Entries carry only the week item type, so date stays null and isUpdate stays false.
     */
    public static List<DateUiEntity> getWeek(){
        List<DateUiEntity> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(new DateUiEntity(ItemType.ITEM_WEEK));
        }
        return week;
    }

    public static List<String> getMonthDays() {
        Calendar c = Calendar.getInstance();//获得一个日历的实例
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.set(Calendar.DATE,c.getActualMinimum(Calendar.DAY_OF_MONTH));
        // Reading the time makes Calendar resolve the day-of-month change, so the next DAY_OF_WEEK
        // set moves within that date's week.
        c.setTimeInMillis(c.getTimeInMillis());
        c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        long firstTime = c.getTimeInMillis();
        System.out.println(dateFormat.format(firstTime)); //至此已经获取到当月第一天所在周的周日
        c = Calendar.getInstance();//获得一个日历的实例
        c.setFirstDayOfWeek(Calendar.SUNDAY);
        c.set(Calendar.DATE,c.getActualMaximum(Calendar.DAY_OF_MONTH));
        c.setTimeInMillis(c.getTimeInMillis());
        c.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY);
        long lastTime = c.getTimeInMillis();
        System.out.println(dateFormat.format(lastTime));
        List<String> monthDays = new ArrayList<>();
        // Rounding the span to whole days absorbs a daylight-saving shift between the two ends.
        long days = Math.round((double) (lastTime - firstTime) / DAY_IN_MILLIS) + 1;
        System.out.println(days);
        String monthDay;
        c.setTimeInMillis(firstTime);
        // Steps one calendar day at a time from the leading Sunday. For example, a 31-day month
        // that starts on a Wednesday runs from the Sunday three days earlier to the Saturday after
        // its last Friday, so days is 3 + 31 + 1 = 35.
        for (int i = 0; i < days; i++) {
            monthDay = dateFormat.format(c.getTime());
            c.add(Calendar.DATE, 1);
            monthDays.add(monthDay);
        }
        return monthDays;
    }

    /**
     * Returns lastDays strings, oldest first and ending with today. A lastDays of 3 gives the day
     * before yesterday, yesterday and today, and 0 or less gives an empty list.
     */
    public static List<String> getLastDates(int lastDays) {

        List<String> dateList = new ArrayList<>();
        // Steps back in fixed 24-hour blocks, and 24L keeps the product in long arithmetic.
        long firstTime = System.currentTimeMillis()-(lastDays-1)*24L*60*60*1000;
        for (int i = 0; i < lastDays; i++) {
            String date= dateFormat.format(firstTime + i * 24L * 60 * 60 * 1000);
            dateList.add(date);
        }
        LogUtils.debug(dateList.toString());
        return dateList;
    }
}
