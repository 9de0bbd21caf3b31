/*
 * Wraps an array of job resources as a drag payload offered under one JVM-local flavor, so the
 * objects themselves pass between components of the same JVM. JobResourceTransferHandler builds it
 * from the current selection and asks it for the drag icon. On a drop, the resources are read back
 * as an array.
 */
package com.galvovex.ganging.editor.dnd;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.ganging.model.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

/**
 * 作业资源文件传输数据封装
 *
 */
public class JobResourceTransferable implements Transferable {

	/**
	 * JVM-local MIME type naming JobResource. JobResourceTransferHandler tests for this exact
	 * shared instance, so drop code should use this constant rather than build an equal flavor.
	 */
	public final static DataFlavor PDFPAGES_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class=" + JobResource.class.getName(), "JobResources");

	private final static DataFlavor[] FLAVORS = { PDFPAGES_DATA_FLAVOR };

	private List<JobResource> pageList = null;

	public JobResourceTransferable(JobResource[] pages) {
		// Arrays.asList wraps the given array without copying it, so later writes to that array
		// show through here.
		this.pageList = Arrays.asList(pages);
	}

	/**
	 * 得到拖拽Icon
	 * @return
	 */
	public Icon getDragIcon() {
		return new ResourceDragIcon(pageList);
	}

	@ImplementsInterface
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (PDFPAGES_DATA_FLAVOR.equals(flavor)) {
			return this.getJobResources();
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@ImplementsInterface
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	@ImplementsInterface
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return PDFPAGES_DATA_FLAVOR.equals(flavor);
	}
	
	public JobResource[] getJobResources(){
		// Builds a new array on each call, in the order the resources were given.
		return pageList.toArray(new JobResource[pageList.size()]);
	}
	

}
