/*
 * An immutable holder for one page of results, the request that produced it, and the optional
 * total. Lombok generates getters, equality and toString.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import java.util.List;

import lombok.AccessLevel;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * @description: Page的默认实现
 */
@Getter
@EqualsAndHashCode
@ToString
public class PageImpl<E> implements Page<E> {

    private final List<E> content;

    /**
     * No getPageable() is generated; the request is exposed only through current(), as the Page
     * interface requires.
     */
    @Getter(AccessLevel.NONE)
    private final Pageable pageable;

    private final Long total;

    public PageImpl(List<E> content, Pageable pageable, Long total) {
        this.content = content;
        this.pageable = pageable;
        this.total = total;
    }

    @Override
    public Pageable current() {
        return pageable;
    }
}
