/*
 * Starts the example application under the swagger profile, with an extra controller imported,
 * reads the generated Swagger 2 document from /v2/api-docs and checks it with JSON paths. The
 * tests check the title and response models, hidden and management paths and the UI settings. They
 * also check the paging, sort and enum-code parameters that the library's annotations add, and the
 * places where request bodies, parts and query parameters are documented. The title and the
 * actuator path come from the properties of the test annotation.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger;

import com.github.evvoro.webbooster.booster.core.annotation.EnumFormat;
import com.github.evvoro.webbooster.booster.core.enums.IStringCode;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiEntity;
import com.github.evvoro.webbooster.booster.domain.web.http.ApiListEntity;
import com.github.evvoro.webbooster.example.ExampleApplication;
import com.github.evvoro.webbooster.example.ThingController.Color;

import javax.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;

import org.hibernate.validator.constraints.NotBlank;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Import;
import org.springframework.test.context.ActiveProfiles;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import static org.hamcrest.Matchers.contains;
import static org.hamcrest.Matchers.containsInAnyOrder;
import static org.hamcrest.Matchers.containsString;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The Swagger docs of the example application and of a controller of this test, under the swagger
 * profile.
 */
@RunWith(SpringRunner.class)
@SpringBootTest(classes = ExampleApplication.class, properties = {
        "jhipster.swagger.title=Things",
        "management.context-path=/actuator",
        "server.error.include-stacktrace=on-trace-param"})
@ActiveProfiles("swagger")
@AutoConfigureMockMvc
@Import(SwaggerDocsTest.DocsController.class)
public class SwaggerDocsTest {

    // JSON path to the parameters of GET /api/things, which is ThingController.list.
    private static final String LIST = "$.paths['/api/things'].get.parameters";

    @Autowired
    private MockMvc mvc;

    @Test
    public void docsDescribeTheApi() throws Exception {
        // The title comes from jhipster.swagger.title, and an ApiEntity<Thing> return type is
        // documented as the ApiResultOfThing model. The test expects /hidden to be left out, even
        // though its controller is imported.
        mvc.perform(get("/v2/api-docs")).andExpect(status().isOk())
                .andExpect(jsonPath("$.info.title").value("Things"))
                .andExpect(jsonPath("$.paths['/api/things/{id}'].get.responses.200.schema.$ref").value("#/definitions/ApiResultOfThing"))
                .andExpect(jsonPath("$.paths['/hidden']").doesNotExist());
        // The management group lists the actuator endpoints under the /actuator path set by
        // management.context-path.
        mvc.perform(get("/v2/api-docs?group=management")).andExpect(status().isOk())
                .andExpect(jsonPath("$.paths['/actuator/health']").exists());
        mvc.perform(get("/swagger-ui.html")).andExpect(status().isOk());
        // The UI configuration turns off model expansion (-1) and shows request durations.
        mvc.perform(get("/swagger-resources/configuration/ui"))
                .andExpect(jsonPath("$.defaultModelsExpandDepth").value(-1))
                .andExpect(jsonPath("$.displayRequestDuration").value(true));
    }

    @Test
    public void pageableAndSortParameters() throws Exception {
        // The enum filter comes first, then page, size and sort from @ApiPageableParam and
        // @ApiSortParam, then the extra query flags. Page defaults to 1 and its description says
        // pages count from 1; size defaults to 20. Sort lists every @SortLimit property in both
        // directions (id,asc, id,desc, name,asc, name,desc), defaults to id,asc from
        // @SortDefault("id"), and its description carries the name label from @ApiSortParam. Index
        // 6, verbose, takes none or all.
        mvc.perform(get("/v2/api-docs"))
                .andExpect(jsonPath(LIST + "[*].name").value(contains(
                        "color", "page", "size", "sort", "needTotal", "needContent", "verbose", "trace")))
                .andExpect(jsonPath(LIST + "[1].default").value(1))
                .andExpect(jsonPath(LIST + "[1].description").value("页码（从1开始）"))
                .andExpect(jsonPath(LIST + "[2].default").value(20))
                .andExpect(jsonPath(LIST + "[3].items.enum").value(contains("id,asc", "id,desc", "name,asc", "name,desc")))
                .andExpect(jsonPath(LIST + "[3].default").value("id,asc"))
                .andExpect(jsonPath(LIST + "[3].description").value(containsString("name&nbsp;&nbsp;名称")))
                .andExpect(jsonPath(LIST + "[6].enum").value(contains("none", "all")));
    }

    @Test
    public void enumParametersAndPropertiesAreDocumentedAsCodes() throws Exception {
        // Color is documented by its integer codes 1, 2 and 3, with code-name pairs in the
        // description, and as an optional filter it has no default. Thing gets an integer color
        // and a string colorName. In Item, nameSuffix Text turns level into string codes plus
        // levelText, nested color becomes a reference to IntCode with no colorName, and @NotNull
        // and @NotBlank make id and name required.
        mvc.perform(get("/v2/api-docs"))
                // the enum is the method's second parameter
                .andExpect(jsonPath(LIST + "[0].type").value("integer"))
                .andExpect(jsonPath(LIST + "[0].enum").value(contains(1, 2, 3)))
                .andExpect(jsonPath(LIST + "[0].description").value(containsString("1-红")))
                .andExpect(jsonPath(LIST + "[0].default").doesNotExist())
                .andExpect(jsonPath("$.definitions.Thing.properties.color.type").value("integer"))
                .andExpect(jsonPath("$.definitions.Thing.properties.colorName.type").value("string"))
                .andExpect(jsonPath("$.definitions.Item.properties.level.enum").value(contains("low", "high")))
                .andExpect(jsonPath("$.definitions.Item.properties.levelText.type").value("string"))
                .andExpect(jsonPath("$.definitions.Item.properties.color.$ref").value("#/definitions/IntCode"))
                .andExpect(jsonPath("$.definitions.Item.properties.colorName").doesNotExist())
                .andExpect(jsonPath("$.definitions.Item.required").value(containsInAnyOrder("id", "name")));
    }

    @Test
    public void parameterReadersAndRequestEntity() throws Exception {
        // The RequestEntity<Thing> body of create is documented as a body parameter that
        // references Thing, followed by one query parameter. The file part is a formData parameter
        // of type file. The params condition puts ?kind= in the path key, the optional primitive
        // flat is documented with default false, and ApiListEntity<Item> is documented as
        // ApiListResultOfItem.
        mvc.perform(get("/v2/api-docs"))
                .andExpect(jsonPath("$.paths['/api/things'].post.parameters[*].in").value(contains("body", "query")))
                .andExpect(jsonPath("$.paths['/api/things'].post.parameters[0].schema.$ref").value("#/definitions/Thing"))
                .andExpect(jsonPath("$.paths['/api/docs/upload'].post.parameters[0].name").value("file"))
                .andExpect(jsonPath("$.paths['/api/docs/upload'].post.parameters[0].in").value("formData"))
                .andExpect(jsonPath("$.paths['/api/docs/upload'].post.parameters[0].type").value("file"))
                .andExpect(jsonPath("$.paths['/api/docs?kind='].get.parameters[?(@.name == 'flat')].default").value(contains(false)))
                .andExpect(jsonPath("$.paths['/api/docs?kind='].get.responses.200.schema.$ref").value("#/definitions/ApiListResultOfItem"));
    }

    // Endpoints that exist only so their docs can be checked; their bodies return empty or trivial
    // results.
    @RestController
    static class DocsController {

        /**
         * params = "kind" maps this method only when a kind parameter is present, and it is why
         * the docs key is /api/docs?kind=.
         */
        @GetMapping(value = "/api/docs", params = "kind")
        public ApiListEntity<Item> byKind(@RequestParam String kind, @RequestParam(required = false) boolean flat) {
            return ApiListEntity.ok();
        }

        @PostMapping("/api/docs/upload")
        public ApiEntity<String> upload(@RequestPart("file") MultipartFile file) {
            // Returns the client's file name for the uploaded part.
            return ApiEntity.ok(file.getOriginalFilename());
        }

        @GetMapping("/hidden")
        public ApiEntity<String> hidden() {
            return ApiEntity.ok();
        }
    }

    // Model that combines validation annotations with the two @EnumFormat variants.
    @Data
    static class Item {
        @NotNull
        private Long id;
        @NotBlank
        private String name;
        /**
         * Names the extra text property levelText, and the docs check that suffix.
         */
        @EnumFormat(nameSuffix = "Text")
        private Level level;
        /**
         * Nested format: the docs reference IntCode for color and add no colorName.
         */
        @EnumFormat(nested = true)
        private Color color;
    }

    // String-coded enum; its codes low and high are the values documented for Item.level.
    @Getter
    @AllArgsConstructor
    enum Level implements IStringCode {
        LOW("low", "低"), HIGH("high", "高");

        private final String code;
        private final String name;
    }
}
