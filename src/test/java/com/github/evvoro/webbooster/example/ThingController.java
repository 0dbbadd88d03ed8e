/*
 * In-memory REST controller that the example tests call: it lists things with a color filter,
 * sorting and paging, finds one by id, creates one, and echoes a sort argument. The id counter and
 * the list are shared by all requests. The controller is a singleton, so things created in one
 * test are still present in later tests that use the same context. A missing id is turned into an
 * error result by throwing ApiException.
 */
package com.github.evvoro.webbooster.example;

import com.github.evvoro.webbooster.booster.core.annotation.ApiPageableParam;
import com.github.evvoro.webbooster.booster.core.annotation.ApiSortParam;
import com.github.evvoro.webbooster.booster.core.annotation.EnumFormat;
import com.github.evvoro.webbooster.booster.core.enums.ICode;
import com.github.evvoro.webbooster.booster.domain.page.PageImpl;
import com.github.evvoro.webbooster.booster.domain.page.Pageable;
import com.github.evvoro.webbooster.booster.domain.sort.Direction;
import com.github.evvoro.webbooster.booster.domain.sort.Order;
import com.github.evvoro.webbooster.booster.domain.sort.Sort;
import com.github.evvoro.webbooster.booster.domain.sort.SortLimit;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiEntity;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiPageEntity;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.hibernate.validator.constraints.NotBlank;
import org.springframework.data.web.SortDefault;
import org.springframework.http.RequestEntity;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 示例接口：内存中的物品列表
 */
@RestController
@RequestMapping("/api/things")
public class ThingController {

    /**
     * Id source: the seeds take 1 to 5, so the first created thing gets 6.
     */
    private final AtomicLong ids = new AtomicLong();

    /**
     * Streams over a CopyOnWriteArrayList iterate a snapshot, so a create during a list neither
     * breaks nor changes that list.
     */
    private final List<Thing> things = new CopyOnWriteArrayList<>();

    /**
     * Seed order and ids: apple 1 red, banana 2 green, cherry 3 red, date 4 blue, elder 5 green.
     */
    public ThingController() {
        things.add(new Thing(ids.incrementAndGet(), "apple", Color.RED));
        things.add(new Thing(ids.incrementAndGet(), "banana", Color.GREEN));
        things.add(new Thing(ids.incrementAndGet(), "cherry", Color.RED));
        things.add(new Thing(ids.incrementAndGet(), "date", Color.BLUE));
        things.add(new Thing(ids.incrementAndGet(), "elder", Color.GREEN));
    }

    @GetMapping
    @ApiPageableParam
    @ApiSortParam(name = "name", value = "名称")
    public ApiPageEntity<Thing> list(@SortLimit({"id", "name"}) @SortDefault("id") Pageable pageable,
                                     @RequestParam(required = false) Color color) {
        // A null color keeps every thing; the filter and sort run before paging, so the offset
        // counts only matching things.
        List<Thing> matched = things.stream().filter(thing -> color == null || thing.getColor() == color)
                .sorted(comparator(pageable.getSort())).collect(Collectors.toList());
        // When content is not wanted, the skip and limit are not run at all.
        List<Thing> content = !pageable.needContent() ? Collections.<Thing>emptyList() : matched.stream()
                .skip(pageable.getOffset()).limit(pageable.getPageSize()).collect(Collectors.toList());
        // The total is the count of all matches, not the page size; it is null when needTotal is
        // off.
        return ApiPageEntity.ok(new PageImpl<>(content, pageable, pageable.needTotal() ? (long) matched.size() : null));
    }

    @GetMapping("/sort")
    public ApiEntity<Sort> sort(@SortDefault(sort = "id", direction = org.springframework.data.domain.Sort.Direction.DESC) Sort sort) {
        return ApiEntity.ok(sort);
    }

    @GetMapping("/{id}")
    public ApiEntity<Thing> get(@PathVariable long id) {
        // A missing id throws ApiException with BaseCode.NOT_FOUND and the id in the message; the
        // result carries code 10000404.
        return ApiEntity.ok(things.stream().filter(thing -> thing.getId() == id).findFirst()
                .orElseThrow(() -> new ApiException("Thing %s not found", BaseCode.NOT_FOUND, id)));
    }

    @PostMapping
    public ApiEntity<Thing> create(RequestEntity<Thing> request) {
        Thing thing = request.getBody();
        // The server always sets the id, so any id sent by the client is overwritten.
        thing.setId(ids.incrementAndGet());
        things.add(thing);
        // created sets the Location to the new path, and the response status is 201.
        return ApiEntity.created("/api/things/" + thing.getId()).ok(thing);
    }

    /**
     * Builds the comparator from the sort orders, starting with one that finds all things equal;
     * with no orders the sort is stable and keeps list order. Any property other than name sorts
     * by id, and a direction that is not DESC, including null, sorts ascending.
     */
    private static Comparator<Thing> comparator(Sort sort) {
        Comparator<Thing> comparator = (a, b) -> 0;
        for (Order order : sort == null ? Collections.<Order>emptyList() : sort.getOrders()) {
            Comparator<Thing> next = "name".equals(order.getProperty())
                    ? Comparator.comparing(Thing::getName) : Comparator.comparing(Thing::getId);
            comparator = comparator.thenComparing(order.getDirection() == Direction.DESC ? next.reversed() : next);
        }
        return comparator;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class Thing {

        /**
         * Null until create assigns it.
         */
        private Long id;

        @NotBlank
        private String name;

        /**
         * Written as the integer code, with a colorName field added next to it.
         */
        @EnumFormat
        private Color color;
    }

    /**
     * Codes 1 to 3 are what requests and JSON carry; the names fill colorName.
     */
    @Getter
    @AllArgsConstructor
    public enum Color implements ICode {
        RED(1, "红"), GREEN(2, "绿"), BLUE(3, "蓝");

        private final int code;

        private final String name;
    }
}
