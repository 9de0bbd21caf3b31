/*
 * Base for a recorded drawing step that can both replay itself onto a Graphics2D and emit one or
 * more XML elements into a document.
 */
package com.galvovex.elecroc.impostpl.template.generator;

import java.awt.Graphics2D;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 版面生成时记录的一个绘图操作：可重放到 Graphics2D，也可写成版面XML元素
 */
public abstract class GraphicsOperation {

	public abstract void operate(Graphics2D g2d);

	public abstract Element[] createElement(Document doc);
}
