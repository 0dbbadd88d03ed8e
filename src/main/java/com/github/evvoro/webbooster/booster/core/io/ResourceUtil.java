/*
 * Converts location strings to URIs by delegating to Spring's ResourceUtils, which encodes spaces
 * as %20 before parsing. It is a static-only holder.
 */
package com.github.evvoro.webbooster.booster.core.io;

import java.net.URI;
import java.net.URISyntaxException;

import org.springframework.util.ResourceUtils;

/**
 * 资源工具类
 *
 */
public final class ResourceUtil {

	/**
	 * 将位置字符串转换为URI，其中的空格会被编码为%20
	 *
	 * @param location 位置字符串
	 * @return URI
	 * @throws URISyntaxException 无法解析
	 */
	public static URI toURI(String location) throws URISyntaxException {
		return ResourceUtils.toURI(location);
	}

	/**
	 * Throwing here also blocks reflective instantiation, not only ordinary construction.
	 */
	private ResourceUtil() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
