/*
 * Pairs a caption label with a supplied ParamCombo, keeping the combo's tooltip equal to its
 * selected item and exposing the combo, its enabled state and its selection to callers.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.widget.ParamCombo;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class SourceComboPanel extends JPanel
{
	private JLabel label = null;

	private ParamCombo comboBox = null;

	public SourceComboPanel(ParamCombo combo, String labelText)
	{
		this.label = new JLabel(labelText);
		this.comboBox = combo;
		setLayout(new BorderLayout());
		add(this.label, BorderLayout.WEST);
		add(combo, BorderLayout.CENTER);
		// The tooltip follows each selection, and a null selection leaves the previous tooltip in
		// place.
		combo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e)
			{
				Object selectObject = comboBox.getSelectedItem();
				if(selectObject != null)
					comboBox.setToolTipText(selectObject.toString());
			}
		});
	}

	/**
	 * The handler is registered for both property changes and item events, so it must serve as
	 * both listener types.
	 */
	public void addChangesListener(ChangesHandler changeHandler)
	{
		this.comboBox.addPropertyChangeListener(changeHandler);
		this.comboBox.addItemListener(changeHandler);
	}
	public ParamCombo getComboBox()
	{
		return this.comboBox;
	}

	/**
	 * Enables or disables only the combo and the label; the panel's own enabled flag is not
	 * changed.
	 */
	public void setEnabled(boolean enable)
	{
		this.comboBox.setEnabled(enable);
		this.label.setEnabled(enable);
	}

	public boolean comboIsEnabled()
	{
		return this.comboBox.isEnabled();
	}

	/**
	 * Returns an empty string when nothing is selected, by catching the NullPointerException
	 * raised when getSelectedItem returns null.
	 */
	public String getSelectedTarget()
	{
		try
		{
			return this.comboBox.getSelectedItem().toString();
		}
		catch(NullPointerException e)
		{
			return "";
		}
	}
}
