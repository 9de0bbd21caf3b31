/*
 * The edit dialog, with every input disabled and OK hidden, so a plan's settings can only be
 * viewed.
 */
package com.galvovex.elecroc.manager.inksave;

import javax.swing.JFrame;

/** Shows the settings of an ink saving plan without letting them change. */
public class InkSaveParamDialogView extends InkSaveParamDialog {
	private static final long serialVersionUID = 1L;

	public InkSaveParamDialogView(JFrame owner, InkSaveParam inkSaveParam) {
		super(owner, inkSaveParam);
		setTitle(param.getString("inksave.viewPlan", "Ink saving plan"));
		nameField.setEditable(false);
		srcIccBox.setEnabled(false);
		totalInkField.setEditable(false);
		blackInkField.setEditable(false);
		gcrField.setEditable(false);
		totalInkSlider.setEnabled(false);
		blackInkSlider.setEnabled(false);
		gcrSlider.setEnabled(false);
		// Only Cancel stays visible, so closing always leaves isOkPressed false.
		okButton.setVisible(false);
	}
}
