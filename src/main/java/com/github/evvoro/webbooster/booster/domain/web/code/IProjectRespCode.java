/*
 * Defines a response code as a project code followed by the code, with "100" for the internal
 * project and "999" as a temporary project.
 */
package com.github.evvoro.webbooster.booster.domain.web.code;

import com.github.evvoro.webbooster.booster.core.enums.IRespCode;

/**
 * 项目返回码
 */
public interface IProjectRespCode extends IRespCode {
    /**
     * 基础或内部项目码
     */
    String INTERNAL_PROJECT_CODE = "100";

    /**
     * 临时码
     */
    String TEMP_PROJECT_CODE = "999";

    /**
     * 获取项目码
     */
    String getProjectCode();

    /**
     * 获取返回码，项目码+码
     */
    @Override
    default String getRespCode() {
        // Project "100" with code "404" gives "100404"; IModuleRespCode overrides this to insert a
        // module code.
        return getProjectCode() + getCode();
    }

    /**
     * 获取名称
     */
    @Override
    default String getName() {
        return getMessage();
    }
}
