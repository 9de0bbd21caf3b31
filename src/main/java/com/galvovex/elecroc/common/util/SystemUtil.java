package com.galvovex.elecroc.common.util;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

import com.galvovex.elecroc.common.SystemParam;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SystemUtil {
	/**
	 * Returns the trimmed setup directory, or null when the key or value is missing or
	 * StringUtil.isNull rejects the trimmed path.
	 */
	public static String getBitmapViewerPath(){
		RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SOFTWARE\\Founder\\BitmapViewer");
		if(!r.exists()) return null;
		RegistryValue registryValue = r.getValue("Server_SetupDir");
		if(registryValue != null){
			String path = registryValue.getStringValue().trim();
			if(StringUtil.isNull(path)) return null;
			return path;
		}
		return null;
	}

	private static String serverInstallDir;

	/**
	 * The server's install directory on this machine (Server_SetupDir of the server's registry key
	 * without its trailing "\\SERVER\\" folder), or null when the server is not installed here.
	 */
	public static synchronized String serverInstallDir() {
		if (serverInstallDir == null && SystemParam.getInstance().isWindowSystem()) {
			RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, "SOFTWARE\\Founder\\ElecRoc");
			if (!r.exists()) return null;
			RegistryValue registryValue = r.getValue("Server_SetupDir");
			if (registryValue == null || StringUtil.isNull(registryValue.getStringValue())) return null;
			String dir = registryValue.getStringValue().trim();
			while (dir.endsWith("\\")) dir = dir.substring(0, dir.length() - 1);
			if (dir.toUpperCase().endsWith("\\SERVER")) dir = dir.substring(0, dir.length() - 7);
			serverInstallDir = dir;
		}
		return serverInstallDir;
	}

	/** True when the client runs on the machine of the server it is logged in to, with the server installed. */
	public static boolean isLocal() {
		String host = SystemParam.getInstance().getHostName();
		try {
			InetAddress address = InetAddress.getByName(host);
			boolean local = address.isLoopbackAddress()
					|| address.equals(InetAddress.getLocalHost())
					|| host.equalsIgnoreCase(InetAddress.getLocalHost().getHostName());
			return local && serverInstallDir() != null;
		} catch (UnknownHostException e) {
			return false;
		}
	}
}
