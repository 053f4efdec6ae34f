/*
 * Integer codes for selectable languages, with 0 meaning follow the device setting.
 */
package com.mc.sdk.lan.languagelib;

public class LanguageType {
    public static final int LANGUAGE_FOLLOW_SYSTEM = 0;
    /**
     * Codes 1 through 8 are consecutive, one per fixed language.
     */
    public static final int SIMPLIFIED_CHINESE = 1;

    public static final int LANGUAGE_CHINESE_TRADITIONAL = 2;

    public static final int LANGUAGE_KOREA = 3;
    public static final int JAPAN = 4;
    public static final int ENGLISH = 5;
    public static final int INDONESIA = 6;
    public static final int HEBREW = 7;
    public static final int PHILIPPINES = 8;

}
