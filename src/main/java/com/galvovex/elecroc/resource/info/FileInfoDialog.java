package com.galvovex.elecroc.resource.info;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECGridPanel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * Shows the properties of a file, one "label: value" line each (setInfo), laid out in rows of label
 * and read-only value by packInfoPane.
 */
public class FileInfoDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private SystemParam param = SystemParam.getInstance();
	private String[] lines = new String[0];
	private JPanel infoPane = new JPanel(new GridBagLayout());

	public FileInfoDialog(Frame owner, String title, boolean modal) {
		super(owner, title, modal);
		ECGridPanel content = new ECGridPanel(new BorderLayout());
		setContentPane(content);
		infoPane.setOpaque(false);
		content.add(infoPane, BorderLayout.CENTER);
		JButton closeButton = new JButton(param.getString("command.close", "Close"));
		ECButtonUI.getDefaultButtonUI().installButtonUI(closeButton);
		JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 10));
		buttonPane.setOpaque(false);
		buttonPane.add(closeButton);
		content.add(buttonPane, BorderLayout.SOUTH);
		ActionListener close = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		};
		closeButton.addActionListener(close);
		closeButton.registerKeyboardAction(close, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		getRootPane().setDefaultButton(closeButton);
	}

	/** The properties, one per line. */
	public void setInfo(String info) {
		lines = info == null ? new String[0] : info.split("\n");
	}

	/**
	 * Lays the lines out: with two or more columns each line is split after its label (up to the first
	 * colon) into a label and a value field, with one column the whole line is a label.
	 */
	public void packInfoPane(int columns) {
		infoPane.removeAll();
		for (int row = 0; row < lines.length; row++) {
			String line = lines[row].trim();
			int i = line.indexOf(':') >= 0 ? line.indexOf(':') : line.indexOf('\uff1a');
			Insets insets = new Insets(row == 0 ? 10 : 2, 10, 2, 10);
			if (columns >= 2 && i >= 0) {
				infoPane.add(new JLabel(line.substring(0, i + 1)), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
						GridBagConstraints.NONE, insets, 0, 0));
				JTextField value = new JTextField(line.substring(i + 1).trim(), 30);
				value.setEditable(false);
				infoPane.add(value, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						insets, 0, 0));
			} else {
				infoPane.add(new JLabel(line), new GridBagConstraints(0, row, Math.max(1, columns), 1, 1.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, insets, 0, 0));
			}
		}
		infoPane.revalidate();
	}
}
