/*
 * Makes springfox document a RequestEntity<T> controller parameter as a request body of type T. As
 * an operation models provider, it registers T as an input model so that T's schema is generated.
 * As an operation builder, it removes the query parameters springfox derived from T's properties
 * and adds one parameter, built as if the method parameter were T annotated with @RequestBody. Its
 * order places it just after the plugin that reads the parameters, so it edits that plugin's list
 * and later plugins see the corrected one.
 */
package com.github.evvoro.webbooster.booster.domain.web.swagger.plugin;

import com.fasterxml.classmate.ResolvedType;

import java.beans.PropertyDescriptor;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.BeanUtils;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.http.RequestEntity;
import org.springframework.web.bind.annotation.RequestBody;

import springfox.documentation.builders.ParameterBuilder;
import springfox.documentation.service.Parameter;
import springfox.documentation.service.ResolvedMethodParameter;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spi.service.OperationBuilderPlugin;
import springfox.documentation.spi.service.OperationModelsProviderPlugin;
import springfox.documentation.spi.service.contexts.OperationContext;
import springfox.documentation.spi.service.contexts.ParameterContext;
import springfox.documentation.spi.service.contexts.RequestMappingContext;
import springfox.documentation.spring.web.plugins.DocumentationPluginsManager;
import springfox.documentation.swagger.common.SwaggerPluginSupport;

/**
 * {@link RequestEntity}参数文档化为一个body参数.<br>
 * springfox把RequestEntity&lt;T&gt;的T展开为查询参数，这里去掉展开的参数，
 * 并以@RequestBody参数的方式重新生成.
 */
public class RequestEntityPlugin implements OperationBuilderPlugin, OperationModelsProviderPlugin, Ordered {

    private static final RequestBody REQUEST_BODY = AnnotationUtils.synthesizeAnnotation(RequestBody.class);

    private final DocumentationPluginsManager pluginsManager;

    public RequestEntityPlugin(DocumentationPluginsManager pluginsManager) {
        this.pluginsManager = pluginsManager;
    }

    @Override
    public void apply(OperationContext context) {
        // Gets the parameters already collected for the operation through
        // EnumStdOperationBuilderPlugin; the removals and additions below act on this list.
        List<Parameter> parameters = EnumStdOperationBuilderPlugin.getExistingParameters(context);
        for (ResolvedMethodParameter methodParameter : context.getParameters()) {
            if (!RequestEntity.class.isAssignableFrom(methodParameter.getParameterType().getErasedType())) {
                continue;
            }
            // alternateFor applies the documentation's alternate type rules to the parameter type.
            // The result is used both to find the expanded names and as the new body type.
            ResolvedType bodyType = context.alternateFor(methodParameter.getParameterType());
            // The expanded query parameters are named after the body's properties, nested ones as "a.b".
            Set<String> names = Stream.of(BeanUtils.getPropertyDescriptors(bodyType.getErasedType()))
                    .map(PropertyDescriptor::getName).collect(Collectors.toSet());
            // Only query parameters are dropped: those named exactly as a property, or starting
            // with the property name and a dot. With properties name and address, the query
            // parameters name and address.city are removed, while a path parameter called name
            // stays.
            parameters.removeIf(parameter -> "query".equals(parameter.getParamType())
                    && names.stream().anyMatch(name -> parameter.getName().equals(name) || parameter.getName().startsWith(name + ".")));
            // The method parameter is copied with the body type and the annotation, then passed
            // through the plugins manager, so every registered parameter plugin describes it as it
            // would a real @RequestBody parameter.
            ResolvedMethodParameter bodyParameter = methodParameter.replaceResolvedParameterType(bodyType).annotate(REQUEST_BODY);
            parameters.add(pluginsManager.parameter(new ParameterContext(bodyParameter, new ParameterBuilder(),
                    context.getDocumentationContext(), context.getGenericsNamingStrategy(), context)));
        }
    }

    @Override
    public void apply(RequestMappingContext context) {
        // Each RequestEntity parameter's alternate type is added as an input model, so the body
        // parameter's type appears among the operation's models.
        for (ResolvedMethodParameter methodParameter : context.getParameters()) {
            if (RequestEntity.class.isAssignableFrom(methodParameter.getParameterType().getErasedType())) {
                context.operationModelsBuilder().addInputParam(context.alternateFor(methodParameter.getParameterType()));
            }
        }
    }

    @Override
    public boolean supports(DocumentationType delimiter) {
        // Applies only to the documentation types that the Swagger plugin support accepts.
        return SwaggerPluginSupport.pluginDoesApply(delimiter);
    }

    @Override
    public int getOrder() {
        // Right after springfox's OperationParameterReader, before the other operation plugins.
        return Ordered.HIGHEST_PRECEDENCE + 1;
    }
}
