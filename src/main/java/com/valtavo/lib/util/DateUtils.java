package com.valtavo.lib.util;

import java.util.Calendar;

public class DateUtils {
    public static boolean isRecentTime(long dateMillis) {
        long minusMillis = dateMillis - Calendar.getInstance().getTimeInMillis();

        long TIME_CACHE = 5 * (60 * 1000);
        return minusMillis > -TIME_CACHE;
    }

    public static boolean isOlderThanDays(int days, long dateMillis) {
        Calendar currentDate = Calendar.getInstance();
        int currentDay = currentDate.get(Calendar.DAY_OF_YEAR);
        int currentYear = currentDate.get(Calendar.YEAR);

        Calendar compareDate = Calendar.getInstance();
        compareDate.setTimeInMillis(dateMillis);
        int compareDay = compareDate.get(Calendar.DAY_OF_YEAR);
        int compareYear = compareDate.get(Calendar.YEAR);

        compareDate.add(Calendar.DAY_OF_YEAR, days);
        compareDay = compareDate.get(Calendar.DAY_OF_YEAR);
        compareYear = compareDate.get(Calendar.YEAR);

        return currentYear > compareYear || (currentYear == compareYear && currentDay >= compareDay);
    }

    public static boolean isNotToday(long dateMillis) {
        Calendar currentDate = Calendar.getInstance();
        int currentDay = currentDate.get(Calendar.DAY_OF_YEAR);
        int currentYear = currentDate.get(Calendar.YEAR);

        Calendar compareDate = Calendar.getInstance();
        compareDate.setTimeInMillis(dateMillis);
        int compareDay = compareDate.get(Calendar.DAY_OF_YEAR);
        int compareYear = compareDate.get(Calendar.YEAR);

        return (currentDay - compareDay) >= 1 || currentYear != compareYear;
    }
}
