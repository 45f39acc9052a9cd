/*
 * Lists the supported app languages, each paired with its two-letter language code.
 */
package com.welrorio.fanxian.util;

public enum LanguageType {
    CHINESE("zh"),
    ENGLISH("en"),
    THAILAND("th"),
    JAPAN("ja"),
    SPAIN("es");

    private final String language;

    LanguageType(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
