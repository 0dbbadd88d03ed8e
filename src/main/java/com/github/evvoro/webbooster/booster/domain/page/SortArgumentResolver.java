/*
 * Resolves controller parameters of type Sort from the request parameter whose name
 * RestPageProperties supplies. When that parameter is absent or all its values are blank, the
 * default comes from a @SortDefault or @SortDefaults annotation on the parameter, and failing both
 * from fallbackSort. Each request value is split on commas, and a trailing element that parses as
 * a direction applies to every property in that value. Every path returns null instead of an empty
 * Sort when no orders result.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.domain.sort.Direction;
import com.github.evvoro.webbooster.booster.domain.sort.Order;
import com.github.evvoro.webbooster.booster.domain.sort.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import jodd.util.StringUtil;

import lombok.Data;

import org.springframework.core.MethodParameter;
import org.springframework.data.web.SortDefault;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

@Data
public class SortArgumentResolver implements HandlerMethodArgumentResolver {

    /**
     * Simple annotation names, used only to build the error message when both annotations are
     * present.
     */
    private static final String SORT_DEFAULTS_NAME = SortDefault.SortDefaults.class.getSimpleName();

    private static final String SORT_DEFAULT_NAME = SortDefault.class.getSimpleName();

    private final RestPageProperties properties;

    /**
     * Last-resort default, null unless set through the Lombok setter; returned as is when the
     * parameter carries neither annotation.
     */
    private Sort fallbackSort = null;

    public SortArgumentResolver(RestPageProperties properties) {
        this.properties = properties;
    }

    @Override
    public boolean supportsParameter(MethodParameter parameter) {
        return Sort.class.equals(parameter.getParameterType());
    }

    @Override
    public Sort resolveArgument(@Nonnull MethodParameter parameter,
                                @Nullable ModelAndViewContainer mavContainer,
                                @Nonnull NativeWebRequest webRequest,
                                @Nullable WebDataBinderFactory binderFactory) throws Exception {
        // 获取排序字符串
        String[] sortStrings = webRequest.getParameterValues(properties.getSortParameterName());
        if (sortStrings == null) {
            // No sort parameter at all in the request, so the annotation or fallback default
            // decides.
            return _getDefaultFromAnnotationOrFallback(parameter);
        }

        // Blank values are dropped first, so a request like "sort=" falls back to the defaults
        // instead of producing a null Sort.
        sortStrings = Stream.of(sortStrings).filter(StringUtil::isNotBlank).toArray(String[]::new);
        if (sortStrings.length == 0) {
            return _getDefaultFromAnnotationOrFallback(parameter);
        }

        // 解析排序
        return _parseParameterIntoSort(sortStrings);
    }

    /**
     * 从注解或后备排序配置中获得默认的排序.
     */
    @Nullable
    private Sort _getDefaultFromAnnotationOrFallback(MethodParameter parameter) {
        // 解析 @SortDefaults或@SortDefault 注解
        SortDefault.SortDefaults annotatedSortDefaults = parameter.getParameterAnnotation(SortDefault.SortDefaults.class);
        SortDefault annotatedSortDefault = parameter.getParameterAnnotation(SortDefault.class);
        // The two annotations are mutually exclusive on one parameter; using both throws
        // IllegalArgumentException rather than picking one.
        if (annotatedSortDefaults != null && annotatedSortDefault != null) {
            throw new IllegalArgumentException(
                    String.format("Cannot use both @%s and @%s on parameter %s! Move %s into %s to define sorting order!",
                            SORT_DEFAULTS_NAME, SORT_DEFAULT_NAME,
                            parameter.toString(), SORT_DEFAULT_NAME, SORT_DEFAULTS_NAME));
        }
        // 按照优先级规则从注解和后备配置中进行排序
        if (annotatedSortDefault != null) {
            List<Order> orders = _constructOrders(annotatedSortDefault);
            // An annotation that yields no fields gives null rather than an empty Sort.
            return orders.isEmpty() ? null : new Sort(orders);
        }
        else if (annotatedSortDefaults != null) {
            List<Order> orders = _constructOrders(annotatedSortDefaults.value());
            return orders.isEmpty() ? null : new Sort(orders);
        }
        else {
            return fallbackSort;
        }
    }

    /**
     * 从请求参数的值中解析排序.
     * @param sortStrings 请求参数的值, 每个值以逗号分隔属性, 末尾可带排序方向.
     */
    @Nullable
    private Sort _parseParameterIntoSort(@Nonnull String[] sortStrings) {
        List<Order> orders = new ArrayList<>();
        for (String part : sortStrings) {
            if (StringUtil.isBlank(part)) {
                continue;
            }
            String[] elements = part.split(",");
            // For "name,age,desc" the last element becomes the direction if
            // Direction.fromStringOrNull accepts it, giving two orders (name and age) with that
            // direction; for "name,age" the direction is null for both. The length check guards
            // values made only of commas, such as ",,", which split to an empty array.
            Direction direction = elements.length == 0 ? null : Direction.fromStringOrNull(elements[elements.length - 1]);
            for (int i = 0; i < elements.length; i++) {
                // Skip the last part, if we found a direction
                if (i == elements.length - 1 && direction != null) {
                    continue;
                }
                // Add a new order for every non-blank property
                String property = elements[i];
                // Empty elements from doubled commas such as "name,,age" are skipped.
                if (StringUtil.isBlank(property)) {
                    continue;
                }
                orders.add(new Order(direction, property));
            }
        }
        return orders.isEmpty() ? null : new Sort(orders);
    }

    /**
     * 从注解构建{@link Order} s.
     * @param sortDefaults SortDefault
     */
    private List<Order> _constructOrders(SortDefault... sortDefaults) {
        return Stream.of(sortDefaults).filter(Objects::nonNull)
                .flatMap(sortDefault -> {
                    // The "sort" attribute is preferred, and "value" is read only when "sort" is
                    // empty; both are cast to String[].
                    String[] fields = (String[]) PageAnnotationUtils.getSpecificPropertyOrDefaultFromValue(sortDefault, "sort");
                    if (fields.length == 0) {
                        fields = (String[]) PageAnnotationUtils.getSpecificPropertyOrDefaultFromValue(sortDefault, "value");
                    }
                    // The annotation's direction is converted through its enum name, so the result
                    // is null if the name has no match.
                    Direction direction = Direction.fromStringOrNull(sortDefault.direction().name());
                    return Stream.of(fields)
                            .map(field -> new Order(direction, field));
                }).collect(Collectors.toList());
    }

}
