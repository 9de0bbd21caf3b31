package com.galvovex.elecroc.manager.profile.trap;

import java.awt.Component;

/** The editor of a trap profile, shown as a modal dialog. */
public interface ITrapParameterPane {
	/** Blocks until closed; returns JOptionPane.OK_OPTION (0) when the profile was saved. */
	public int showDialog(Component comp);

	public ITrapParameter getTrapParameter();

	public boolean checkParam();
}
