/*
 * Derives the optional paging summary returned alongside a page: the page number, the size, the
 * total pages when a total is known, and whether this is the first or last page. It is built only
 * when the request asked for ALL.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import java.beans.ConstructorProperties;
import java.util.Optional;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * @description: 分页冗余信息：页码、每页数量、总页数（已知总数时）、是否首页和末页
 */
@Getter
@EqualsAndHashCode
@ToString
public class PageVerbose {

    private final Integer pageNumber;

    private final Integer pageSize;

    private final Long totalPages;

    private final Boolean first;

    private final Boolean last;

    @ConstructorProperties({"pageNumber", "pageSize", "totalPages", "first", "last"})
    public PageVerbose(Integer pageNumber, Integer pageSize, Long totalPages, Boolean first, Boolean last) {
        this.pageNumber = pageNumber;
        this.pageSize = pageSize;
        this.totalPages = totalPages;
        this.first = first;
        this.last = last;
    }

    /**
     * 根据分页请求的冗余选项生成冗余信息，NONE时为空
     */
    public static Optional<PageVerbose> of(Page<?> page) {
        Pageable pageable = page.current();
        if (pageable.getVerbose() != PageableVerbose.ALL) {
            return Optional.empty();
        }
        int size = pageable.getPageSize();
        // The zero-based page index is recovered from the offset. For offset 40 and size 20 the
        // index is 2, whatever numbering the request used.
        long index = pageable.getOffset() / size;
        // This is ceiling division: a total of 45 with size 20 gives (45 + 19) / 20 = 3 pages. A
        // total of 0 gives 0 pages, so any page counts as last.
        Long totalPages = page.getTotal() == null ? null : (page.getTotal() + size - 1) / size;
        // Without a total, the last page is the one that came back short; without content it is unknown.
        Boolean last = totalPages != null ? index + 1 >= totalPages
                : pageable.needContent() ? page.getContent().size() < size : null;
        // A page counts as first only when its index is 0, so the flag is correct under both
        // one-based and zero-based numbering.
        return Optional.of(new PageVerbose(pageable.getPageNumber(), size, totalPages, index == 0, last));
    }
}
