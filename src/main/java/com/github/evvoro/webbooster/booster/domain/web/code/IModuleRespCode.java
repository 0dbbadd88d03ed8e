/*
 * Adds a module code to the project-level code, composing project + module + code, e.g. "100" +
 * "00" + "404" = "10000404"; the name is the message.
 */
package com.github.evvoro.webbooster.booster.domain.web.code;

/**
 * 模块返回码
 */
public interface IModuleRespCode extends IProjectRespCode {
    String DEFAULT_MODULE_CODE = "00";

    /**
     * 获取模块码
     */
    String getModuleCode();

    /**
     * 获取返回码，项目码+模块码+码
     */
    @Override
    default String getRespCode() {
        return getProjectCode() + getModuleCode() + getCode();
    }

    /**
     * 获取名称
     */
    @Override
    default String getName() {
        return getMessage();
    }
}
