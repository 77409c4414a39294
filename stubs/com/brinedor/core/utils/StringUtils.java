package com.brinedor.core.utils;

/**
 * Stand-in for the maker's core library, which no registry serves: only the member that this
 * project calls.
 */
public class StringUtils {

	/**
	 * True when the string holds a character other than white space.
	 */
	public static boolean isNotBlank(String str) {
		if (str != null) {
			for (char c : str.toCharArray()) {
				if (!Character.isWhitespace(c)) {
					return true;
				}
			}
		}
		return false;
	}
}
