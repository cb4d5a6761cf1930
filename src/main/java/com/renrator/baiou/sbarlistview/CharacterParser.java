package com.renrator.baiou.sbarlistview;

import net.sourceforge.pinyin4j.PinyinHelper;

/** Turns Chinese characters into their pinyin; other characters stay as they are. */
public class CharacterParser {
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    public String getSelling(String chs) {
        StringBuilder buffer = new StringBuilder();
        for (char c : chs.toCharArray()) {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
            // The first reading, without its tone number.
            buffer.append(pinyin != null && pinyin.length > 0 ? pinyin[0].replaceAll("[0-9]", "") : String.valueOf(c));
        }
        return buffer.toString();
    }
}
