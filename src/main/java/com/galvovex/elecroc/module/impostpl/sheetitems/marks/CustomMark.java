/*
 * Draws a mark taken from an external image resource, named by a backslash-separated path, and can
 * repeat it along a crossing length. Geometry comes from a MarkInfo that is fetched lazily from
 * MarkDataManager through the MarkUnit built from name. The preview image is read lazily with
 * ImageIO. A read failure sets loadFailed, which stops further MarkInfo lookups and makes onDraw
 * draw a fixed error image instead. When crossSurface is set, crossLength replaces the mark's
 * width in both size and box, and onDraw tiles the image along it.
 */
package com.galvovex.elecroc.module.impostpl.sheetitems.marks;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.module.impostpl.GenerateAgent;
import com.galvovex.elecroc.module.impostpl.GraphicsGenerateAgentAdapter;
import com.galvovex.elecroc.module.impostpl.sheetitems.AffineTransformContext;
import com.galvovex.elecroc.module.impostpl.sheetitems.SheetItem;

import java.awt.Image;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CustomMark extends Mark {
	
	
	
	/**
	 * Loaded once for the class and drawn whenever the preview image or MarkInfo is unavailable.
	 */
	private final static Image LOAD_ERR_IMAGE = ResourceLoader.getImage("/images/impostpl/img_load_err.png");
	
	protected String name;//标记名称
	
	static SystemParam param = SystemParam.getInstance();
	
	/**
	 * 是否跨面重复绘制
	 */
	protected boolean crossSurface;
	
	/**
	 * 跨面长度
	 */
	protected float crossLength;
	
	private MarkUnit markUnit;
	
	private MarkInfo markInfo;
	/**
	 * Cached after the first successful read. It stays null while loading has failed.
	 */
	private Image previewImage = null;
	
	/** 如果装载失败，则不再显示, */
	private boolean loadFailed = false;
	
	public CustomMark(SheetItem parent) {
		super(parent);
	}

	public boolean isCrossSurface() {
		return crossSurface;
	}

	public void setCrossSurface(boolean crossSurface) {
		this.crossSurface = crossSurface;
	}

	public float getCrossLength() {
		return crossLength;
	}

	public void setCrossLength(float crossLength) {
		this.crossLength = crossLength;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}


	/**
	 * Fetches MarkInfo on first use, under the object's lock. Without MarkInfo the size is 0 by 0.
	 * For example, with x0=0, x1=10, y0=0, y1=5 the size is {10, 5}, or {35, 5} when crossing with
	 * crossLength 35.
	 */
	@Override
	public float[] getLocalSize() {
		synchronized (this) {
			if (this.markInfo == null && !loadFailed) {
				this.markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
			}
		}
		if (this.markInfo == null) {
			return new float[] {0, 0};
		}
		if (this.crossSurface) {
			return new float[] {this.crossLength, (float) (this.markInfo.getY1()-this.markInfo.getY0())};
		} else {
			return new float[]{(float) (this.markInfo.getX1()-this.markInfo.getX0()), (float) (this.markInfo.getY1()-this.markInfo.getY0())};
		}
	}


	
	/**
	 * Built once from name: "a\\b\\c" gives id "a\\b\\c", path "a\\b" and name "c". name must
	 * contain a backslash, because a t of -1 makes substring(0, -1) throw.
	 */
	public synchronized MarkUnit getMarkUnit() {
		if (markUnit == null) {
			MarkUnit markUnit = new MarkUnit();
			markUnit.setId(name);
			int t = name.lastIndexOf('\\');
			markUnit.setName(name.substring(t+1));
			markUnit.setPath(name.substring(0, t));
			this.markUnit = markUnit;
		}
		return this.markUnit;
	}
	
	@Override
	protected float[] getMarkLocalBox() {
		synchronized (this) {
			if (this.markInfo == null && !loadFailed) {
				this.markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
			}
		}
		if (this.markInfo == null) {
			// Without MarkInfo, a placeholder 32 by 32 box is returned.
			return new float[] {0, 0, 32, 32};
		}
		// When crossing, crossLength replaces only the right edge x1, and the left edge stays x0.
		return new float[] {(float) this.markInfo.getX0(), (float) this.markInfo.getY0(), this.crossSurface ? this.crossLength : (float) this.markInfo.getX1(), (float) this.markInfo.getY1()};
	}

	@Override
	protected void onDraw(GenerateAgent genAgent, AffineTransformContext context) {
		Image prevImg = getPreviewImage();
		// Only the Graphics adapter draws this mark. Other agents draw nothing.
		if (genAgent instanceof GraphicsGenerateAgentAdapter) {
			GraphicsGenerateAgentAdapter gen = (GraphicsGenerateAgentAdapter) genAgent;
			float[] markBox = getMarkLocalBox();
			// getPreviewImage has already run, so loadFailed cannot change before the matching
			// restoreClip check below, and save and restore stay paired.
			if (!loadFailed) {
				Rectangle2D clipBox = new Rectangle2D.Float();
				clipBox.setFrameFromDiagonal(markBox[0], markBox[1], markBox[2], markBox[3]);
				gen.saveClip();
				gen.clip(clipBox);
			}
			
			synchronized (this) {
				if (this.markInfo == null && !loadFailed) {
					this.markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
				}
			}
			float markWidth;
			if (this.markInfo != null) {
					markWidth = (float) (this.markInfo.getX1() - this.markInfo.getX0());
			} else {
				// The 16 fallback only feeds the repeat count. Without MarkInfo the error image is
				// drawn anyway.
				markWidth = 16.0f;
			}
			
			int n = 0;
			if (this.crossSurface) {
				// n is the number of extra copies. For example, crossLength 35 and markWidth 10
				// give n=3, so copies are drawn at x 0, 10, 20 and 30, and the clip cuts the last
				// one at 35.
				n = (int) (this.crossLength / markWidth);
			}
			if (prevImg != null && this.markInfo != null) {
				// Ratio of image pixels to mark units: a 200-pixel-wide image on a 10-unit mark
				// gives 20.
				float imgScale = prevImg.getWidth(null) / markWidth;
				for (int i = 0; i < n + 1; ++i) {
					gen.drawImage(new Point2D.Double(i * markWidth, 0), prevImg, imgScale);
				}
			} else {
				//因为没有预览图，用来计算比例的width当前传递的不符合，所以先固定为1
				float zScale = 1;
				gen.drawImage(new Point2D.Float(0, 0), LOAD_ERR_IMAGE, zScale);
			}
			if (!loadFailed) {
				gen.restoreClip();
			}
		}
	}
	

	private synchronized Image getPreviewImage() {
		if (loadFailed)
			return null;
		if (this.previewImage == null) {
			MarkUnit markUnit = getMarkUnit();
			try {
				previewImage = ImageIO.read(markUnit.getImageURL());
			} catch (IOException e) {
				previewImage = null;
				this.loadFailed = true;
				System.err.println(param.getResourceString("message.loadmark.error"));
				System.err.println(e);
			}
		}
		return previewImage;
	}
	
	@Override
	public CustomMark clone() {
		try {
			CustomMark clonedMark = (CustomMark) super.clone();
			clonedMark.loadFailed = false;
			return clonedMark;
		} catch (CloneNotSupportedException e) {
			// should not happen.
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public Element createXMLElement(Document doc) {
		Element ele = super.createXMLElement(doc);
		XMLUtil.setAttribute(ele, "Name", name);
		// Attribute names match the ones readFromXMLElement reads.
		XMLUtil.setAttribute(ele, "CroSurface", crossSurface);
		XMLUtil.setAttribute(ele, "CroLength", crossLength);
		return ele;
	}
	
	@Override
	protected Object createSheetElement() {
		return new com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark();
	}
	
	@Override
	protected void copyToSheetElement(Object sheetElement) {
		super.copyToSheetElement(sheetElement);
		com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark copiedMark = (com.galvovex.elecroc.impostpl.template.elements.marks.CustomMark) sheetElement;
		copiedMark.setCrossSurface(this.crossSurface);
		copiedMark.setCrossLength(this.crossLength);
		
		// Unlike the lazy getters, this fetches MarkInfo again whenever the preview loaded. The
		// resource id is set only when MarkInfo is found.
		Image prevImg = getPreviewImage();
		if (prevImg != null && !this.loadFailed) {
			this.markInfo = MarkDataManager.getMarkInfo(getMarkUnit());
			if (this.markInfo != null) {
				copiedMark.setMarkResID(markInfo.getId());
			}
		}
		
		// Receives the failure flag itself, so true means loading failed.
		copiedMark.setEnableObj(this.loadFailed);
	}

	public static CustomMark readFromXMLElement(Element markElement,
			SheetItem parent) {
		CustomMark mark = new CustomMark(parent);
		mark.readParamsFromXMLElement(markElement);

		mark.name = markElement.getAttribute("Name");
		mark.crossSurface = XMLUtil.parseBooleanValue(markElement, "CroSurface", false);
		mark.crossLength = XMLUtil.parseFloatValue(markElement, "CroLength", 0.0f);
		return mark;
	}
}
