/*
 * Parses a location string into a URI through ResourceUtil.toURI, rethrowing the checked
 * URISyntaxException as an unchecked InternalException whose message quotes the location and keeps
 * the cause.
 */
package com.github.evvoro.webbooster.booster.core.net;

import com.github.evvoro.webbooster.booster.core.InternalException;
import com.github.evvoro.webbooster.booster.core.io.ResourceUtil;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * 网络相关工具类
 *
 */
public final class Nets {

	/**
	 * string to URI
	 *
	 * @param location location string
	 * @return URI
	 */
	public static URI uri(String location) {
		try {
			return ResourceUtil.toURI(location);
		} catch (URISyntaxException e) {
			throw new InternalException("cannot parse [" + location + "] to uri", e);
		}

	}

	/**
	 * The constructor throws, so even construction through reflection fails.
	 */
	private Nets() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}

}
