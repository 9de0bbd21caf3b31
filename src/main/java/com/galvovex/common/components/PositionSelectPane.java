/*
 * A 3×3 grid of radio buttons picks one of nine reference-point positions. The button at grid
 * index i (row-major, 0 at top-left) corresponds to the Position whose value is i. User clicks
 * update currentPosition and notify ChangeListeners, while setOriginPosition changes the state
 * without notifying anyone. An extra button that is never shown shares the ButtonGroup, so the
 * grid can show no choice when the position is null.
 */
package com.galvovex.common.components;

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
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * @ClassName PositionSelectPane
 * @Description 设置参考点位置的组件
 */
public class PositionSelectPane extends JPanel implements ActionListener {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -4290376707109411234L;

	/**
	 * @ClassName Position
	 * @Description 点位置的枚举
	 */
	public static enum Position {
		/**
		 * Each value equals the row-major index of its button in the grid. For example,
		 * CENTER_RIGHT = 5 is row 1, column 2.
		 */
		TOP_LEFT("TopLeft", 0), TOP_CENTER("TopCenter", 1), TOP_RIGHT("TopRight", 2), CENTER_LEFT("CenterLeft", 3), CENTER(
				"Center", 4), CENTER_RIGHT("CenterRight", 5), BOTTOM_LEFT("BottomLeft", 6), BOTTOM_CENTER(
				"BottomCenter", 7), BOTTOM_RIGHT("BottomRight", 8);

		// 定义私有变量
		private String name = null;
		private int positionValue;

		// 构造函数，枚举类型只能为私有
		private Position(String name, int positionValue) {
			this.name = name;
			this.positionValue = positionValue;
		}

		@Override
		public String toString() {
			return "Handle position: " + this.name + "  " + this.positionValue;
		}

		/**
		 * @Title getPositionValue
		 * @Description 获取position的值
		 * @return int
		 */
		public int getPositionValue() {
			return this.positionValue;
		}

		/**
		 * @Title findByValue
		 * @Description 根据值获得枚举对象
		 * @param positionValue
		 * @return Position
		 */
		public static Position findByValue(int positionValue) {
			// Returns null for any value outside 0–8, such as the -1 that getOriginPositionValue
			// uses for "none".
			for (Position pos : Position.values()) {
				if (pos.positionValue == positionValue) {
					return pos;
				}
			}
			return null;
		}
	}

	private JRadioButton[] radioBtns;
	private ButtonGroup buttonGroup;
	/**
	 * Never added to the panel. Selecting it makes the ButtonGroup deselect all nine visible
	 * buttons.
	 */
	private JRadioButton clearGroupButton;
	private Position currentPosition;

	public PositionSelectPane() {
		this(Position.BOTTOM_LEFT);
	}

	public PositionSelectPane(Position position) {
		super(new GridLayout(3, 3));
		radioBtns = new JRadioButton[9];
		buttonGroup = new ButtonGroup();
		clearGroupButton = new JRadioButton();

		setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
		for (int i = 0; i < radioBtns.length; i++) {
			radioBtns[i] = new JRadioButton("");
			radioBtns[i].setOpaque(false);
			radioBtns[i].setHorizontalTextPosition(SwingConstants.CENTER);
			radioBtns[i].setHorizontalAlignment(SwingConstants.CENTER);
			radioBtns[i].setMargin(new Insets(0, 0, 0, 0));
			buttonGroup.add(radioBtns[i]);
			add(radioBtns[i]);
			// Preselects the button whose index matches the initial position.
			if (position.getPositionValue() == i) {
				radioBtns[i].setSelected(true);
			}
			radioBtns[i].addActionListener(this);
		}
		buttonGroup.add(clearGroupButton);
		currentPosition = position;
		setOpaque(false);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		g.setColor(Color.GRAY);
		// Links the centres of corner buttons 0, 2, 8 and 6 into a rectangle. It is painted before
		// the child buttons, so the lines lie under them.
		drawLine(g, radioBtns[0], radioBtns[2]);
		drawLine(g, radioBtns[2], radioBtns[8]);
		drawLine(g, radioBtns[8], radioBtns[6]);
		drawLine(g, radioBtns[6], radioBtns[0]);
	}

	private void drawLine(Graphics g, JRadioButton rb1, JRadioButton rb2) {
		// Centres are computed from each button's bounds in this panel's coordinates.
		int x1 = rb1.getX() + rb1.getWidth() / 2;
		int y1 = rb1.getY() + rb1.getHeight() / 2;
		int x2 = rb2.getX() + rb2.getWidth() / 2;
		int y2 = rb2.getY() + rb2.getHeight() / 2;
		g.drawLine(x1, y1, x2, y2);
	}

	/**
	 * @Title getOriginPosition
	 * @Description 获得当前位置枚举对象
	 * @return Position
	 */
	public Position getOriginPosition() {
		return currentPosition;
	}

	/**
	 * @Title setOriginPosition
	 * @Description 设置当前位置为position
	 * @param position
	 */
	public void setOriginPosition(Position position) {
		// No listener is notified, unlike a user click.
		currentPosition = position;
		if (position == null) {
			clearGroupButton.setSelected(true);
		} else {
			radioBtns[currentPosition.getPositionValue()].setSelected(true);
		}
	}

	public void setOriginPosition(int positionValue) {
		setOriginPosition(Position.findByValue(positionValue));
	}

	/**
	 * @Title getOriginPositionValue
	 * @Description 获得当前位置的值
	 * @return int
	 */
	public int getOriginPositionValue() {
		Position p = getOriginPosition();
		// Returns -1 when no position is set.
		return p == null ? -1 : p.getPositionValue();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		for (int i = 0; i < radioBtns.length; i++) {
			if (radioBtns[i].isSelected()) {
				// Fires only when the clicked button differs from currentPosition, so clicking the
				// current choice again stays silent.
				if (currentPosition == null || currentPosition.getPositionValue() != i) {
					currentPosition = Position.findByValue(i);
					firePositionChanged();
					break;
				}
			}
		}
	}

	public void addPositionChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removePositionChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void firePositionChanged() {
		// Each listener receives its own new ChangeEvent.
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class))
			l.stateChanged(new ChangeEvent(this));
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only the nine visible buttons are toggled. The hidden clear button never needs to be
		// enabled or disabled.
		for (JRadioButton btn : radioBtns) {
			btn.setEnabled(enabled);
		}

	}
}
