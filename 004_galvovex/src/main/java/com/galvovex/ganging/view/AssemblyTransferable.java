/*
 * Wraps one or more assemblies for a Swing drag. Its single flavor is a JVM-local object
 * reference, so getTransferData hands over the same array within the process. getDragIcon builds
 * the cursor icon from that same array.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.Assembly;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

public class AssemblyTransferable implements Transferable {

	/**
	 * 拼版实体.<br>
	 */
	public static final DataFlavor ASSEMBLY_DATA_FLAVOR = new DataFlavor(
			"application/x-java-jvm-local-objectref;class="
					+ Assembly.class.getName(), "Assembly");

	private static final DataFlavor[] FLAVORS = {
		ASSEMBLY_DATA_FLAVOR
	};

	private Assembly[] assemblies = null;

	public AssemblyTransferable(Assembly... assemblies) {
		this.assemblies = assemblies;
	}

	public Icon getDragIcon() {
		return new ResourceDragIcon(assemblies);
	}

	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Flavors are compared by identity, so only the shared constant matches. An equal but
		// separately built flavor gets null rather than an exception.
		return (flavor == ASSEMBLY_DATA_FLAVOR) ? assemblies : null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
		return (flavor == ASSEMBLY_DATA_FLAVOR);
	}

}
