package com.github.evvoro.webbooster.booster.core.enums;

/**
 * @description: 错误码的统一抽象
 */
public interface IRespCode extends IStringCode {

    /**
     * 获取异常code
     *
     * @return String 异常code
     */
    @Override
    String getCode();


    /**
     * 获取异常信息
     *
     * @return String 异常信息
     */
    String getMessage();

    /**
     * 获取异常的名称
     *
     * @return 名称
     */
    @Override
    default String getName() {
        // The display name is the message text unless an implementation overrides it.
        return getMessage();
    }

    /**
     * 获取返回的错误代码
     *
     * @return String 错误代码
     */
    default String getRespCode() {
        // This mirrors getCode. As an IStringCode, the code is matched case-insensitively by
        // EnumStdUtil by default.
        return getCode();
    }

    /**
     * 默认不使用国际化的资源包
     *
     * @return boolean 是否是使用国际化资源包，默认为false
     */
    default boolean useResourceBundle() {
        return false;
    }
}
