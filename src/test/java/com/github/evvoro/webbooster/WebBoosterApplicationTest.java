/*
 * Starts the real application twice through SpringApplication on a random port, first under the
 * default profile and then under swagger, closing each context before the next start. The default
 * run checks that the swagger docket bean is absent and the exception handler bean is present. The
 * swagger run builds MockMvc on the context and expects the generated API docs endpoint to answer
 * 200.
 */
package com.github.evvoro.webbooster;

import org.junit.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The start class starts the library through its auto-configuration, with and without the swagger
 * profile.
 */
public class WebBoosterApplicationTest {

    @Test
    public void startsWithAndWithoutSwagger() throws Exception {
        try (ConfigurableApplicationContext context = start("default")) {
            assertFalse(context.containsBean("swaggerApiDocket"));
            assertTrue(context.containsBean("globalExceptionHandler"));
        }
        try (ConfigurableApplicationContext context = start("swagger")) {
            MockMvcBuilders.webAppContextSetup((WebApplicationContext) context).build()
                    .perform(get("/v2/api-docs")).andExpect(status().isOk());
        }
    }

    private static ConfigurableApplicationContext start(String profile) {
        // server.port=0 lets the embedded server take any free port, so a port already in use does
        // not stop the start.
        return SpringApplication.run(WebBoosterApplication.class, "--server.port=0", "--spring.profiles.active=" + profile);
    }
}
