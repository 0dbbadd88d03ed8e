/*
 * Boots the example application with MockMvc and the nested ResultController. It checks the JSON
 * results and statuses that come from ApiEntity and ApiListEntity returns, from thrown exceptions
 * mapped to codes, and from malformed or invalid requests. expectError checks every error body for
 * its code, its message and null data. The on-trace-param stack trace setting lets a trace request
 * parameter change the server-error message, which the last test relies on. ResultController, Body
 * and the NotAll constraint exist only to produce these cases.
 */
package com.github.evvoro.webbooster.booster.domain.web;

import com.github.evvoro.webbooster.booster.domain.page.PageRequestException;
import com.github.evvoro.webbooster.booster.domain.web.code.BaseCode;
import com.github.evvoro.webbooster.booster.domain.web.exception.ServiceException;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiEntity;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiListEntity;
import com.github.evvoro.webbooster.booster.domain.web.result.ApiException;
import com.github.evvoro.webbooster.example.ExampleApplication;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.Arrays;
import java.util.Optional;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;
import javax.validation.Valid;
import javax.validation.ValidationException;
import javax.validation.constraints.NotBlank;

import lombok.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.dao.ConcurrencyFailureException;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.HttpClientErrorException;

import static org.hamcrest.Matchers.containsString;
import static org.hamcrest.Matchers.nullValue;
import static org.hamcrest.Matchers.startsWith;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * Results, entity statuses and error responses, through the example application and a controller
 * of this test.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class, properties = "server.error.include-stacktrace=on-trace-param")
@AutoConfigureMockMvc
@Import(ResultJobsTest.ResultController.class)
public class ResultJobsTest {

    /**
     * MockMvc sends requests through the full application context without a running server.
     */
    @Autowired
    private MockMvc mvc;

    @Test
    public void entitiesAnswerResultsWithTheirStatus() throws Exception {
        // The example application's thing endpoints answer success with code "0" and the success
        // message, and its list endpoint answers a body whose first property is total.
        mvc.perform(get("/api/things/1")).andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value("0")).andExpect(jsonPath("$.message").value("成功"));
        mvc.perform(get("/api/things?size=1")).andExpect(content().string(startsWith("{\"total\":")));
        // Strict JSON comparison: an ApiListEntity answers with exactly code, message and data,
        // and the code is the text "0".
        mvc.perform(get("/result/list")).andExpect(content().json("{\"code\":\"0\",\"message\":\"成功\",\"data\":[\"a\",\"b\"]}", true));
        // Creating a thing answers 201 with a Location header under /api/things/.
        mvc.perform(post("/api/things").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"kiwi\"}"))
                .andExpect(status().isCreated()).andExpect(header().string("Location", startsWith("/api/things/")));
        // badRequest().err keeps status 400 and puts the given message into the body.
        mvc.perform(get("/result/bad")).andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("nope"));
        mvc.perform(get("/result/missing")).andExpect(status().isNotFound()).andExpect(jsonPath("$.code").value("10000404"));
        // okOrNotFound with an empty Optional answers 404 with NOT_FOUND's code; with a value it
        // answers 200 and carries that value.
        mvc.perform(get("/result/maybe")).andExpect(status().isNotFound()).andExpect(jsonPath("$.code").value("10000404"));
        mvc.perform(get("/result/maybe?x=a")).andExpect(status().isOk()).andExpect(jsonPath("$.data").value("a"));
        // map keeps the 201 status, the Location header and the custom header set before it, and
        // replaces "abc" with its length 3.
        mvc.perform(get("/result/mapped")).andExpect(status().isCreated())
                .andExpect(header().string("Location", "/x")).andExpect(header().string("X-A", "1"))
                .andExpect(jsonPath("$.data").value(3));
    }

    @Test
    public void exceptionsAnswerResultsWithMappedStatus() throws Exception {
        // Each call gives the thrown case, the expected status, code and message. Unexpected
        // exceptions and a ServiceException without a code both fall back to the server error code
        // with its standard message, so neither "boom" nor "biz" appears.
        expectError("unexpected", HttpStatus.INTERNAL_SERVER_ERROR, "10000500", "当前服务不可用，请稍后重试");
        // An ApiException built from a message answers 451 with code 10000451, and one built from
        // NOT_FOUND answers 404. A ServiceException with its own code keeps that code under 451.
        expectError("api", HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS, "10000451", "oops");
        expectError("api-not-found", HttpStatus.NOT_FOUND, "10000404", "URI Not Found");
        expectError("service", HttpStatus.UNAVAILABLE_FOR_LEGAL_REASONS, "20001", "biz");
        expectError("service-no-code", HttpStatus.INTERNAL_SERVER_ERROR, "10000500", "当前服务不可用，请稍后重试");
        // Framework exceptions are mapped too: a concurrency failure to 409, a ValidationException
        // to 400 with its message, a 404 client error to NOT_FOUND, and a PageRequestException to
        // 400.
        expectError("concurrency", HttpStatus.CONFLICT, "10000409", "资源冲突");
        expectError("validation", HttpStatus.BAD_REQUEST, "10000400", "bad");
        expectError("client", HttpStatus.NOT_FOUND, "10000404", "URI Not Found");
        expectError("page", HttpStatus.BAD_REQUEST, "10000400", "bad page");
    }

    @Test
    public void requestErrorsAnswerBadRequest() throws Exception {
        // A missing required parameter and an unconvertible one each answer 400. The message names
        // the parameter, and for the type mismatch also the value.
        mvc.perform(get("/result/required")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Required parameter 'x' is not present"));
        mvc.perform(get("/result/typed?x=abc")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Type mismatched [x = abc]"));
        // Unparsable JSON answers 400 with the bad-request code. A blank name answers with the
        // field name and the constraint message joined.
        mvc.perform(post("/result/body").contentType(MediaType.APPLICATION_JSON).content("{"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.code").value("10000400"));
        mvc.perform(post("/result/body").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("name must not be blank"));
        // a class-level constraint gives only an object-level error
        mvc.perform(post("/result/body").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"all\"}"))
                .andExpect(status().isBadRequest()).andExpect(jsonPath("$.message").value("Validation refused"));
        // Binding query parameters into Body hits the same class-level check, but the answer
        // carries the generic message, not the constraint's.
        mvc.perform(get("/result/form?name=all")).andExpect(status().isBadRequest())
                .andExpect(jsonPath("$.message").value("Invalid parameter"));
    }

    @Test
    public void traceParameterTurnsServerErrorMessageIntoStackTrace() throws Exception {
        // With trace=true, the server error message carries the stack trace, which includes the
        // exception class and its message.
        mvc.perform(get("/result/error/unexpected?trace=true")).andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.message").value(containsString("java.lang.IllegalStateException: boom")));
    }

    /**
     * Checks the status, code, message and null data of one error case under /result/error.
     */
    private void expectError(String kind, HttpStatus status, String code, String message) throws Exception {
        ResultActions result = mvc.perform(get("/result/error/" + kind));
        result.andExpect(status().is(status.value())).andExpect(jsonPath("$.code").value(code))
                .andExpect(jsonPath("$.message").value(message)).andExpect(jsonPath("$.data").value(nullValue()));
    }

    /**
     * Imported into the test context, so its /result endpoints sit beside the example
     * application's own.
     */
    @RestController
    @RequestMapping("/result")
    static class ResultController {

        @GetMapping("/list")
        public ApiListEntity<String> list() {
            return ApiListEntity.ok(Arrays.asList("a", "b"));
        }

        @GetMapping("/bad")
        public ApiEntity<String> bad() {
            return ApiEntity.badRequest().err("nope");
        }

        @GetMapping("/missing")
        public ApiEntity<String> missing() {
            return ApiEntity.notFound().err(BaseCode.NOT_FOUND);
        }

        @GetMapping("/mapped")
        public ApiEntity<Integer> mapped() {
            // created sets 201 and Location, header adds X-A, ok sets the body "abc", and map then
            // turns the data into its length.
            return ApiEntity.created("/x").header("X-A", "1").ok("abc").map(String::length);
        }

        @GetMapping("/maybe")
        public ApiEntity<String> maybe(@RequestParam(required = false) String x) {
            // status(OK) is the status used when the Optional holds a value; an empty one still
            // answers 404.
            return ApiEntity.status(HttpStatus.OK).okOrNotFound(Optional.ofNullable(x));
        }

        @GetMapping("/error/{kind}")
        public ApiEntity<String> error(@PathVariable String kind) {
            // Each path value throws a different exception, so each mapping can be checked on its
            // own; any other kind throws IllegalStateException.
            switch (kind) {
                case "api": throw new ApiException("oops");
                case "api-not-found": throw new ApiException(BaseCode.NOT_FOUND);
                case "service": throw new ServiceException("20001", "biz");
                case "service-no-code": throw new ServiceException("biz");
                case "concurrency": throw new ConcurrencyFailureException("locked");
                case "validation": throw new ValidationException("bad");
                case "client": throw new HttpClientErrorException(HttpStatus.NOT_FOUND);
                case "page": throw new PageRequestException("bad page");
                default: throw new IllegalStateException("boom");
            }
        }

        @GetMapping("/required")
        public String required(@RequestParam String x) {
            return x;
        }

        @GetMapping("/typed")
        public int typed(@RequestParam int x) {
            return x;
        }

        @PostMapping("/body")
        public ApiEntity<Body> body(@Valid @RequestBody Body body) {
            return ApiEntity.ok(body);
        }

        @GetMapping("/form")
        public String form(@Valid Body body) {
            return body.getName();
        }
    }

    @Data
    @NotAll
    static class Body {
        @NotBlank
        private String name;
    }

    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Constraint(validatedBy = NotAll.Check.class)
    @interface NotAll {
        String message() default "not all";

        /**
         * groups and payload are members that every Bean Validation constraint annotation must
         * declare.
         */
        Class<?>[] groups() default {};

        Class<? extends Payload>[] payload() default {};

        class Check implements ConstraintValidator<NotAll, Body> {
            @Override
            public boolean isValid(Body body, ConstraintValidatorContext context) {
                return !"all".equals(body.getName());
            }
        }
    }
}
