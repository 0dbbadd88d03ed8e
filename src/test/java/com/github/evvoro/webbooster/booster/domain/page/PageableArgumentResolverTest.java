/*
 * Tests PageableArgumentResolver and SortArgumentResolver by resolving the parameters of three
 * dummy methods against mock requests built from name-value pairs. Some tests edit the shared
 * RestPageProperties field before resolving. Each resolve call creates a new resolver pair over
 * that field, so the changes apply at once. JUnit creates a fresh instance for each test method,
 * so the changes do not leak between tests.
 */
package com.github.evvoro.webbooster.booster.domain.page;

import com.github.evvoro.webbooster.booster.domain.sort.Direction;
import com.github.evvoro.webbooster.booster.domain.sort.Order;
import com.github.evvoro.webbooster.booster.domain.sort.Sort;

import java.util.Arrays;

import org.junit.Test;
import org.springframework.core.MethodParameter;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.ServletWebRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules of the Pageable and Sort argument resolvers.
 */
public class PageableArgumentResolverTest {

    private final RestPageProperties properties = new RestPageProperties();

    /**
     * Resolution target only; its body never runs.
     */
    @SuppressWarnings("unused")
    void plain(Pageable pageable) {
    }

    /**
     * Supplies defaults through Spring Data's annotations: page 3, size 7 and a descending sort on
     * name.
     */
    @SuppressWarnings("unused")
    void annotated(@PageableDefault(page = 3, size = 7) @SortDefault(sort = "name", direction = org.springframework.data.domain.Sort.Direction.DESC) Pageable pageable) {
    }

    /**
     * Carries both annotation forms at once, which the sort resolver has to reject.
     */
    @SuppressWarnings("unused")
    void both(@SortDefault("a") @SortDefault.SortDefaults(@SortDefault("b")) Sort sort) {
    }

    @Test
    public void defaults() throws Exception {
        Pageable pageable = resolve("plain");
        // With no parameters, pages start at 1, the size is 20, total and content are both wanted,
        // fixEdge is off, verbose is NONE and the sort is null, not empty.
        assertEquals(1, pageable.getPageNumber());
        assertEquals(20, pageable.getPageSize());
        assertEquals(0, pageable.getOffset());
        assertTrue(pageable.needTotal() && pageable.needContent());
        assertFalse(pageable.isFixEdge());
        assertEquals(PageableVerbose.NONE, pageable.getVerbose());
        assertNull(pageable.getSort());

        pageable = resolve("annotated");
        assertEquals(3, pageable.getPageNumber());
        assertEquals(7, pageable.getPageSize());
        // The offset counts from page 1: (3 - 1) * 7 = 14.
        assertEquals(14, pageable.getOffset());
        assertEquals(new Sort(Arrays.asList(new Order(Direction.DESC, "name"))), pageable.getSort());
    }

    @Test
    public void outOfRangeIsCorrectedOnlyWithFixEdge() throws Exception {
        // With fixEdge as a request parameter, page 0 rises to 1 and size 0 rises to 1, and size
        // 101 drops to the upper bound of 100.
        Pageable pageable = resolve("plain", "page", "0", "size", "0", "fixEdge", "true");
        assertEquals(1, pageable.getPageNumber());
        assertEquals(1, pageable.getPageSize());
        assertEquals(100, resolve("plain", "size", "101", "fixEdge", "true").getPageSize());
        // fixEdge in the properties has the same effect as the parameter. It is switched back off
        // so that the rejections below apply.
        properties.setFixEdge(true);
        assertEquals(100, resolve("plain", "size", "101").getPageSize());
        properties.setFixEdge(false);
        // Without fixEdge, each out-of-range value throws PageRequestException. The message names
        // the parameter, the value and the allowed range: 1 to Integer.MAX_VALUE for page and 1 to
        // 100 for size.
        expectRejected("Invalid parameter [page = 0], must be between 1 and 2147483647", "page", "0");
        expectRejected("Invalid parameter [size = 0], must be between 1 and 100", "size", "0");
        expectRejected("Invalid parameter [size = 101], must be between 1 and 100", "size", "101");
    }

    @Test
    public void unreadableValuesAreAlwaysRejected() throws Exception {
        // Text that cannot be read is rejected even with fixEdge set. Boolean parameters reject
        // "yes" and "1" but accept "FALSE", and verbose must name a PageableVerbose constant.
        expectRejected("Invalid parameter [page = x]", "page", "x", "fixEdge", "true");
        expectRejected("Invalid parameter [needTotal = yes]", "needTotal", "yes");
        expectRejected("Invalid parameter [fixEdge = 1]", "fixEdge", "1");
        expectRejected("Invalid parameter [verbose = some]", "verbose", "some");
        assertEquals(PageableVerbose.ALL, resolve("plain", "verbose", "ALL").getVerbose());
        assertFalse(resolve("plain", "needContent", "FALSE").needContent());
    }

    @Test
    public void renamedParametersAndZeroIndexedPages() throws Exception {
        // The renamed parameters replace the defaults, so the stray page=9 is ignored, and with
        // zero-indexed pages p=0 is the first page.
        properties.setPageParameterName("p");
        properties.setSizeParameterName("s");
        properties.setOneIndexedParameters(false);
        Pageable pageable = resolve("plain", "p", "0", "s", "5", "page", "9");
        assertEquals(0, pageable.getPageNumber());
        assertEquals(5, pageable.getPageSize());
        assertEquals(0, pageable.getOffset());
        // The offset for zero-indexed page 2 of size 5 is 2 * 5 = 10, and with no page parameter
        // the page defaults to 0.
        assertEquals(10, resolve("plain", "p", "2", "s", "5").getOffset());
        assertEquals(0, resolve("plain").getPageNumber());
    }

    @Test
    public void sortRules() throws Exception {
        // Each sort value is a comma list whose last element may be a direction. "a,b,ASC" gives a
        // and b ascending, a blank value adds nothing, and "c" has a null direction.
        assertEquals(new Sort(Arrays.asList(new Order(Direction.ASC, "a"), new Order(Direction.ASC, "b"), new Order(null, "c"))),
                resolve("plain", "sort", "a,b,ASC", "sort", " ", "sort", "c").getSort());
        // the direction is read only from the last element
        assertEquals(new Sort(Arrays.asList(new Order(null, "desc"), new Order(null, "x"))),
                resolve("plain", "sort", "desc,x").getSort());
        // A value that holds only a direction leaves no property, and with no orders the sort is
        // null.
        assertNull(resolve("plain", "sort", "desc").getSort());
        try {
            // The sort resolver is called alone with no request parameters, so the failure can
            // come only from the conflicting annotations on both.
            new SortArgumentResolver(properties).resolveArgument(parameter("both", Sort.class), null, request(), null);
            fail("both annotations accepted");
        } catch (IllegalArgumentException expected) {
            assertTrue(expected.getMessage().startsWith("Cannot use both @SortDefaults and @SortDefault"));
        }
    }

    /**
     * Resolves the plain method and requires a PageRequestException with exactly the given
     * message.
     */
    private void expectRejected(String message, String... params) throws Exception {
        try {
            resolve("plain", params);
            fail("accepted " + Arrays.toString(params));
        } catch (PageRequestException e) {
            assertEquals(message, e.getMessage());
        }
    }

    /**
     * Parameters arrive as alternating names and values, and both resolvers read the same
     * properties object.
     */
    private Pageable resolve(String method, String... params) throws Exception {
        PageableArgumentResolver resolver = new PageableArgumentResolver(properties, new SortArgumentResolver(properties));
        return resolver.resolveArgument(parameter(method, Pageable.class), null, request(params), null);
    }

    private static MethodParameter parameter(String method, Class<?> type) throws NoSuchMethodException {
        // Index 0 is each dummy method's only parameter.
        return new MethodParameter(PageableArgumentResolverTest.class.getDeclaredMethod(method, type), 0);
    }

    private static ServletWebRequest request(String... params) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Steps two at a time, so params must hold complete name and value pairs.
        for (int i = 0; i < params.length; i += 2) {
            request.addParameter(params[i], params[i + 1]);
        }
        return new ServletWebRequest(request);
    }
}
