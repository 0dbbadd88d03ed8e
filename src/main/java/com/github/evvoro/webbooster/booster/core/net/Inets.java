/*
 * Finds this host's first non-loopback IPv4 address by scanning network interfaces in the order
 * the JVM lists them. The scan stops at a time limit and reports every failure as the checked
 * FetchException.
 */
package com.github.evvoro.webbooster.booster.core.net;

import com.github.evvoro.webbooster.booster.domain.web.exception.FetchException;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/**
 * 本机地址相关工具类
 *
 */
public final class Inets {

	/**
	 * 在超时时间内获取本机的非回环IPv4地址
	 *
	 * @param timeoutSeconds 超时秒数
	 * @return IPv4地址
	 * @throws FetchException 超时或没有可用地址
	 */
	public static String fetchLocalIp(int timeoutSeconds) throws FetchException {
		// Later checks use nanoTime() - deadline rather than a direct comparison, which keeps the
		// test correct even if nanoTime values wrap around.
		final long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(timeoutSeconds);
		try {
			// The time limit is checked only between interfaces. Listing the interfaces, and the
			// address loop inside one interface, run without a limit.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				// The deadline is checked before each interface, so a timeout of 0 never finds one.
				if (System.nanoTime() - deadline >= 0) {
					throw new FetchException("fetch local ip timeout after " + timeoutSeconds + "s");
				}
				if (networkInterface.isLoopback() || !networkInterface.isUp()) {
					continue;
				}
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses())) {
					// The first IPv4 address on the first interface that is up and not loopback
					// wins; IPv6 addresses are skipped. If none qualifies, the loop ends and the
					// final exception is thrown.
					if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
						return address.getHostAddress();
					}
				}
			}
		} catch (SocketException e) {
			throw new FetchException("cannot read network interfaces", e);
		}
		throw new FetchException("no local ipv4 address found");
	}

	private Inets() {
		throw new UnsupportedOperationException("This is a utility class and cannot be instantiated");
	}
}
