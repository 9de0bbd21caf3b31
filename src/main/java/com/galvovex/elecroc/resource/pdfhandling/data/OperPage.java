/*
 * Holds the view state shared by every page: a ruler guide-line model built from the page
 * definition, the drop location used while dragging, the original page size, a merged image and
 * the mouse-tracking coordinates. Changes to the X and Y coordinates reach registered listeners as
 * messages tagged 10 and 11, each carrying the old and new value. Listeners are called
 * synchronously, in the order they registered. Subclasses bind the file resource and supply the
 * merged image through the abstract methods, and clearImage releases that image.
 */
package com.galvovex.elecroc.resource.pdfhandling.data;

import com.galvovex.elecroc.common.components.GuideLineModel;
import com.galvovex.elecroc.common.components.PageDefinition;
import com.galvovex.elecroc.common.components.ZoomModel;
import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.FileResource;
import com.galvovex.elecroc.resource.pdfhandling.IPageObject;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;

/**
 * <pre>
 * Description: 
 *              页面数据类的基本抽象类，规范页面的通用属性和操作类。
 * </pre>
 */
public abstract class OperPage implements IPageObject {
	 
	/**
	 * 处理结果监听器列表
	 */
	protected List<UiDataUiNotifyMessageListener> uduNotifyListeners = new ArrayList<UiDataUiNotifyMessageListener>();
	/**
	 * 页面的标尺辅助线模型
	 */
	private GuideLineModel rageRulerGuideLineModel;
	
	/**
	 * 页面上操作的文件资源
	 */ 
	protected FileResource resource = null;
	/**
	 * 拖动时绘制页面的坐标位置
	 */
	private Point dropLoc = new Point(0, 0);

	/**
	 * 整页书写辅助线是用来保存鼠标在此页上移动时的移动位置
	 */
	private double coordinateX = -1;

	/**
	 * 整页书写辅助线是用来保存鼠标在此页上移动时的移动位置
	 */
	private double coordinateY = -1;

	/**
	 * Starts at 0 by 0 and is replaced as a whole by setOrigiSize; nothing in this class resizes
	 * it in place.
	 */
	private DoubleDimension origiSize = new DoubleDimension(0, 0);

	/**
	 * Set by subclasses through setMergeImage; clearImage flushes it and drops the reference.
	 */
	protected ImageIcon mergeImage = null;

	/**
	 * <pre>
	 * Description: 构造方法
	 * 
	 * @param pageModel
	 *            PageDefinition 页面的模型
	 * </pre>
	 */
	public OperPage(PageDefinition pageModel) {
		// 创建标尺辅助线模型
		rageRulerGuideLineModel = new GuideLineModel(pageModel);
	}

	public GuideLineModel getPageRulerGuideLineModel() {
		return rageRulerGuideLineModel;
	}

	public DoubleDimension getOrigiSize() {
		return origiSize;
	}

	public void setOrigiSize(DoubleDimension origiSize) {
		this.origiSize = origiSize;
	}

	/**
	 * 设置拖放物件的坐标位置
	 * 
	 * @param dropLoc
	 *            Point 拖放物件的坐标
	 */
	public void setDropLoc(Point dropLoc) {
		this.dropLoc = dropLoc;
	}

	/**
	 * 得到拖放物件的坐标位置
	 * 
	 * @return Point 拖放物件的坐标
	 */
	public Point getDropLoc() {
		return dropLoc;
	}

	public FileResource getJobResource() {
		return resource;
	}
	
	/**
	 * 获取 coordinateX.
	 * 
	 * @return coordinateX
	 */
	public double getCoordinateX() {
		return coordinateX;
	}

	/**
	 * 设置 coordinateX.
	 * 
	 * @param coordinateX
	 *            coordinateX.
	 */
	public void setCoordinateX(double coordinateX) {
		// Listeners hear only real changes; because the field starts at -1, the first move to any
		// other value always notifies.
		if (coordinateX != this.coordinateX) {
			double old = this.coordinateX;
			this.coordinateX = coordinateX;
			// Tag 10 marks the X coordinate; for example, a move from -1 to 42.5 sends tag 10 with
			// old -1 and new 42.5.
			fireNotify(new UiDataUiNotifyMessage(
					10, old, coordinateX));
		}
	}

	/**
	 * 获取 coordinateY.
	 * 
	 * @return coordinateY.
	 */
	public double getCoordinateY() {
		return coordinateY;
	}

	/**
	 * 设置 coordinateY.
	 * 
	 * @param coordinateY
	 *            coordinateY
	 */
	public void setCoordinateY(double coordinateY) {
		if (coordinateY != this.coordinateY) {
			double old = this.coordinateY;
			this.coordinateY = coordinateY;
			// Tag 11 marks the Y coordinate and follows the same rule as X: it fires only on a
			// change and carries old and new.
			fireNotify(new UiDataUiNotifyMessage(
					11, old, coordinateY));
		}
	}

	// 释放合并后的图像
	protected void clearImage() {
		if (mergeImage != null) {
			// Flushing frees the image's pixel resources before the reference is dropped; once the
			// field is null, further calls do nothing.
			mergeImage.getImage().flush();
			mergeImage = null;
			System.gc();
		}
	}

	/**
	 * 增加一个处理结果监听器
	 */
	public boolean addUduNotifyListener(UiDataUiNotifyMessageListener l) {
		// contains uses equals, so a listener already in the list is not added twice and the call
		// returns false.
		if (!uduNotifyListeners.contains(l))
			return uduNotifyListeners.add(l);
		return false;
	}

	/**
	 * 移除一个处理结果监听器
	 */
	public boolean removeUduNotifyListener(UiDataUiNotifyMessageListener l) {
		// Returns false when the listener was never registered.
		return uduNotifyListeners.remove(l);
	}

	/**
	 * 触发一个指定的消息
	 * 
	 * @param m
	 *            要发送给所有监听器的消息
	 */
	protected void fireNotify(UiDataUiNotifyMessage m) {
		// Walks the live ArrayList, so a listener must not add or remove listeners from inside
		// notifyMessage, or the iterator fails.
		for (UiDataUiNotifyMessageListener l : uduNotifyListeners) {
			l.notifyMessage(m);
		}
	}
	
	/**
	 * <pre>
	 * Description: 设置页面所操作的文件资源
	 * 
	 * @param ior
	 *            文件资源
	 * </pre>
	 */
	public abstract void setJobResource(FileResource ior);

	/**
	 * A variant of setJobResource that also receives the zoom model to use for the page.
	 */
	public abstract void setJobResource(FileResource ior, ZoomModel zm);

	/**
	 * <pre>
	 * Description: 减化设置图像数据的方法接口，仅提供基本的属性图像：文件数据，大小，坐标以及系统资源信息
	 * 
	 * @param oldSize 图像原始大小的数组,仅数组的前2个元素有效，
	 *            分别对应图像的宽度和高度，对应取值为[0]和[1]
	 *
	 * @param newImage
	 *            已合并所有相关的信息的图像数据
	 * 
	 * @return 成功或失败
	 * &nbsp;&nbsp;&nbsp;&nbsp;    true:成功 false:失败
	 * 
	 * </pre>
	 */

	public abstract boolean setMergeImage(double[] oldSize, ImageIcon newImage);

}
