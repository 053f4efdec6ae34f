/*
 * Switches the app's resource locale according to a language key. changeAppLanguage treats an
 * empty key as Chinese, and getLocaleByLanguage maps the key to a locale. A known key gives its
 * fixed locale. An unknown key keeps the device default when that default's language is English or
 * Chinese, and otherwise falls back to English. The chosen locale is written into the activity's
 * Resources configuration.
 */
package com.mc.sdk.utils;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

public class LanguageUtil {
    private static final String ENGLISH = "en";
    private static final String CHINESE = "zh";
    private static final String TRADITIONAL_CHINESE = "zh_rTW";

    /**
     * Only these keys match exactly. Both Chinese locales share the language code "zh", which
     * matters for the fallback check below.
     */
    private static final HashMap<String, Locale> LANGUAGES_LIST = new HashMap<String, Locale>(3) {
        {
            put(ENGLISH, Locale.ENGLISH);
            put(CHINESE, Locale.SIMPLIFIED_CHINESE);
            put(TRADITIONAL_CHINESE, Locale.TRADITIONAL_CHINESE);
        }
    };

    public static void changeAppLanguage(Activity act, String language, Class<?> targetClass) {
        Resources resources = act.getResources();
        Configuration config = resources.getConfiguration();
        Locale locale;
        if (StringUtil.isEmpty(language)) {
            //默认中文
            language = CHINESE;
        }
        locale = getLocaleByLanguage(language);
        config.setLocale(locale);
        McLogUtil.e("TTTTTTT", locale.getDisplayName() + "__" + locale.getLanguage() + "__" + locale.toString());
        // The new configuration affects resources looked up after this call.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale getLocaleByLanguage(String language) {
        if (isContainsKeyLanguage(language)) {
            McLogUtil.e("TTTTTTT", "001");
            return LANGUAGES_LIST.get(language);
        }
        // For an unknown key such as "fr", a device default of Locale.TAIWAN still matches because
        // its language is "zh", and it is returned unchanged.
        boolean match = false;
        Locale locale = Locale.getDefault();
        for (String s : LANGUAGES_LIST.keySet()) {
            if (TextUtils.equals(Objects.requireNonNull(LANGUAGES_LIST.get(s)).getLanguage(), locale.getLanguage())) {
                match = true;
                break;
            }
        }
        if (match) {
            return locale;
        } else {
            McLogUtil.e("TTTTTTT", "002");
            //默认英文
            McLogUtil.e("TTTTTTT", "003");
            return Locale.ENGLISH;
        }
    }

    private static boolean isContainsKeyLanguage(String language) {
        return LANGUAGES_LIST.containsKey(language);
    }
}
