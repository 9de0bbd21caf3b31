package com.galvovex.elecroc.manager.profile.trap;

import java.io.File;

/** The data of a trap profile: its name and the local file it was read from or saved to. */
public interface ITrapParameter {
	public String getProfileName();

	public File getParamFile();

	/** Saves the profile under the given name. */
	public void saveDocument(String name);
}
