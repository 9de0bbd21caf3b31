package com.galvovex.elecroc.resource.view.dnd;

import com.galvovex.elecroc.resource.JobResource;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.List;

import javax.swing.Icon;

/**
 * <p>
 * 此类实现Transferable接口，实现对象传输的功能，用于在拖放时传递JobResource数据。
 * </p>
 * <p>
 * 父类名：无
 * </p>
 * <p>
 * 子类名:无
 * </p>
 * <p>
 * 数据库表：无
 * </p>
 * <p>
 * 使用说明：此类构造新对象后，所有传输的数据被封装到jobResource数据包中；拖动过程中通过
 * {@link #getDragIcon()}提供显示的图标
 * </p>
 * <p>
 * 变量：
 * {@link #JOBRESOURCE_DATA_FLAVOR}指定数据类型的变量 {@link #data}用于传输的数据包
 * {@link #realSize}文件数量
 * </p>
 * <p>
 * 方法：{@link #JobResourceTransferable(List, int)}构造新对象 {@link #getDragIcon()}
 * 通过ResourceDragIcon类来实现对象移动的图片
 * {@link #getTransferData(DataFlavor)}返回给定 DataFlavor 的对象数据表示形式
 * {@link #getTransferDataFlavors()}返回适用于此数据集合的 DataFlavor 对象的数组。
 * {@link #isDataFlavorSupported(DataFlavor)}验证是否指定 DataFlavor 支持的数据的目标方法
 * </p>
 * <p>
 * 相关类：JobResourceTransferData
 * </p>
 */
public class JobResourceTransferable implements Transferable {

	/**
	 * 指定了数据类型
	 */
	public static final DataFlavor JOBRESOURCE_DATA_FLAVOR = new DataFlavor(
			DataFlavor.javaJVMLocalObjectMimeType + ";class="
					+ "\"" + JobResource[].class.getName() + "\"",
			"JobResource");

	/**
	 * jobResource数据包
	 */
	private JobResourceTransferData data = null;

	/**
	 * 文件数量
	 */
	private int realSize;

	/**
	 * 构造法，根据传输过来的resList生成对应的jobResource数据包
	 * 
	 * @param resList
	 *            需要传送的文件
	 * @param size
	 *            文件数量
	 */
	public JobResourceTransferable(List<JobResource> resList, int size) {
		// The list is wrapped once here, and getTransferData hands out this wrapper, not the list
		// itself.
		data = new JobResourceTransferData(resList);
		// The size is kept apart from the list and is used only for the count text on the drag
		// icon. It is not checked against the list's length.
		realSize = size;
	}

	/**
	 * 通过ResourceDragIcon类来实现对象移动的图片
	 * 
	 * @return 返回ResourceDragIcon类
	 */
	public Icon getDragIcon() {
		// A new icon is built on every call from the wrapped list and the stored count.
		return new ResourceDragIcon(data.getResList(), realSize);
	}

	/**
	 * 返回给定 DataFlavor 的对象数据表示形式。
	 * 
	 * @param flavor
	 *            请求的 flavor，它是 getTransferDataFlavors 返回的 DataFlavors 之一
	 * @throws UnsupportedFlavorException
	 *             - 如果请求的 DataFlavor 不是此 Transferable 支持的数据之一
	 * @throws IOException
	 *             - 如果数据由于 I/O 错误后不能再次检索
	 * @return Object:要传送的数据
	 */
	public Object getTransferData(DataFlavor flavor)
			throws UnsupportedFlavorException, IOException {
		// Only the single JVM-local flavor is accepted. Any other flavor, or null, raises
		// UnsupportedFlavorException, so data never leaves this JVM.
		if (JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR.equals(flavor)) {
			return data;
		} else {
			throw new UnsupportedFlavorException(flavor);
		}
	}

	/**
	 * 返回适用于此数据集合的 DataFlavor 对象的数组。
	 * 
	 * @return DataFlavor 数组
	 */
	public DataFlavor[] getTransferDataFlavors() {
		// This must list exactly the flavor that getTransferData and isDataFlavorSupported accept.
		DataFlavor[] flavors = new DataFlavor[1];
		flavors[0] = JOBRESOURCE_DATA_FLAVOR;
		return flavors;
	}

	/**
	 * @param flavor
	 *            必要数据类型
	 * @return 返回验证是否指定 DataFlavor 支持的数据的目标方法
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) {
		// This must agree with getTransferData, or a drop target could be told yes and then get an
		// exception.
		return (JobResourceTransferable.JOBRESOURCE_DATA_FLAVOR.equals(flavor));
	}
}
