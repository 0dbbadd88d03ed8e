package com.github.evvoro.webbooster.booster.domain.page;

import java.util.List;

/**
 * @description: 分页查询结果
 */
public interface Page<E> {

    /**
     * 当前的分页请求
     */
    Pageable current();

    /**
     * 当前页的记录
     */
    List<E> getContent();

    /**
     * 总记录数，未查询总数时为null
     */
    Long getTotal();
}
