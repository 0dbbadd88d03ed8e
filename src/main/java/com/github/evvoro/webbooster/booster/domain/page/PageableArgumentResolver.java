/*
 * Builds a Pageable for handler parameters declared exactly as Pageable. Parameter names, the
 * default and maximum size, and the numbering mode come from RestPageProperties. PageableDefault
 * on the parameter can override the default page and size. The boolean switches are read first,
 * because fixEdge decides whether page and size outside their bounds are clamped or rejected. Sort
 * parsing is delegated to SortArgumentResolver, and each order is then passed through the
 * configured ResortStrategy. Every bad value raises PageRequestException.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.core.enums.EnumStdUtil;
import com.github.evvoro.webbooster.booster.core.util.PageUtil;
import com.github.evvoro.webbooster.booster.domain.sort.Sort;

import java.util.EnumMap;
import java.util.Map;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jodd.util.StringUtil;

import org.springframework.core.MethodParameter;
import org.springframework.data.web.PageableDefault;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * @description: 从请求参数中解析{@link Pageable}，参数名称和限制来自{@link RestPageProperties}
 */
public class PageableArgumentResolver implements HandlerMethodArgumentResolver {

    private final RestPageProperties properties;

    private final SortArgumentResolver sortArgumentResolver;

    public PageableArgumentResolver(RestPageProperties properties, SortArgumentResolver sortArgumentResolver) {
        this.properties = properties;
        this.sortArgumentResolver = sortArgumentResolver;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        // The parameter type must equal Pageable exactly; subtypes such as PageRequest are not
        // resolved here.
        return Pageable.class.equals(parameter.getParameterType());
    }

    @Override
    public Pageable resolveArgument(@Nonnull MethodParameter parameter,
                                    @Nullable ModelAndViewContainer mavContainer,
                                    @Nonnull NativeWebRequest webRequest,
                                    @Nullable WebDataBinderFactory binderFactory) throws Exception {
        boolean oneIndexed = properties.isOneIndexedParameters();
        int firstPage = PageUtil.getFirstPageNumber(oneIndexed);
        PageableDefault pageableDefault = parameter.getParameterAnnotation(PageableDefault.class);

        // The numbering mode comes from configuration, never from the request, while the three
        // other switches can be set per request.
        Map<PageConfigKey, Boolean> config = new EnumMap<>(PageConfigKey.class);
        config.put(PageConfigKey.PAGE_NUMBER_ONE_INDEXED, oneIndexed);
        config.put(PageConfigKey.NEED_TOTAL, _getBoolean(webRequest, properties.getNeedTotalParameterName(), PageDefaults.NEED_TOTAL));
        config.put(PageConfigKey.NEED_CONTENT, _getBoolean(webRequest, properties.getNeedContentParameterName(), PageDefaults.NEED_CONTENT));
        boolean fixEdge = _getBoolean(webRequest, properties.getFixEdgeParameterName(), properties.isFixEdge());
        config.put(PageConfigKey.FIX_EDGE, fixEdge);

        // The defaults are the ones the Swagger plugin documents.
        int page = _getInt(webRequest, properties.getPageParameterName(),
                pageableDefault == null ? firstPage : Math.max(firstPage, pageableDefault.page()));
        // With no size parameter and no annotation, the configured default size is used. A default
        // that falls outside [1, max] is still checked below.
        int size = _getInt(webRequest, properties.getSizeParameterName(),
                pageableDefault == null ? properties.getDefaultPageSize() : pageableDefault.size());
        // Page numbers have no upper limit. An annotated default page below the first page was
        // already raised to it above: 0 becomes 1 under one-based numbering.
        page = _checkEdge(properties.getPageParameterName(), page, firstPage, Integer.MAX_VALUE, fixEdge);
        // For example, with a maximum of 100, a size of 500 becomes 100 when fixEdge is on, and is
        // rejected otherwise. A size of 0 becomes 1 or is rejected in the same way.
        size = _checkEdge(properties.getSizeParameterName(), size, 1, properties.getMaxPageSize(), fixEdge);

        String verboseValue = webRequest.getParameter(properties.getVerboseParameterName());
        // The verbose value is matched by EnumStdUtil.findEnum on the trimmed text. A blank value
        // uses the default, and an unmatched value is rejected.
        PageableVerbose verbose = StringUtil.isBlank(verboseValue) ? PageDefaults.PAGEABLE_VERBOSE
                : EnumStdUtil.findEnum(PageableVerbose.class, verboseValue.trim())
                .orElseThrow(() -> _invalid(properties.getVerboseParameterName(), verboseValue));

        Sort sort = sortArgumentResolver.resolveArgument(parameter, mavContainer, webRequest, binderFactory);
        if (sort != null) {
            // A new Sort is built from the strategy's output, one entry for each requested order,
            // in the same order. A null sort stays null.
            sort = new Sort(sort.getOrders().stream().map(properties.getResortStrategy()::transfer).collect(Collectors.toList()));
        }
        return new PageRequest(page, size, sort, verbose, config);
    }

    /**
     * 超出[min, max]的值在fixEdge时修正为最近的边界，否则拒绝
     */
    private int _checkEdge(String name, int value, int min, int max, boolean fixEdge) {
        if (value >= min && value <= max) {
            return value;
        }
        if (!fixEdge) {
            throw new PageRequestException(String.format("Invalid parameter [%s = %s], must be between %s and %s",
                    name, value, min, max));
        }
        // Values below the range clamp to min and values above it clamp to max.
        return value < min ? min : max;
    }

    private int _getInt(NativeWebRequest webRequest, String name, int defaultValue) {
        String value = webRequest.getParameter(name);
        if (StringUtil.isBlank(value)) {
            return defaultValue;
        }
        try {
            // Surrounding whitespace is ignored. Non-numbers and values outside the int range both
            // count as invalid.
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw _invalid(name, value);
        }
    }

    private boolean _getBoolean(NativeWebRequest webRequest, String name, boolean defaultValue) {
        String value = webRequest.getParameter(name);
        if (StringUtil.isBlank(value)) {
            return defaultValue;
        }
        String trimmed = value.trim();
        // Only "true" and "false" in any letter case are accepted; values such as "1" or "yes" are
        // rejected rather than read as false.
        if ("true".equalsIgnoreCase(trimmed) || "false".equalsIgnoreCase(trimmed)) {
            return Boolean.parseBoolean(trimmed);
        }
        throw _invalid(name, value);
    }

    private PageRequestException _invalid(String name, String value) {
        return new PageRequestException(String.format("Invalid parameter [%s = %s]", name, value));
    }
}
