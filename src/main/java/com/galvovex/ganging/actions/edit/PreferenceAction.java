/*
 * Opens a preference dialog built from the frame, toolbar container and service factory given to
 * the constructor, sized to its contents and centred on the frame. The dialog subclass calls
 * recoverToolBarControl when the window is closed from its title bar.
 */
package com.galvovex.ganging.actions.edit;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.config.PreferenceDialog;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class PreferenceAction extends AbstractAction {
	private static final long serialVersionUID = -5856835977080084702L;

	private JFrame frame;

	private Container toolbarContainer;

	private ServiceFactory service;

	public PreferenceAction(JFrame frame, Container toolbarContainer, ServiceFactory service) {
		this.frame = frame;
		this.toolbarContainer = toolbarContainer;
		this.service = service;
		putValue(NAME, R.COMMAND_PREFERENCE);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/preference.png"));
		putValue(SHORT_DESCRIPTION, R.COMMAND_PREFERENCE_SETTINGS);
		putValue(ACTION_COMMAND_KEY, "ganging.edit.preference");
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// A new dialog is built on every invocation, so the action keeps no dialog state between
		// openings.
		PreferenceDialog preferenceDlg = new PreferenceDialog(frame, R.COMMAND_PREFERENCE, toolbarContainer, service) {
			@Override
			protected void processWindowEvent(WindowEvent e) {
				// The default window handling runs first; recoverToolBarControl follows only for
				// WINDOW_CLOSING events.
				super.processWindowEvent(e);
				if (e.getID()==WindowEvent.WINDOW_CLOSING)
				{
					super.recoverToolBarControl();	
				}
			}
		};
		// Packing before positioning lets setLocationRelativeTo centre the dialog using its final
		// size.
		preferenceDlg.pack();
		preferenceDlg.setLocationRelativeTo(frame);
		preferenceDlg.setVisible(true);
	}
}
