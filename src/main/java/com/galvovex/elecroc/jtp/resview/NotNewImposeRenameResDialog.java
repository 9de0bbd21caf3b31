/*
 * Modal dialog that asks for a one-based insert position and inserts pasted resources into an
 * ordered resource container there, keeping their order. The static doRenameRes builds it, sets
 * the field's maximum and default from the container, then shows it centred. OK checks the
 * position against the container's size, and a bad value leaves the dialog open. Cancel, Escape
 * and a successful insert all dispose it.
 */
package com.galvovex.elecroc.jtp.resview;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.resource.JobResource;
import com.galvovex.elecroc.resource.view.OrderedResourceContainer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

public class NotNewImposeRenameResDialog extends JDialog {
	private static final long serialVersionUID = -8210842442426824561L;

	private static final SystemParam param = SystemParam.getInstance();

	private String blankTitle = param.getResourceString("job.JobWorkplace.RenameTitle");

	/**
	 * Holds a one-based position; the OK handler converts it to a zero-based index.
	 */
	private IntField locfield;
		
	private JButton okButton = 
		new JButton(param.getResourceString("dialog.OK"));
	private JButton cancelButton = 
		new JButton(param.getResourceString("dialog.Cancel"));
	private OrderedResourceContainer resourceContainer; 
	private List<JobResource> pasteRes; 
	
	public NotNewImposeRenameResDialog(Frame owner, OrderedResourceContainer resourceContainer, List<JobResource> pasteData){
		super(owner, SystemParam.getInstance().getResourceString("job.JobWorkplace.RenameTitle"), true);
		this.resourceContainer = resourceContainer;
		this.pasteRes = pasteData;
		
		// Enter triggers OK.
		getRootPane().setDefaultButton(okButton);
		
		JPanel p = new JPanel(new BorderLayout());
		
		String insertLocationRes = param.getResourceString("job.JobWorkplace.InsertLocation");
		JLabel locLabel = new JLabel(insertLocationRes);
		locfield = new IntField();
		locfield.setText("1");
		
		ControlUtil.layoutLabelComponentMatrix(p, 1, true, true, new Component[]{locLabel, locfield});
		
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(okButton);
		ui.installButtonUI(cancelButton);
		
		getContentPane().add(p, BorderLayout.CENTER);
		getContentPane().add(ControlUtil.createButtonPane(
						new JButton[] {okButton, cancelButton}), 
						BorderLayout.SOUTH);
		
		((JComponent)getContentPane()).setBorder(
				BorderFactory.createEmptyBorder(10, 10, 5, 10));
	
		eventHandler();
	}
	
	private void eventHandler(){
		CloseListener closeListener = new CloseListener();
		
		okButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				// Valid input is 1 to size+1. E.g. with 3 items, "4" gives loc 3 (append at the
				// end), while "5" gives 4, which fails the range check. Non-numeric text is caught
				// the same way.
				String s2 = locfield.getText().trim();
				int loc = -1;
				String locMsg;

				locMsg = param.getResourceString("job.JobWorkplace.InsertLocationErrorMsg");
				try{
					loc = Integer.parseInt(s2) - 1;
					if(loc < 0 || loc > resourceContainer.getData().size()){
						JOptionPane.showMessageDialog(null, locMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
						locfield.requestFocus();
						return;
					}
				}catch(NumberFormatException nfe){
					JOptionPane.showMessageDialog(null, locMsg, blankTitle, JOptionPane.ERROR_MESSAGE);
					locfield.requestFocus();
					return;
				}
				
				// Reached only with a valid loc, so the dialog closes only after a successful
				// insert.
				insertResPage(resourceContainer, pasteRes, loc);
				
				dispose();
			}
		});
		cancelButton.addActionListener(closeListener);
		
		// Escape anywhere in the window closes the dialog like Cancel.
		cancelButton.registerKeyboardAction(closeListener,KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}
	
	/**
	 * Each resource goes one slot after the previous one, so the pasted order is kept; e.g. A, B
	 * at loc 1 end up at indices 1 and 2.
	 */
	protected void insertResPage(OrderedResourceContainer irc, List<JobResource> pasteRes, int loc){
		
		String name = "";
		for (JobResource resource : pasteRes) {
			name = resource.getName();
			name = resource.getPath() + System.getProperty("file.separator","\\")+ name;				// 此处应该确定copy过去的资源名字
			irc.insertData(resource, loc);
			loc++;
		}
	}
	
	private class CloseListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			dispose();
		}
	}
	
	/**
	 * doRenameRes passes elementCount()+1, matching the upper bound that the OK handler accepts.
	 */
	public void setMaxLocation(int loc){
		locfield.setMax(loc);
	}
	
	/**
	 * 设置插页位置的默认值
	 * @param loc
	 */
	public void setDefaultLocation(int loc){
		// Converts a zero-based index to the field's one-based text, e.g. index 2 shows "3"; any
		// negative index falls back to "1".
		if(loc>=0){
			locfield.setText(loc+1 + "");
		}else {
			locfield.setText("1");
		}
	}
	
	public static final void doRenameRes(Frame owner, OrderedResourceContainer rc, List<JobResource> pasteData) {
		NotNewImposeRenameResDialog bpd = new NotNewImposeRenameResDialog(owner, rc, pasteData);
		bpd.setMaxLocation(rc.elementCount()+1);
		bpd.setDefaultLocation(rc.getSelectedIndex());
		bpd.pack();
		bpd.setResizable(false);
		
		UIUtil.setCenterLocation(bpd);
		// The dialog is modal, so this call blocks until OK or Cancel disposes it.
		bpd.setVisible(true);
	}
}
