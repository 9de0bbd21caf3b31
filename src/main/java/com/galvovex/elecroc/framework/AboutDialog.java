package com.galvovex.elecroc.framework;

import com.galvovex.common.DisposeAction;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.update.PatchInfoDialog;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.painter.CommonHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutDialog extends JDialog {

	private static final long serialVersionUID = 5012253956123694451L;

	/**
	 * Must stay declared before headerPane: field initializers run in textual order, and the logo
	 * path reads the locale from it, so locale "en" loads elecroc_logo_en.png.
	 */
	private SystemParam param = SystemParam.getInstance();

	private CommonHeaderPane headerPane = new CommonHeaderPane(" ", ResourceLoader.getImageIcon("/images/framework/elecroc_logo_" + param.getLocale() + ".png"));
	private JTextArea txtInfo = new JTextArea();
	private JButton btnOK = new JButton();
	private JButton updateLogButton = new JButton();

	public AboutDialog(Frame owner, String title) {
		super(owner, title, true);
		try {
			jbInit();
			regListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public AboutDialog(Dialog owner, String title) {
		super(owner, title, true);
		try {
			jbInit();
			regListeners();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void regListeners() {

		this.updateLogButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The patch dialog is owned by the window the click came from; a Dialog owner
				// picks the Dialog constructor, and any other owner, including null, goes through
				// the Frame cast.
				Window owner = UIUtil.windowForEvent(e);
				PatchInfoDialog dialog;
				if(owner!=null && owner instanceof Dialog){
					dialog = new PatchInfoDialog((Dialog) owner);
				}else{
					dialog = new PatchInfoDialog((Frame) owner);
				}
				dialog.setLocationRelativeTo(owner);
				dialog.setVisible(true);
			}
		});
		
		// One listener instance is shared by the text area and the dialog itself, so clicks on
		// either reach the same handler.
		MouseListener viewLoglistener = new ViewLogMouseListener();
		
		txtInfo.addMouseListener(viewLoglistener);
		addMouseListener(viewLoglistener);
		
	}

	private void jbInit() throws Exception {

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.getContentPane().setLayout(new BorderLayout());

		btnOK.setText("OK");
		JPanel btnPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 0));

		// Outside Windows, or in an English locale, the update button is still created and styled
		// but never added, so it stays hidden.
		if (param.isWindowSystem()) {
			if(!param.isEnglishLocale()){
				btnPane.add(updateLogButton);
			}
		}
		btnPane.add(btnOK);
		btnPane.setBorder(BorderFactory.createEmptyBorder(10, 0, 10, 10));

		txtInfo.setEditable(false);
		txtInfo.setOpaque(false);
		txtInfo.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, -40));

		headerPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
		getContentPane().add(headerPane, BorderLayout.NORTH);
		getContentPane().add(txtInfo, BorderLayout.CENTER);
		getContentPane().add(btnPane, BorderLayout.SOUTH);
		// Pressing Enter fires btnOK, which disposes the dialog through disposeAction.
		getRootPane().setDefaultButton(btnOK);

		DisposeAction disposeAction = new DisposeAction();
		btnOK.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);

		ControlUtil.setDialogButtonStyle(btnOK);
		ControlUtil.setDialogButtonStyle(updateLogButton);

		// Runs after the buttons are built and styled, replacing the hard-coded "OK" with the
		// localized text.
		setLocalization();

		setSize(490, 240);
	}

	@Override
	public void dispose() {
		// Requests a garbage collection before the window's resources are released.
		System.gc();
		super.dispose();
	}

	private void setLocalization() {

		// The first line joins the version text and the build number, for example "Version 3.2
		// (1045)".
		txtInfo.setText(param.getResourceString("framework.About.version") + " ("+ param.getBuildNum() +")");
		txtInfo.append("\n");
		
		if (param.isWindowSystem()) {
			if (!param.isEnglishLocale()) {
				txtInfo.append("Java Runtime Environment: " + System.getProperty("java.version", "N/A"));
				txtInfo.append("\n");
			}
		}

		txtInfo.append(param.getResourceString("framework.About.copyright1"));
		txtInfo.append("\n");
		txtInfo.append(param.getResourceString("framework.About.copyright2"));

		btnOK.setText(param.getResourceString("dialog.OK"));
		// "Update list" is supplied as the default text for this key.
		updateLogButton.setText(param.getString("common.update.updatelist", "Update list"));
	}
}
