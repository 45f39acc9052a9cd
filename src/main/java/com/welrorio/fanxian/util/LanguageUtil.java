/*
 * Switches the app's display language, with separate paths below Android N and from N onward.
 * changeLanguage always stores the chosen code under the "language" key in ACache. Below N it also
 * rewrites the application Resources in place through changeAppLanguage. From N onward,
 * attachBaseContext wraps a context in a new configuration context built by updateResources. Both
 * paths turn the code into a Locale through getLocaleByLanguage, which falls back to simplified
 * Chinese.
 */
package com.welrorio.fanxian.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.welrorio.fanxian.BaseApp;

import java.util.Locale;

/**
 * Description: 语言设置工具类 (支持android N以上版本切换)
 */
public class LanguageUtil {
    private static final String TAG = "LanguageUtil";

    /**
     * @Description: 设置应用语言
     */
    public static void changeAppLanguage(Context context, String language) {
        // A null or empty code returns early, so the current configuration stays as it is.
        if (TextUtils.isEmpty(language)) return;
        //设置应用语言类型
        //set app language
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Locale locale = getLocaleByLanguage(language);
        config.setLocale(locale);
        // Updates the Resources object in place, so later lookups through it resolve strings for
        // the new locale without creating a new context.
        resources.updateConfiguration(config, dm);
    }

    /**
     * 将配置好的语言转为Locale类型并返回
     */
    public static Locale getLocaleByLanguage(String language) {
        // 简体中文
        // Chinese
        Locale locale = Locale.SIMPLIFIED_CHINESE;
        //系统默认语言
        //System default language
        Locale systemCurrentLocal = Locale.getDefault();

        // Matching uses exact, case-sensitive equals, and a code that matches no branch keeps the
        // simplified Chinese default. The language must be non-null because equals is called on it
        // directly.
        if (language.equals(LanguageType.CHINESE.getLanguage())) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (language.equals(LanguageType.ENGLISH.getLanguage())) {
            // 英文
            // English
            locale = Locale.ENGLISH;
        } else if (language.equals(LanguageType.THAILAND.getLanguage())) {
            // 繁体中文
            // Traditional Chinese
            locale = Locale.TRADITIONAL_CHINESE;
        } else if (language.equals(LanguageType.JAPAN.getLanguage())) {
            // 日文
            // Japan.
            locale = Locale.JAPAN;
        } else if (language.equals(LanguageType.SPAIN.getLanguage())) {
            //西班牙语比较特殊
            //The Spanish language is special
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The stored code itself is parsed as a BCP 47 tag. Below API 21 this branch
                // leaves the simplified Chinese default in place.
                locale = Locale.forLanguageTag(language);
            }
        }
        return locale;
    }
    /**
     * @Description: 针对android N以上的应用语言切换
     */
    public static Context attachBaseContext(Context context, String language) {
        // Below N the context is returned unchanged, because on those versions changeLanguage
        // applies the language directly to the application resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            context = updateResources(context, language);
        }
        return context;
    }


    /**
     * @Description: android N 语言切换处理
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context updateResources(Context context, String language) {
        //设置对应想要切换的语言类型
        //set the language you want to switch
        Locale locale = getLocaleByLanguage(language);
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Setting a one-entry LocaleList as well as the primary locale means resource resolution
        // on N and above does not fall back to other locales from the system list.
        config.setLocales(new LocaleList(locale));
        // The original context is not changed; only the returned context carries the new locale,
        // so the caller has to use it.
        return context.createConfigurationContext(config);
    }

    /**
     * 改变应用语言
     */
    public static void changeLanguage(Context context, String language) {
        // The context argument is not used here; the change is applied to the application
        // instance.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            //android N以下使用此方法切换语言
            //When the systemn android version is lower than N,you can use this way
            LanguageUtil.changeAppLanguage(BaseApp.getInstance(), language);
        }
        // The code is stored on every version, including N and above, where no configuration is
        // changed by this method.
        ACache.get(BaseApp.getInstance()).put("language", language);
    }
}
