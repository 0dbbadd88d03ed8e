package com.github.evvoro.webbooster.booster.domain.page;

/**
 * PageParameters config中设置的key用的
 *
 */
public enum PageConfigKey {

    /**
     * need total
     */
    NEED_TOTAL,

    /**
     * need content
     */
    NEED_CONTENT,

    /**
     * fix edge
     */
    FIX_EDGE,

    /**
     * the "page" parameter is 1-indexed
     */
    PAGE_NUMBER_ONE_INDEXED
}
