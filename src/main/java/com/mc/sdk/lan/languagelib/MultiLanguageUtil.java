/*
 * Keeps one shared instance that switches the process language. updateLanguage picks a Locale from
 * a code or from a language and country. switchLocale then sets the JVM default, pushes the locale
 * into the resources of the activity and its application, and saves its string form.
 * setConfiguration later turns that saved string back into a Locale. mSystemLocale keeps the
 * locale to return to when the user chooses to follow the system.
 */
package com.mc.sdk.lan.languagelib;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import com.mc.sdk.utils.StringUtil;

import java.util.Locale;

/**
 * Switches the app's locale and keeps the choice under "save_language_all" as "language" or
 * "language_COUNTRY" (e.g. "zh_TW"); an empty value follows the system.
 */
public class MultiLanguageUtil {
    private static final String SAVE_LANGUAGE = "save_language_all";
    /**
     * Created at class load, so every caller shares the same mSystemLocale.
     */
    private static final MultiLanguageUtil INSTANCE = new MultiLanguageUtil();
    /**
     * Captured when the class loads, which happens on the first getInstance, before any
     * setConfiguration call can change the default.
     */
    private Locale mSystemLocale = Locale.getDefault();

    public static MultiLanguageUtil getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the system locale before any saved language replaces the default.
     */
    public void saveSystemCurrentLanguage() {
        // Calling this after setConfiguration has applied a saved language would record that
        // language here instead of the system one.
        mSystemLocale = Locale.getDefault();
    }

    /**
     * Applies a saved language. Empty leaves the system language in place; a null context (the
     * application context inside attachBaseContext) only sets the default locale.
     */
    public void setConfiguration(Context context, String saved) {
        if (StringUtil.isEmpty(saved)) {
            return;
        }
        // The limit of 2 keeps everything after the first underscore as the country: "zh_TW" gives
        // Locale("zh", "TW"), and "en" gives Locale("en", "").
        String[] parts = saved.split("_", 2);
        Locale locale = new Locale(parts[0], parts.length > 1 ? parts[1] : "");
        Locale.setDefault(locale);
        if (context != null) {
            applyLocale(context, locale);
        }
    }

    /**
     * type is one of the LanguageType codes; an unknown code follows the system.
     */
    public void updateLanguage(Activity activity, int type) {
        Locale locale;
        // Each code maps to a fixed Locale; Indonesian and Hebrew are built from the old ISO codes
        // "in" and "iw", and Filipino from "fil".
        switch (type) {
            case LanguageType.SIMPLIFIED_CHINESE:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case LanguageType.LANGUAGE_CHINESE_TRADITIONAL:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            case LanguageType.LANGUAGE_KOREA:
                locale = Locale.KOREA;
                break;
            case LanguageType.JAPAN:
                locale = Locale.JAPAN;
                break;
            case LanguageType.ENGLISH:
                locale = Locale.ENGLISH;
                break;
            case LanguageType.INDONESIA:
                locale = new Locale("in", "ID");
                break;
            case LanguageType.HEBREW:
                locale = new Locale("iw", "IL");
                break;
            case LanguageType.PHILIPPINES:
                locale = new Locale("fil", "PH");
                break;
            default:
                // Following the system stores "" rather than the locale, so on the next start
                // setConfiguration leaves the system language untouched.
                switchLocale(activity, mSystemLocale, "");
                return;
        }
        // null makes switchLocale save locale.toString(), for example "ko_KR" for KOREA or "en"
        // for ENGLISH.
        switchLocale(activity, locale, null);
    }

    /**
     * A language that already holds its country ("pt_BR") is split at the underscore.
     */
    public void updateLanguage(Activity activity, String language, String country) {
        if (StringUtil.isEmpty(language)) {
            return;
        }
        // For example ("pt_BR", null) becomes language pt with country BR; any country passed in
        // is then ignored.
        if (language.contains("_")) {
            String[] parts = language.split("_", 2);
            language = parts[0];
            country = parts[1];
        }
        switchLocale(activity, new Locale(language, country == null ? "" : country), null);
    }

    /**
     * saved null stores the locale itself.
     */
    private void switchLocale(Activity activity, Locale locale, String saved) {
        if (activity == null) {
            return;
        }
        // The JVM default is set first, then the activity's resources, then the application's, so
        // strings loaded through either context come out in the new language.
        Locale.setDefault(locale);
        applyLocale(activity, locale);
        Context appContext = activity.getApplicationContext();
        // Skipped when the application context is missing or is the activity itself, so the same
        // resources are not updated twice.
        if (appContext != null && appContext != activity) {
            applyLocale(appContext, locale);
        }
        CommSharedUtil.getInstance(activity).putString(SAVE_LANGUAGE, saved != null ? saved : locale.toString());
    }

    private void applyLocale(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Works on a copy, so the live configuration changes only through updateConfiguration.
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        // On API 24 and later, resources resolve through the locale list, which is set to just
        // this locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocales(new LocaleList(locale));
        }
        // Changes these Resources in place; views that are already inflated keep their old text
        // until they are recreated.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
