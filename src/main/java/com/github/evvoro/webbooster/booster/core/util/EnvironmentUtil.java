/*
 * Reads Spring Environment settings for two checks: whether a bootstrap property source is
 * registered, and the local IP that Inets finds within a configured timeout. fetchLocalIp reads
 * that timeout first and returns an Optional that is empty when the lookup fails.
 */
package com.github.evvoro.webbooster.booster.core.util;

import com.github.evvoro.webbooster.booster.core.net.Inets;
import com.github.evvoro.webbooster.booster.domain.web.exception.FetchException;

import java.util.Optional;

import org.springframework.core.env.ConfigurableEnvironment;
import org.springframework.core.env.Environment;

/**
 * Environment 工具类
 * 1. 判断当前Environment类型
 * 2. springCloudContext相关配置
 *
 */
public final class EnvironmentUtil {

	/**
	 * Spring Cloud 的 bootstrap 配置属性来源名称
	 */
	public static final String BOOTSTRAP_PROPERTY_SOURCE_NAME = "bootstrap";

	/**
	 * 判断当前的Environment是否SpringCloud Context
	 *
	 * @param environment
	 * @return
	 */
	public static boolean isSpringCloudContext(ConfigurableEnvironment environment) {
		// A null environment yields false instead of throwing.
		return environment != null && environment.getPropertySources().contains(BOOTSTRAP_PROPERTY_SOURCE_NAME);
	}

	/**
	 * 获取当前的超时时间
	 *
	 * @param env
	 * @return
	 */
	public static int fetchLocalIpTimeoutSeconds(Environment env) {
		// When the property is absent the timeout defaults to 2 seconds.
		return env.getProperty("system.properties.fetch-local-ip-timeout-seconds", Integer.class, 2);
	}

	/**
	 * 获取本地IP，获取失败时返回空
	 *
	 * @param env
	 * @return
	 */
	public static Optional<String> fetchLocalIp(Environment env) {
		// 获取当前的超时时间
		final int timeoutSeconds = fetchLocalIpTimeoutSeconds(env);
		try {
			// 获取当前的本地IP
			return Optional.ofNullable(Inets.fetchLocalIp(timeoutSeconds));
		} catch (FetchException e) {
			// Only FetchException is caught; a null result from Inets also ends as an empty
			// Optional through ofNullable.
			return Optional.empty();
		}
	}

	private EnvironmentUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}


}
