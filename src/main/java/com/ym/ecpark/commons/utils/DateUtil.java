package com.ym.ecpark.commons.utils;

import com.ym.ecpark.model.DateEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public abstract class DateUtil {

    /**
     * Returns a week day name for the week day
     * @param weekDay - week day number
     * @param weekDayNames - week day names array
     * @return - String value of the week day name
     */
    public static String getWeekName(int weekDay, String[] weekDayNames){
        // weekDay follows Calendar.DAY_OF_WEEK, 1 for Sunday to 7 for Saturday, so the names array
        // must start with Sunday. Out-of-range values give null.
        if(weekDay<1 || weekDay>7)
            return null;
        else
            return weekDayNames[weekDay-1];
    }

    /**
     * Returns a string representation of integer number.
     * @param num - number to format
     * @return - formatted string
     */
    public static String getStrValue(int num){
        // Only 0 to 9 get padded: 7 gives "07", 12 gives "12".
        if(num>9)
            return String.valueOf(num);
        else
            return "0"+String.valueOf(num);
    }

    /**
     * Returns the Chinese name of a month number
     * @param month - month number
     * @return - Chinese month name, or "-" for an invalid month
     */
    public static String getChineseMonth(int month){
        if(month>=1 && month<=12){
            return sChineseMonth[month-1];
        } else {
            return "-";
        }
    }

    /**
     * Check whether  the given date is today
     * @param date - date string
     * @param format - the format of the date
     * @return - true in case the date is today
     */
    public static boolean isToday(String date, String format){
        if(StringUtil.isEmpty(date)|| StringUtil.isEmpty(format))
            return false;

        Date tmpDateDate = getDate(date, format);
        // Today is formatted and then parsed back through the same pattern, so it loses every
        // field the pattern lacks. With "yyyy-MM-dd" both sides become midnight, and equals
        // compares days only.
        Date thisDate = getDate(getToday(format), format);
        return tmpDateDate != null && tmpDateDate.equals(thisDate);
    }

    /**
     * Formats the given date by the pattern
     * @param date - source date
     * @param pattern - the resulted format
     * @return - String object with date
     */
    public static String format(java.util.Date date, String pattern) {
        // A null date yields "" rather than an exception.
        if (date == null) {
            return "";
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.getDefault());
            return sdf.format(date);
        }
    }

    /**
     * Parses the date string with the specified format, returns null if it can't be parsed
     * @param targetDate
     * @param format
     * @return
     */
    private static java.util.Date getDate(String targetDate, String format) {
        // This returns null when the string does not match the format.
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
        try {
            date = sdf.parse(targetDate);
        }  catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the current date formatted according with in accordance with mentioned format
     * @param format - format to apply
     * @return - formatted date
     */
    public static String getToday(String format){
        try {
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
            return df.format(new java.util.Date(System.currentTimeMillis()));
        }  catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Check whether  the given date is in future relatively to today
     * @param date - date string
     * @param format - the format of the date
     * @return - true in case the date is after today
     */
    public static boolean isAfterToday(String date, String format){
        Date tmpDateDate = getDate(date, format);
        // This uses the same round trip as isToday. With a date-only pattern, a later time today
        // still counts as today, not as after it.
        Date thisDate = getDate(getToday(format), format);
        return tmpDateDate.after(thisDate);
    }

    /**
     * Check whether  the given date is in past relatively to today
     * @param date - date string
     * @param format - the format of the date
     * @return - true in case the date is before today
     */
    public static boolean isBeforeToday(String date, String format){
        Date tmpDateDate = getDate(date, format);
        Date thisDate = getDate(getToday(format), format);
        return tmpDateDate.before(thisDate);
    }

    /**
     * Returns the list of DateEntity
     * @param date - date string
     * @param weekDay - the first day of week
     * @param format - the result format
     * @return - the list of per day filled object DateEntity
     */
    public static ArrayList getWeek(String date, int weekDay, String format){
        ArrayList list = new ArrayList();

        Calendar c = Calendar.getInstance();
        try {
            // The date is always parsed as yyyy-MM-dd, whatever format is; format only shapes the
            // entries. If parsing fails, the week is built around the current date.
            c.setTime(((SimpleDateFormat) dateFormater2.get()).parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Calendar.set(DAY_OF_WEEK) stays inside the calendar's own week. With Sunday-first weeks,
        // a Sunday date would map to the following Monday. Stepping back a day first makes a
        // Sunday map to the Monday six days earlier, while a Monday still maps to itself.
        if(weekDay==Calendar.MONDAY){
            c.add(Calendar.DAY_OF_MONTH, -1);
        }

        c.set(Calendar.DAY_OF_WEEK, weekDay);

        // This builds seven consecutive days starting at weekDay. Each entry is built before the
        // calendar moves on.
        for(int i=0; i<7; i++){
            DateEntity item =  getDateEntity(c, format);
            c.add(Calendar.DAY_OF_MONTH, 1);
            list.add(item);
        }

        return list;
    }

    /**
     * Return All the days for specified month and year.
     * @return - list of per day filled object DateEntity
     */
    public static ArrayList getDaysOfMonth(int year, int month, String format) {
        ArrayList list = new ArrayList();
        Calendar calendar = Calendar.getInstance();

        //set c as the first day of current month
        calendar.set(Calendar.YEAR, year);
        // month is 1-based, while Calendar.MONTH is 0-based.
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);

        // These are read before the calendar is moved back into the previous month.
        int days_In_Month = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int firstDayWeek = calendar.get(Calendar.DAY_OF_WEEK);

        // Init first months week if required
        if (firstDayWeek != Calendar.MONDAY) {
            // Leading days come from the previous month and are inserted at index 0, so they end
            // up in ascending order. A month starting on Wednesday gets the previous Monday and
            // Tuesday.
            while(calendar.get(Calendar.DAY_OF_WEEK)!= Calendar.MONDAY) {
                calendar.add(Calendar.DATE, -1);
                list.add(0, getDateEntity(calendar, format));
            }
            //reset calendar to original values
            calendar.set(Calendar.YEAR, year);
            // Walking back left the calendar in the previous month, and the main loop must start
            // from day 1.
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }

        // After this loop the calendar points at day 1 of the next month, hence the step back
        // before the trailing check.
        for (int dayCounter = 0; dayCounter < days_In_Month; dayCounter++) {
            list.add(getDateEntity(calendar, format));
            calendar.add(Calendar.DATE, 1);
        }

        // Init last months week if required
        calendar.add(Calendar.DATE, -1);
        // This pads forward to Sunday, so the list holds whole Monday-to-Sunday rows and its size
        // is a multiple of 7. A 31-day month starting on Wednesday gives 2 + 31 + 2 = 35 entries.
        if (calendar.get(Calendar.DAY_OF_WEEK)!= Calendar.SUNDAY) {
            while (calendar.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
                calendar.add(Calendar.DATE, 1);
                list.add(getDateEntity(calendar, format));
            }
        }
        return list;
    }

    /**
     * Returns the object DateEntity by the calendar
     * @param c - calendar object
     */
    private static DateEntity getDateEntity(Calendar c, String format){
        DateEntity item = new DateEntity();
        item.setYear(c.get(Calendar.YEAR));
        item.setMonth(c.get(Calendar.MONTH) + 1);
        item.setDay(c.get(Calendar.DAY_OF_MONTH));

        // The date text is always yyyy-MM-dd, but below it is parsed with format, so format must
        // read that shape.
        String date = item.getYear() + "-" + getStrValue(item.getMonth()) + "-" + getStrValue(item.getDay());
        item.setAfterToday(isAfterToday(date, format));
        item.setDate(date);
        item.setToday(isToday(date, format));
        // DAY_OF_WEEK runs 1 to 7 starting with Sunday, which matches the order of sWeeks in
        // getWeekName.
        item.setWeekNum(c.get(Calendar.DAY_OF_WEEK));
        item.setWeekName(DateUtil.getWeekName(item.getWeekNum(), DateUtil.sWeeks));
        item.setMillion(c.getTimeInMillis());
        return item;
    }

    /**
     * Returns the last day for the specified month
     *
     * @param year - the year number
     * @param month - the month number
     * @return - the last day number for the specified month and year
     */
    public static String getLastDateOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();// get a Calendar object with current time
        calendar.set(Calendar.YEAR, year);// 将想要查询的年、月分别设置代入calendar对象
        // This takes a 1-based month. Calendar.MONTH = month points at the following month, and
        // day 0 steps back to the last day of the requested one. month 2 gives the last day of
        // February. month 12 sets MONTH to 12, which the lenient Calendar reads as next January,
        // so day 0 gives December 31.
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, 0);// DAY_OF_MONTH 設為0表示上個月的最後一天

        StringBuilder sb=new StringBuilder();
        // 把拿到的日期按照自己的规则处理成自己想要的格式
        sb.append(getStrValue(calendar.get(Calendar.YEAR))).append("-");
        sb.append(getStrValue(calendar.get(Calendar.MONTH)+ 1)).append("-");
        sb.append(getStrValue(calendar.get(Calendar.DAY_OF_MONTH)));
        return sb.toString();
    }

    /**
     * Return the last date of the specified month/year
     * @param year - year
     * @param month - month
     * @return - result date in the format yyyy-MM-dd
     */
    public static String getLastDayOfMonth(int year, int month){
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        // month is 1-based, and the result is always yyyy-MM-dd.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DAY_OF_MONTH,cal.getActualMaximum(Calendar.DATE));
        SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        return format1.format(cal.getTime());
    }

    /**
     * Returns some day relatively the specified one
     * @param date - date string
     * @param format - format to apply
     * @param day - some day in the future or in the past
     * @return - new date
     */
    public static String getSomeDay(String date, String format, int day) {
        String dateString = "";
        Calendar c = Calendar.getInstance();
        DateFormat f = new SimpleDateFormat(format, Locale.getDefault());
        Date currentTime = null;
        try {
            currentTime = f.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        c.setTime(currentTime);
        // day may be negative to go back. The result uses the same format as the input.
        c.add(Calendar.DAY_OF_MONTH, day);
        dateString = f.format(c.getTime());
        return dateString;
    }

    /**
     * Return the current month day number
     * @return - day number
     */
    public static int getCurrentMonthDayNum() {
        Calendar cal =  Calendar.getInstance();
        cal.set(Calendar.DATE, 1);

        // roll changes only the day field, so -1 from day 1 wraps to the month's last day without
        // leaving the month. The result is 28 to 31.
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * 获得两個日期相差的实际天数
     * @param startTime 开始日期
     * @param endTime 结束日期
     * @return
     */
    public static Integer getOverDay(Date startTime, Date endTime) {
        Long time = null;
        try {
            // The result is positive when startTime is later. Integer division drops partial days
            // toward zero: 36 hours gives 1, and minus 36 hours gives -1.
            time = ((startTime.getTime()-endTime.getTime())/60/60/1000)/24;
        } catch (Exception e) {
            e.printStackTrace();
        }
        int day = time.intValue();
        return day;
    }

    /**
     * Parse and return date in format "yyyy-MM-dd HH:mm:ss"
     * @param dateStr - date string to parse
     * @return
     */
    public static Date getFormatDate(String dateStr) {
        Date date = null;
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            date = sdf.parse(dateStr);
        }  catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns the week day name of the day that is weekIndex - 1 days after the given date
     * @param dateStr - the date
     * @param weekIndex - week day index
     * @return - week name
     */
    public static String getFormatWeek(java.util.Date dateStr, int weekIndex){
        Calendar cd = new GregorianCalendar();
        cd.setTime(dateStr);
        // weekIndex 1 is the given date itself, and 2 is the day after.
        cd.add(Calendar.DATE, weekIndex-1);
        int dayOfWeek;
        // DAY_OF_WEEK 1 to 7 becomes index 0 to 6 into weekName, which starts with Sunday.
        if((dayOfWeek=cd.get(Calendar.DAY_OF_WEEK)-1)<0){
            dayOfWeek=0;
        }
        return weekName[dayOfWeek];
    }

    /**
     * @return the short week day name ("E" pattern) of a date in the format yyyy-MM-dd,
     * or an empty string if it can't be parsed
     */
    public static String getWeekDay(String dateStr){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        // "E" yields the short day name in the default locale, so the text varies with the device
        // language. The method returns "" when dateStr is not yyyy-MM-dd.
        SimpleDateFormat df2 = new SimpleDateFormat("E", Locale.getDefault());
        String day = "";
        try {
            day = df2.format(df.parse(dateStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return day;
    }

    /**
     * The method parses the incoming complex date string to the format M月d日
     * @return
     */
    public static String getMMdd(String dateStr){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        try {
            Date date = sdf1.parse(dateStr);
            SimpleDateFormat sdfr1 = new SimpleDateFormat("M月d日", Locale.getDefault());
            return sdfr1.format(date);
        } catch (Throwable throwable) {
            // A ParseException leaves this method unchecked, without a throws clause. The throw
            // keyword only tells the compiler that the method ends here.
            throw DateUtil.rethrow(throwable);
        }
    }

    /**
     * The method parses the incoming complex date string to the format M月d日
     * @param dateStr
     * @return
     */
    public static String getFormatMMdd(String dateStr){
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            Date date = sdf1.parse(dateStr);
            SimpleDateFormat sdfr1 = new SimpleDateFormat("M月d日", Locale.getDefault());
            return sdfr1.format(date);
        } catch (Throwable throwable) {
            throw DateUtil.rethrow(throwable);
        }
    }

    /**
     * Parse incoming time string as long value and return the string presentation in the specified format
     * @param time - the time in ms as long value
     * @return - string presentation
     */
    public static String formatLongDateMMddHHmm(long time) {
        String date = "";
        try {
            Date dd = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            date = df.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parse incoming time string as long value and return the string presentation in the specified format
     * @param time - the time in ms as long value
     * @return - string presentation
     */
    public static String formatLongDateMMddHHmmss(long time) {
        String date = "";
        try {
            Date dd = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            date = df.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Parse incoming string of date and return a Date object
     * @param time - string time presentation
     * @return - Date in the format
     */
    public static Date parseTime(String time, String format){
        // A null or empty format falls back to yyyy-MM-dd HH:mm:ss. Parse failures are swallowed
        // and give null.
        if (format == null || format.isEmpty()){
            format = "yyyy-MM-dd HH:mm:ss";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Parse incoming string of date and return a string presentation in the specified format
     * @param dateStr - string time presentation
     * @return - string date in the format
     */
    public static String formatStrDateMMddHHmm(String dateStr) {
        String date = "";
        try {
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//无效日期抛异常
            Date dd = sf.parse(dateStr);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
            date = df.format(dd);//无效日期抛异常
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 格式化指定时间
     */
    public static String longToString(long time) {
        String date = "";
        try {
            Date dd = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            date = df.format(dd);//无效日期抛异常
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns a presentation of the given duration in milliseconds in more humanized format
     * @param stopTime - duration in milliseconds
     * @return - humanized representation of the duration
     */
    public static String hasStopTime(long stopTime) {
        StringBuilder builder = new StringBuilder();
        try {
            // 90061000 ms is 1 day, 1 hour, 1 minute and 1 second, and yields "1天1小时1分钟". Seconds
            // appear only up to 60000 ms, so exactly 60000 gives "60秒". Zero parts are skipped, so
            // 3600000 yields "1小时".
            long days = stopTime / (1000 * 60 * 60 * 24);
            long hours = (stopTime / (1000 * 60 * 60) - days * 24);
            long minutes = ((stopTime / (1000 * 60)) - days * 24 * 60 - hours * 60);
            long seconds = stopTime / 1000 - days * 24 * 60 * 60 - hours * 60 * 60 - minutes * 60;
            if (stopTime>60000){
                if (days > 0) {
                    builder.append(days);
                    builder.append("天");
                }
                if (hours > 0) {
                    builder.append(hours);
                    builder.append("小时");
                }
                if (minutes > 0) {
                    builder.append(minutes);
                    builder.append("分钟");
                }
            }else {
                builder.append(stopTime / 1000);
                builder.append("秒");
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return builder.toString();
    }

    /**
     * Convert seconds into representation in hours and minutes
     * @param seconds - time in seconds
     * @return string representation in hours and minutes
     */
    public static String driveTimeFormat(long seconds) {
        StringBuilder builder = new StringBuilder();
        // 3725 gives "1小时2分钟". Below an hour only minutes show, so 59 gives "0分钟". Leftover
        // seconds are always dropped.
        if (seconds >= 60 * 60) {
            builder.append(seconds / 3600);
            builder.append("小时");
            builder.append((seconds % 3600) / 60);
            builder.append("分钟");
        } else {
            builder.append(seconds / 60);
            builder.append("分钟");
        }
        return builder.toString();
    }

    /**
     * The formatted date
     * @param time,The date to be formatted
     * @return
     */
    public static String formatTime(long time) {
        String date = "";
        try {
            Date dd = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
            date = df.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * The formatted date
     * @param time
     * @return 03月01日18时
     */
    public static String formatMMDDHHTime(long time) {
        String date = "";
        try {
            Date dd = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("MM月dd日HH时", Locale.getDefault());
            date = df.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String packingTime(long time) {
        String date = "";
        try {
            Date dd = new Date(time);
            SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault());
            date = df.format(dd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public static long getHourTime(long time) {
        Calendar cal =Calendar.getInstance();
        cal.setTimeInMillis(time);
        // This truncates to the start of the hour in the default time zone.
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        return cal.getTimeInMillis();
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm:ss" (or "yyyy-MM-dd") string with pattern. An unparsable
     * string is returned unchanged.
     */
    public static String getFormatTime(String dateStr, String pattern) {
        String result = getFormatTime(dateStr, "yyyy-MM-dd HH:mm:ss", pattern);
        return result != dateStr ? result : getFormatTime(dateStr, "yyyy-MM-dd", pattern);
    }

    /**
     * Parses dateStr with fromPattern and formats it with toPattern, e.g. "2024-3-7" from
     * "yyyy-M-d" to "yyyy-MM-dd" gives "2024-03-07". An unparsable string is returned unchanged.
     */
    public static String getFormatTime(String dateStr, String fromPattern, String toPattern) {
        try {
            Date date = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(dateStr);
            return new SimpleDateFormat(toPattern, Locale.getDefault()).format(date);
        } catch (Exception e) {
            return dateStr;
        }
    }

    /**
     * The previous month as "yyyyMM", e.g. "202402" during March 2024.
     */
    public static String getLastMonth() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        return new SimpleDateFormat("yyyyMM", Locale.getDefault()).format(cal.getTime());
    }

    /**
     * 公用时间格式：yyyy-MM-dd
     */
    public static String COMMON_DATE_PATTERN = "yyyy-MM-dd";

    private static SimpleDateFormat format = new SimpleDateFormat("MM-dd", Locale.getDefault());

    public static final String[] sWeeks = {"日","一","二","三","四","五","六"};

    public static final String[] sWeeks_ = {"周日","周一","周二","周三","周四","周五","周六"};

    public static final String[] sChineseMonth = {"一月","二月","三月","四月","五月","六月","七月","八月","九月","十月","十一月","十二月"};

    private static String[] weekName={"星期日","星期一","星期二","星期三","星期四","星期五","星期六"};

    private static String[] weekNames={"周日","周一","周二","周三","周四","周五","周六"};

    /**
     * SimpleDateFormat keeps mutable parsing state, so each thread gets its own instance instead
     * of sharing one.
     */
    private static final ThreadLocal dateFormater = new ThreadLocal() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        };
    };

    // format: yyyy-MM-dd
    private static final ThreadLocal dateFormater2 = new ThreadLocal() {
        @Override
        protected SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        };
    };

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable x) throws T {
        // The cast to T is erased, so any Throwable, checked or not, is thrown as it is. The
        // RuntimeException return type only lets callers write throw.
        throw (T)x;
    }

}
