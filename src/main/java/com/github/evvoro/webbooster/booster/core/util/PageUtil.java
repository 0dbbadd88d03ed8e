/*
 * Maps the page-numbering mode to the number of the first page: 1 when one-indexed, 0 otherwise.
 * Both the resolver's lower bound and PageRequest's offset use it.
 */
package com.github.evvoro.webbooster.booster.core.util;

/**
 * 分页工具类
 *
 */
public final class PageUtil {

	/**
	 * 获取第一页的页码
	 *
	 * @param oneIndexed 页码是否从1开始
	 * @return 1或0
	 */
	public static int getFirstPageNumber(boolean oneIndexed) {
		return oneIndexed ? 1 : 0;
	}

	private PageUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
