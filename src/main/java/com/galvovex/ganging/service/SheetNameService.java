/*
 * Answers sheet-name lookups against the active signature of the workspace and builds automatic
 * sheet names from a prefix, falling back to NameService.SHEET_NAME when none is given.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.ganging.framework.GangingContext;

public class SheetNameService extends NameService {
	private GangingContext context;

	public SheetNameService(GangingContext context) {
		this.context = context;
	}

	@Override
	public boolean checkName(String name) {
		// True only when a signature is active and already holds a sheet with this name; with no
		// active signature every name reports false.
		Signature signature = context.getWorkspaceContent()
				.getActiveSignature();
		if (signature != null) {
			if (signature.getSheet(name) != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	@Override
	public String getAutoNamePrefix(String name) {
		if (name == null || "".equals(name)) {
			name = NameService.SHEET_NAME;
		}
		return name;
	}

	@Override
	protected String getNextName(String prefixName) {
		// No separator: prefix "S" gives "S1", "S2".
		index++;
		return new StringBuilder(String.valueOf(prefixName)).append(index).toString();
	}
}
