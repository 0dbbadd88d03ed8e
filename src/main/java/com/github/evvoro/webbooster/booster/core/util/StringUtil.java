package com.github.evvoro.webbooster.booster.core.util;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.Predicate;
import java.util.regex.Pattern;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * String 工具类
 * kudos to springframework.util.StringUtils
 *
 */
public abstract class StringUtil {

	/**
	 * The alternation splits as "^0" or "-?[1-9]\d*$", but matches() needs the whole string to fit
	 * one branch. It accepts "0", "12" and "-12" and rejects "-0", "012" and "+1". Digit count is
	 * not bounded, so a match does not mean parseInt will succeed.
	 */
	private static final Pattern INTEGER_PATTERN = Pattern.compile("^0|-?[1-9]\\d*$");
	/**
	 * Accepts "1" and "42"; rejects "0", "01", "-1" and "+1".
	 */
	private static final Pattern POSITIVE_INTEGER_PATTERN = Pattern.compile("^[1-9]\\d*$");

	/**
	 * 对字符串执行trim
	 *
	 * @param s
	 * @return 已经trim后的字符串，如果s为null, 则返回null
	 */
	@Nullable
	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	/**
	 * 对字符串执行trim和toLowerCase
	 *
	 * @param s
	 * @return 已经trim和toLowerCase后的字符串，如果s为null, 则返回null
	 */
	@Nullable
	public static String trimAndToLowerCase(String s) {
		return s == null ? null : s.trim().toLowerCase();
	}

	/**
	 * 对字符串执行trim并根据给定的函数决定最后一个字符是否需要被移除
	 *
	 * @param text
	 * @param removeLastChar
	 * @return 已经按需移除最后一个字符后的字符串，如果text为null, 则返回null
	 */
	@Nullable
	public static String trimAndRemoveLastChar(String text, Predicate<String> removeLastChar) {
		if (text == null) {
			return null;
		}

		text = trim(text);
		if (removeLastChar.test(text)) {
			// The predicate sees the trimmed text. If it accepts an empty string, substring throws
			// StringIndexOutOfBoundsException.
			return text.substring(0, text.length() - 1);
		}

		return text;
	}

	/**
	 * 将text解析成java.lang.Integer,
	 *
	 * @param text
	 * @return
	 * @throws IllegalArgumentException
	 */
	@Nonnull
	public static Integer parseInt(String text) {
		if (text == null) {
			throw new IllegalArgumentException("Text must not be null");
		}
		final String trimmed = trim(text);
		// Prefixed forms such as "0x1F" or "-#ff" go through Integer.decode; everything else goes
		// through Integer.valueOf, so "010" is decimal 10. Both throw NumberFormatException on
		// overflow or malformed text, including an all-blank input.
		return isHexNumber(trimmed) ?
				Integer.decode(trimmed) :
				Integer.valueOf(trimmed);
	}

	/**
	 * 判断给定的字符串是否为普通整数格式，不支持超过十进制Integer值的数
	 *
	 * @param text 不确定的字符串
	 * @return 如果字符串为整数格式，返回true
	 */
	public static boolean isInteger(String text) {
		// Surrounding whitespace is ignored; null gives false.
		return text == null ? false : INTEGER_PATTERN.matcher(trim(text)).matches();
	}

	public static boolean isPositiveInteger(String text) {
		return text == null ? false : POSITIVE_INTEGER_PATTERN.matcher(trim(text)).matches();
	}

	/**
	 * 判断是否为HexNumber
	 *
	 * @param value
	 * @return
	 */
	public static boolean isHexNumber(String value) {
		// 可带负号，前缀为0x、0X或#
		int index = (value.startsWith("-") ? 1 : 0);
		// Only the prefix is checked, so "0xZZ" counts as hex here. value must not be null.
		return (value.startsWith("0x", index) || value.startsWith("0X", index) || value.startsWith("#", index));
	}

	/**
	 * 判断字符串string是否为empty(长度为0)
	 * <p>
	 * <pre>
	 * StringUtil.isEmpty(null)  = true;
	 * StringUtil.isEmpty("")    = true;
	 * StringUtil.isEmpty("abc") = false;
	 * StringUtil.isEmpty(" ")   = false;
	 * </pre>
	 *
	 * @param string 待检查的字符串
	 * @return 如果为null或者长度为0，返回true
	 */
	public static boolean isEmpty(CharSequence string) {
		return string == null || string.length() == 0;
	}

	/**
	 * 判断字符串string是否不为empty(长度不为0)
	 * <p>
	 * <pre>
	 * StringUtil.isNotEmpty(null)  = false;
	 * StringUtil.isNotEmpty("")    = false;
	 * StringUtil.isNotEmpty("abc") = true;
	 * StringUtil.isNotEmpty(" ")   = true;
	 * </pre>
	 *
	 * @param string 待检查的字符串
	 * @return 如果不为null并且长度不为0，返回true
	 */
	public static boolean isNotEmpty(CharSequence string) {
		return !isEmpty(string);
	}

	/**
	 * 去掉字符串中的所有空格(不包含TAB等字符)
	 * <p>
	 * null-safe operation
	 *
	 * @param s 待处理的字符串
	 * @return 移除所有空格并返回新字符串，如果s为null，返回null
	 */
	@Nullable
	public static String removeAllWhitespace(String s) {
		// Only U+0020 is removed; tabs and line breaks stay.
		return s == null ? null : s.replaceAll(" ", "");
	}

	/**
	 * Capitalize a {@code String}, changing the first letter to upper case
	 * as per {@link Character#toUpperCase(char)}.
	 * No other letters are changed.
	 * <p>
	 * copy from springframework.util.StringUtils
	 *
	 * @param str the {@code String} to capitalize
	 * @return the capitalized {@code String}
	 */
	public static String capitalize(String str) {
		return changeFirstCharacterCase(str, true);
	}

	/**
	 * Uncapitalize a {@code String}, changing the first letter to lower case
	 * as per {@link Character#toLowerCase(char)}.
	 * No other letters are changed.
	 *
	 * @param str the {@code String} to uncapitalize
	 * @return the uncapitalized {@code String}
	 */
	public static String uncapitalize(String str) {
		return changeFirstCharacterCase(str, false);
	}

	/**
	 * change first character case
	 *
	 * @param str        字符串
	 * @param capitalize <code>true</code>首字母大写，<code>false</code>首字母小写
	 * @return 首字母大小写转化后的字符串
	 */
	private static String changeFirstCharacterCase(String str, boolean capitalize) {
		if (isEmpty(str)) {
			return str;
		}

		char firstChar = str.charAt(0);
		char updatedChar;
		if (capitalize) {
			updatedChar = Character.toUpperCase(firstChar);
		} else {
			updatedChar = Character.toLowerCase(firstChar);
		}
		// When the case is unchanged, the same instance is returned and no copy is made.
		if (firstChar == updatedChar) {
			return str;
		}

		char[] chars = str.toCharArray();
		chars[0] = updatedChar;
		return new String(chars, 0, chars.length);
	}

	/**
	 * 返回字符串中最后一个分隔符c之后的部分，例如以.分隔时<br>
	 * <p/>
	 * com.a.b.c -> c<br>
	 * com.a.b -> b<br>
	 * a....z.b -> b<br>
	 * null -> null
	 *
	 * @param str
	 * @param c
	 * @return
	 */
	public static String stringOrSubstringAfterLast(String str, char c) {
		if (str == null) {
			return null;
		}
		// "a.b." gives an empty string; with no separator the input comes back unchanged.
		int i = str.lastIndexOf(c);
		if (i != -1) {
			return str.substring(i + 1);
		}
		return str;
	}

	public static String orEmpty(String value) {
		if (value == null)
			return "";
		return value;
	}

	@Nullable
	public static String blankToNull(String value) {
		// Blank input becomes null; other values are returned untrimmed.
		if (jodd.util.StringUtil.isBlank(value)) {
			return null;
		}
		return value;
	}

	/**
	 * 判断是否仅包含ASCII
	 *
	 * @param str
	 * @return 如果str为<code>null</code>返回<code>false</code>
	 */
	public static boolean isASCII(String str) {
		// Uses the default charset. Under UTF-8 any non-ASCII char takes two or more bytes, so the
		// lengths differ.
		return str != null
				&& str.getBytes().length == str.length();
	}

	/**
	 * 判断是否不包含4字节及以上的utf8字符
	 *
	 * @param str
	 * @return 如果str为<code>null</code>返回<code>false</code>
	 */
	public static boolean isUTF8(String str) {
		if (str == null) {
			return false;
		}

		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		for (byte b : bytes) {
			// In UTF-8 a byte with its top four bits set starts a sequence of four or more bytes,
			// a code point above U+FFFF. Continuation bytes start with 10 and never match.
			if ((b & 0xF0) == 0xF0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 移除字符串emoji
	 * <p>
	 *
	 * @param str
	 */
	public static String removeEmoji(String str) {
		if (str == null) {
			return null;
		}
		byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
		byte[] newBytes = new byte[bytes.length];
		int j = 0;
		// The widest lead-byte mask is tested first, because a 0xFC lead byte would also pass the
		// 0xF0 test. A lead byte's whole sequence is skipped, and every other byte is copied. For
		// example, "a😀b" encodes to 6 bytes, the 4-byte sequence is dropped, and the result is
		// "ab".
		for (int i = 0; i < bytes.length; ) {
			byte b = bytes[i];
			int b1 = b & 0x0FC;
			if ((b1 == 0x0FC)) {
				i += 6;
				continue;
			}
			b1 = b & 0x0F8;
			if ((b1 == 0x0F8)) {
				i += 5;
				continue;
			}
			b1 = b & 0x0F0;
			if ((b1 == 0x0F0)) {
				i += 4;
				continue;
			}
			++i;
			newBytes[j++] = b;
		}
		// Only the first j bytes were filled; the rest of the buffer is cut off.
		byte[] finalBytes = Arrays.copyOf(newBytes, j);
		return new String(finalBytes, StandardCharsets.UTF_8);
	}
}
