/*
 * Checks over MockMvc how the library builds Pageable and Sort arguments from the request for
 * ThingController. It covers page, size and sort, the needTotal and needContent switches, size
 * clamping with fixEdge, the verbose block, bad paging values, and the sort default. Other tests
 * may add things in the same context, so totals are checked only as lower bounds.
 */
package com.github.evvoro.webbooster.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Paging and sorting arguments, through the example application.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
public class PageJobsTest {

    @Autowired
    private MockMvc mvc;

    @Test
    public void pageableIsReadFromTheRequest() throws Exception {
        // Pages count from 1, so page 2 of size 2 sorted by id skips two items and returns ids 3
        // and 4. The test expects no pageNum in this case, while the fixEdge call below does
        // return one.
        mvc.perform(get("/api/things?page=2&size=2&sort=id")).andExpect(status().isOk())
                .andExpect(jsonPath("$.total").value(greaterThanOrEqualTo(5)))
                .andExpect(jsonPath("$.data[*].id").value(contains(3, 4)))
                .andExpect(jsonPath("$.pageNum").value(nullValue()));
        // Code 1 keeps apple and cherry; sorted by name descending, cherry comes first.
        mvc.perform(get("/api/things?color=1&sort=name,desc"))
                .andExpect(jsonPath("$.data[*].name").value(contains("cherry", "apple")));
        // needContent=false makes the controller skip the content, so data is null while total is
        // still counted.
        mvc.perform(get("/api/things?needContent=false")).andExpect(status().isOk())
                .andExpect(jsonPath("$.total").isNumber()).andExpect(jsonPath("$.data").value(nullValue()));
        // needTotal=false passes a null total to PageImpl, so total is null while data is still
        // returned.
        mvc.perform(get("/api/things?needTotal=false")).andExpect(status().isOk())
                .andExpect(jsonPath("$.data").isArray()).andExpect(jsonPath("$.total").value(nullValue()));
        // With fixEdge a size of 500 is clamped to 100 and the page stays at 1; verbose=ALL adds a
        // block where 100 per page gives one page, which is also the last.
        mvc.perform(get("/api/things?fixEdge=true&size=500&verbose=ALL")).andExpect(status().isOk())
                .andExpect(jsonPath("$.pageNum").value(1))
                .andExpect(jsonPath("$.pageSize").value(100))
                .andExpect(jsonPath("$.verbose.totalPages").value(1))
                .andExpect(jsonPath("$.verbose.last").value(true));
    }

    @Test
    public void invalidPagingIsABadRequest() throws Exception {
        // Without fixEdge the same size of 500 is rejected with the base code 10000400, and the
        // message names the bad value.
        mvc.perform(get("/api/things?size=500")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.code").value("10000400"))
                .andExpect(jsonPath("$.message").value(containsString("size = 500")));
        // A non-numeric page is reported as an invalid parameter together with its value.
        mvc.perform(get("/api/things?page=abc")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Invalid parameter [page = abc]"));
    }

    @Test
    public void sortIsReadFromTheRequestOrItsDefault() throws Exception {
        // A direction applies to every property before it in the same value, so name and age are
        // both DESC; sort=id has no direction and is left null.
        mvc.perform(get("/api/things/sort?sort=name,age,desc&sort=id"))
                .andExpect(jsonPath("$.data.orders[*].property").value(contains("name", "age", "id")))
                .andExpect(jsonPath("$.data.orders[*].direction").value(contains("DESC", "DESC", null)));
        // With no sort parameter, @SortDefault gives id DESC.
        mvc.perform(get("/api/things/sort"))
                .andExpect(jsonPath("$.data.orders[0].property").value("id"))
                .andExpect(jsonPath("$.data.orders[0].direction").value("DESC"));
    }
}
