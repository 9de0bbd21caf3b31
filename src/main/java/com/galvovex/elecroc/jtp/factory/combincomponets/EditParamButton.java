/*
 * Wraps a fixed-size round "edit" button in a panel. A click opens a new parameter-setting dialog.
 * When attrName matches the ServerName attribute, it uses EditParamListDlg; otherwise it uses
 * EditParamListDlg2. Both dialogs are centred on the factory manager's parent, get the current
 * ParamCombo, and are shown and brought to the front.
 */
package com.galvovex.elecroc.jtp.factory.combincomponets;

import com.galvovex.elecroc.common.EditAttrEnum;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.util.FrameUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class EditParamButton extends JPanel{

	private static final long serialVersionUID = 2382591977420722595L;
	private SystemParam param = SystemParam.getInstance();
	private JButton button;
	private FactoryManager factor;
	private int type;
	private String attrName;
	/**
	 * Stays null until setParamCombo is called. It is handed to the dialog only when a dialog
	 * opens, so a later call affects only dialogs opened after it.
	 */
	private ParamCombo paramCombo;
	public EditParamButton(FactoryManager factor,int type,String attrName){
		this.button=ComponentFactory.createRoundButton();
		this.factor=factor;
		this.type=type;
		this.attrName = attrName;
		button.setText(param.getResourceString("indigo.basic.edit"));
		// Sets the preferred, maximum and minimum sizes all to 70x25 so the button keeps that
		// size.
		button.setPreferredSize(new Dimension(70, 25));
		button.setMaximumSize(new Dimension(70, 25));
		button.setMinimumSize(new Dimension(70, 25));
		this.add(button);
		addAction();
	}
	public void setParamCombo(ParamCombo paramCombo){
		this.paramCombo = paramCombo;
	}
	private void addAction(){
		button.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				creatParamListDlg();
			}
			
		});
	}
	/**
	 * Builds a new dialog on every click. A null attrName goes to the second branch.
	 */
	private void creatParamListDlg() {
		String title = param.getResourceString("factory.paramSet");
		// 创建参数设置对话框
		if (attrName != null && attrName.equals(EditAttrEnum.ServerName.getName())) {
			// The ServerName dialog is owned by the factory parent's frame, receives attrName, and
			// is 420x300.
			EditParamListDlg settingDlg = new EditParamListDlg(factor.getParent().getParentFrame(), title, type, factor, attrName);
			settingDlg.setSize(420, 300);
			settingDlg.setResizable(false);
			FrameUtil.centerWindow(factor.getParent(), settingDlg);
			settingDlg.setParamCombo(paramCombo);
			settingDlg.setVisible(true);
			settingDlg.toFront();
		} else {
		    // This dialog takes its owner from UIUtil.getRootFrame, does not receive attrName, and
		    // is 40 pixels taller.
		    EditParamListDlg2 settingDlg = new EditParamListDlg2(UIUtil.getRootFrame(), title,
		            type, factor);
			settingDlg.setSize(420, 340);
			settingDlg.setResizable(false);
			FrameUtil.centerWindow(factor.getParent(), settingDlg);
			settingDlg.setParamCombo(paramCombo);
			settingDlg.setVisible(true);
			settingDlg.toFront();
		}
	}
}
