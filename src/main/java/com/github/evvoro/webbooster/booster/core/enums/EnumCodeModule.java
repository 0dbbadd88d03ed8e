/*
 * A Jackson module that makes ICode and IStringCode enums travel as their codes in JSON.
 * setupModule registers three hooks: a serializer lookup, an enum deserializer lookup, and a bean
 * serializer modifier. The lookups return null for other types, so Jackson keeps its defaults for
 * them. The modifier acts only on enum-typed bean properties carrying EnumFormat. It either
 * replaces the property's serializer with a {code, name} object, or inserts a sibling property
 * holding the display name. Parsing and naming go through EnumCodeConverter, so the JSON and
 * request-parameter rules stay the same.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.Version;
import com.fasterxml.jackson.databind.BeanDescription;
import com.fasterxml.jackson.databind.DeserializationConfig;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.Module;
import com.fasterxml.jackson.databind.PropertyName;
import com.fasterxml.jackson.databind.SerializationConfig;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.deser.Deserializers;
import com.fasterxml.jackson.databind.deser.std.StdScalarDeserializer;
import com.fasterxml.jackson.databind.ser.BeanPropertyWriter;
import com.fasterxml.jackson.databind.ser.BeanSerializerModifier;
import com.fasterxml.jackson.databind.ser.Serializers;
import com.fasterxml.jackson.databind.ser.std.StdSerializer;
import com.github.evvoro.webbooster.booster.core.annotation.EnumFormat;

import java.io.IOException;
import java.util.List;
import java.util.ListIterator;

/**
 * @description: JSON中的ICode/IStringCode枚举按code读写；带{@link EnumFormat}的枚举属性追加名称属性，
 * nested时写为{code, name}
 */
public class EnumCodeModule extends Module {

    /**
     * writeObject picks the JSON type from the code's runtime type: an ICode enum is written as a
     * number, an IStringCode enum as a string.
     */
    private static final JsonSerializer<Object> CODE_SERIALIZER = new StdSerializer<Object>(Object.class) {
        @Override
        public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            gen.writeObject(EnumCodeConverter.codeOf(value));
        }
    };

    /**
     * Writes an object such as {"code": 1, "name": "..."}. The name comes from IName when the enum
     * implements it, otherwise from name().
     */
    private static final JsonSerializer<Object> NESTED_SERIALIZER = new StdSerializer<Object>(Object.class) {
        @Override
        public void serialize(Object value, JsonGenerator gen, SerializerProvider provider) throws IOException {
            gen.writeStartObject();
            gen.writeObjectField("code", EnumCodeConverter.codeOf(value));
            gen.writeStringField("name", EnumCodeConverter.nameOf(value));
            gen.writeEndObject();
        }
    };

    @Override
    public String getModuleName() {
        return getClass().getSimpleName();
    }

    @Override
    public Version version() {
        return Version.unknownVersion();
    }

    @Override
    public void setupModule(SetupContext context) {
        context.addSerializers(new Serializers.Base() {
            @Override
            public JsonSerializer<?> findSerializer(SerializationConfig config, JavaType type, BeanDescription beanDesc) {
                // Matching is by raw class, and a null return lets the next registered
                // Serializers, or Jackson's own enum handling, take over.
                return EnumCodeConverter.isCodeEnum(type.getRawClass()) ? CODE_SERIALIZER : null;
            }
        });
        context.addDeserializers(new Deserializers.Base() {
            @Override
            public JsonDeserializer<?> findEnumDeserializer(Class<?> type, DeserializationConfig config, BeanDescription beanDesc) {
                return EnumCodeConverter.isCodeEnum(type) ? new CodeDeserializer(type) : null;
            }
        });
        context.addBeanSerializerModifier(new BeanSerializerModifier() {
            @Override
            public List<BeanPropertyWriter> changeProperties(SerializationConfig config, BeanDescription beanDesc,
                                                             List<BeanPropertyWriter> beanProperties) {
                // A ListIterator is used so that properties can be inserted while iterating. add()
                // places the new writer right after the current one, and next() moves past it, so
                // an inserted NameWriter is never visited again.
                for (ListIterator<BeanPropertyWriter> it = beanProperties.listIterator(); it.hasNext(); ) {
                    BeanPropertyWriter writer = it.next();
                    EnumFormat enumFormat = writer.getAnnotation(EnumFormat.class);
                    // An EnumFormat annotation on a property that is not an enum is ignored.
                    if (enumFormat == null || !writer.getType().isEnumType()) {
                        continue;
                    }
                    if (enumFormat.nested()) {
                        writer.assignSerializer(NESTED_SERIALIZER);
                    } else {
                        // For example, a property "status" with suffix "Name" gets a "statusName"
                        // property written directly after it. The original property keeps its code
                        // serializer.
                        it.add(new NameWriter(writer, writer.getName() + enumFormat.nameSuffix()));
                    }
                }
                return beanProperties;
            }
        });
    }

    /**
     * 按code读取枚举，未知的code按格式错误处理
     */
    private static class CodeDeserializer extends StdScalarDeserializer<Object> {

        CodeDeserializer(Class<?> type) {
            super(type);
        }

        @Override
        public Object deserialize(JsonParser p, DeserializationContext ctxt) throws IOException {
            // Numeric JSON tokens also come back as text, so both 2 and "2" reach parse as the
            // string "2".
            String code = p.getValueAsString();
            try {
                return EnumCodeConverter.parse(handledType(), code.trim());
            } catch (RuntimeException e) {
                return ctxt.handleWeirdStringValue(handledType(), code, "not one of the codes of %s", handledType().getSimpleName());
            }
        }
    }

    /**
     * 输出枚举名称的附加属性
     */
    private static class NameWriter extends BeanPropertyWriter {

        NameWriter(BeanPropertyWriter base, String name) {
            // The copy constructor keeps the base writer's accessor and settings and changes only
            // the property name, so get(bean) reads the same enum field.
            super(base, PropertyName.construct(name));
        }

        @Override
        public void serializeAsField(Object bean, JsonGenerator gen, SerializerProvider prov) throws Exception {
            Object value = get(bean);
            // Nulls are skipped only when the base property is set to suppress them; otherwise the
            // name property is written as JSON null.
            if (value == null && _suppressNulls) {
                return;
            }
            gen.writeStringField(getName(), value == null ? null : EnumCodeConverter.nameOf(value));
        }
    }
}
