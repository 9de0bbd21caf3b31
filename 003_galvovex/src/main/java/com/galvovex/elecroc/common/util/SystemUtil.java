package com.galvovex.elecroc.common.util;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;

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
}
