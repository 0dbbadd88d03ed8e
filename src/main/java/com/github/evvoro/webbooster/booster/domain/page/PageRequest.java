/*
 * An immutable Pageable built by PageableArgumentResolver. It stores the validated page number and
 * size, the sort, the verbose option, and a map of boolean switches. The switch accessors and the
 * offset all read that map, so every PageConfigKey they use must be present.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.core.util.PageUtil;
import com.github.evvoro.webbooster.booster.domain.sort.Sort;

import java.util.Map;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * @description: Pageable的实现，开关类的配置以PageConfigKey为键保存
 */
@Getter
@EqualsAndHashCode
@ToString
public class PageRequest implements Pageable {

    private final int pageNumber;

    private final int pageSize;

    private final Sort sort;

    private final PageableVerbose verbose;

    /**
     * Keys read here: PAGE_NUMBER_ONE_INDEXED, NEED_TOTAL, NEED_CONTENT and FIX_EDGE. A missing
     * key unboxes null and throws NullPointerException.
     */
    @Getter(AccessLevel.NONE)
    private final Map<PageConfigKey, Boolean> config;

    public PageRequest(int pageNumber, int pageSize, Sort sort, PageableVerbose verbose, Map<PageConfigKey, Boolean> config) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.sort = sort;
        this.verbose = verbose;
        this.config = config;
    }

    @Override
    public long getOffset() {
        // The page number is converted to zero-based and widened to long before multiplying, so
        // large pages cannot overflow int. For one-indexed page 3 with size 20, the offset is (3 -
        // 1) * 20 = 40.
        return (long) (pageNumber - PageUtil.getFirstPageNumber(config.get(PageConfigKey.PAGE_NUMBER_ONE_INDEXED))) * pageSize;
    }

    @Override
    public boolean needTotal() {
        return config.get(PageConfigKey.NEED_TOTAL);
    }

    @Override
    public boolean needContent() {
        return config.get(PageConfigKey.NEED_CONTENT);
    }

    @Override
    public boolean isFixEdge() {
        return config.get(PageConfigKey.FIX_EDGE);
    }
}
