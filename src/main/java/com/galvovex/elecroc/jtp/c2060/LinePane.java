/*
 * Panel that, when its type is HORIZONTAL or VERTICAL, stretches one fixed line image over its
 * whole current size on each repaint.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

public class LinePane extends JPanel{
	public static final int HORIZONTAL=1;
	public static final int VERTICAL=2;
	private int type=0;
	private Image lineImage=ResourceLoader.getImage("../images/system/calibration2/line_blue.jpg");
	public LinePane(int type){
		this.type=type;
	}
	public LinePane(int type,boolean isVisible){
		this.type=type;
		this.setVisible(isVisible);
	}
	/**
	 * Both types draw the same image scaled to the panel's width and height. Any other type,
	 * including the default 0, paints only the background.
	 */
	public void paintComponent(Graphics g){
		super.paintComponent(g);

		if(this.type==HORIZONTAL)
			g.drawImage(lineImage,0,0,this.getSize().width,this.getSize().height,this);
		else if(this.type==VERTICAL)
			g.drawImage(lineImage,0,0,this.getSize().width,this.getSize().height,this);			
	}
}
