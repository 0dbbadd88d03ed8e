/*
 * Runs the example application with the response timer switched on and one base error code
 * remapped, then checks over MockMvc that ok results carry a numeric duration and that the
 * remapped code changes the HTTP status. Both settings come from the properties of the test
 * annotation, so they hold for every test in the class.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.example.ExampleApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The request timer and the error code mapping settings, through the example application.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class, properties = {
        "spring.mvc.response.verbose-enabled=true",
        "resp.error-code.base-mapping.10000404=GONE"})
@AutoConfigureMockMvc
public class VerboseAndMappingTest {

    @Autowired
    private MockMvc mvc;

    @Test
    public void resultsGainDuration() throws Exception {
        // Thing 1 is the seeded apple, which is red, so colorName reads 红 and the timer adds a
        // numeric duration.
        mvc.perform(get("/api/things/1")).andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(0))
                .andExpect(jsonPath("$.data.colorName").value("红"))
                .andExpect(jsonPath("$.duration").isNumber());
        // A page result gets the duration too, next to its total.
        mvc.perform(get("/api/things?size=1")).andExpect(jsonPath("$.total").isNumber())
                .andExpect(jsonPath("$.duration").isNumber());
    }

    @Test
    public void mappingSettingsChangeTheStatus() throws Exception {
        // No thing has id 99, so the controller throws with the not-found code 10000404; that code
        // would give 404, but the mapping property turns it into 410 Gone.
        mvc.perform(get("/api/things/99")).andExpect(status().isGone())
                .andExpect(jsonPath("$.code").value("10000404"));
    }
}
