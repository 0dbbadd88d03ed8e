/*
 * Adds paging query parameters to the Swagger docs of every handler method that takes a Pageable,
 * deriving their defaults from RestPageProperties and from Spring Data's @PageableDefault,
 * @SortDefault and the project's @SortLimit annotations. For each Pageable parameter, apply builds
 * page, size and sort parameters, and then the optional need-total, need-content, fix-edge and
 * verbose flags that the method's @ApiPageableParam marks VISIBLE. It lists allowed sort values
 * from @SortLimit, joins all default-sort sources into one string, and shows that default only
 * when there is a single source. The sort description comes from @ApiSortParam and @ApiSortParams.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.fasterxml.classmate.ResolvedType;
import com.github.evvoro.webbooster.booster.core.annotation.ApiPageableParam;
import com.github.evvoro.webbooster.booster.core.annotation.ApiSortParam;
import com.github.evvoro.webbooster.booster.core.annotation.ApiSortParams;
import com.github.evvoro.webbooster.booster.core.util.EnumStdPluginUtil;
import com.github.evvoro.webbooster.booster.core.util.PageUtil;
import com.github.evvoro.webbooster.booster.domain.page.PageDefaults;
import com.github.evvoro.webbooster.booster.domain.page.Pageable;
import com.github.evvoro.webbooster.booster.domain.page.PageableVerbose;
import com.github.evvoro.webbooster.booster.domain.page.RestPageProperties;
import com.github.evvoro.webbooster.booster.domain.sort.SortLimit;
import com.github.evvoro.webbooster.booster.domain.web.swagger.common.ShowStatus;
import com.google.common.base.Joiner;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.annotation.Nullable;

import jodd.util.ArraysUtil;
import jodd.util.StringUtil;

import org.springframework.core.Ordered;
import org.springframework.data.web.PageableDefault;
import org.springframework.data.web.SortDefault;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.schema.ModelRef;
import springfox.documentation.schema.Types;
import springfox.documentation.service.AllowableListValues;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * 分页查询接口支持<br>
 * <br>
 * 1. 自动添加分页参数：page size sort <br>
 * 2. 支持 @SortLimit 注解配置，自动显示排序的字段范围，以及正、逆序。<br>
 * 3. 支持默认排序的显示，参见 {@link #_getDefaultSort(PageableDefault,
 * SortDefault, SortDefault.SortDefaults)}
 * 4. 支持额外的扩展参数支持，如是否需要返回总记录数、分页查询的详细程度等，参见
 * {@link ApiPageableParam}
 */
public class PageableOperationBuilderPlugin implements OperationBuilderPlugin, Ordered {
    /**
     * Supplies every parameter name, the one-indexing switch, the default page size and the
     * fix-edge default; it is only read, so the same values serve every operation.
     */
    private final RestPageProperties properties;

    @Override
    public void apply(OperationContext context) {
        // isAssignableFrom also matches subtypes of Pageable; each matching parameter gets its own
        // full set of query parameters.
        for (ResolvedMethodParameter parameter : context.getParameters()) {
            ResolvedType resolvedType = parameter.getParameterType();
            if (!Pageable.class.isAssignableFrom(resolvedType.getErasedType())) {
                continue;
            }
            List<Parameter> parameters = Lists.newArrayList();
            PageableDefault pageableDefault = parameter.findAnnotation(PageableDefault.class).orNull();
            // The shown default never falls below the first page number. For example, if that
            // number is 1 and @PageableDefault keeps Spring's page 0, max(1, 0) documents 1.
            int defaultPage = PageUtil.getFirstPageNumber(properties.isOneIndexedParameters());
            if (pageableDefault != null) {
                defaultPage = Math.max(defaultPage, pageableDefault.page());
            }
            parameters.add(new ParameterBuilder().parameterType("query").name(properties.getPageParameterName())
                    .defaultValue(defaultPage + "")
                    .modelRef(new ModelRef(Types.typeNameFor(int.class)))
                    .description("页码（从" + (properties.isOneIndexedParameters() ? 1 : 0) + "开始）")
                    .build());
            // The configured size is used only when @PageableDefault is absent; when it is
            // present, its size() wins, even if left at the annotation's own default.
            int defaultSize = properties.getDefaultPageSize();
            parameters.add(new ParameterBuilder().parameterType("query").name(properties.getSizeParameterName())
                    .defaultValue((pageableDefault == null ? defaultSize : pageableDefault.size()) + "")
                    .modelRef(new ModelRef(Types.typeNameFor(int.class)))
                    .description("每页数量")
                    .build());
            SortDefault sortDefault = parameter.findAnnotation(SortDefault.class).orNull();
            SortDefault.SortDefaults sortDefaults = parameter.findAnnotation(SortDefault.SortDefaults.class).orNull();
            SortLimit sortLimit = parameter.findAnnotation(SortLimit.class).orNull();
            String defaultSort;
            ModelRef sortItemModel;
            // Without @SortLimit the list is empty, so the sort item becomes a free string and no
            // default is shown. The default sort is documented only when allowed values exist.
            AllowableListValues sortValues = new AllowableListValues(this._getAllowableValues(sortLimit), "LIST");
            if (sortValues.getValues().isEmpty()) {
                sortItemModel = new ModelRef(Types.typeNameFor(String.class));
                defaultSort = null;
            } else {
                sortItemModel = new ModelRef(Types.typeNameFor(String.class), sortValues);
                String sort = this._getDefaultSort(pageableDefault, sortDefault, sortDefaults);
                // "&" appears only when two or more sources give a sort, for example
                // "id,desc&name,asc". A single Swagger default can't hold that, so none is shown.
                if (sort.contains("&")) {
                    defaultSort = null;
                } else {
                    defaultSort = sort;
                }
            }
            // Documented as a LIST of strings whose items may be limited to sortValues. The
            // parameter is required only when @SortLimit asks for it.
            parameters.add(new ParameterBuilder().parameterType("query")
                    .name(properties.getSortParameterName())
                    .defaultValue(defaultSort)
                    .modelRef(new ModelRef("LIST", sortItemModel))
                    .required(sortLimit != null && sortLimit.required())
                    .allowMultiple(false)
                    .description(this._getSortDescription(context))
                    .build());

            // Read from the operation (the handler method), not from the parameter. Each extra
            // flag below is added only when its field is VISIBLE.
            ApiPageableParam apiPageableParam = context.findAnnotation(ApiPageableParam.class).orNull();
            if (apiPageableParam != null) {
                if (apiPageableParam.needTotalParam() == ShowStatus.VISIBLE) {
                    parameters.add(new ParameterBuilder().parameterType("query")
                            .name(properties.getNeedTotalParameterName())
                            .defaultValue(Boolean.toString(true))
                            .modelRef(new ModelRef(Types.typeNameFor(boolean.class)))
                            .description("是否需要查询总记录数")
                            .build());
                }
                if (apiPageableParam.needContentParam() == ShowStatus.VISIBLE) {
                    parameters.add(new ParameterBuilder().parameterType("query")
                            .name(properties.getNeedContentParameterName())
                            .defaultValue(Boolean.toString(true))
                            .modelRef(new ModelRef(Types.typeNameFor(boolean.class)))
                            .description("是否需要查询记录列表")
                            .build());
                }
                if (apiPageableParam.fixEdgeParam() == ShowStatus.VISIBLE) {
                    parameters.add(new ParameterBuilder().parameterType("query")
                            .name(properties.getFixEdgeParameterName())
                            .defaultValue(Boolean.toString(properties.isFixEdge()))
                            .modelRef(new ModelRef(Types.typeNameFor(boolean.class)))
                            .description("是否自动矫正分页边界")
                            .build());
                }
                // Computed whenever @ApiPageableParam is present, even if the verbose parameter
                // ends up hidden.
                AllowableListValues verboseValues = EnumStdPluginUtil.getAllowableValues(PageableVerbose.class);
                String description = EnumStdPluginUtil.getFullDesc("分页冗余选项",
                        PageableVerbose.class, false);
                if (apiPageableParam.verboseParam() == ShowStatus.VISIBLE) {
                    parameters.add(new ParameterBuilder().parameterType("query")
                            .name(properties.getVerboseParameterName())
                            .defaultValue(PageDefaults.PAGEABLE_VERBOSE.getCode())
                            .modelRef(new ModelRef(Types.typeNameFor(String.class), verboseValues))
                            .allowableValues(verboseValues)
                            .allowMultiple(false)
                            .description(description)
                            .build());
                }
            }

            // Called once per Pageable parameter, each time with that parameter's own list.
            context.operationBuilder().parameters(parameters);
        }
    }

    private String _getSortDescription(OperationContext context) {
        List<ApiSortParam> params = Lists.newArrayList();

        ApiSortParams apiSortParams = context.findAnnotation(ApiSortParams.class).orNull();
        if (apiSortParams != null) {
            Arrays.stream(apiSortParams.value())
                    .filter(param -> StringUtil.isNotBlank(param.name()))
                    .forEach(params::add);
        }

        Optional.ofNullable(context.findAnnotation(ApiSortParam.class).orNull())
                .filter(param -> StringUtil.isNotBlank(param.name()))
                .ifPresent(params::add);

        return this._concatSortDescription(params);
    }

    /**
     * Builds HTML text for the Swagger UI. The brackets and pipe are escaped with backslashes so
     * they show as literal text. With no entries, only the two-line format header is returned.
     */
    private String _concatSortDescription(List<ApiSortParam> params) {
        StringBuilder sb = new StringBuilder();
        sb.append("排序标准：<br>").append("property\\[,property\\](,asc\\|desc)").append("<br>");
        sb.append("默认升序，支持多级排序").append("<br>");

        if (params.size() == 0) {
            return sb.toString();
        }
        sb.append("<br>").append("排序字段描述：");
        for (ApiSortParam param : params) {
            sb.append("<br>").append(param.name()).append("&nbsp;&nbsp;").append(param.value());
        }

        return sb.toString();
    }

    /**
     * 获取显示的文档允许的排序类型<br>
     * 所有字段可正序+逆序。仅仅逆序，需显示指定
     */
    private List<String> _getAllowableValues(@Nullable SortLimit sortLimit) {
        // A bare field opens up both directions: "id" gives "id,asc" and "id,desc". An entry
        // already ending in ",asc" or ",desc" is kept as the only choice, so "name,desc" allows
        // descending only. The match is case-sensitive.
        List<String> allowableValues = Lists.newArrayList();

        if (sortLimit != null) {
            for (String limit : sortLimit.value()) {
                if (limit.endsWith(",desc") || limit.endsWith(",asc")) {
                    allowableValues.add(limit);
                } else {
                    allowableValues.add(limit + ",asc");
                    allowableValues.add(limit + ",desc");
                }
            }
        }

        return allowableValues;
    }

    /**
     * 将所有来源的注解 Query 用 "&" 拼接起来，以表达多个条件
     */
    private String _getDefaultSort(@Nullable PageableDefault pageableDefault,
                                   @Nullable SortDefault sortDefault,
                                   @Nullable SortDefault.SortDefaults sortDefaults) {
        // Sources are taken in a fixed order: @PageableDefault, then @SortDefault, then each entry
        // of @SortDefaults. A source without fields is skipped, so with no sort anywhere the
        // result is an empty string.
        List<SortQuery> sortQueries = Lists.newArrayList();

        if (pageableDefault != null) {
            String[] sort = pageableDefault.sort();
            if (sort.length > 0) {
                sortQueries.add(new SortQuery(sort, pageableDefault.direction().toString()));
            }
        }

        if (sortDefault != null) {
            String[] sort = ArraysUtil.join(sortDefault.value(), sortDefault.sort());
            if (sort.length > 0) {
                sortQueries.add(new SortQuery(sort, sortDefault.direction().toString()));
            }
        }

        if (sortDefaults != null) {
            for (SortDefault moreSortDefault : sortDefaults.value()) {
                String[] sort = ArraysUtil.join(moreSortDefault.value(), moreSortDefault.sort());
                if (sort.length > 0) {
                    sortQueries.add(new SortQuery(sort, moreSortDefault.direction().toString()));
                }
            }
        }

        // Each SortQuery is rendered through its toString.
        return Joiner.on("&").join(sortQueries);
    }

    @Override
    public boolean supports(DocumentationType documentationType) {
        // Lets springfox decide which documentation types this plugin serves.
        return SwaggerPluginSupport.pluginDoesApply(documentationType);
    }

    @Override
    public int getOrder() {
        // This plugin runs after RequiredAnnotationPlugin (HIGHEST_PRECEDENCE + 1001) and before
        // TraceParameterOperationBuilderPlugin (LOWEST_PRECEDENCE).
        return Ordered.HIGHEST_PRECEDENCE + 1100;
    }

    public PageableOperationBuilderPlugin(final RestPageProperties properties) {
        this.properties = properties;
    }

    /**
     * One default-sort source: several fields sharing one direction.
     */
    private static class SortQuery {
        private final String[] sort;
        private final String direction;

        @Override
        public String toString() {
            // Fields ["id","name"] with direction "DESC" render as "id,name,desc". The direction
            // comes from an enum name, so lowercasing gives the asc/desc form the sort parameter
            // expects.
            return Joiner.on(",").join(sort) + "," + direction.toLowerCase();
        }

        public SortQuery(final String[] sort, final String direction) {
            this.sort = sort;
            this.direction = direction;
        }

    }
}
