/*
 * Checks over MockMvc that the Color enum is read from request parameters and JSON bodies by its
 * integer code and written back as that code plus a colorName from @EnumFormat. Unknown codes give
 * 400 with different messages for a parameter and a JSON body. Things created here stay in the
 * controller for as long as the test context lives.
 */
package com.github.evvoro.webbooster.example;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.hamcrest.Matchers.everyItem;
import static org.hamcrest.Matchers.is;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Enum codes in request parameters and JSON, through the example application.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
public class EnumCodeJobsTest {

    @Autowired
    private MockMvc mvc;

    @Test
    public void requestParameterIsReadAsCode() throws Exception {
        // Code 1 is RED, and the seeded red things are apple and cherry, so the total is 2.
        mvc.perform(get("/api/things?color=1")).andExpect(status().isOk())
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.data[*].color").value(everyItem(is(1))));
        // No Color has code 9, so parameter binding fails with a type mismatch that names the
        // parameter and its value.
        mvc.perform(get("/api/things?color=9")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Type mismatched [color = 9]"));
    }

    @Test
    public void jsonHoldsCodeAndEnumFormatName() throws Exception {
        // Strict comparison, so any extra field fails it: the result code is the string 0, color
        // is written as its code 1, and colorName 红 is added; with the timer off here there is no
        // duration.
        mvc.perform(get("/api/things/1"))
                .andExpect(content().json("{\"code\":\"0\",\"message\":\"成功\",\"data\":{\"id\":1,\"name\":\"apple\",\"color\":1,\"colorName\":\"红\"}}", true));
        // Code 3 reads as BLUE, and ApiEntity.created gives 201. This adds a thing to the shared
        // list, which is why the totals in other tests are only checked as at least 5.
        mvc.perform(post("/api/things").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"fig\",\"color\":3}"))
                .andExpect(status().isCreated())
                .andExpect(jsonPath("$.data.colorName").value("蓝"));
        // An unknown code inside a JSON body gives an invalid-format message rather than the
        // type-mismatch message of a request parameter.
        mvc.perform(post("/api/things").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"fig\",\"color\":9}"))
                .andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Invalid format [color = 9]"));
    }
}
