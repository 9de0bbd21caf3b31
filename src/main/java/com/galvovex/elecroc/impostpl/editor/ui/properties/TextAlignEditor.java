/*
 * Offers a registration / no-registration choice as two radio buttons in a titled alignment panel.
 * updateProperties only sets the display from a boolean, and regListeners is empty. Reading the
 * choice is therefore left to the caller or a subclass, through the protected buttons.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 拼大版编辑器-对齐方式
 */
public class TextAlignEditor extends JPanel implements R {
	private static final long serialVersionUID = -287392184980330120L;

	protected JRadioButton alignButton;
	protected JRadioButton alignNoButton;

	public TextAlignEditor() {
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		alignButton = new JRadioButton();
		alignNoButton = new JRadioButton();
		alignButton.setText(GANGING_REGISTRATION);
		alignNoButton.setText(GANGING_NOREGISTRATION);
		ButtonGroup group = new ButtonGroup();
		group.add(alignButton);
		group.add(alignNoButton);
		// Registration is selected by default until updateProperties is called.
		alignButton.setSelected(true);
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(WORD_ALIGNMENT));
		this.add(alignButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		this.add(alignNoButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 5, 5, 5), 0, 0));
	}

	protected void regListeners() {
	}

	public void updateProperties(boolean wise) {
		// True selects the registration button and false the other one; after this call, exactly
		// one of the two is selected.
		alignButton.setSelected(wise);
		alignNoButton.setSelected(!wise);
	}
}
