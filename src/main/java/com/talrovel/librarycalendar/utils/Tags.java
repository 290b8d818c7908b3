/*
 * Holds one app-wide mutable boolean flag, pervMonth, initially false.
 */
package com.talrovel.librarycalendar.utils;

public class Tags {

    public static boolean pervMonth = false;
}
