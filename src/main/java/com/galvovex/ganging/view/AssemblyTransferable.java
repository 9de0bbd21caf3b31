/*
 * Packs Assembly objects for transfer by drag-and-drop or clipboard inside one JVM, using a single
 * local-object-reference flavor. getTransferData hands back the same array passed to the
 * constructor, and getDragIcon wraps that array in a ResourceDragIcon for drag feedback.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.editor.dnd.ResourceDragIcon;
import com.galvovex.ganging.model.Assembly;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.Icon;

/**
 * 传输接口,Transferable，生成可通过剪切板或者拖拽传输的资源
 *
 */
public class AssemblyTransferable implements Transferable {

	public static final DataFlavor ASSEMBLY_DATA_FLAVOR = new DataFlavor(
			"application/x-java-jvm-local-objectref;class="
					+ Assembly.class.getName(), "Assembly");
	private static final DataFlavor[] FLAVORS = { ASSEMBLY_DATA_FLAVOR };

	private Assembly[] assemblies = null;

	/** 
	 * 构造生成可transferable的Assembly数组
	 * @param _assemblies
	 */
	public AssemblyTransferable(Assembly... _assemblies) {
		assemblies = _assemblies;
	}

	/**
	 * 创建Assembly缩略图 
	 * @return
	 */
	public Icon getDragIcon() {
		return new ResourceDragIcon(assemblies);
	}

	/**
	 * 返回transferable对象,此处是assembly数组集合
	 */
	@Override
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// The flavor is matched by reference, so only this exact constant yields data. Any other
		// instance, even an equal one, gets null instead of UnsupportedFlavorException.
		return flavor == ASSEMBLY_DATA_FLAVOR ? assemblies : null;
	}

	/**
	 * 返回可transferable数据类型
	 */
	@Override
	public DataFlavor[] getTransferDataFlavors() {
		return FLAVORS;
	}

	/**
	 * 能否提供给定的数据类型
	 */
	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// The same reference check is used here as in getTransferData, so the two methods agree on
		// which flavor they accept.
		if (flavor == ASSEMBLY_DATA_FLAVOR) {
			return true;
		}
		return false;
	}

}
