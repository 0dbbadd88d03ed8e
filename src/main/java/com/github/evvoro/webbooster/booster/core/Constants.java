/*
 * Holds shared constants in an interface, so every field is implicitly public static final and is
 * set once when the interface initializes. The groups are date-time patterns with matching
 * formatters, thread pool sizes scaled from the processor count, SLF4J markers for routing log
 * output, environment names, filter and interceptor URI patterns, account names, the default
 * language and field length limits.
 */
package com.github.evvoro.webbooster.booster.core;

import java.time.format.DateTimeFormatter;

import org.slf4j.Marker;
import org.slf4j.MarkerFactory;

/**
 * @description: 项目常量定义
 * 存放常用字符串
 */
public interface Constants {
    //===============================
    // 时间相关的常量定义
    //===============================
    String PATTERN_DATE = "yyyy-MM-dd";
    String PATTERN_DATE_COMPACT = "yyyyMMdd";
    String PATTERN_DATE_HOUR_COMPACT = "yyyyMMddHH";
    String PATTERN_TIME = "HH:mm:ss";
    String PATTERN_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    String PATTERN_DATE_TIME_COMPACT = "yyyyMMddHHmmss";
    String PATTERN_DATE_TIME_MILLS = "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * Unlike the other patterns this one uses a two-digit year, so it renders 15 digits: two for
     * the year, four for month and day, six for the time and three for milliseconds.
     */
    String PATTERN_DATE_TIME_MILLS_COMPACT = "yyMMddHHmmssSSS";
    /**
     * DateTimeFormatter instances are immutable and thread-safe, so threads can share these
     * formatters.
     */
    DateTimeFormatter FORMATTER_DATE_COMPACT = DateTimeFormatter.ofPattern(PATTERN_DATE_COMPACT);
    DateTimeFormatter FORMATTER_DATE_HOUR_COMPACT = DateTimeFormatter.ofPattern(PATTERN_DATE_HOUR_COMPACT);
    DateTimeFormatter FORMATTER_DATE_TIME_COMPACT = DateTimeFormatter.ofPattern(PATTERN_DATE_TIME_COMPACT);
    DateTimeFormatter FORMATTER_DATE_TIME_MILLS_COMPACT = DateTimeFormatter.ofPattern(PATTERN_DATE_TIME_MILLS_COMPACT);


    //===============================
    // 线程池容量
    //===============================
    Integer POOL_SIZE_SM = Runtime.getRuntime().availableProcessors();
    /**
     * Pool sizes are computed once; with 8 available processors SM, MD and LG are 8, 16 and 32.
     */
    Integer POOL_SIZE_MD = POOL_SIZE_SM * 2;
    Integer POOL_SIZE_LG = POOL_SIZE_SM * 4;

    //===============================
    // 日志路由Market
    //===============================

    String MARKER_API = "api";
    /**
     * Each Marker is built from the string constant above it, so the name and the marker always
     * match.
     */
    Marker API_MARKER = MarkerFactory.getMarker(MARKER_API);

    String MARKER_CLIENT = "client";
    Marker CLIENT_MARKER = MarkerFactory.getMarker(MARKER_CLIENT);

    String MARKER_JOB = "job";
    Marker JOB_MARKER = MarkerFactory.getMarker(MARKER_JOB);

    //===============================
    // 环境
    //===============================

    String ENV_LOCAL = "local";
    String ENV_DEV = "dev";
    String ENV_DAILY = "daily";
    String ENV_TEST = "test";
    String ENV_STG = "stg";
    String ENV_PRE = "pre";
    String ENV_PROD = "prod";
    String[] ENV_ALL = {ENV_LOCAL, ENV_DEV, ENV_DAILY, ENV_TEST, ENV_STG, ENV_PRE, ENV_PROD};

    //===============================
    // 过滤器/拦截器路径模式
    //===============================

    String URI_PATTERN_FILTER_ALL = "/*";
    String URI_PATTERN_INTERCEPTOR_ALL = "/**";

    //===============================
    // 账户相关
    //===============================

    String SYSTEM_ACCOUNT = "system";
    String ANONYMOUS_USER = "anonymoususer";

    //===============================
    // 国际化相关
    //===============================

    String DEFAULT_LANGUAGE = "zh-cn";

    //===============================
    // 字段默认长度
    //===============================

    int DEFAULT_MIN_LENGTH = 1;
    int DEFAULT_SHORT_LENGTH = 64;
    int DEFAULT_MEDIUM_LENGTH = 256;
    int DEFAULT_LONG_LENGTH = 1024;
    int DEFAULT_LARGE_LENGTH = 4096;
}
