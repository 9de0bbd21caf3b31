package com.galvovex.elecroc.impostpl.template.generator;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 把一个PDF页面（页源）按变换矩阵和裁切框放到版面上
 */
public class PDFPageOperation extends GraphicsOperation {
	private PageSource pageSource;
	private AffineTransform transform;
	private Rectangle2D clipBox;

	public PDFPageOperation(PageSource pageSource, AffineTransform transform, Rectangle2D clipBox) {
		this.pageSource = pageSource;
		this.transform = transform == null ? new AffineTransform() : transform;
		this.clipBox = clipBox;
	}

	@Override
	public void operate(Graphics2D g2d) {
		// 页面内容由输出端放置，这里不绘制
	}

	@Override
	public Element[] createElement(Document doc) {
		if (pageSource == null) {
			return new Element[0];
		}
		Element ele = doc.createElement("PDFPage");
		pageSource.savePageIDInfo(ele);
		double[] flatmatrix = new double[6];
		transform.getMatrix(flatmatrix);
		if (clipBox == null) {
			XMLUtil.setAttribute(ele, "ClipBox", "");
		} else {
			double[] clip = new double[] { clipBox.getX(), clipBox.getY(), clipBox.getX() + clipBox.getWidth(),
					clipBox.getY() + clipBox.getHeight() };
			XMLUtil.setAttribute(ele, "ClipBox", clip);
		}
		XMLUtil.setAttribute(ele, "Transform", flatmatrix);
		return new Element[] { ele };
	}
}
