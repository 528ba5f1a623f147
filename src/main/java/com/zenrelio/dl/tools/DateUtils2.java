/*
 * Formats the current time, or a given Date, as text through SimpleDateFormat patterns, parses
 * strings back into Date or milliseconds, and works out day offsets and week numbers through
 * Calendar. Parse failures become null or 0 instead of exceptions, and formatDate turns a null
 * Date into "", so the helpers can be chained without null checks. The instance part is a
 * countdown: register a listener with setCountDownListener, then call startCountDown, which runs
 * countDownTask on a new thread. That thread reports the remaining seconds once per second until
 * it reaches zero or setStopped(true) is seen, then clears countDownThread so the countdown can be
 * started again.
 */
package com.zenrelio.dl.tools;

import android.text.format.Time;

import com.zenrelio.dl.listener.CountDownListener;
import com.zenrelio.dl.util.DateFormatUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateUtils2 {
	
	private CountDownListener countDownListener;
	private Thread countDownThread; // 倒数线程 
	private boolean stopped = false;
	/**
	 * Seconds left in the countdown; the task puts it back to 180 whenever it breaks out of its
	 * loop, so the next run starts from 180.
	 */
	private int remainingSeconds = 180; // 初始值180s

	public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss"; 
	public static final String MONTH_DAY_TIME_PATTERN = "MM-dd HH:mm"; 
	public static final String MONTH_DAY_PATTERN = "MM-dd"; 
	public static final String DATE_PATTERN = "yyyy-MM-dd"; 
	/**
	 * 获取当前的日期 yyyy-MM-dd 格式
	 * 
	 */
	public static String getCurrentDate() {
		String str_current;
		// A new SimpleDateFormat is built on every call here and in the other helpers, so no
		// formatter instance is shared between threads.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取当前的日期 yyyy-MM-dd HH:mm:ss
	 * 
	 */
	public static String getCurrentDateTime() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		Date curDate = getNow();// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取当前Date对象
	 * 
	 */
	public static Date getNow() {
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		return curDate;
	}
	
	/**
	 * 获取当前的日期 yyyy-MM-dd HH:mm:ss.SSS
	 * 
	 */
	public static String getCurrentDateTimeMillis() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取当前的日期 yyyy-MM-dd HH:mm
	 * 
	 */
	public static String getCurrentDateTimeMinute() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取当前的日期 "MM-dd HH:mm" 格式
	 * 
	 */
	public static String getCurrentMonthDayTime() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat(MONTH_DAY_TIME_PATTERN);
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取1分钟后的日期 "MM-dd HH:mm" 格式
	 * 
	 */
	public static String getMonthDayTimeOneMinuteLater() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat(MONTH_DAY_TIME_PATTERN);
		
		Date curDate = new Date(System.currentTimeMillis()+60*1000);// 当前时间加1分钟
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取31分钟后的日期 "MM-dd HH:mm" 格式
	 * 
	 */
	public static String getMonthDayTimeAfter31Minutes() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat(MONTH_DAY_TIME_PATTERN);
		
		// 31*60*1000 is 1,860,000 ms, well inside int range, so the int product added to the long
		// time does not overflow.
		Date curDate = new Date(System.currentTimeMillis()+31*60*1000);// 当前时间加31分钟
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取当前的日期 "HH:mm" 格式
	 * 
	 */
	public static String getCurrentHourMinute() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 获取当前的时间 "HH:mm:ss" 格式
	 * 
	 */
	public static String getCurrentTime() {
		String str_current;
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
		
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		
		str_current = formatter.format(curDate);
		return str_current;
	}
	
	/**
	 * 照片命名：年、月、日、时、分、秒依次拼接，后缀 ".jpg"
	 * 
	 */
	public static String getPhotoFileName() {
		// Time.month counts from 0 (January is 0), so 1 is added; every field after the year is
		// padded to two digits, so each second gives its own name of the same length.
		Time t=new Time("GMT+8");
		t.setToNow();
		return String.format(Locale.US,"%d%02d%02d%02d%02d%02d.jpg",t.year,t.month+1,t.monthDay,t.hour,t.minute,t.second);
	}
	
	/**
	 * 转换时间为毫秒
	 * 
	 * @param t 时间字符串
	 * @param fmt 时间格式
	 * @return 毫秒数，解析失败返回0
	 */
	public static long parseTimeMillis(String t,String fmt) {
		Date d=parseDate(t,fmt);
		// A failed parse gives 0, which is the same value as the epoch itself, so callers can't
		// tell that case apart from a real 1970-01-01 00:00:00 UTC.
		if(d==null)
			return 0;
		return toMillis(d);
	}
	
	/**
	 * 转换时间为毫秒
	 * 
	 * @param d 日期
	 * @return 毫秒数
	 */
	public static long toMillis(Date d) {
		return d.getTime();
	}

	/**
	 * 转换为日期时间
	 * @param d 时间字符串
	 * @param fmt 时间格式
	 * @return 解析失败返回null
	 */
	public static Date parseDate(String d,String fmt) {
		SimpleDateFormat format = new SimpleDateFormat(fmt);
		Date dd=null;
		try {
			// parse reads from the start of d and ignores trailing text, so "2020-01-05 10:00"
			// with "yyyy-MM-dd" gives midnight of 2020-01-05; any exception from parsing is
			// swallowed and dd stays null.
			dd=format.parse(d);
		} catch (Exception e) {
		}
		return dd;
	}
	
	/**
	 * Returns the value of DateFormatUtil.daysBetween from today to the Sunday of the week after
	 * date, plus one, with both calendars cleared to midnight by clearTime; a null date gives -1.
	 */
	public static int getNextWeekIndex(Date date){
		if(date==null)
			return -1;
		int idx;
		//获取下一周的第一天
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		
		// Moves one week ahead, then sets DAY_OF_WEEK to Calendar.SUNDAY; which Sunday that is
		// follows the default locale's first day of week.
		cal.add(Calendar.WEEK_OF_YEAR, 1);
		cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		
		DateFormatUtil.clearTime(cal);
		Calendar cal2=Calendar.getInstance();
		DateFormatUtil.clearTime(cal2);
		idx=(int)DateFormatUtil.daysBetween(cal2, cal)+1;
		return idx;
	}
	/**
	 * Like getNextWeekIndex but measured to date itself: today's and date's calendars are both
	 * cleared by clearTime before daysBetween, and one is added; null gives -1.
	 */
	public static int getWeekIndex(Date date){
		if(date==null)
			return -1;
		int idx;
		Calendar cal=Calendar.getInstance();
		cal.setTime(date);
		
		DateFormatUtil.clearTime(cal);
		
		Calendar cal2=Calendar.getInstance();

		DateFormatUtil.clearTime(cal2);
		idx=(int)DateFormatUtil.daysBetween(cal2, cal)+1;
		return idx;
	}
	
	/**
	 * dateStr must not be null, since matches is called on it directly; a string that fits none of
	 * the three shapes gives null.
	 */
	public static Date parseDateAuto(String dateStr){
		String fmt=null;
		// \D accepts any non-digit separator, but the chosen pattern expects '-' and ':', so
		// "2020/01/05" matches the regex yet fails to parse, prints the stack trace and returns
		// null.
		if(dateStr.matches("\\d{4}\\D\\d{2}\\D\\d{2}\\s\\d{2}\\D\\d{2}\\D\\d{2}")){
			fmt="yyyy-MM-dd HH:mm:ss";
		}else if(dateStr.matches("\\d{4}\\D\\d{2}\\D\\d{2}")){
			fmt="yyyy-MM-dd";
		}else if(dateStr.matches("\\d{2}\\D\\d{2}\\s\\d{2}\\D\\d{2}")){
			// Without a year in the text SimpleDateFormat fills in 1970, so "03-05 09:30" parses
			// to 1970-03-05 09:30.
			fmt="MM-dd HH:mm";
		}
		
		if(fmt!=null){
			SimpleDateFormat sdf=new SimpleDateFormat(fmt);
			Date date=null;
			try {
				date = sdf.parse(dateStr);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			return date;
		}
		return null;
	}
	
	public static String formatDate(Date date,String fmt){
		// Null input gives "", which is how convertDateFormat returns "" when its parse fails.
		if(date==null)
			return "";
		SimpleDateFormat sdf=new SimpleDateFormat(fmt);
		return sdf.format(date);
	}
	
	/**
	 * 转换字符串从一个格式到另一个格式
	 * @param fmtStart 原格式
	 * @param fmtEnd 目标格式
	 * @param dateStr 时间字符串
	 * @return 转换后的字符串，解析失败返回""
	 */
	public static String convertDateFormat(String fmtStart,String fmtEnd,String dateStr){
		Date date=parseDate(dateStr, fmtStart);
		return formatDate(date, fmtEnd);
	}
	
	public static String getCurrentTimeCompact(){
		Time t=new Time("GMT+8");
		t.setToNow();
		// Fields are joined without padding, and month is Time's zero-based value, so 2021-03-05
		// 09:07:03 gives "202125973" and the length varies from day to day.
		return ""+t.year+t.month+t.monthDay+t.hour+t.minute+t.second;
	}

	/**
	 * @功能: 设置倒数计时器监听器，监听剩余时间
	 */
	public void setCountDownListener(CountDownListener listener) {
		this.countDownListener = listener;
	}

	/**
	 * @functional: 开始倒数计时器
	 */
	public void startCountDown() {
		// Only starts when no thread is recorded; the task clears countDownThread at its end, so a
		// call made while a countdown is running does nothing.
		if (countDownThread == null) {
			if (countDownThread == null) {
				countDownThread = new Thread(countDownTask);
			}
			if (countDownThread != null)
				countDownThread.start();
		}

	}

	/**
	 * @functional: 倒计时启动Runnable, 剩余时间为remainingSeconds
	 */
	public Runnable countDownTask = new Runnable() {

		@Override
		public void run() {
			while (!stopped) {
				try {
					// The sleep comes before the decrement, so the first event arrives after one
					// second and reports 179; an interrupt is swallowed and counting goes on.
					Thread.sleep(1000);
				} catch (Exception e) {
				}

				remainingSeconds--;
				if (countDownListener != null) {
					countDownListener.countDownEvent(remainingSeconds);
				}
				// The listener has already been told 0 before the reset, so it sees every value
				// from 179 down to 0.
				if (remainingSeconds == 0) { // 保证当倒数为0的时候，停止重新等于180
					remainingSeconds = 180;
					break;
				}
				// stopped is checked after the event, so one more tick can be reported after
				// setStopped(true) is called.
				if (stopped) {
					remainingSeconds = 180; // 重置从180开始
					break;
				}
			}
			// Clearing the reference lets startCountDown create and start a fresh thread next
			// time.
			countDownThread = null;
		}
	};
	
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}
	
	public static int getCurrentYear(){
		Time t=new Time("GMT+8");
		t.setToNow();
		return t.year;
	}
	
	/**获取星期中文
	 * @param date 日期
	 * @return date为null时返回""
     */
	public static String getWeekdayName(Date date) {
		if (date == null) return "";

		final String dayNames[] = {"周日","周一","周二","周三","周四","周五","周六"};

		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);

		// DAY_OF_WEEK runs from 1 (SUNDAY) to 7 (SATURDAY), so subtracting one indexes dayNames
		// from 周日; the guard keeps the index from going negative.
		int day = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		day = day >= 0 ? day : 0;

		return dayNames[day];
	}

	/**
	 * 获取当前日期是第几周
     */
	public static int getCurrentWeekOfYear() {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date());
		// Week numbering follows the default locale's first day of week and minimal days in the
		// first week.
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 获取日期是第几周
	 */
	public static int getWeekOfYear(Date date) {
		// Locale.CHINA fixes the week rules, so the result does not depend on the device locale,
		// unlike getCurrentWeekOfYear.
		Calendar c = new GregorianCalendar(Locale.CHINA);
		c.setTime(date);
		return c.get(Calendar.WEEK_OF_YEAR);
	}

	/**
	 * 获取日期是第几周
     */
	public static int getWeekOfYearFromString(String date) {
		Calendar c = new GregorianCalendar(Locale.CHINA);
		// date must be in yyyy-MM-dd form; text that doesn't parse makes parseDate return null,
		// which is passed straight to setTime.
		c.setTime(parseDate(date, DATE_PATTERN));
		return c.get(Calendar.WEEK_OF_YEAR);
	}

}
