/*
 * Formats, parses and shifts dates, measuring the current moment as the device clock plus a stored
 * server offset in milliseconds. now() applies that offset and every helper that needs the current
 * moment goes through it except getCurrentWeekRange, so setServerOffset changes all of them at
 * once; removeServerOffset undoes it. Parse helpers return null instead of throwing when text does
 * not match the pattern. Day arithmetic sets DAY_OF_MONTH past the month's end and lets the
 * lenient default Calendar roll the overflow into the neighbouring month.
 */
package cn.evledex.common.http.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 关于时间处理的绝大多数方法都要经过某一个功能点处理，都可以统一经过一个方法访问以方便管理，而静止的日期格式更是要窄范围访问的
 */
public final class DateUtil {

	/**
	 * 静止的日期格式定义
	 */
	public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	public static final String COMPACT_DATETIME_FORMAT= "yyyyMMddHHmmss";
	public static final String MINUTE_FORMAT = "yyyy-MM-dd HH:mm";
	public static final String DATE_FORMAT = "yyyy-MM-dd";
	public static final String CHINESE_DATE_FORMAT = "yyyy年MM月dd日";
	public static final String TIME_FORMAT = "HH:mm:ss";

    public static final String DOT_DATETIME_FORMAT= "yyyyMMdd.HHmmss";

	public static final String SLASH_MINUTE_FORMAT = "yyyy/MM/dd HH:mm";
	public static final String SLASH_DATETIME_FORMAT = "yyyy/MM/dd HH:mm:ss";

    // 一些静态的/常用的日期对象缓存
    public static final SimpleDateFormat DATETIME_SDF = new SimpleDateFormat(DATETIME_FORMAT, Locale.getDefault());
    /**
     * Shared instances used by formatDateTime, parseDateTime and formatCurrentDateTime; the
     * helpers that take a format string build a fresh SimpleDateFormat on each call instead.
     */
    public static final SimpleDateFormat COMPACT_DATETIME_SDF = new SimpleDateFormat(COMPACT_DATETIME_FORMAT, Locale.getDefault());
    public static final SimpleDateFormat MINUTE_SDF = new SimpleDateFormat(MINUTE_FORMAT, Locale.getDefault());
    public static final SimpleDateFormat DATE_SDF = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
    public static final SimpleDateFormat TIME_SDF = new SimpleDateFormat(TIME_FORMAT, Locale.getDefault());
    public static final SimpleDateFormat DOT_DATETIME_SDF= new SimpleDateFormat(DOT_DATETIME_FORMAT, Locale.getDefault());

    // 服务器时间与本地相差的毫秒数
    private static long serverTimeOffset = 0;

    /**
     * 按指定格式获取当前时间
     * @param format   格式化字符串（null时使用默认格式）
     * @return   当前日期字符串
     */
    private static String formatNow(String format) {
    	Date now = now();
    	if (format == null) format = DATETIME_FORMAT;
        
    	SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(now);
    }

    /**
     * 格式化日期
     * @param date   日期
     * @return   日期字符串
     */
    private static String formatDate(Date date, String format) {
    	// A null date yields null rather than an exception.
    	if (date == null) return null;
        if(format == null) format = DATETIME_FORMAT;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }
    
    /**
     * 获取当前时间（已加上服务器偏差）
     */
    public static Date now() {
    	// Example: a device clock at 1,000,000 ms with an offset of 5,000 gives 1,005,000 ms.
    	return new Date(new Date().getTime() + serverTimeOffset);
    }
    
    /**
     * 获取当前时间增加指定天数后的日期
     */
    private static Date addDaysToNow(int delta) {
    	Calendar cal = Calendar.getInstance();
        cal.setTime(now());
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar is lenient by default, so day 30 plus 3 in a 31-day month becomes day 2 of the
        // next month, and a negative delta rolls back into the previous month.
        cal.set(Calendar.DAY_OF_MONTH, day + delta);
        return cal.getTime();
    }
    
    /**
     * 将当前字符串日期转换为日期格式(该处消除解析异常)
     * @param strDate   当前日期字符串
     * @param format   格式化字符串
     * @return   日期(null如果转换异常)
     */
    private static Date parseDate(String strDate, String format){
    	Date date = null;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            // On a pattern mismatch the ParseException is printed and null is returned, so callers
            // must check for null.
            date = sdf.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
    
    /**
     * @param current   当前时间
     * @return   未加服务器偏差的时间
     */
    private static Date removeServerOffset(Date current) {
    	// Inverse of now(): subtracting the offset turns a server-adjusted time back into device
    	// time.
    	return new Date(current.getTime() - serverTimeOffset);
    }
    
    /**
     * 增加日期天数
     * @param date   当前时间
     * @param delta   增加日期
     * @return   返回日期
     */
    private static Date addDays(Date date, int delta) {
    	Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int day = cal.get(Calendar.DAY_OF_MONTH);
        // Same lenient rollover as addDaysToNow, applied to the given date rather than to now().
        cal.set(Calendar.DAY_OF_MONTH, day + delta);
        return cal.getTime();
    }
    
    /**
     * 设置服务器偏差时间
     * @param offset   偏差时间差（毫秒）
     */
    private static void setServerOffset(long offset) {
    	// now() adds this value, so it should equal server time minus device time: a server 5,000
    	// ms ahead needs 5000, one behind needs a negative value.
    	serverTimeOffset = offset;
    }
    
    /**
     * 获取指定格式的时间
     * @param date  当前时间
     * @return  时间
     */
    private static String formatDateTime(Date date) {
    	return DATETIME_SDF.format(date);
    }

    /**
     * 获取当前日期
     * @return Calendar
     */
    private static Calendar currentCalendar() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now());
        return cal;
    }

    /**
     * 将日期字符串转换为日期
     * @param strDateTime
     * @return Date(将日期字符串转换为日期)
     */
    private static Date parseDateTime(String strDateTime){
    	Date date = null;
        try {
        	// Accepts text in the yyyy-MM-dd HH:mm:ss layout; anything that fails to parse gives
        	// null.
        	date = DATETIME_SDF.parse(strDateTime);
        } catch (ParseException e) {
        	e.printStackTrace();
        }
        return date;
    }

    /**
     * 获得当前时间
     * @return   当前字符格式化时间
     */
    
    private static String formatCurrentDateTime() {
    	Date date = now();
    	return DATETIME_SDF.format(date);
    }
    
    /**
     * 获得服务器偏差时间
     * @return   毫秒
     */
    
    private static long getServerOffset() {
    	return serverTimeOffset;
    }

    /**
     * 获取当前周的第几天
     * （1 - 周日，2-周一，3-周二，4-周三，5-周四，6-周五，7-周六）
     * @return
     */
    private static int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(now());
        // Uses now(), so the weekday follows the server-adjusted clock and can differ from the
        // device's own weekday near midnight.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * 获取当前周的起始日期
     * @return
     */
    private static List<Date> getCurrentWeekRange() {
        List<Date> ret = new ArrayList<Date>();
        // Reads the device clock directly, without serverTimeOffset, unlike getDayOfWeek; both
        // returned dates keep the current time of day.
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2. Wednesday (4) steps back 2 days to
        // Monday, and Sunday (1) steps back 6 days to the Monday of its own week.
        cal.add(Calendar.DATE, -((day + 5) % 7));
        ret.add(cal.getTime());

        // Six days after Monday is Sunday, so the list holds Monday then Sunday of the same week.
        cal.add(Calendar.DATE, 6);
        ret.add(cal.getTime());
        return ret;
    }
}
