/*
 * One shared instance, created when the class loads and reached through getInstance. Its
 * getSelling wraps PinYin.getPinYin and never returns null: both a null input and a null result
 * from PinYin become the empty string.
 */
package com.zennorix.ui.nexus.contactlist.util;

import com.zennorix.utils.pinyin.PinYin;

/**
 * Turns a display name into its pinyin spelling, used to file contacts and groups under a first
 * letter. The conversion itself is PinYin's; a null name gives "".
 */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    private CharacterParser() {
    }

    /**
     * 把词组转换为拼音
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        String result = PinYin.getPinYin(chs);
        return result == null ? "" : result;
    }
}
