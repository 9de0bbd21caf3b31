/*
 * Lets the user pick one of nine anchor points laid out as a 3x3 grid of radio buttons. Each
 * button's index equals the Position's value, row*3 + column, e.g. BOTTOM_LEFT is 2*3+0 = 6. A
 * ButtonGroup keeps one button selected; clicks notify ChangeListeners, while setOriginPosition
 * changes the choice without an event. The panel also draws a black rectangle through the centres
 * of the four corner buttons.
 */
package com.galvovex.elecroc.common.widget.components;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OriginPositionPane extends JPanel implements ActionListener {
	
	private JRadioButton[] radioBtns = new JRadioButton[9];
	private ButtonGroup buttonGroup = new ButtonGroup();
	
	/**
	 * positionValue is the grid index and is used directly to index radioBtns.
	 */
	public static enum Position {TOP_LEFT("TopLeft", 0), TOP_CENTER("TopCenter", 1), TOP_RIGHT("TopRight", 2),
									CENTER_LEFT("CenterLeft", 3), CENTER("Center", 4), CENTER_RIGHT("CenterRight", 5),
									BOTTOM_LEFT("BottomLeft", 6), BOTTOM_CENTER("BottomCenter", 7), BOTTOM_RIGHT("BottomRight", 8);
		private String name = null;
		private int positionValue;
		
		Position(String name, int posValue) {
			this.name = name;
			this.positionValue = posValue;
		}
		
		@Override
		public String toString() {
			return "Handle position: " + name + "  " + positionValue;
		}
		
		public int getPositionValue() {
			return positionValue;
		}
		
		/**
		 * Linear search over the constants; returns null for a value outside 0 to 8.
		 */
		public static Position findByValue(int positionValue) {
			Position[] positions = values();
			for (Position pos : positions) {
				if (pos.positionValue == positionValue) {
					return pos;
				}
			}
			return null;
		}
	}
	
	public OriginPositionPane() {
		this(Position.BOTTOM_LEFT);
	}
	
	public OriginPositionPane(Position position) {
		super(new GridLayout(3, 3));
		// Fixed left-to-right order keeps index 0 at the top-left whatever the locale.
		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		for (int i=0; i<radioBtns.length; i++) {
			radioBtns[i] = new JRadioButton("");
			radioBtns[i].setOpaque(false);
			radioBtns[i].setHorizontalTextPosition(JRadioButton.CENTER); // 两个都设置才能完全居中
			radioBtns[i].setHorizontalAlignment(JRadioButton.CENTER);
			radioBtns[i].setMargin(new Insets(0, 0, 0, 0));
			buttonGroup.add(radioBtns[i]);
			add(radioBtns[i]);
			// position must not be null; only the matching button starts selected.
			if (position.getPositionValue() == i) {
				radioBtns[i].setSelected(true);
			}
			radioBtns[i].addActionListener(this);
		}
		setOpaque(false);
	}
	
	@Override
    protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.BLACK);
		// Corner indices 0, 2, 8 and 6 are joined in turn, closing the rectangle.
		drawLine(g, radioBtns[0], radioBtns[2]);
		drawLine(g, radioBtns[2], radioBtns[8]);
		drawLine(g, radioBtns[8], radioBtns[6]);
		drawLine(g, radioBtns[6], radioBtns[0]);
	}
	
	private void drawLine(Graphics g, JRadioButton rb1, JRadioButton rb2) {
		// The centre of a button, e.g. x 40 and width 20 give 50.
		int x1 = rb1.getX() + rb1.getWidth() / 2;
		int y1 = rb1.getY() + rb1.getHeight() / 2;
		int x2 = rb2.getX() + rb2.getWidth() / 2;
		int y2 = rb2.getY() + rb2.getHeight() / 2;
		g.drawLine(x1, y1, x2, y2);
	}
	
	/**
	 * Returns null when no button is selected.
	 */
	public Position getOriginPosition() {
		for (int i=0; i<radioBtns.length; i++) {
			if (radioBtns[i].isSelected()) {
				return Position.findByValue(i);
			}
		}
		return null;
	}
	
	public void setOriginPosition(Position position) {
		if (position != null) {
			// setSelected fires no ActionEvent, so listeners are not told of programmatic changes.
			radioBtns[position.getPositionValue()].setSelected(true);
		}
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// 说明按钮被按下
		firePositionChanged();
	}
	
	public void addPositionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}
	
	public void removePositionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}
	
	protected void firePositionChanged() {
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			// A new event object is made for each listener.
			l.stateChanged(new ChangeEvent(this));
		}
	}
	
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		for (JRadioButton btn : radioBtns) {
			btn.setEnabled(enabled);
		}
	}
	
}
