/*
 * Builds the current local date-time text for requests from one fixed pattern.
 */
package com.lannovia.sharereader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date text for requests.
 */
public class DateUtil {
    private static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    private DateUtil() {
    }

    /**
     * The current local date and time as "yyyy-MM-dd HH:mm:ss", for example "2024-05-01 08:30:00".
     */
    public static String getCurrentDate() {
        // A new SimpleDateFormat on each call means no formatter is shared between threads;
        // Locale.US keeps the digits ASCII.
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(new Date());
    }
}
