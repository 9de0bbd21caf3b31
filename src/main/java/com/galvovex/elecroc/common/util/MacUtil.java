package com.galvovex.elecroc.common.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Facts about the machine on macOS and other Unix systems.
 */
public class MacUtil {

	/** The machine's name as the "hostname" command prints it, else the name of the local address. */
	public static String getMacHostName() {
		BufferedReader br = null;
		try {
			Process p = new ProcessBuilder("hostname").start();
			br = new BufferedReader(new InputStreamReader(p.getInputStream()));
			String name = br.readLine();
			if (name != null && name.trim().length() > 0) {
				return name.trim();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		try {
			return InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException e) {
			return "localhost";
		}
	}
}
