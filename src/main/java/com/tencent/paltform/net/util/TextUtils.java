/*
 * Static string helpers: a validity test used by the request parsers, a Chinese-to-pinyin key
 * builder based on pinyin4j, and two readers for the T30 and T31 counters in gift stock strings.
 */
package com.tencent.paltform.net.util;

import android.annotation.SuppressLint;
import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

public class TextUtils {

	/**
	 * Returns false for null, the empty string, or the literal text null.
	 */
	public static boolean isValid(String value) {
		if (value == null || value.equals("") || value.equals("null"))
			return false;
		return true;
	}

	/**
	 * 将汉字转成拼音和首字母
	 */
	@SuppressLint("DefaultLocale")
	public static String toPinyin(String chineseLanguage) {
		String pinyinName = "";
		String initials = "";
		HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
		defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		defaultFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
		// A null argument throws here, before the try block.
		char[] nameChar = chineseLanguage.trim().toCharArray();
		try {
			for (int i = 0; i < nameChar.length; i++) {
				// Characters in the range U+4E00 to U+9FA5 are converted. For characters with
				// several readings, the first is used, and its first letter goes to initials.
				if (java.lang.Character.toString(nameChar[i]).matches("[\\u4E00-\\u9FA5]+")) {
					String[] mPinYinArray = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
					pinyinName = pinyinName + mPinYinArray[0];
					initials = initials + mPinYinArray[0].charAt(0);
				} else if(nameChar[i] >= 65 && nameChar[i] <= 90){
				  pinyinName = pinyinName + java.lang.Character.toLowerCase(nameChar[i]);
				} else {
					pinyinName = pinyinName + java.lang.Character.toString(nameChar[i]);
				}
			}
			// The result is the full pinyin followed by the initials; for example, 中国 gives
			// zhongguozg.
			return pinyinName + initials;
		} catch (Exception e) {
			Log.e("Exception", e.toString());
		}
		// Reached only after an exception, such as a character with no reading; it returns the
		// pinyin built so far without the initials.
		return pinyinName;
	}

	public static int parseT31(String value) {
		// Takes the text between T31= and #T10=; both markers must exist in that order, or
		// substring throws.
		String t31 = value.substring(value.indexOf("T31=") + 4, value.indexOf("#T10="));
		if (t31.equals("-1")) {
			return -1;
		} else {
			// -1 is kept as is, and any other non-digit text, such as an empty value, becomes 0.
			if (t31.matches("^[0-9]+$")) {
				return Integer.parseInt(t31);
			} else {
				return 0;
			}
		}
	}

	public static int parseSurplus(String value) {
		int surplus = 0;
		String t30 = value.substring(value.indexOf("T30=") + 4, value.indexOf("#T31="));
		String t31 = value.substring(value.indexOf("T31=") + 4, value.indexOf("#T10="));
		// Either counter at -1 yields 0, as does non-numeric text or a T31 not below T30; for
		// example, T30=100 and T31=40 give 60.
		if (t30.equals("-1") || t31.equals("-1")) {
			return surplus;
		} else {
			int t30Num = 0;
			if (t30.matches("^[0-9]+$")) {
				t30Num = Integer.parseInt(t30);
			}
			int t31Num = 0;
			if (t31.matches("^[0-9]+$")) {
				t31Num = Integer.parseInt(t31);
			}
			if (t30Num - t31Num > 0) {
				surplus = t30Num - t31Num;
			}
		}
		return surplus;
	}

}
