/*
 * Sort directions. Parsing ignores letter case and returns null instead of throwing.
 */
package com.github.evvoro.webbooster.booster.domain.sort;

/**
 * @description: 排序方向
 */
public enum Direction {

    ASC, DESC;

    /**
     * 不区分大小写地解析排序方向
     *
     * @param value 字符串
     * @return 排序方向，无法解析时返回null
     */
    public static Direction fromStringOrNull(String value) {
        // A null or unknown value matches no constant, so null is returned.
        for (Direction direction : values()) {
            if (direction.name().equalsIgnoreCase(value)) {
                return direction;
            }
        }
        return null;
    }
}
