/*
 * Shares one dd/MM/yyyy formatter; GrandTotalPeriode uses it to name day closures.
 */
package com.telvozo.pos.util;

import java.text.SimpleDateFormat;

public class DateUtils {

    public static final SimpleDateFormat formatterDayMonthYear = new SimpleDateFormat("dd/MM/yyyy");
}
