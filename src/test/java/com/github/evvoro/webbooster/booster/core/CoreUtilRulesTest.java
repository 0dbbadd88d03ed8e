/*
 * Pins the behaviour of StringUtil, EnvironmentUtil and Nets through direct calls with literal
 * inputs.
 */
package com.github.evvoro.webbooster.booster.core;

import com.github.evvoro.webbooster.booster.core.net.Nets;
import com.github.evvoro.webbooster.booster.core.util.EnvironmentUtil;
import com.github.evvoro.webbooster.booster.core.util.StringUtil;

import java.util.Optional;

import org.junit.Test;
import org.springframework.mock.env.MockEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Rules of the string and network helpers.
 */
public class CoreUtilRulesTest {

    @Test
    public void stringRules() {
        // isInteger trims spaces but rejects a leading zero and negative zero. parseInt accepts a
        // sign and hexadecimal with a 0x or # prefix, and reads "010" as decimal ten, not octal.
        assertTrue(StringUtil.isInteger(" -12 "));
        assertFalse(StringUtil.isInteger("012"));
        assertFalse(StringUtil.isInteger("-0"));
        assertTrue(StringUtil.isPositiveInteger("42"));
        assertFalse(StringUtil.isPositiveInteger("0"));
        assertEquals(Integer.valueOf(31), StringUtil.parseInt("0x1F"));
        assertEquals(Integer.valueOf(-255), StringUtil.parseInt("-#ff"));
        assertEquals(Integer.valueOf(10), StringUtil.parseInt("010"));
        // The surrogate pair between a and b is removed whole, leaving "ab".
        assertEquals("ab", StringUtil.removeEmoji("a\uD83D\uDE00b"));
    }

    @Test
    public void networkHelpers() {
        Optional<String> ip = EnvironmentUtil.fetchLocalIp(new MockEnvironment());
        // Requires a dotted four-part address that does not start with 127, so the test depends on
        // the host having such an interface.
        assertTrue(ip.isPresent() && ip.get().matches("\\d+\\.\\d+\\.\\d+\\.\\d+") && !ip.get().startsWith("127."));
        // A timeout of zero seconds makes the lookup give up, so the result is empty.
        MockEnvironment noTime = new MockEnvironment().withProperty("system.properties.fetch-local-ip-timeout-seconds", "0");
        assertFalse(EnvironmentUtil.fetchLocalIp(noTime).isPresent());
        // Nets.uri percent-encodes the space, where java.net.URI would reject the raw text.
        assertEquals("file:/tmp/a%20b", Nets.uri("file:/tmp/a b").toString());
    }
}
