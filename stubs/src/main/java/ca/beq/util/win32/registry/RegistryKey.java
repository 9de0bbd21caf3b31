/*
 * STAND-IN for the Windows registry library (ca.beq.util.win32.registry): a key, kept as a
 * java.util.prefs node under the user root ("ca.beq.registry/<root>/<path>").
 */
package ca.beq.util.win32.registry;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * Keys live in java.util.prefs, not the Windows registry, and each value is stored as text beside
 * an entry naming its type.
 */
public class RegistryKey {
	private final String path;

	public RegistryKey(RootKey root, String path) {
		this.path = "ca.beq.registry/" + root.name() + "/" + path.replace('\\', '/');
	}

	public boolean exists() {
		try {
			return Preferences.userRoot().nodeExists(path);
		} catch (BackingStoreException e) {
			return false;
		}
	}

	public void create() {
		Preferences.userRoot().node(path);
	}

	public RegistryValue getValue(String name) {
		if (!exists())
			return null;
		Preferences node = Preferences.userRoot().node(path);
		String data = node.get(name, null);
		if (data == null)
			return null;
		return new RegistryValue(name, ValueType.valueOf(node.get(name + ".type", "REG_SZ")), data);
	}

	public void setValue(RegistryValue value) {
		Preferences node = Preferences.userRoot().node(path);
		node.put(value.getName(), value.getStringValue());
		node.put(value.getName() + ".type", value.getType().name());
	}
}
