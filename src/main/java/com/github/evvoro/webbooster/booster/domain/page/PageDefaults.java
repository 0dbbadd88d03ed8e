package com.github.evvoro.webbooster.booster.domain.page;

/**
 * 分页的默认值
 *
 */
public interface PageDefaults {

	/**
	 * 最大一页的数量
	 */
	int MAX_PAGE_SIZE = 2000;

	/**
	 * 默认一页的数量
	 */
	int PAGE_SIZE = 20;

	/**
	 * 默认是否需要total
	 */
	boolean NEED_TOTAL = true;

	/**
	 * 默认是否需要content
	 */
	boolean NEED_CONTENT = true;

	/**
	 * 默认是否fixEdge
	 */
	boolean IS_FIX_EDGE = false;

	/**
	 * 默认是否需要PageableVerbose
	 */
	PageableVerbose PAGEABLE_VERBOSE = PageableVerbose.NONE;

	/**
	 * 默认是否page从一开始
	 */
	boolean PAGE_NUMBER_ONE_INDEXED = true;

}
