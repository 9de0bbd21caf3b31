/*
 * Wraps the job resources picked for a drag so they pass by reference to a drop target in the same
 * JVM, and builds the matching drag icon. JobResourceTransferHandler creates it from the current
 * selection and asks it for the icon shown in the floating window.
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

public class JobResourceTransferable implements Transferable{

	public static final DataFlavor PDFPAGES_DATA_FLAVOR = new DataFlavor("application/x-java-jvm-local-objectref;class=" + JobResource.class.getName(), "JobResources");

	private static final DataFlavor[] FLAVORS = new DataFlavor[]{
		PDFPAGES_DATA_FLAVOR,
	};

	private List<JobResource> pageList = null;

	/**
	 * 构造函数
	 * @param pages
	 */
	public JobResourceTransferable(JobResource[] pages){
		// Arrays.asList wraps the given array without copying it, so later changes to that array
		// show through this list.
		pageList = Arrays.asList(pages);
	}

	/**
	 * 获取拖拽的图标
	 * @return
	 */
	public Icon getDragIcon(){
		// A new icon is built on each call from the list's current size and first name.
		return new ResourceDragIcon(pageList);
	}

	@Override
	@ImplementsInterface
	public Object getTransferData(DataFlavor flavor)	throws UnsupportedFlavorException, IOException {
		if(PDFPAGES_DATA_FLAVOR.equals(flavor)){
			return getJobResources();
		}
		throw new UnsupportedFlavorException(flavor);
	}

	@Override
	@ImplementsInterface
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	@Override
	@ImplementsInterface
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return PDFPAGES_DATA_FLAVOR.equals(flavor);
	}

	public JobResource[] getJobResources(){
		// Returns a fresh array on each call, in the order the resources were passed in.
		return pageList.toArray(new JobResource[pageList.size()]);
	}

}
