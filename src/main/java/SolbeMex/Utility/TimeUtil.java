package SolbeMex.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间帮助类
 */
public class TimeUtil {

	//--------------边界时间格式---------------
	/** 年-月-日 小时:分钟:秒 */
	public static final String YYYY_SECOND="yyyy-MM-dd HH:mm:ss";

	/** 年-月-日 小时:分钟 */
	public static final String YYYY_MINUTE="yyyy-MM-dd HH:mm";

	/** 年-月-日 小时 */
	public static final String YYYY_HOUR="yyyy-MM-dd HH";

	/** 年-月-日 */
	public static final String YYYY_MM_DD="yyyy-MM-dd";

	/** 年-月 */
	public static final String YYYY_MM="yyyy-MM";

	/** 年 */
	public static final String YYYY="yyyy";

	/** 月/日/年 */
	public static final String MM_DD_YYYY = "MM/dd/yyyy";

	/** 日/月/年 */
	public static final String DD_MM_YYYY = "dd/MM/yyyy";

	/** 月/年 */
	public static final String MM_YYYY = "MM/yyyy";

	/** 年-月-日 小时:分钟:秒.毫秒 */
	public static final String YYYY_MILLISECOND = "yyyy-MM-dd HH:mm:ss.SSS";

	/** 年-月-日 小时:分钟:秒.纳秒 */
	public static final String YYYY_NANOSECOND = "yyyy-MM-dd HH:mm:ss.SSS'000000'";
	//--------------边界时间格式---------------

	/**
	 * 获取当前时间 1970-1-1 00:00:00--now
	 * @return 时间戳（毫秒）
	 */
	public final static long GetCurrentTime() {
		return System.currentTimeMillis();
	}
	/**
	 * 获取当前时间 1970-1-1 00:00:00--now
	 * @return 时间戳（秒）
	 */
	public final static long GetCurrentSecond() {
		return System.currentTimeMillis()/1000;
	}
	/**
	 * 获取高精度计时器的当前值
	 * @return 计时值（纳秒）
	 */
	public final static long GetCurrentNano() {
		return System.nanoTime();
	}

	/** 获取当前时间 */
	public final static Date GetCurrentUtilDate() {
		return new Date();
	}

	/**
	 * 获取某天的几个小时后日期时间
	 * @param date 日期
	 * @param hour 小时
	 * @return
	 */
	public static Date AddHours(Date date,int hour){
		// Uses the default time zone and locale, so adding across a daylight saving change still
		// moves the wall clock by the given hours.
		Calendar calendar   =   Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.HOUR,hour);
		return calendar.getTime(); 
	}

	/**
	 * 获取某天的几个毫秒后日期时间
	 * @param date 日期
	 * @param milliseconds 毫秒
	 * @return
	 */
	public static Date AddMilliseconds(Date date,int milliseconds){
		Calendar calendar   =   Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MILLISECOND,milliseconds);
		return calendar.getTime();
	}

	/**
	 * 获取某天的几个分钟后日期时间
	 * @param date 日期
	 * @param minutes 分钟
	 * @return
	 */
	public static Date AddMinutes(Date date,int minutes){
		Calendar calendar   =   Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.MINUTE,minutes);
		return calendar.getTime();
	}

	/**
	 * 获取某天的几个月后日期时间
	 * @param date 日期
	 * @param months 月
	 * @return
	 */
	public static Date AddMonths(Date date,int months){
		Calendar calendar   =   Calendar.getInstance();
		calendar.setTime(date);
		// Calendar clamps the day: Jan 31 plus one month becomes the last day of February.
		calendar.add(Calendar.MONTH,months);
		return calendar.getTime(); 
	}

	/**
	 * 获取某天的几个秒后日期时间
	 * @param date 日期
	 * @param seconds 秒
	 * @return
	 */
	public static Date AddSeconds(Date date,int seconds){
		Calendar calendar   =   Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.SECOND,seconds);
		return calendar.getTime();
	}

	/**
	 * 获取某天的几个年后日期时间
	 * @param date 日期
	 * @param years 年
	 * @return
	 */
	public static Date AddYears(Date date,int years){
		Calendar calendar   =   Calendar.getInstance();
		calendar.setTime(date);
		calendar.add(Calendar.YEAR,years);
		return calendar.getTime();
	}

	/**
	 * 该时间若晚于当前时间，则返回true；若等于或早于当前时间，则返回false
	 * @param date
	 * @return
	 */
	public static boolean DYNow(Date date){
		// Strictly later: a date equal to now gives false.
		return date.after(GetCurrentUtilDate());
	}

	/**
	 * 第一时间若大于第二个时间，则返回true；若等于或小于该时间，则返回false
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean DYTime(Date d1,Date d2){
		return d1.after(d2);
	}

	/**
	 * 计算两个日期直接相隔的天数
	 * @param date1
	 * @param date2
	 * @return
	 */
	public static int daysBetween(Date date1,Date date2){  
		Calendar cal = Calendar.getInstance();  
		cal.setTime(date1);  
		long time1 = cal.getTimeInMillis();               
		cal.setTime(date2);  
		long time2 = cal.getTimeInMillis();       
		// Truncates toward zero, so 36 hours gives 1 and minus 36 hours gives -1. Day boundaries
		// of the time zone play no part.
		long between_days=(time2-time1)/(1000*3600*24);  
		// A value outside the int range makes parseInt throw NumberFormatException.
		return Integer.parseInt(String.valueOf(between_days));  
	}

	/**
	 * 获取当前时间
	 * @return
	 */
	public static Date getCurrentUtilDate(){
		return new Date();
	}

	/**
	 * 根据某个格式对日期时间进行格式,pattern="yyyy-MM-dd"
	 * @param date 时间
	 * @param pattern 格式
	 * @return
	 */
	public static String uDate2str(Date date,String pattern){ 
		String result=null;
		if(date==null||pattern==null||pattern.trim().length()==0){
			return result;
		}
		// A new formatter on each call, because SimpleDateFormat must not be shared between
		// threads.
		SimpleDateFormat df=new SimpleDateFormat(pattern);
		result=df.format(date);
		return result;
	}

	/**
	 * 第一时间若小于或等于第二个时间，则返回true；若大于该时间，则返回false
	 * @param d1
	 * @param d2
	 * @return
	 */
	public static boolean XYTime(Date d1,Date d2){
		return (!d1.after(d2));
	}

	/**
	 * 该时间若早于或等于当前时间，则返回true；若晚于当前时间，则返回false
	 * @param date
	 * @return
	 */
	public static boolean XYNow(Date date){
		return (!date.after(GetCurrentUtilDate()));
	}

	/**
	 * Date 转 long
	 * @param date 日期
	 */
	public static long Tolong(Date date) {
		if(date == null) {
			// null maps to 0, the counterpart of ToDate(long), which maps 0 back to null.
			return 0;
		}

		return date.getTime();
	}

	/**
	 * long 转 Date
	 * @param time 日期
	 */
	public static Date ToDate(long time) {
		if(time == 0) {
			// 0 is taken as "no date", so the epoch instant itself cannot be returned.
			return null;
		}
		
		return new Date(time);
	}

	/**
	 * String 转 Date(按照yyyy-MM-dd HH:mm:ss格式)
	 * @param str 日期
	 */
	public static Date ToDate(String str){
		return ToDate(str,YYYY_SECOND);
	}

	/**
	 * String 转 Date
	 * @param str 日期
	 * @param pattern 日期格式
	 */
	public static Date ToDate(String str,String pattern){
		Date date=null;
		if(str==null||str.trim().length()==0){
			return date;
		}
		
		if (pattern == null || pattern.trim().length() == 0) {
			return date;
		}
		
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		try {
			// Leading and trailing spaces are dropped. Parsing is lenient by default, so
			// "2020-13-01 00:00:00" rolls over into the next year rather than failing.
			date = format.parse(str.trim());
		} catch (ParseException e) {
		}
		
		return date;
	}

	/**
	 * Date 转 String 按照yyyy-MM-dd HH:mm:ss格式
	 * @param date 日期
	 */
	public static String ToString (Date date) {
		return ToString(date, YYYY_SECOND);
	}
	
	/**
	 * Date 转 String 
	 * @param date 日期
	 * @param pattern 日期格式
	 */
	public static String ToString (Date date, String pattern) {
		String str = null;
		if(date == null || pattern == null || pattern.trim().length() == 0){
			// A null date or a blank pattern yields null.
			return str;
		}
		
		SimpleDateFormat sdf = new SimpleDateFormat(pattern); 
		str = sdf.format(date); 
		
		return str;
	}

	/**
	 * 获取两个日期的间隔
	 */
	public static TimeSpan GetTimeSpan(Date endTime,Date beginTime){
		// The later date is always the minuend, so the span is never negative and the argument
		// order does not matter.
		if(DYTime(endTime,beginTime)){
			return new TimeSpan(endTime.getTime()-beginTime.getTime());
		}else{
			return new TimeSpan(beginTime.getTime()-endTime.getTime());
		}
	}
	
	
	
}
