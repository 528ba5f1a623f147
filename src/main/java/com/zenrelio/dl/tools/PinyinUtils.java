/*
 * Takes the first character of CharacterParser's spelling of text and lowercases it. A null or
 * empty spelling, or a first character outside a–z such as a digit, gives "#".
 */
package com.zenrelio.dl.tools;

import com.zenrelio.dl.custom.letterview.CharacterParser;

public class PinyinUtils {

    /** 首字的拼音首字母（小写），非字母返回 "#" */
    public static String getLetter(String text) {
        String spell = CharacterParser.getInstance().getSelling(text);
        if (spell == null || spell.length() == 0)
            return "#";
        char c = Character.toLowerCase(spell.charAt(0));
        return c >= 'a' && c <= 'z' ? String.valueOf(c) : "#";
    }
}
