/*
 * Supplies names for sheets: a name counts as taken only when the workspace's active signature
 * already has a sheet by that name, and an empty prefix falls back to SHEET_NAME.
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
		Signature signature = context.getWorkspaceContent().getActiveSignature();
		if(signature != null)
			return signature.getSheet(name) != null;
		
		return false;
	}

	@Override
	public String getAutoNamePrefix(String name) {
		if(name == null || "".equals(name)) {
			name = SHEET_NAME;
		}
		
		return name;
	}

	@Override
	protected String getNextName(String prefixName) {
		// The inherited counter is increased before use, so with index at 2 and prefix P the
		// result is P3.
		index ++;
		return prefixName + index;
	}

}
