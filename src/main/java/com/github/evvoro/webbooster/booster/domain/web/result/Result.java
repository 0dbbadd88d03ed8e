/*
 * Contract for results that can render themselves as a string-keyed map.
 */
package com.github.evvoro.webbooster.booster.domain.web.result;

import java.util.Map;

public interface Result {

    Map<String, Object> toMap();
}
