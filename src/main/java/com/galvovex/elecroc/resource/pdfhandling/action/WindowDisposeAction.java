/*
 * Exit action that asks the user to confirm before sending a System_Dispose message to listeners.
 * The no-argument and the event entry points show the same yes/no dialog, and only YES reaches the
 * inherited method that notifies listeners. The String overloads inherited from BasicAction send
 * the message without asking.
 */
package com.galvovex.elecroc.resource.pdfhandling.action;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.resource.pdfhandling.PdfHandling;

import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

public class WindowDisposeAction extends BasicAction {
    private static final long serialVersionUID = 200903311653L;
    
    /**
     * Set in the constructor and used for the tooltip and both confirmation dialogs.
     */
    private SystemParam systemParam = null;
    
    public WindowDisposeAction() {
    	systemParam = SystemParam.getInstance();
    	
    	this.type = UiDataUiNotifyMessage.System_Dispose;
    	this.putValue(Action.SMALL_ICON, ResourceLoader.getImageIcon("/images/system/pdftools/exit.png"));
    	this.putValue(Action.SHORT_DESCRIPTION, systemParam.getResourceString("word.exit"));
    }
    
    public void actionPerformed() {
    	// Declining or closing the dialog returns, and no message is sent.
    	if (JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("konica.OptionPanel.Msg5"), systemParam.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
    		return;
    	}
    	super.actionPerformed();
    }
    
    public void actionPerformed(ActionEvent e) {
    	// Same confirmation as the no-argument entry point, so button clicks and direct calls
    	// behave alike.
    	if (JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(), systemParam.getResourceString("konica.OptionPanel.Msg5"), systemParam.getResourceString("message.warn"), JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
    		return;
    	}
    	super.actionPerformed(e);
    }
}
