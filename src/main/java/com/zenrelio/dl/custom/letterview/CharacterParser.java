/*
 * getSelling walks the string one char at a time. ASCII chars are kept. Other chars go through
 * letterOf, which encodes the char in GB2312 and searches the code table from the last letter
 * backwards. One shared instance is used through getInstance, and it holds no changing state.
 */
package com.zenrelio.dl.custom.letterview;

import java.nio.charset.Charset;

/**
 * 汉字转拼音首字母。GB2312 一级汉字按拼音排序，所以由区位码落在哪个字母的起始码之后即可得出
 * 首字母；二级汉字和其他字符原样保留。
 */
public class CharacterParser {

	private static final Charset GB2312 = Charset.forName("GB2312");
	// 各字母在 GB2312 中第一个汉字的编码，最后一个值是一级汉字的结束位置
	private static final int[] CODES = {0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1,
			0xB9FE, 0xBBF7, 0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB,
			0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1, 0xD7FA};
	/**
	 * Letter i pairs with CODES[i]. The table has one more entry than there are letters.
	 */
	private static final String LETTERS = "abcdefghjklmnopqrstwxyz";

	private static CharacterParser instance = new CharacterParser();

	public static CharacterParser getInstance() {
		return instance;
	}

	/**
	 * 每个汉字换成其拼音首字母（小写），例如 "张三a" 得到 "zsa"。
	 */
	public String getSelling(String chs) {
		if (chs == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			char c = chs.charAt(i);
			sb.append(c < 0x80 ? c : letterOf(c));
		}
		return sb.toString();
	}

	private char letterOf(char c) {
		byte[] b = String.valueOf(c).getBytes(GB2312);
		// Only a two-byte GB2312 encoding is looked up; any other result returns the char
		// unchanged.
		if (b.length == 2) {
			int code = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
			// Searching downward returns the first letter whose start code is at or below the
			// char's code, so the largest start not above it wins. Codes at or past the last table
			// entry match no letter.
			for (int i = LETTERS.length() - 1; i >= 0; i--) {
				if (code >= CODES[i] && code < CODES[CODES.length - 1]) {
					return LETTERS.charAt(i);
				}
			}
		}
		return c;
	}
}
