/*
 * Exercises the enum code support against three local enums. Size has integer codes, Mode has
 * string codes where AUTO matches in any case and MANUAL only exactly, and Plain has no codes. The
 * tests cover EnumStdUtil lookups, the Enums reflection helpers, EnumCodeConverter inside a
 * DefaultConversionService for request values, and an ObjectMapper with EnumCodeModule for JSON.
 * In the JSON case, Holder's @EnumFormat fields add a name property or nest the code and name.
 */
package com.github.evvoro.webbooster.booster.core.enums;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.exc.InvalidFormatException;
import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.core.annotation.EnumFormat;

import java.util.Arrays;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.Getter;
import lombok.NoArgsConstructor;

import org.junit.Test;
import org.springframework.core.convert.ConversionFailedException;
import org.springframework.core.convert.support.DefaultConversionService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Rules of enum codes: parsing, enum values, request values and JSON.
 */
public class EnumCodeRulesTest {

    /**
     * One mapper is shared by the JSON test; with the module, ICode and IStringCode enums are
     * written as their codes, as the array assertion shows.
     */
    private final ObjectMapper mapper = new ObjectMapper().registerModule(new EnumCodeModule());

    @Getter
    @AllArgsConstructor
    enum Size implements ICode {
        /**
         * LARGE is declared before SMALL although its code is larger, so the order checks can tell
         * declaration order from code order.
         */
        LARGE(2, "大"), SMALL(1, "小");

        private final int code;
        private final String name;
    }

    @Getter
    @AllArgsConstructor
    enum Mode implements IStringCode {
        AUTO("Auto", "自动", true), MANUAL("Manual", "手动", false);

        private final String code;
        private final String name;
        private final boolean ignoreCase;

        /**
         * ignoreCase is set per constant, so case-insensitive matching applies to AUTO and not to
         * MANUAL.
         */
        @Override
        public boolean ignoreCase() {
            return ignoreCase;
        }
    }

    enum Plain { A, B }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    static class Holder {
        /**
         * From the expected JSON: nameSuffix adds a modeText property holding the name, nested
         * writes size as an object of code and name, and the bare annotation on plain adds
         * plainName.
         */
        @EnumFormat(nameSuffix = "Text")
        private Mode mode;
        @EnumFormat(nested = true)
        private Size size;
        @EnumFormat
        private Plain plain;
    }

    @Test
    public void enumCodesAreParsed() {
        assertEquals(Size.LARGE, EnumStdUtil.parse(Size.class, 2));
        // The three-argument parse returns the fallback for an unknown code, whereas the
        // two-argument form below throws InternalException with the enum's simple name and the
        // code.
        assertEquals(Size.SMALL, EnumStdUtil.parse(Size.class, 9, Size.SMALL));
        assertEquals(Mode.AUTO, EnumStdUtil.parse(Mode.class, "AUTO"));
        assertEquals(Mode.MANUAL, EnumStdUtil.parse(Mode.class, "Manual"));
        // contains does not match "manual" to MANUAL, because only AUTO ignores case.
        assertFalse(EnumStdUtil.contains(Mode.class, "manual"));
        assertFalse(EnumStdUtil.findEnum(Mode.class, (String) null).isPresent());
        try {
            EnumStdUtil.parse(Size.class, 9);
        } catch (InternalException e) {
            assertEquals("Size cannot parse code: 9", e.getMessage());
            return;
        }
        // Reached only when parse did not throw.
        throw new AssertionError("unknown code parsed");
    }

    @Test
    public void enumValuesKeepOrderAndSkipMissingProperties() {
        // declaration order, not code order
        assertEquals(Arrays.asList(2, 1), Arrays.asList(Enums.getEnumAndValue(Size.class, "code").values().toArray()));
        assertEquals(Arrays.asList(Mode.AUTO, Mode.MANUAL), Arrays.asList(Enums.getEnumAndValue(Mode.class, "name").keySet().toArray()));
        // Plain has no name property, so the result is an empty map, not an error. getIfPresent
        // looks the constant up by its name.
        assertTrue(Enums.getEnumAndValue(Plain.class, "name").isEmpty());
        assertEquals(Optional.of(Plain.B), Enums.getIfPresent(Plain.class, "B"));
    }

    @Test
    public void requestValuesAreReadAsCodes() {
        DefaultConversionService conversion = new DefaultConversionService();
        // The converter is added on top of the defaults; Size is read from its code text and Plain
        // by constant name.
        conversion.addConverter(new EnumCodeConverter());
        assertEquals(Size.LARGE, conversion.convert("2", Size.class));
        // "aUTO" matches AUTO regardless of case, while "manual" below finds no match for MANUAL
        // and surfaces as a ConversionFailedException.
        assertEquals(Mode.AUTO, conversion.convert("aUTO", Mode.class));
        assertEquals(Mode.MANUAL, conversion.convert("Manual", Mode.class));
        assertEquals(Plain.B, conversion.convert("B", Plain.class));
        try {
            conversion.convert("manual", Mode.class);
            fail("a case-sensitive code matched in another case");
        } catch (ConversionFailedException expected) {
            // unknown code
        }
    }

    @Test
    public void jsonHoldsCodesAndEnumFormat() throws Exception {
        // The expected text fixes both the property order and the extra properties: mode as its
        // code plus modeText, size nested, and plain as its constant name plus plainName.
        assertEquals("{\"mode\":\"Manual\",\"modeText\":\"手动\",\"size\":{\"code\":1,\"name\":\"小\"},\"plain\":\"A\",\"plainName\":\"A\"}",
                mapper.writeValueAsString(new Holder(Mode.MANUAL, Size.SMALL, Plain.A)));
        assertEquals("[2,\"Auto\"]", mapper.writeValueAsString(new Object[]{Size.LARGE, Mode.AUTO}));
        // "auto" is accepted because AUTO ignores case.
        Holder holder = mapper.readValue("{\"mode\":\"auto\",\"plain\":\"B\"}", Holder.class);
        assertEquals(Mode.AUTO, holder.getMode());
        assertEquals(Plain.B, holder.getPlain());
        // A quoted "2" is still read as the Size with code 2.
        assertEquals(Size.LARGE, mapper.readValue("\"2\"", Size.class));
        try {
            mapper.readValue("{\"mode\":\"manual\"}", Holder.class);
            fail("a case-sensitive code matched in another case");
        } catch (InvalidFormatException expected) {
            // The exception carries the rejected text as its value.
            assertEquals("manual", expected.getValue());
        }
    }
}
