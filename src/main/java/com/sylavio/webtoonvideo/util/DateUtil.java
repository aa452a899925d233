/*
 * Date helpers built on SimpleDateFormat: strings for the current time, slicing of fixed-layout
 * date text into display forms, and gaps between two date strings. The slicing methods expect the
 * input to start with "yyyy-MM-dd" whatever Pattern names, and Pattern only picks the output
 * shape. The gap methods parse both strings, subtract the first from the second, and rethrow on
 * parse failure. The singleton only holds the shared format used by getSessionTime.
 */
package com.sylavio.webtoonvideo.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static final String TAG = "DateUtil";

    public static final String DATE_TYPE01 = "yyyy-MM-dd HH:mm:ss.SSS"; // 일반적인 Text Date 패턴
    public static final String DATE_TYPE02 = "MM.dd"; // 규격 변환 필요
    public static final String DATE_TYPE03 = "yyyy.MM.dd"; // 규격 변환 필요
    public static final String DATE_TYPE05 = "yyyy.MM.dd HH:mm"; // 규격 변환 필요
    public static final String DATE_TYPE04 = "HH:mm:ss.SSS"; // 일반적인 Text Date 패턴

    public static final int TYPE_YEAR_VALUE = 1;
    public static final int TYPE_MONTH_VALUE = 2;
    public static final int TYPE_DAY_VALUE = 3;

	private static DateUtil singleton;

	/**
	 * Created lazily on the first call, with no locking.
	 */
	public static DateUtil getInstance() {
		if (singleton == null) {
			singleton = new DateUtil();
		}
		return singleton;
	}

	/**
	 * Same layout as DATE_TYPE01.
	 */
	private final SimpleDateFormat basicFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");

	protected DateUtil() {
	}

	public static String getSessionTime() {
		java.util.Date today = new java.util.Date();
		return getInstance().basicFormat.format(today);
	}

	public static String getCurrentDate(String pattern)
	{
		try {
			SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern);
			Date date = new Date();
			return dateFormatter.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
			return "";
		}
	}

	/**
	 * Drops hyphens from the first 12 characters, so "yyyy-MM-dd H" becomes "yyyyMMdd H", with the
	 * year at 0–4, the month at 4–6 and the day at 6–8. Shorter input throws. DATE_TYPE01 falls
	 * through to a two-digit-year "yy.MM.dd", and an unrecognised pattern returns "..".
	 */
	public static String getDateChangeFormatYYMMDD(String Date, String Pattern)
	{
		String strYear = "";
		String strMonth = "";
		String strDay = "";

		if(StringUtil.isNotNullString(Date) && StringUtil.isNotNullString(Pattern)) {

			String StringDate = Date.substring(0, 12).replace("-", "");

			if (DATE_TYPE01.equals(Pattern)) {

				strYear = StringDate.substring(2, 4);
				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);
			} else if (DATE_TYPE02.equals(Pattern)) {

				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);

				return String.format("%s.%s", strMonth, strDay);
			} else if (DATE_TYPE03.equals(Pattern)) {
				strYear = StringDate.substring(0, 4);
				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);

				return String.format("%s.%s.%s", strYear, strMonth, strDay);
			} else if (DATE_TYPE05.equals(Pattern)){
				// The hour and minute follow the date and a space: "HH:mm" at indices 11–16.
				String strHour = Date.substring(11, 13);
				String strMin = Date.substring(14, 16);

				strYear = StringDate.substring(0, 4);
				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);

				return String.format("%s.%s.%s %s:%s", strYear, strMonth, strDay, strHour, strMin);
			}

			return String.format("%s.%s.%s", strYear, strMonth, strDay);
		}
		else return "";
	}

	/**
	 * True only when the parsed instant is before now. Null, empty or unparsable text gives false.
	 */
	public static boolean checkOldDate(String date, String pattern) {
		if (date != null && !"".equals(date)) {
			Date dateBase = null;
			try {
				SimpleDateFormat df = new SimpleDateFormat(pattern);
				dateBase = df.parse(date);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return checkOldDate(dateBase.getTime());
		}
		return false;
	}
	
	public static boolean checkOldDate(long timestamp) {
		long skew = timestamp - System.currentTimeMillis();
		return skew < 0;
	}
	
	public static String getTodayByPattern(String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		
		Date nowDate = new Date(System.currentTimeMillis());
		String today = dateFormat.format(nowDate);
		return today;
	}
	
	/**
	 * Passes now as the first argument, so the result is pastDate minus now in whole days:
	 * negative for past dates, e.g. 36 hours ago gives -1.
	 */
	public static int getCurrentDayGap(String pastDate) throws Exception {
		String curDate = getTodayByPattern(DateUtil.DATE_TYPE01);
		
		return getDayGapTime(curDate, pastDate);
	}
	
	/**
	 * Whole days from oldDate to curDate, truncated toward zero: a 36-hour gap gives 1 and a
	 * 23-hour gap gives 0.
	 */
	public static int getDayGapTime(String oldDate, String curDate) throws Exception {
		try {
			SimpleDateFormat simpleText = new SimpleDateFormat(DATE_TYPE01);
			Date currentDateValue = simpleText.parse(oldDate);
			Date pastDateValue = simpleText.parse(curDate);
			
			long nOldDateLong = currentDateValue.getTime();
			long nCompareDateLong = pastDateValue.getTime();
            long nTemp = nCompareDateLong - nOldDateLong;
			LogUtil.d("getDayGap 1: " + (int) nTemp);
			int nGap = (int) (nTemp / (60 * 60 * 24 * 1000L));
			
			LogUtil.d("getDayGap : " + nGap);
			return nGap;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	/**
	 * Compares the day of the month first, and any difference returns true, even across months.
	 * When the days match, the result is true only if curDate is at least a full day later, such
	 * as the same day a month on. Times on the same day return false.
	 */
	public static boolean getDayDifferDate(String oldDate, String curDate) throws Exception {
		try {
			SimpleDateFormat simpleText = new SimpleDateFormat(DATE_TYPE01);
			Date currentDateValue = simpleText.parse(oldDate);
			Date pastDateValue = simpleText.parse(curDate);
			
			int currentdays = pastDateValue.getDate();
			int pastdays = currentDateValue.getDate();
			
			LogUtil.d("compare day: " + currentdays);
			LogUtil.d("old day : " + pastdays);
					
			int value = currentdays - pastdays;
			LogUtil.d("getDayDifferDate : " + value);
			
			if (value == 0)
			{
				int gapValue = getDayGapTime(oldDate, curDate);
				LogUtil.d("getDayGap diffCheck: " + gapValue);
				
				if (gapValue > 0)
				{
					return true;
				}
				else
				{
					return false;
				}
			}
			
			if ( (value != 0) )
			{
				return true;
			}
			else
			{
				return false;
			}
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	
	/**
	 * Seconds from oldDate to curDate, truncated: a 90.5-second gap gives 90.
	 */
	public static int getDateGapByPattern(String oldDate, String curDate, String pattern) throws Exception {
		try {
			SimpleDateFormat simpleText = new SimpleDateFormat(pattern);
			Date currentDateValue = simpleText.parse(oldDate);
			Date pastDateValue = simpleText.parse(curDate);
			
			long nOldDateLong = currentDateValue.getTime();
			long nCompareDateLong = pastDateValue.getTime();
            int nTemp = (int)((nCompareDateLong - nOldDateLong)/(1000));

			LogUtil.d(TAG, "nOldDateLong: " + oldDate + "   nCompareDateLong: " + curDate);
			LogUtil.d(TAG, "nOldDateLong: " + nOldDateLong + "   nCompareDateLong: " + nCompareDateLong);
			LogUtil.d(TAG, "value: " + nTemp);

			return nTemp;
		} catch(Exception e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Uses the first 10 characters without hyphens ("yyyyMMdd"). nType 1 returns the year, 2 the
	 * month, and any other value the day. DATE_TYPE01 gives a two-digit year, DATE_TYPE02 an empty
	 * year, and an unrecognised pattern empty strings for all three.
	 */
	public static String getSpecialValueInDate(String Date, String Pattern, int nType)
	{
		String strYear = "";
		String strMonth = "";
		String strDay = "";

		if(StringUtil.isNotNullString(Date) && StringUtil.isNotNullString(Pattern)) {

			String StringDate = Date.substring(0, 10).replace("-", "");

			if (DATE_TYPE01.equals(Pattern)) {

				strYear = StringDate.substring(2, 4);
				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);
			} else if (DATE_TYPE02.equals(Pattern)) {

				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);
			} else if (DATE_TYPE03.equals(Pattern)) {
				strYear = StringDate.substring(0, 4);
				strMonth = StringDate.substring(4, 6);
				strDay = StringDate.substring(6, 8);
			}

			if(nType == TYPE_YEAR_VALUE) {
				return strYear;
			}
			else if (nType == TYPE_MONTH_VALUE) {
				return strMonth;
			}
			else {
				return strDay;
			}
		}
		else return "";
	}

	/**
	 * Unboxing a null timestamp throws NullPointerException.
	 */
	public static String getTimeByPattern(Long timestamp, String pattern) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);

		Date nowDate = new Date(timestamp);
		return dateFormat.format(nowDate);
	}
}
