/*
 * Carries an array of JobFile in a drag or clipboard transfer, offering one JVM-local flavor.
 * getTransferData hands back the stored array reference itself.
 */
package com.galvovex.elecroc.importjob;

import com.galvovex.elecroc.resource.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

// 用于传递PDF页的Transferable

class JobFileTransferable implements Transferable {

	/**
	 * The JVM-local MIME type passes the object by reference, so the transfer works only inside
	 * this JVM.
	 */
	public final static DataFlavor JOB_FILE_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=\""
					+ JobResource[].class.getName() + '\"', "JobFile");

	private JobFile[] jobFiles;

	public JobFileTransferable(JobFile[] jobFiles) {
		this.jobFiles = jobFiles;
	}

	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Any other flavor throws UnsupportedFlavorException, matching isDataFlavorSupported.
		if (JOB_FILE_DATA_FLAVOR.equals(flavor)) {
			return jobFiles;
		} else
			throw new UnsupportedFlavorException(flavor);
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return new DataFlavor[] { JOB_FILE_DATA_FLAVOR };
	}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return JOB_FILE_DATA_FLAVOR.equals(flavor);
	}
}
