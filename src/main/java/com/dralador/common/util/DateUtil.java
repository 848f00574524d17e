/*
 * Date helpers built on Calendar and SimpleDateFormat, using the default time zone and locale.
 * They give the bounds of a day as epoch millis, compare dates with today, add days or months, and
 * convert between Date, epoch-millis text and several fixed string patterns. Day bounds come from
 * setCalendarFieldsInDay, which overwrites only the time-of-day fields and leaves the date alone.
 * The parse helpers return null for null or empty input instead of throwing.
 */
package com.dralador.common.util;

import android.widget.DatePicker;

import com.dralador.common.Consts;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtil {

	public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(
			"yyyy年MM月dd日");
	public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm:ss");

	/**
	 * All four fields are set together because a fresh Calendar holds the current instant, and any
	 * field left alone would keep the current time.
	 */
	private static void setCalendarFieldsInDay(Calendar calendar, int hour,
			int minute, int second, int milli) {
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		calendar.set(Calendar.MILLISECOND, milli);
	}

	public static long startOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		setCalendarFieldsInDay(cal, 0, 0, 0, 0);
		return cal.getTimeInMillis();
	}
	
	public static String getToday(){
		return new SimpleDateFormat(FORMAT_SHORT1).format(new Date());
	}

	public static long endOf(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The Calendar maxima for hour, minute, second and millisecond are 23, 59, 59 and 999, so
		// the result is the last millisecond of the date's day.
		setCalendarFieldsInDay(cal, cal.getMaximum(Calendar.HOUR_OF_DAY),
				cal.getMaximum(Calendar.MINUTE),
				cal.getMaximum(Calendar.SECOND),
				cal.getMaximum(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}

	public static String stampToDate(long timestamp, SimpleDateFormat sdf) {
		if (sdf == null) {
			sdf = new SimpleDateFormat(FORMAT_LONG);
		}
		return sdf.format(new Date(timestamp));
	}

	public static long todayStart() {
		Calendar cal = Calendar.getInstance();
		setCalendarFieldsInDay(cal, 0, 0, 0, 0);
		return cal.getTimeInMillis();
	}

	public static long todayEnd() {
		Calendar cal = Calendar.getInstance();
		setCalendarFieldsInDay(cal, cal.getMaximum(Calendar.HOUR_OF_DAY),
				cal.getMaximum(Calendar.MINUTE),
				cal.getMaximum(Calendar.SECOND),
				cal.getMaximum(Calendar.MILLISECOND));
		return cal.getTimeInMillis();
	}

	/**
	 * judge is a date before today
	 * 
	 * @param date
	 *            the date to judge
	 * @return
	 */
	public static boolean beforeToday(Date date) {
		// The comparison is strict against today's midnight, so any time earlier today is not
		// before today.
		return date.getTime() < todayStart();
	}

	/**
	 * judge is a date after today
	 * 
	 * @param date
	 *            the date to judge
	 * @return
	 */
	public static boolean afterToday(Date date) {
		return date.getTime() > todayEnd();
	}

	/**
	 * judge is a date in today
	 * 
	 * @param date
	 *            the date to judge
	 * @return
	 */
	public static boolean withInToday(Date date) {
		long time = date.getTime();
		// Both bounds are inclusive, so today's midnight and 23:59:59.999 both count.
		return todayStart() <= time && time <= todayEnd();
	}

	/**
	 * get the next day with given hour of day
	 * 
	 * @param hour
	 * @return
	 */
	public static Date hourInNextDay(int hour) {
		Calendar calendar = Calendar.getInstance();

		// The hour is set before a day is added, so hour 8 gives 08:00:00.000 tomorrow. An hour
		// above 23 rolls into the following day under Calendar's default lenient mode.
		setCalendarFieldsInDay(calendar, hour, 0, 0, 0);

		calendar.add(Calendar.DAY_OF_YEAR, 1);
		return calendar.getTime();
	}

	/**
	 * get hour of day of current
	 */
	public static int getHourOfDay() {
		Calendar ca = Calendar.getInstance();
		return ca.get(Calendar.HOUR_OF_DAY);
	}

	public static Date getDate(int year, int month, int day) {
		Calendar ca = Calendar.getInstance();
		// The month is zero-based as in Calendar, which matches DatePicker.getMonth. Only the date
		// fields are set, so the result keeps the current time of day.
		ca.set(year, month, day);
		return ca.getTime();
	}

	/**
	 * calculate the differ days of two days in mills precision.
	 * 
	 * @param d0
	 * @param d1
	 */
	public static int daysBetween(Date d0, Date d1) {

		long gap = d0.getTime() - d1.getTime();

		// The result is signed and positive when d0 is later. Integer division drops any partial
		// unit toward zero, so a gap just short of Consts.ONE_DAY gives 0.
		return (int) (gap / Consts.ONE_DAY);
	}

	public static Date getDateFromPicker(DatePicker dp) {
		return getDate(dp.getYear(), dp.getMonth(), dp.getDayOfMonth());
	}

	public static Date plusDays(Date d, int days) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		ca.add(Calendar.DAY_OF_YEAR, days);
		return ca.getTime();
	}

	public static Date plusMonthes(Date d, int monthes) {
		Calendar ca = Calendar.getInstance();
		ca.setTime(d);
		// Calendar.add clamps the day to the length of the target month, so one month after a 31st
		// lands on that month's last day.
		ca.add(Calendar.MONTH, monthes);
		return ca.getTime();
	}
	public static Date strToDate(String strDate) {
		return strToDate(strDate, null);
	}

	public static Date strToDate(String strtime, SimpleDateFormat formatter) {
		if (strtime != null && !strtime.equals("")) {
			Date strtodate = null;
			if (formatter == null) {
				formatter = new SimpleDateFormat(FORMAT_LONG);
			}
			try {
				// Parse failures are printed and swallowed, so a null result can mean either empty
				// input or unparseable text.
				strtodate = formatter.parse(strtime);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strtodate;
		}
		return null;
	}

	public static String formatDate(Date dDate, SimpleDateFormat simpleDateFormat) {
		if (dDate != null && !dDate.equals("")) {
			return simpleDateFormat.format(dDate);
		}

		return null;
	}




    private static final String FORMAT_SHORT = "yyyy-MM-dd";          // 格式
    private static final String FORMAT_SHORT1 = "yyyyMMdd";          // 格式
    private static final String FORMAT_SHORT2 = "HH:mm";          // 格式
    private static final String FORMAT_SHORT3 = "MM月dd日";

    private static final String FORMAT_SHORT4 = "MM-dd HH:mm";
    private static final String FORMAT_LONG = "yyyy-MM-dd HH:mm:ss";
	public static String formatShort(String strDate) {


		// Turns compact yyyyMMdd text into the month-and-day pattern. Null, empty or unparseable
		// input gives null through strToDate and formatDate.
		Date dDate = strToDate(strDate, new SimpleDateFormat(FORMAT_SHORT1));

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_SHORT3);
		return formatDate(dDate, simpleDateFormat);
	}

	public static String formatShort(Date dDate) {

		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FORMAT_SHORT4);
		return formatDate(dDate, simpleDateFormat);
	}

	public static String formatShort2(String strDate){
		// Takes epoch milliseconds as text and returns only hours and minutes. Null or empty input
		// gives an empty string, while non-numeric text throws NumberFormatException from
		// Long.valueOf.
		Date dDate = stampToDate(strDate);
		if(dDate != null){
			return formatDate(dDate,new SimpleDateFormat(FORMAT_SHORT2));
		}
		return "";
	}


	public static String formatLong(Date dDate) {

		return formatDate(dDate, new SimpleDateFormat(FORMAT_LONG));
	}

	public static Date stampToDate(String strtime) {
		if (strtime != null && !strtime.equals("")) {
			return new Date(Long.valueOf(strtime));
		}
		return null;
	}

	public static void main(String[] args) {
		// Prints whether a fixed timestamp lies after now, then prints both dates in the MM-dd
		// HH:mm pattern.
		Date d1 = new Date(Long.valueOf("1477476964000"));
		Date d2 = new Date();
		System.out.println(d1.after(d2)? "1" : "2" );
		System.out.println(DateUtil.formatShort(d1));
		System.out.println(DateUtil.formatShort(d2));


	}
}
