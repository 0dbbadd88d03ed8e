package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.domain.sort.Sort;

/**
 * @description: 分页请求，由PageableArgumentResolver从请求参数中解析
 */
public interface Pageable {

    /**
     * 页码，与请求参数的编号方式一致（默认从1开始）
     */
    int getPageNumber();

    /**
     * 每页数量
     */
    int getPageSize();

    /**
     * 第一条记录的偏移量
     */
    long getOffset();

    /**
     * 排序，未指定时为null
     */
    Sort getSort();

    /**
     * 是否需要查询总记录数
     */
    boolean needTotal();

    /**
     * 是否需要查询记录列表
     */
    boolean needContent();

    /**
     * 是否自动矫正分页边界
     */
    boolean isFixEdge();

    /**
     * 分页冗余选项
     */
    PageableVerbose getVerbose();
}
