package com.galvovex.elecroc.importjob;

import java.util.Vector;

/**
 * Gives the PDF and imposition files of a job being imported.
 */
public interface JobDataHelper {

	public Vector<IOperateObject> getPdfFileList();

	public Vector<IOperateObject> getImposFileList();
}
