/*
 * Wraps a text field and a clear button in one search box that reports text changes in two ways.
 * Typing restarts a 500 ms single-shot timer, and when it expires the ChangeListeners fire once.
 * Enter cancels that timer, fires the ChangeListeners at once, then forwards the field's action
 * event to listeners added with addActionListener. The clear button and the Escape key both go
 * through setText("", true), which keeps the timer from starting and fires the change immediately.
 * Every document event also recolours the box and shows or hides the clear button depending on
 * whether the text is empty.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class SearchField extends JPanel implements DocumentListener, ActionListener, KeyListener {

	private static final long serialVersionUID = -8265919535956593703L;

	private static final Color NOT_EMPTY_BG_COLOR = new Color(222, 233, 243);

	private JTextField textfield = null;

	private JButton clearButton = new JButton(ResourceLoader.getImageIcon("/images/common/cross.png"));

	/**
	 * Debounce timer whose expiry reaches actionPerformed with the timer as source, landing in the
	 * final branch that fires a text change; typing a, b, c 200 ms apart restarts it each time, so
	 * one change event fires 500 ms after the c.
	 */
	private Timer timer = new Timer(500, this);

	/** 目的是模拟JTextField的行为，只有在按回车键时触发，而不是每输入一个字母触发一次 */
	private List<ActionListener> textfieldActionListenerList = new ArrayList<ActionListener>(1);

	/**
	 * True only while setText runs, so the document events caused by setText still refresh the
	 * colours but do not restart the timer.
	 */
	private boolean skipTextEvent = false;

	public SearchField() {
		super();

		setLayout(new GridBagLayout());

		setOpaque(false);

		// 清除按钮
		clearButton.setFocusable(false);
		clearButton.setToolTipText("清除 (Esc)");
		clearButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 1));
		clearButton.setVisible(false);

		// 文本框
		textfield = new JTextField(8) {

			private static final long serialVersionUID = 2365832646746792636L;

			@Override
			public Dimension getPreferredSize() {
				Dimension size = super.getPreferredSize();
				// Fixed 28-pixel height; the panel's size methods copy this height.
				size.height = 28;
				return size;
			}

		};

		textfield.setBorder(BorderFactory.createEmptyBorder());

		updateUIStates();

		add(textfield, new GridBagConstraints(0, 0, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

		add(clearButton, new GridBagConstraints(1, 0, 1, 1, 0.0d, 0.0d, GridBagConstraints.CENTER,
				GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

		textfield.getDocument().addDocumentListener(this);
		textfield.addKeyListener(this);
		textfield.addActionListener(this);

		clearButton.addActionListener(this);

		// Without this the timer would keep firing change events every 500 ms after the first
		// keystroke.
		timer.setRepeats(false);

		ControlUtil.setStyle(clearButton, "ToolBarButtonStyle1");
		ControlUtil.setStyle(this, "RoundFieldPanelStyle");

	}

	public int getColumns() {
		return textfield.getColumns();
	}

	public void setColumns(int columns) {
		textfield.setColumns(columns);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		textfield.setEnabled(enabled);
		clearButton.setEnabled(enabled);
	}

	public void addActionListener(ActionListener l) {
		textfieldActionListenerList.add(l);
	}

	public void removeActionListener(ActionListener l) {
		textfieldActionListenerList.remove(l);
	}

	public void selectAll() {
		textfield.selectAll();
	}

	public void focus() {
		textfield.requestFocusInWindow();
	}

	public String getText() {
		return textfield.getText();
	}

	/**
	 * Replaces the text without arming the timer; with fireEvent true the change listeners run
	 * once, synchronously, after the text is set, and with false no change event fires at all.
	 */
	public void setText(String txt, boolean fireEvent) {
		skipTextEvent = true;
		textfield.setText(txt);
		if (fireEvent) {
			fireTextChanged();
		}
		skipTextEvent = false;
	}

	private void textUpdate() {
		clearButton.setVisible(!"".equals(getText()));
		// 重新计时指定时间后触发自动搜索事件
		timer.stop();
		timer.start();
	}

	@Override
	public Dimension getPreferredSize() {
		// GridBagLayout leaves invisible components out of its size, so while the clear button is
		// hidden its width is added back and the box keeps the same width whether or not the
		// button shows.
		Dimension size = super.getPreferredSize();
		size.height = textfield.getPreferredSize().height;
		if (!clearButton.isVisible()) {
			size.width += clearButton.getPreferredSize().width;
		}

		return size;
	}

	@Override
	public Dimension getMaximumSize() {
		// Capping the maximum at the preferred size stops layouts such as BoxLayout from
		// stretching the box.
		return getPreferredSize();
	}

	@Override
	public Dimension getMinimumSize() {
		Dimension size = super.getMinimumSize();
		size.height = textfield.getPreferredSize().height;
		if (!clearButton.isVisible()) {
			size.width += clearButton.getMinimumSize().width;
		}

		return size;
	}

	public void addTextChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeTextChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireTextChanged() {
		ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);

		if (listeners.length > 0) {
			ChangeEvent e = new ChangeEvent(this);

			for (ChangeListener l : listeners) {
				l.stateChanged(e);
			}
		}
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == clearButton) {
			setText("", true);
		} else if (e.getSource() == textfield) {
			// Stopping the timer prevents a second, delayed change event for the same text after
			// Enter.
			timer.stop();
			fireTextChanged();
			for (ActionListener l : textfieldActionListenerList) {
				l.actionPerformed(e);
			}
		} else {
			fireTextChanged();
		}
	}

	@Override
	public void changedUpdate(DocumentEvent e) {
		updateUIStates();
		// Colours always follow the text, even during setText; only the timer restart is
		// suppressed.
		if (!skipTextEvent) {
			textUpdate();
		}
	}

	private void updateUIStates() {
		if ("".equals(getText())) {
			clearButton.setVisible(false);
			textfield.setBackground(Color.WHITE);
			clearButton.setBackground(Color.WHITE);

		} else {
			clearButton.setVisible(true);
			textfield.setBackground(NOT_EMPTY_BG_COLOR);
			clearButton.setBackground(NOT_EMPTY_BG_COLOR);

		}
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		updateUIStates();
		if (!skipTextEvent) {
			textUpdate();
		}
	}

	@Override
	public void removeUpdate(DocumentEvent e) {
		updateUIStates();
		if (!skipTextEvent) {
			textUpdate();
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// Escape acts only on non-empty text; doClick routes it through the clear-button branch,
		// and consume marks the press as handled.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !"".equals(getText())) {
			clearButton.doClick(0);
			e.consume();
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
