/*
 * STAND-IN for the Windows registry library (ca.beq.util.win32.registry), which is not served here.
 * Only the members the client calls. Keys and values are kept in java.util.prefs under the user root.
 */
package ca.beq.util.win32.registry;

public enum RootKey {
	HKEY_CLASSES_ROOT, HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE, HKEY_USERS, HKEY_CURRENT_CONFIG
}
