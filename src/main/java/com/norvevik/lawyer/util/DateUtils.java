/*
 * Formats dates as Chinese-locale strings; each call builds its own SimpleDateFormat, so no
 * formatter is shared between calls.
 */
package com.norvevik.lawyer.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** 年份，例如 "2017"。 */
    public static String date2yyyy(Date date) {
        return new SimpleDateFormat("yyyy", Locale.CHINA).format(date);
    }

    /** 月日与星期，例如 "03月05日 星期日"。 */
    public static String date2MMddWeek(Date date) {
        return new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(date);
    }
}
