/*
 * A single-instance converter used by ApiCoreResult.toMap. Surrounding whitespace is trimmed
 * first, so " 42 " gives 42, and a NumberFormatException is swallowed into null.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import org.springframework.core.convert.converter.Converter;

/**
 * Converts an integer text such as "10000400" to an Integer; null or any other text gives null.
 */
public enum StringToIntegerConverter implements Converter<String, Integer> {

    INSTANCE;

    @Override
    public Integer convert(String source) {
        try {
            return source == null ? null : Integer.valueOf(source.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
