package com.galvovex.elecroc.importjob;

import javax.swing.Icon;

/**
 * A file of a job being imported that can be listed, picked and dragged.
 */
public interface IOperateObject {

	public String getId();

	public String getName();

	public Icon getIcon();

	public Icon getScaledIcon();
}
