/*
 * Converts Chinese characters to pinyin through pinyin4j, one character at a time, giving either
 * the full syllable or only its first letter. getPinYin and getFirstChar differ only in the flag
 * they pass to convert. The output format is shared static state, set once in the static block.
 */
package com.zennorix.utils.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 汉字转拼音（pinyin4j）：小写、无声调；非汉字原样保留。
 */
public class PinYin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes the ü vowel as v, so lü comes out as lv.
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    /**
     * 全拼，例如 "张三a" → "zhangsana"；null 返回 ""
     */
    public static String getPinYin(String str) {
        return convert(str, false);
    }

    /**
     * 简拼（每个字的首字母），例如 "张三a" → "zsa"；null 返回 ""
     */
    public static String getFirstChar(String str) {
        return convert(str, true);
    }

    private static String convert(String str, boolean firstCharOnly) {
        if (str == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (char c : str.toCharArray()) {
            String[] pinyins = null;
            // Only characters in this range are looked up; all others are appended unchanged.
            if (c >= 0x4e00 && c <= 0x9fa5) {
                try {
                    // A conversion exception leaves pinyins null, so the original character is
                    // kept.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (pinyins != null && pinyins.length > 0 && pinyins[0].length() > 0) {
                // A character with several readings takes its first one.
                sb.append(firstCharOnly ? pinyins[0].substring(0, 1) : pinyins[0]);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
