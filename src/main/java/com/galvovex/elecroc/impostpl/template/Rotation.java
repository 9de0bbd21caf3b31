/*
 * Represents the four quarter-turn rotations and, for each, builds an AffineTransform that turns a
 * rectangle lying at the origin and shifts it. With y pointing up, as the demo sets it, the turned
 * box keeps the selected ReferencePoint where the original box had it. Each constant overrides
 * getRectangleTransform, and valueOf turns any angle sum back into a constant. main is a Swing
 * demo that draws the original rectangle in black and the transformed one in red, and repaints
 * whenever either combo box changes.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public enum Rotation {
	R0(0) {
		@Override
		public AffineTransform getRectangleTransform(ReferencePoint anchorPoint,float rectWidth,float rectHeight) {
			AffineTransform at = new AffineTransform();
			return at;
		}},
	R90(90) {
		@Override
		public AffineTransform getRectangleTransform(ReferencePoint anchorPoint,float rectWidth,float rectHeight) {
			// Translations added after the rotation act on the point before it is rotated. Example
			// with w=200, h=150 and TOP_LEFT: both translations add up to (-50,-150), so (x,y)
			// maps to (150-y, x-50). The result spans x 0..150 and y -50..150, keeping the
			// original left edge 0 and top edge 150.
			AffineTransform at = AffineTransform.getRotateInstance(toRadians());
			switch (anchorPoint) {
			case TOP_LEFT:
			case TOP_CENTER:
			case TOP_RIGHT://矩形旋转90度后要显示在大矩形内部，必须经过位移
				at.translate(rectHeight-rectWidth, 0);
				break;
			case CENTER_LEFT:
			case CENTER:
			case CENTER_RIGHT:
				at.translate((rectHeight-rectWidth)/2, 0);
				break;
			}
			switch (anchorPoint) {
			case TOP_LEFT:
			case CENTER_LEFT:
			case BOTTOM_LEFT:
				at.translate(0, -rectHeight);//将矩形旋转悬空的部分移回大矩形内部
				break;
			case TOP_RIGHT:
			case CENTER_RIGHT:
			case BOTTOM_RIGHT:
				at.translate(0, -rectWidth);
				break;
			default:
				// Reached by TOP_CENTER, CENTER and BOTTOM_CENTER. It centres the turned box
				// vertically on the original one.
				at.translate(0, -(rectWidth+rectHeight)/2);
				break;
			}
			return at;
		}},
	R180(180) {
		@Override
		public AffineTransform getRectangleTransform(ReferencePoint anchorPoint,float rectWidth,float rectHeight) {
			AffineTransform at = AffineTransform.getRotateInstance(toRadians());
			// Maps (x,y) to (w-x, h-y), so the rectangle lands back on its own footprint. That is
			// why anchorPoint is not read here.
			at.translate(-rectWidth, -rectHeight);
			return at;
		}},
	R270(270) {
		@Override
		public AffineTransform getRectangleTransform(ReferencePoint anchorPoint,float rectWidth,float rectHeight) {
			// Maps (x,y) to (y,-x) after the translations. Example, TOP_LEFT with w=200, h=150:
			// only (-150,0) applies, giving (y, 150-x). That covers the same box as R90 TOP_LEFT.
			AffineTransform at = AffineTransform.getRotateInstance(toRadians());
			switch (anchorPoint) {
			case BOTTOM_LEFT:
			case BOTTOM_CENTER:
			case BOTTOM_RIGHT:
				at.translate(-rectWidth, 0);
				break;
			case CENTER_LEFT:
			case CENTER:
			case CENTER_RIGHT:
				at.translate(-(rectWidth+rectHeight)/2, 0);
				break;
			default:
				at.translate(-rectHeight, 0);
				break;
			}
			switch (anchorPoint) {
			case TOP_RIGHT:
			case CENTER_RIGHT:
			case BOTTOM_RIGHT:
				at.translate(0, rectWidth-rectHeight);
				break;
			case TOP_CENTER:
			case CENTER:
			case BOTTOM_CENTER:
				at.translate(0, (rectWidth-rectHeight)/2);
				break;
			}
			return at;
		}};
	private int angle;
	private double radian;
	private Rotation(int angle) {
		this.angle = angle;
		// The radian value is worked out once here, so toRadians just returns it.
		this.radian = Math.toRadians(angle);
	}
	
	/**
	 * 角度值，一定是90的倍数
	 */
	public int getAngle() {
		return angle;
	}
	/**
	 * 角度的弧度值
	 */
	public double toRadians() {
		return radian;
	}
	/**
	 * 旋转为0或180度时用true，旋转为90或270度用false
	 */
	public boolean isHorizontal() {
		return this==R0||this==R180;
	}
	/**
	 * 以垂直方向为轴，上下颠倒
	 */
	public Rotation getHorizontalSymmetricalRotation() {
		switch (this) {
		case R90: return R270;
		case R270: return R90;
		default: return this;
		}
	}
	/**
	 * 以水平方向为轴，左右颠倒
	 */
	public Rotation getVerticalSymmetricalRotation() {
		switch (this) {
		case R0: return R180;
		case R180: return R0;
		default: return this;
		}
	}
	
	public abstract AffineTransform getRectangleTransform(ReferencePoint anchorPoint,float rectWidth,float rectHeight);

	public static void main(String[] args) {
		final JComboBox rpCb = new JComboBox(ReferencePoint.values());
		final JComboBox rCb = new JComboBox(Rotation.values());
		JToolBar toolbar = new JToolBar();
		toolbar.setLayout(new FlowLayout(FlowLayout.LEFT));
		toolbar.add(rpCb);//定位点
		toolbar.add(rCb);//旋转
		//翻转y轴，使原点位于面板左下角，重写paint方法
		final JPanel p = new JPanel() {
			@Override
			public void paint(Graphics g) {
				super.paint(g);
				Graphics2D g2d = (Graphics2D) g;
				// Together with the next translate, this puts the origin at the panel's
				// bottom-left with y growing upward. The shift (300,300) leaves room for the red
				// copy to land on either side.
				g2d.scale(1, -1);//垂直翻转，即e.y改为panel.getHeight()-e.y
				g2d.translate(0, -getHeight());
				g2d.translate(300, 300);
				Rectangle2D rect = new Rectangle2D.Float(0, 0, 200, 150);
				// These three lines form an arrow pointing toward maxY, so the red copy shows
				// which way the rectangle was turned.
				Line2D line1 = new Line2D.Double(rect.getCenterX(), rect.getMinY()+10, rect.getCenterX(), rect.getMaxY()-10);
				Line2D line2 = new Line2D.Double(rect.getCenterX(), rect.getMaxY()-10, rect.getCenterX()-10, rect.getMaxY()-20);
				Line2D line3 = new Line2D.Double(rect.getCenterX(), rect.getMaxY()-10, rect.getCenterX()+10, rect.getMaxY()-20);
				g2d.setColor(Color.BLACK);
				g2d.draw(rect);
				g2d.draw(line1);
				g2d.draw(line2);
				g2d.draw(line3);
				
				ReferencePoint rp = (ReferencePoint) rpCb.getSelectedItem();
				Rotation r = (Rotation) rCb.getSelectedItem();
				// Concatenates onto the flipped demo frame, so the red shapes are the black ones
				// passed through the rotation transform.
				g2d.transform(r.getRectangleTransform(rp,(float)rect.getWidth(),(float)rect.getHeight()));
				g2d.setColor(Color.RED);
				g2d.draw(rect);
				g2d.draw(line1);
				g2d.draw(line2);
				g2d.draw(line3);
			}
		};
		ActionListener al = new ActionListener() {
			@Override
			@ImplementsInterface
			public void actionPerformed(ActionEvent e) {
				p.repaint();
			}
		};
		rpCb.addActionListener(al);
		rCb.addActionListener(al);
		JFrame f = new JFrame();
		f.getContentPane().add(toolbar,BorderLayout.NORTH);
		f.getContentPane().add(p,BorderLayout.CENTER);
		f.setSize(800, 600);
		f.setLocationRelativeTo(null);
		f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		f.setVisible(true);
	}
	/**
	 * 按r的角度向左或向右旋转
	 */
	public Rotation rotate(Rotation r, boolean clockwise) {
		// Positive angles turn counterclockwise when y points up, so clockwise subtracts. Example:
		// R90.rotate(R180, true) gives -90, which valueOf turns into R270.
		int offset = clockwise?-r.getAngle():r.getAngle();
		int angle = this.angle+offset;
		return Rotation.valueOf(angle);
	}
	/**
	 * 根据角度获取指定的Rotation枚举
	 */
	public static final Rotation valueOf(int angle) {
		// A single +360 brings angles from -360 to -1 into range, and the modulo then folds
		// anything at or above 360. Example: 450 becomes 90.
		if (angle<0) {//将负角度转为正角度
			angle += 360;
		}
		angle %= 360;
		if (angle==0) return R0;
		if (angle==90) return R90;
		if (angle==180) return R180;
		if (angle==270) return R270;
		// Any angle that is not a multiple of 90 ends up here.
		throw new IllegalStateException();
	}
}
