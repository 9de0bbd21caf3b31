/*
 * STAND-IN for the Windows registry library (ca.beq.util.win32.registry): value types.
 */
package ca.beq.util.win32.registry;

public enum ValueType {
	REG_SZ, REG_EXPAND_SZ, REG_DWORD, REG_BINARY, REG_MULTI_SZ
}
