package com.galvovex.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期的解析、格式化与校验工具。
 */
public class DateUtil
{
    public static final String DEFAULT_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /**
     * Used only by formatDate(Date). It is kept apart from formatCache.
     */
    private static final SimpleDateFormat DEFAULT_DATEFORMAT =
            new SimpleDateFormat(DEFAULT_FORMAT);

    // 按格式字符串缓存DateFormat对象
    private static final Map<String, DateFormat> formatCache = new HashMap<String, DateFormat>();

    /**
     * Parse a date string to Date object.
     * @param dateStr date string
     * @param formatStr date format
     * @return return a Date object if parse success. otherwise return null.
     */
    public static final Date parseDate(String dateStr, String formatStr)
    {
        try
        {
            DateFormat dateFormat = getDateFormatObject(formatStr);
            synchronized (dateFormat)
            {
                return dateFormat.parse(dateStr);
            }
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * Format a date object to string.
     * @param date
     * @param formatStr date format
     * @return return a formatted string
     */
    public static final String formatDate(Date date, String formatStr)
    {
        DateFormat dateFormat = getDateFormatObject(formatStr);
        synchronized (dateFormat)
        {
            return dateFormat.format(date);
        }
    }

    /**
     * Format a date object to string.
     * 默认按照yyyy-MM-dd HH:mm:ss的格式进行格式化日期.
     * @param date
     * @return return a formatted string
     */
    public static final String formatDate(Date date)
    {
        synchronized (DEFAULT_DATEFORMAT)
        {
            return DEFAULT_DATEFORMAT.format(date);
        }
    }

    /**
     * 获得一个{@link DateFormat}对象
     * 
     * @param formatStr 日期格式
     * @return 缓存的DateFormat对象
     */
    public static final synchronized DateFormat getDateFormatObject(String formatStr)
    {
        DateFormat dateFormat = formatCache.get(formatStr);

        if (dateFormat == null)
        {
            dateFormat = new SimpleDateFormat(formatStr);
            formatCache.put(formatStr, dateFormat);
        }

        return dateFormat;
    }

    public static final boolean validateDate(String dateStr, String formatStr)
    {
        // A fresh instance rather than a cached one, because setLenient(false) would otherwise
        // change how parseDate treats that format. Non-lenient parsing rejects, for example, day
        // 30 of month 2, which lenient parsing rolls into the next month.
        SimpleDateFormat format = new SimpleDateFormat(formatStr);
        format.setLenient(false);

        try
        {
            format.parse(dateStr);
            return true;
        }
        catch (ParseException e)
        {
            return false;
        }
    }
}
