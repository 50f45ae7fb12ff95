package com.quaronia.launcher.util;

import android.icu.text.Transliterator;

/**
 * Writes titles in Latin letters: Chinese characters become their pinyin, without tone marks, so
 * that the drawer files them under the pinyin's initial.
 */
public final class PinyinHelper {
    private static PinyinHelper instance;
    /**
     * "Han-Latin" yields pinyin with tone marks; "Latin-ASCII" then strips them, so 中文 becomes
     * "zhong wen". android.icu needs API 24.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    private PinyinHelper() {
    }

    /**
     * synchronized so that two threads cannot build two transliterators.
     */
    public static synchronized PinyinHelper getInstance() {
        if (instance == null) {
            instance = new PinyinHelper();
        }
        return instance;
    }

    public String toPinyin(String text) {
        return transliterator.transliterate(text);
    }
}
