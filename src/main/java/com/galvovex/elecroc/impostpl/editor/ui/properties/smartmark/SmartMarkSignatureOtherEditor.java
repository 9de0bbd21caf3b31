/*
 * Shows the four on/off flags of a signature smart mark's parameters in check boxes, and writes a
 * box's state back to those parameters when the user clicks it. setSmartMark stores the mark and
 * loads its flags into the boxes through updateProperties. regListeners attaches one shared
 * handler to all four boxes, and that handler changes only the flag whose box fired. The mark is
 * shared state: it must be set before any click, and its parameters must be a
 * SignatureSmartMarkParam, or the cast fails.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.properties.OtherSigMarkEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * SmartSigMark其他属性编辑器
 */
public class SmartMarkSignatureOtherEditor extends OtherSigMarkEditor implements SmartMarkPropertyEditor {
	private static final long serialVersionUID = -7308409465435208946L;
	private SmartMark smartMark;
	
	@Override
	public JComponent getComponent() {
		return this;
	}

	/**
	 * Replaces the edited mark and refreshes the boxes at once, so they never keep showing the
	 * previous mark's flags.
	 */
	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}
	
	@Override
	public void updateProperties() {
		// Reads the flags fresh from the mark's parameters each time, so calling this again after
		// an outside change brings the boxes back in step.
		final SignatureSmartMarkParam param = (SignatureSmartMarkParam)smartMark.getParam();
	
		boolean blackOnly = param.isBlackOnly();
		boolean showNum = param.isShowNum();
		boolean firstMark = param.isFirstMark();
		boolean lastMark = param.isLastMark();

		updateProperties(blackOnly, showNum, firstMark, lastMark);
	}
	
	@Override
	protected void regListeners() {
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
		
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		showNumCheckBox.addActionListener(updateEvtHandler);
		firstCheckBox.addActionListener(updateEvtHandler);
		lastCheckBox.addActionListener(updateEvtHandler);
	}
	
	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void actionPerformed(ActionEvent e) {
			// The source is compared by identity against each box; an event from any other source
			// falls through every branch and changes nothing.
			final Object evtSrc = e.getSource();
			
			SignatureSmartMarkParam param = (SignatureSmartMarkParam)smartMark.getParam();
			
			if(evtSrc == blackOnlyCheckBox) {
				boolean blackOnly = blackOnlyCheckBox.isSelected();
				param.setBlackOnly(blackOnly);
			} else if(evtSrc == showNumCheckBox) {
				boolean showNum = showNumCheckBox.isSelected();
				param.setShowNum(showNum);
			} else if(evtSrc == firstCheckBox) {
				boolean first = firstCheckBox.isSelected();
				param.setFirstMark(first);
			} else if(evtSrc == lastCheckBox) {
				boolean lastMark = lastCheckBox.isSelected();
				param.setLastMark(lastMark);
			}
		}

		public void stateChanged(ChangeEvent e) {
			boolean blackOnly = blackOnlyCheckBox.isSelected();
			boolean showNum = showNumCheckBox.isSelected();
			boolean first = firstCheckBox.isSelected();
			boolean lastMark = lastCheckBox.isSelected();
			
			SignatureSmartMarkParam param = (SignatureSmartMarkParam)smartMark.getParam();
			param.setBlackOnly(blackOnly);
			param.setShowNum(showNum);
			param.setFirstMark(first);
			param.setLastMark(lastMark);
		}
	}
}
