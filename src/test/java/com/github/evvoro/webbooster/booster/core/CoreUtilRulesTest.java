package com.github.evvoro.webbooster.booster.core;

import com.github.evvoro.webbooster.booster.core.enums.EnumStdUtil;
import com.github.evvoro.webbooster.booster.core.enums.Enums;
import com.github.evvoro.webbooster.booster.core.enums.ICode;
import com.github.evvoro.webbooster.booster.core.enums.IStringCode;
import com.github.evvoro.webbooster.booster.core.net.Nets;
import com.github.evvoro.webbooster.booster.core.util.EnvironmentUtil;
import com.github.evvoro.webbooster.booster.core.util.StringUtil;

import java.util.Arrays;
import java.util.Optional;

import lombok.AllArgsConstructor;
import lombok.Getter;

import org.junit.Test;
import org.springframework.mock.env.MockEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the enum-code, string and network helpers.
 */
public class CoreUtilRulesTest {

    @Getter
    @AllArgsConstructor
    enum Size implements ICode {
        SMALL(1, "小"), LARGE(2, "大");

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

        @Override
        public boolean ignoreCase() {
            return ignoreCase;
        }
    }

    enum Plain {
        A, B;

        public String getCode() {
            return this == A ? "a" : null;
        }
    }

    @Test
    public void enumCodesAreParsed() {
        assertEquals(Size.LARGE, EnumStdUtil.parse(Size.class, 2));
        assertEquals(Size.SMALL, EnumStdUtil.parse(Size.class, 9, Size.SMALL));
        assertEquals(Mode.AUTO, EnumStdUtil.parse(Mode.class, "AUTO"));
        assertEquals(Mode.MANUAL, EnumStdUtil.parse(Mode.class, "Manual"));
        assertFalse(EnumStdUtil.contains(Mode.class, "manual"));
        assertFalse(EnumStdUtil.findEnum(Mode.class, (String) null).isPresent());
        try {
            EnumStdUtil.parse(Size.class, 9);
        } catch (InternalException e) {
            assertEquals("Size cannot parse code: 9", e.getMessage());
            return;
        }
        throw new AssertionError("unknown code parsed");
    }

    @Test
    public void enumValuesKeepOrderAndSkipMissingProperties() {
        // declaration order, not code order
        assertEquals(Arrays.asList(2, 1), Arrays.asList(Enums.getEnumAndValue(SizeReversed.class, "code").values().toArray()));
        assertEquals(Arrays.asList(Mode.AUTO, Mode.MANUAL), Arrays.asList(Enums.getEnumAndValue(Mode.class, "name").keySet().toArray()));
        assertTrue(Enums.getEnumAndValue(Plain.class, "name").isEmpty());
        assertEquals(Optional.of(Plain.B), Enums.getIfPresent(Plain.class, "B"));
    }

    @Getter
    @AllArgsConstructor
    enum SizeReversed implements ICode {
        LARGE(2, "大"), SMALL(1, "小");

        private final int code;
        private final String name;
    }

    @Test
    public void stringRules() {
        assertTrue(StringUtil.isInteger(" -12 "));
        assertFalse(StringUtil.isInteger("012"));
        assertFalse(StringUtil.isInteger("-0"));
        assertTrue(StringUtil.isPositiveInteger("42"));
        assertFalse(StringUtil.isPositiveInteger("0"));
        assertEquals(Integer.valueOf(31), StringUtil.parseInt("0x1F"));
        assertEquals(Integer.valueOf(-255), StringUtil.parseInt("-#ff"));
        assertEquals(Integer.valueOf(10), StringUtil.parseInt("010"));
        assertEquals("ab", StringUtil.removeEmoji("a\uD83D\uDE00b"));
    }

    @Test
    public void networkHelpers() {
        Optional<String> ip = EnvironmentUtil.fetchLocalIp(new MockEnvironment());
        assertTrue(ip.isPresent() && ip.get().matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.get().startsWith("127."));
        MockEnvironment noTime = new MockEnvironment().withProperty("system.properties.fetch-local-ip-timeout-seconds", "0");
        assertFalse(EnvironmentUtil.fetchLocalIp(noTime).isPresent());
        assertEquals("file:/tmp/a%20b", Nets.uri("file:/tmp/a b").toString());
    }
}
