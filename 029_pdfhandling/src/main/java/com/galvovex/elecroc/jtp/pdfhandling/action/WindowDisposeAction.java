/*
 * Asks for confirmation before sending System_Dispose. The ActionEvent and no-argument overloads
 * both show the same Yes/No dialog, and only Yes lets the base class send the message. The string
 * and job/node overloads are inherited unchanged and send it without asking.
 */
package com.galvovex.elecroc.jtp.pdfhandling.action;

import static com.galvovex.elecroc.jtp.pdfhandling.action.UiDataUiNotifyMessage.System_Dispose;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.jtp.pdfhandling.PdfHandling;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JOptionPane;

public class WindowDisposeAction extends BasicAction {
	private static final long serialVersionUID = 200903311653L;	

	private SystemParam systemParam = SystemParam.getInstance();
	
	public WindowDisposeAction(){
		super();
		
		type = System_Dispose;
		
		Icon icon = ResourceLoader.getImageIcon("/images/system/pdftools/exit.png");
		this.putValue(SMALL_ICON, icon);
		this.putValue(SHORT_DESCRIPTION, systemParam.getResourceString("word.exit"));
	}

	@Override
	public void actionPerformed() {
		// Answering No or closing the dialog returns without any message, so listeners never see
		// System_Dispose in that case.
		if (JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(),
				systemParam.getResourceString("konica.OptionPanel.Msg5"),
				systemParam.getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;		
		
		super.actionPerformed();
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (JOptionPane.showConfirmDialog(PdfHandling.getDialogOwner(),
				systemParam.getResourceString("konica.OptionPanel.Msg5"),
				systemParam.getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION)
			return;
		
		// Goes to the base ActionEvent overload, which sends the same message as the no-argument
		// path.
		super.actionPerformed(e);
	}

}
