package com.galvovex.elecroc.manager.profile.trap;

import com.galvovex.elecroc.manager.profile.trap.acc.ACCTrapParameter;
import com.galvovex.elecroc.manager.profile.trap.founder.FounderInkParameter;

import java.io.File;

/** Base of the trap profile data; getInstance makes the one of a profile type (1 ACC trap, 4 ink). */
public abstract class AbstractTrapParameter implements ITrapParameter {
	protected File paramFile;

	public File getParamFile() {
		return paramFile;
	}

	/** A new profile of the type with default values, or null for an unknown type. */
	public static AbstractTrapParameter getInstance(int type) {
		if (type == 1)
			return new ACCTrapParameter();
		else if (type == 4)
			return new FounderInkParameter();
		return null;
	}

	/** The profile of the type read from the file, or null for an unknown type. */
	public static AbstractTrapParameter getInstance(int type, File file) {
		if (type == 1)
			return new ACCTrapParameter(file);
		else if (type == 4)
			return new FounderInkParameter(file);
		return null;
	}
}
