/*
 * Estimates sunrise and sunset as minutes after 00:00 GMT from a calendar date and the shared
 * static latitude and longitude, which must be set before any call. A date becomes a day of the
 * year, then a fractional-year angle that feeds series for the equation of time and the solar
 * declination, giving an hour angle and a first time estimate. The angle is then recomputed with
 * that estimated hour and the time solved again. setDarkModeDayCurrent runs this for today and
 * stores in darkModeDayCurrent whether the current time falls between sunrise and sunset.
 */
package sena.foi5.enterprise.com.sena.data;

import android.location.LocationManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class SunRiseSet {
    private static final double PI = 3.141592;
    public static LocationManager locationManager;
    public static boolean locationUpdatesEnabled;
    public static boolean darkModeDayCurrent;
    public static double latitude;
    public static double longitude;

    private static boolean isLeapYear(int year) {

        // Gregorian rule: 2024 and 2000 are leap years, 1900 and 2023 are not.
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * month runs 1 to 12. February applies the same leap rule inline, and any other value,
     * including 0 or 13, falls to the default of 31.
     */
    private static int getLastDay(int year, int month) {
        switch (month) {
        case 4:
        case 6:
        case 9:
        case 11:
            return 30;

        case 2:
            if (year % 4 == 0) {
                if (year % 100 == 0) {
                    if (year % 400 == 0) {
                        return 29;
                    } else {
                        return 28;
                    }
                } else {
                    return 29;
                }
            } else {
                return 28;
            }

        default:
            return 31;
        }
    }

    /**
     * Returns the day of the year by adding jd to the summed lengths of the months before jm: 1
     * March 2024 gives 31 + 29 + 1 = 61, and 1 March 2023 gives 60. Nothing checks jd against the
     * month length.
     */
    private static int calcJulianDay(int jy, int jm, int jd) {
        int N = 0;

        for (int i = 1; i < jm; i++)
            N += getLastDay(jy, i);

        N = N + jd;

        return N;
    }

    /**
     * Series in the fractional-year angle gamma, in radians; multiplying by 229.18, about 1440 /
     * 2π minutes per radian, turns the result into minutes.
     */
    private static double calcEqofTime(double gamma) {
        double eqtime = 0.000075 + 0.001868 * Math.cos(gamma) - 0.032077
                * Math.sin(gamma) - 0.014615 * Math.cos(2 * gamma) - 0.040849
                * Math.sin(2 * gamma);

        eqtime *= 229.18;

        return eqtime;
    }

    /**
     * Returns the solar declination in radians, from the same gamma.
     */
    private static double calcSolarDec(double gamma) {       
        double SD = 0.006918 - 0.399912 * Math.cos(gamma) + 0.070257
                * Math.sin(gamma) - 0.006758 * Math.cos(2 * gamma) + 0.000907
                * Math.sin(2 * gamma);

        return SD;
    }

    /**
     * Uses a fixed zenith of 90.833 degrees. When the acos argument leaves -1..1, as on days with
     * no sunrise or sunset at high latitude, Math.acos returns NaN, which flows through every
     * later result. isrise 1 gives a positive angle, 0 a negative one, and anything else 0.
     */
    private static double calcHourAngle(double SD, int isrise) {
        double latr = degreeToRadian(latitude);
        double angleofr = 90.833;
        double angler = degreeToRadian(angleofr);

        double HA = Math.acos((Math.cos(angler)) / (Math.cos(latr) * Math.cos(SD))
                - Math.tan(latr) * Math.tan(SD));

        if (isrise == 1)
            return HA;
        else if (isrise == 0)
            return -HA;
        else
            return 0;
    }

    /**
     * T = 720 + 4 × (longitude − hour angle in degrees) − eqtime: longitude 0, hour angle 90° and
     * eqtime 0 give 360, which is 06:00 GMT. The first pass's T is cut to a whole hour by int
     * division and used to move gamma later into the day before the second pass. T is not wrapped
     * into 0..1440.
     */
    private static double calcSunriseGMT(int jD) {
        double gamma = calcGamma(jD);
        double eqtime = calcEqofTime(gamma);
        double SD = calcSolarDec(gamma);
        double HA = calcHourAngle(SD, 1);

        double newGamma = CalcGamma2(jD, (int)((720 + (longitude - radianToDegree(HA))
                * 4 - eqtime) / 60));
        eqtime = calcEqofTime(newGamma);
        SD = calcSolarDec(newGamma);
        HA = calcHourAngle(SD, 1);

        double T = 720 + (longitude - radianToDegree(HA)) * 4 - eqtime;

        return T;
    }

    private static double calcSunsetGMT(int jD) {
        // first estimate uses the next day, refinement uses the given day
        double gamma = calcGamma(jD + 1);
        double eqtime = calcEqofTime(gamma);
        double SD = calcSolarDec(gamma);
        double HA = calcHourAngle(SD, 0);
        // The hour angle is negative here, so subtracting it adds: −90° at longitude 0 with eqtime
        // 0 gives 720 + 360 = 1080, which is 18:00 GMT.
        double newGamma = CalcGamma2(jD, (int) ((720 + (longitude - radianToDegree(HA))
                * 4 - eqtime) / 60));
        eqtime = calcEqofTime(newGamma);
        SD = calcSolarDec(newGamma);
        HA = calcHourAngle(SD, 0);
        double T = 720 + (longitude - radianToDegree(HA)) * 4 - eqtime;

        return T;
    }

    public static void getTimeString(double minutes) {
        double hh, mm, ss, ff;
        hh = minutes / 60.0;
        ff = hh - Math.floor(hh);// get fraction hours
        mm = ff * 60.0;
        ff = mm - Math.floor(mm);// get fraction minutes
        ss = ff * 60.0;
        ss = Math.floor(ss);// get seconds
    }

    public static double getSunriseTimeGMT(int year, int month, int day) {
        int jadjust = calcJulianDay(year, month, day);
        return calcSunriseGMT(jadjust);
    }

    public static double getSunsetTimeGMT(int year, int month, int day) {
        int jadjust = calcJulianDay(year, month, day);
        return calcSunsetGMT(jadjust);
    }

    /**
     * localZone is in hours and is subtracted; timeZoneAdj is in minutes and is added. Sunrise
     * 1260 with localZone −9 and timeZoneAdj 0 gives 1260 + 540 = 1800.
     */
    public static double getSunriseTime(int year, int month, int day, int localZone, int timeZoneAdj) {
        int jadjust = calcJulianDay(year, month, day);
        double sunriseGMT = calcSunriseGMT(jadjust);
        return sunriseGMT - (localZone * 60.0) + timeZoneAdj;
    }

    public static double getSunsetTime(int year, int month, int day, int localZone, int timeZoneAdj) {
        int jadjust = calcJulianDay(year, month, day);
        double sunsetGMT = calcSunsetGMT(jadjust);
        return sunsetGMT - (localZone * 60.0) + timeZoneAdj;
    }

    /**
     * Formatting to HH:mm:ss and parsing back drops the date, so the parsed value lands on 1
     * January 1970 in the default zone. Putting back that day's offset and taking today's gives
     * minutes after 00:00 GMT of the local date, so 14:30 in a UTC+9 zone gives 330 and 08:00
     * gives -60. On a parse failure it returns whole minutes since the epoch instead.
     */
    public static long convertLocalTimeToGMT(long localTime)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        TimeZone tz = TimeZone.getDefault();

        try {
            java.util.Date GMTtime = sdf.parse(sdf.format(new java.util.Date(localTime)));

            return (GMTtime.getTime() + tz.getOffset(GMTtime.getTime()) - tz.getOffset(localTime))/(1000 * 60  );
        } catch (Exception e)
        {
            return localTime / (1000 * 60 );
        }
    }

    public static long convertGMTToLocalTime(long GmtTime)
    {
        TimeZone tz = TimeZone.getDefault();

        // getOffset includes any daylight saving in force at that instant; in a UTC+9 zone it adds
        // 32,400,000 ms.
        return GmtTime+tz.getOffset(GmtTime);
    }

    public static boolean setDarkModeDayCurrent()
    {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");

        // Today's local date is split from a yyyyMMdd integer: 20240315 gives year 2024, month 3
        // and day 15.
        int localCurrentDate = Integer.parseInt(formatter.format(new Date()));

        int sunRiseSetYear = (localCurrentDate / 10000);

        int sunRiseSetMonth = (localCurrentDate%10000)/100;

        int sunRiseSetDay = localCurrentDate%100;


        double sunriseGMT = SunRiseSet.getSunriseTimeGMT(sunRiseSetYear, sunRiseSetMonth, sunRiseSetDay);

        double sunsetGMT = SunRiseSet.getSunsetTimeGMT(sunRiseSetYear, sunRiseSetMonth, sunRiseSetDay);

        SunRiseSet.getTimeString(sunriseGMT);

        SunRiseSet.getTimeString(sunsetGMT);

        double daverageCurrentTime =  (convertLocalTimeToGMT(System.currentTimeMillis()));

        SunRiseSet.getTimeString(daverageCurrentTime);

        // In GMT minutes the daylight window may cross midnight, so when sunset is not after
        // sunrise, day is everything outside the sunset-to-sunrise span. Both bounds are
        // inclusive. If either time is NaN, every comparison is false and the else branch sets
        // true.
        if (sunsetGMT > sunriseGMT) {
            if ((daverageCurrentTime >= sunriseGMT) &&
                    (daverageCurrentTime <= sunsetGMT)) {
                darkModeDayCurrent = true;
            } else {
                darkModeDayCurrent = false;
            }
        } else {
            if ((daverageCurrentTime >= sunsetGMT) &&
                    (daverageCurrentTime <= sunriseGMT)) {
                darkModeDayCurrent = false;
            } else {
                darkModeDayCurrent = true;
            }
        }

        return darkModeDayCurrent;
    }

    public static long convertLocalTimeToUTC(long localTime)
    {
        TimeZone tz = TimeZone.getDefault();

        // The offset is looked up at localTime itself, treating that value as a UTC instant.
        return localTime - tz.getOffset(localTime);

    }

    /**
     * Fractional-year angle for day jd plus part of a day. The second argument is divided by 24,
     * so callers pass hours: day 61 at hour 6 gives (60 + 0.25) × 2·PI / 365.
     */
    private static double CalcGamma2(int jd, int minuteAdjFromSunRise) {
        return ((jd - 1) + ((double) minuteAdjFromSunRise / (double) 24))
                * (2 * PI / 365);
    }

    /**
     * Angle at the start of day jY, so 1 January gives 0.
     */
    private static double calcGamma(int jY) {
        double gamma = ((jY - 1) * (2 * PI / 365));

        return gamma;
    }

    private static double degreeToRadian(double degree) {
        return ((degree * PI) / 180);
    }

    private static double radianToDegree(double radian) {
        return ((radian * 180) / PI);
    }

}
