/*
 * Lists this host's IPv4 addresses and checks whether an address answers a ping. getNicIpBytes
 * walks the network interfaces, skipping loopback ones and, when upOnly is set, those that are
 * down. getNicIps turns the raw bytes into dotted strings through ipToString and logs each one.
 * ping runs the system ping command and reads its result.
 */
package com.dralador.common.util;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;

public class IpUtil {

	public static Logger log = new Logger(IpUtil.class);

	public static List<byte[]> getNicIpBytes(boolean upOnly) {
		List<byte[]> ips = new LinkedList<>();
		try {
			Enumeration<NetworkInterface> nis = NetworkInterface
					.getNetworkInterfaces();
			while (nis.hasMoreElements()) {
				NetworkInterface ni = nis.nextElement();
				if (ni.isLoopback()) {
					continue;
				}
				if (upOnly && !ni.isUp()) {
					continue;
				}

				List<InterfaceAddress> ias = ni.getInterfaceAddresses();
				for (InterfaceAddress ia : ias) {
					InetAddress ina = ia.getAddress();
					byte[] ip = ina.getAddress();
					// Only 4-byte addresses are kept, which drops IPv6 entries.
					if (ip.length != 4) {
						continue;
					}
					ips.add(ip);
				}
			}
		} catch (SocketException e) {
			// After a SocketException the addresses gathered so far are returned, possibly none,
			// instead of throwing.
			log.e("Error getting network interfaces.",e);
		}
		return ips;
	}

	public static String[] getNicIps(boolean upOnly) {
		List<byte[]> ipBytes = getNicIpBytes(upOnly);
		String[] ips = new String[ipBytes.size()];
		log.v("Getting IP addresses:");
		for (int i = 0; i < ipBytes.size(); i ++) {
			ips[i] = IpUtil.ipToString(ipBytes.get(i));
			// The last entry gets a " +-" prefix and every other entry " | ", which draws a small
			// tree in the log.
			log.v("%s IP[%d]: %s",
					(i == ipBytes.size()-1) ? " +-" : " | ", i, ips[i]);
		}
		return ips;
	}

	public static String ipToString(byte[] ip) {
		if (ip == null) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (byte b : ip) {
			// Masking with 0xFF reads the signed byte as unsigned, so -1 prints as 255.
			int ucasted = b & 0xFF;
			sb.append('.');
			sb.append(Integer.toString(ucasted));
		}
		// A dot is written before every number and the first one is cut here. An empty array gives
		// an empty string.
		if (sb.length() > 0) {
			return sb.substring(1);
		}
		return "";
	}

	/**
	 * ping the ip address on the network, true for success.
	 *
	 * @param ip
	 *            check the ip of connection.
	 * @return true if connection valid, false otherwise
	 */
	public static boolean ping(String ip) {
		if (ip == null) {
			return false;
		}
		Process process = null;
		try {
			// pass the address as a single argument so it can't add options
			process = Runtime.getRuntime().exec(
					new String[] { "ping", "-c", "1", "-w", "5", ip });
			java.io.InputStream is = process.getInputStream();
			java.io.BufferedReader br = new java.io.BufferedReader(
					new java.io.InputStreamReader(is));
			StringBuilder sb = new StringBuilder("");
			String line = null;
			// All output is read before waitFor, so the child cannot stall on a full pipe.
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}
			// Sends one packet with a five-second deadline. Success needs exit code 0 and a reply
			// containing time=, and any exception counts as unreachable.
			return (process.waitFor() == 0
					&& sb.toString().contains("time="));
		} catch (Exception e) {
			return false;
		} finally {
			// Ends the child and closes its streams.
			if (process != null) {
				process.destroy();
			}
		}
	}
}
