/*
 * Parameters for a document-protection overlay: a template path, a position mode (by default
 * Title), start coordinates, and a preview image with its size. The start coordinates begin at
 * Double.MAX_VALUE and return there on reInitParams. Setters notify listeners with tags 73 to 79
 * carrying the old and new values. setPreImage flushes the previous preview before replacing it.
 */
package com.galvovex.elecroc.resource.pdfhandling.data.param;

import com.galvovex.elecroc.common.util.DoubleDimension;
import com.galvovex.elecroc.resource.pdfhandling.data.PostionMode;

import javax.swing.ImageIcon;

/**
 * <pre>
 * Description: 文档防护参数类
 * 
 */
public class ParameterDocuDefend extends ParameterAbstract {
	private static final long serialVersionUID = 200904160929l;

	/**
	 * 使用的模板
	 */
	private String tplName = null;

	private PostionMode posMode = PostionMode.Title;

	/**
	 * 防复制水印出现的起始x坐标
	 */
	private double startX = Double.MAX_VALUE;
	/**
	 * 防复制水印出现的起始y坐标
	 */
	private double startY = Double.MAX_VALUE;

	/**
	 * 预览图像，用于在界面上直接显示预览结果
	 */
	private ImageIcon preImage = null;

	// 实际水印预览的大小
	private DoubleDimension preSize = new DoubleDimension(0, 0);

	/**
	 * 构造方法，初始化后缀
	 */
	public ParameterDocuDefend() {
		suffix = "-DocuDefend";// 后缀
	}

	/**
	 * <pre>
	 *     Description: 
	 *          将参数列表初始化，保留setFile参数
	 *          仅初始化缺省参数，而非 原始初始化
	 * </pre>
	 */
	public void reInitParams() {
		posMode = PostionMode.Title;
		startX = Double.MAX_VALUE;
		startY = Double.MAX_VALUE;
		tplName = null;
		preImage = null;
		preSize = new DoubleDimension(0, 0);
		// Sends tag 79 with a null image, the same tag setPreImage uses, before the base class
		// sends tag 7.
		fireNotify(null, preImage, 79);
		super.reInitParams();
	}

	public boolean setTargetFileName(String str) {
		if (super.setTargetFileName(str)) {
			fireNotify(null, str, 9);
			return true;
		}
		return false;
	}

	/**
	 * 获得位置模式
	 * 
	 * @return
	 */
	public PostionMode getPosMode() {
		return posMode;
	}

	public void setPosMode(PostionMode posMode) {
		if (posMode != this.posMode) {
			PostionMode old = this.posMode;
			this.posMode = posMode;
			// Tag 73 is sent only when the mode actually changes.
			fireNotify(old, posMode, 73);
		}
	}

	/**
	 * 获取左边距
	 * 
	 * @return
	 */
	public double getParamX() {
		return startX;
	}

	/**
	 * 设置左边距
	 * 
	 * @param startX
	 *            要设置的左边距
	 */
	public void setParamX(double startX) {
		double old = this.startX;
		// No range check: any value, including Double.MAX_VALUE, is stored, and tag 75 is always
		// sent.
		this.startX = startX;
		fireNotify(old, startX, 75);
	}

	/**
	 * 获取上边距
	 * 
	 * @return
	 */
	public double getParamY() {
		return startY;
	}

	/**
	 * 设置上边距
	 * 
	 * @param startY
	 *            要设置的上边距
	 */
	public void setParamY(double startY) {
		double old = this.startY;
		this.startY = startY;
		// Stored as given, like startX, and tag 76 is always sent.
		fireNotify(old, startY, 76);
	}

	/**
	 * 获得参数中使用的模板
	 * 
	 * @return
	 */
	public String getTplPath() {
		return tplName;
	}

	/**
	 * 设置模板名称
	 * 
	 * @param str
	 *            模板名称
	 */
	public void setTplPath(String str) {
		String old = tplName;
		tplName = str;
		// Tag 74 is sent even when the path is unchanged.
		fireNotify(old, str, 74);
	}

	public void unShowImage(boolean isDisplay) {
		// Changes no field; it only sends tag 78, with false as the old value and the argument as
		// the new one.
		fireNotify(false, isDisplay, 78);
	}

	/**
	 * 获取预览生成的水印图像
	 */
	public ImageIcon getPreImage() {
		return preImage;
	}

	/**
	 * 获取实际的水印预览大小
	 */
	public DoubleDimension getPreSize() {
		return preSize;
	}

	/**
	 * 设置预览生成的水印图像及其大小，并通知监听器
	 */
	public void setPreImage(ImageIcon image, DoubleDimension size) {
		if (preImage != null) {
			// Releases the old preview's pixel data before the reference is replaced.
			preImage.getImage().flush();
			System.gc();
		}

		preImage = image;
		preSize = size;
		// Tag 79 carries only the new image; listeners read the size through getPreSize.
		fireNotify(null, image, 79);
	}

}
