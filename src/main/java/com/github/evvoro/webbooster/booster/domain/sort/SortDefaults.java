/*
 * Holds the shared default resort strategy, set to SAME_CASE.
 */
package com.github.evvoro.webbooster.booster.domain.sort;

import com.github.evvoro.webbooster.booster.core.enums.ResortStrategies;

public interface SortDefaults {

    ResortStrategies RESORT_STRATEGY = ResortStrategies.SAME_CASE;

}
