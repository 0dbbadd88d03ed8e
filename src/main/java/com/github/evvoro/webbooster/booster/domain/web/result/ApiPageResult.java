/*
 * Response body for a page of records: the list data from the parent plus the total count and,
 * optionally, page number, size and extra page details. Static factories turn a project Page, a
 * Spring Data Page or raw values into an instance, all passing through the seven-argument build.
 * toMap flattens it for callers that need a plain map, and toPage turns it back into a project
 * Page for a given Pageable.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.github.evvoro.webbooster.booster.core.enums.IRespCode;
import com.github.evvoro.webbooster.booster.domain.page.Page;
import com.github.evvoro.webbooster.booster.domain.page.PageImpl;
import com.github.evvoro.webbooster.booster.domain.page.PageVerbose;
import com.github.evvoro.webbooster.booster.domain.page.Pageable;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.google.common.collect.Lists;

import io.swagger.annotations.ApiModelProperty;

import java.beans.ConstructorProperties;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.ToString;

/**
 * Serialized JSON lists total first, while toMap below puts code and message before total.
 */
@Getter
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonPropertyOrder({"total", "code", "message", "data", "pageNum", "pageSize", "verbose"})
public class ApiPageResult<E> extends ApiCoreResult<List<E>> {

    @ApiModelProperty(value = "总记录数", position = 3, required = true)
    private final Long total;

    @ApiModelProperty(value = "当前页", position = 101)
    private final Integer pageNum;

    @ApiModelProperty(value = "每页显示数量", position = 102)
    private final Integer pageSize;

    @ApiModelProperty(value = "分页冗余信息", position = 103)
    private final PageVerbose verbose;

    @ConstructorProperties({"total", "code", "message", "data", "pageNum", "pageSize", "verbose"})
    public ApiPageResult(Long total, String code, String message, List<E> data, Integer pageNum, Integer pageSize, PageVerbose verbose) {
        super(code, message, data);
        this.total = total;
        this.pageNum = pageNum;
        this.pageSize = pageSize;
        this.verbose = verbose;
    }

    // SUCCESS with an empty list and a total of 0, leaving page number, size and verbose null.
    public static <E> ApiPageResult<E> empty() {
        return ok(Lists.newArrayList(), 0L);
    }

    public static <E> ApiPageResult<E> ok(Page<E> page) {
        Pageable current = page.current();
        List<E> data = page.getContent();
        // When the pageable says content is not needed and none was fetched, data is dropped to
        // null rather than sent as an empty list.
        if (!current.needContent() && data.isEmpty()) {
            data = null;
        }

        Integer pageNum = null;
        Integer pageSize = null;
        // Page number and size are echoed only when the pageable both fixes its edges and wants
        // content; otherwise they stay null.
        if (current.isFixEdge() && current.needContent()) {
            pageNum = current.getPageNumber();
            pageSize = current.getPageSize();
        }
        // Verbose details are attached only if PageVerbose.of yields a value for this page.
        PageVerbose verbose = PageVerbose.of(page).orElse(null);
        return ok(data, page.getTotal(), pageNum, pageSize, verbose);
    }

    // A Spring Data page keeps only its content and total element count; its number and size are
    // not carried over.
    public static <E> ApiPageResult<E> ok(org.springframework.data.domain.Page<E> page) {
        return ok(page.getContent(), page.getTotalElements());
    }

    public static <E> ApiPageResult<E> ok(List<E> data, Long total) {
        return build(total, BaseCode.SUCCESS.getRespCode(), BaseCode.SUCCESS.getMessage(), data, null, null, null);
    }

    public static <E> ApiPageResult<E> ok(List<E> data, Long total, Integer pageNumber, Integer pageSize) {
        return build(total, BaseCode.SUCCESS.getRespCode(), BaseCode.SUCCESS.getMessage(), data, pageNumber, pageSize, null);
    }

    public static <E> ApiPageResult<E> ok(List<E> data, Long total, Integer pageNumber, Integer pageSize, PageVerbose verbose) {
        return build(total, BaseCode.SUCCESS.getRespCode(), BaseCode.SUCCESS.getMessage(), data, pageNumber, pageSize, verbose);
    }

    public static <E> ApiPageResult<E> err(IRespCode code) {
        return build(code);
    }

    public static <E> ApiPageResult<E> err(IRespCode code, String message) {
        return err(code.getRespCode(), message);
    }

    // Error results built here carry no total, data or page fields.
    public static <E> ApiPageResult<E> err(String code, String message) {
        return build(null, code, message, null, null, null, null);
    }


    // Uses the code's own message with null total, data, number and size.
    public static <E> ApiPageResult<E> build(IRespCode code) {
        return build(null, code, null, null, null);
    }

    public static <E> ApiPageResult<E> build(Long total, IRespCode code, List<E> data, Integer pageNum, Integer pageSize) {
        return build(total, code.getRespCode(), code.getMessage(), data, pageNum, pageSize, null);
    }

    public static <E> ApiPageResult<E> build(Long total, String code, String message, List<E> data, Integer pageNum, Integer pageSize) {
        return build(total, code, message, data, pageNum, pageSize, null);
    }

    public static <E> ApiPageResult<E> build(Long total, String code, String message, List<E> data, Integer pageNum, Integer pageSize, PageVerbose verbose) {
        return new ApiPageResult<>(total, code, message, data, pageNum, pageSize, verbose);
    }

    @Override
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();

        // The code string goes through StringToIntegerConverter instead of being put as stored,
        // while every other field is put unchanged in insertion order.
        map.put("code", StringToIntegerConverter.INSTANCE.convert(code));
        map.put("message", message);
        map.put("total", total);
        map.put("data", data);
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("verbose", verbose);

        return map;
    }

    public Page<E> toPage(Pageable pageable){
        // Null data, as in error results or content-less pages, becomes a new empty list before
        // wrapping.
        return new PageImpl<>((data == null) ? Lists.newArrayList() : data, pageable, total);
    }
}
