/*
 * Fields hold Java defaults until assigned.
 */
package com.brarefen.common.utils;

/** Stand-in for the maker's base library. */
public class AppConfigInfo {
    public static String APPLICATION_ID;
    public static String APP_COMPANY;
    public static boolean APP_DEBUG;
    public static String APP_NAME;
    public static String CHANNEL;
    public static int VERSION_CODE;
    public static String VERSION;
    public static int app_icon;
}
