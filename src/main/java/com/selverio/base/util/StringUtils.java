package com.selverio.base.util;

import java.text.DecimalFormat;

public class StringUtils {

	public static boolean isEmpty(String text) {
		return (text == null) || ("".equals(text));
	}

	/** 计算总字符长度 */
	public static int getByteLength(String text) {
		int i = 0;
		if (!isEmpty(text)) {
			int j = text.length();
			for (int k = 0; k < text.length(); k++)
				if (isWideChar(text.charAt(k)))
					j++;
			i = j;
		}
		return i;
	}

	/** 计算双字节字符的数量 */
	public static int countWideChars(String text) {
		int i = 0;
		if (!isEmpty(text)) {
			int j = 0;
			for (int k = 0;; k++) {
				i = j;
				if (k >= text.length())
					break;
				if (isWideChar(text.charAt(k)))
					j++;
			}
		}
		return i;
	}

	/** 是否是双字节字符 */
	public static boolean isWideChar(char c) {
		// Characters in the printable ASCII range 32..127 and in the range 65377..65439 count as
		// single width; everything else, including control characters, counts as wide.
		return ((c < 32) || (c > 127)) && ((c < 65377) || (c > 65439));
	}

	public static String formatDouble(double d) {
		DecimalFormat dformat = null;
		String result = "";
		try {
			// Always 2 decimals with the default rounding mode, e.g. 1.005 gives "1.00" or "1.01"
			// depending on binary value; 3 gives "3.00".
			dformat = new DecimalFormat("0.00");
			result = dformat.format(d);
		} catch (NumberFormatException e) {
			LogUtils.error(e.getMessage());
			result = d+"";
		}
		return result;
	}
}
