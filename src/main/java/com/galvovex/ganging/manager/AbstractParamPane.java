/*
 * Base for parameter panels laid out as label and field rows in a two-column grid. Subclasses
 * register text fields with listen, and ChangeListeners are told through fireParamChanged.
 * fireParamChanged stays silent while skipEvent is true, so fields filled from a model do not
 * report as edits.
 */
package com.galvovex.ganging.manager;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 参数面板的共同部分：标签/输入行布局与参数变化通知
 */
public abstract class AbstractParamPane extends JPanel {

	private static final long serialVersionUID = 1L;

	/** true：每次输入都通知参数变化；false：输入完成（回车或失去焦点）时才通知 */
	private boolean paramChangeGranularity = false;

	/**
	 * Subclasses set this to true around code that fills fields from a model, and back to false
	 * afterwards.
	 */
	protected boolean skipEvent = false;

	protected AbstractParamPane() {
		super(new GridBagLayout());
	}

	protected void addRow(int row, JComponent label, JComponent field) {
		Insets insets = new Insets(2, 2, 2, 2);
		// The label column has no weight, while the field column has weight 1 and fills
		// horizontally, so any extra width goes to the inputs.
		add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	protected void listen(JTextField field) {
		// Told after the field's own listeners (which run later, being added first) have taken the new text.
		final Runnable fire = new Runnable() {
			public void run() {
				fireParamChanged();
			}
		};
		// In per-keystroke mode the change is posted to run later on the event thread instead of
		// firing inside the document event.
		field.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				if (paramChangeGranularity)
					SwingUtilities.invokeLater(fire);
			}

			public void removeUpdate(DocumentEvent e) {
				if (paramChangeGranularity)
					SwingUtilities.invokeLater(fire);
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		// In commit mode both Enter and focus loss fire, so pressing Enter and then leaving the
		// field reports twice.
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (!paramChangeGranularity)
					fireParamChanged();
			}
		});
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				if (!paramChangeGranularity)
					fireParamChanged();
			}
		});
	}

	public void setParamChangeGranularity(boolean b) {
		this.paramChangeGranularity = b;
	}

	public void addParamChangeListener(ChangeListener l) {
		listenerList.add(ChangeListener.class, l);
	}

	public void removeParamChangeListener(ChangeListener l) {
		listenerList.remove(ChangeListener.class, l);
	}

	protected void fireParamChanged() {
		if (skipEvent)
			return;
		ChangeEvent e = new ChangeEvent(this);
		// Listeners are called in the order getListeners returns them, on the calling thread.
		for (ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
			l.stateChanged(e);
		}
	}
}
