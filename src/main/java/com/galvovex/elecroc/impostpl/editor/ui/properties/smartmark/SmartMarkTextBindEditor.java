/*
 * Binds a text smart mark to a signature mark and to a part of the active sheet. setSmartMark
 * stores the mark and refreshes. updateProperties rebuilds both combo boxes from the sheet of the
 * workspace given to setWorkSpacePane. The handler writes the user's choices by name into the
 * mark's TextSmartMarkParam.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.properties.TextBindEditor;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.TextSmartMarkParam;
import com.galvovex.ganging.model.Part;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;

/**
 * 文字智能标记与折手标记、部件的绑定编辑器；可选的折手标记和部件取自所在工作区的印张
 */
public class SmartMarkTextBindEditor extends TextBindEditor implements SmartMarkPropertyEditor {
	private static final long serialVersionUID = 1L;

	private SmartMark smartMark;

	private WorkSpacePane workspace;

	@Override
	public JComponent getComponent() {
		return this;
	}

	@Override
	public void setSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		updateProperties();
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	/**
	 * Null when no workspace has been set, and updateProperties then gives both combo boxes empty
	 * models.
	 */
	private Sheet getActiveSheet() {
		return workspace == null ? null : workspace.getSheet();
	}

	@Override
	protected void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		bindSigMarkBox.addActionListener(updateEventHandler);
		sigMarkComboBox.addActionListener(updateEventHandler);
		bindPartBox.addActionListener(updateEventHandler);
		partComboBox.addActionListener(updateEventHandler);
	}

	@Override
	public void updateProperties() {
		// skipEvent stays set while models and selections are replaced, because
		// JComboBox.setSelectedItem fires action events that would write back into the param.
		// Items are matched by name, the first match wins, and items with null names never match.
		// When nothing matches, the new DefaultComboBoxModel keeps its first item selected, or
		// none if the list is empty.
		skipEvent = true;
		TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
		Sheet sheet = getActiveSheet();

		ArrayList<SignatureMark> sigMarks = sheet == null ? new ArrayList<SignatureMark>() : getSignatureMarkList(sheet);
		sigMarkComboBox.setModel(new DefaultComboBoxModel(sigMarks.toArray()));
		bindSigMarkBox.setSelected(param.isBindSigMark());
		sigMarkComboBox.setEnabled(param.isBindSigMark());
		for (SignatureMark mark : sigMarks) {
			if (mark.getName() != null && mark.getName().equals(param.getSigMarkName())) {
				sigMarkComboBox.setSelectedItem(mark);
				break;
			}
		}

		ArrayList<Part> parts = sheet == null ? new ArrayList<Part>() : getPartList(sheet);
		partComboBox.setModel(new DefaultComboBoxModel(parts.toArray()));
		bindPartBox.setSelected(param.isBindPart());
		partComboBox.setEnabled(param.isBindPart());
		for (Part part : parts) {
			if (part.getName() != null && part.getName().equals(param.getPartName())) {
				partComboBox.setSelectedItem(part);
				break;
			}
		}
		skipEvent = false;
	}

	class UpdateEventHandler implements ActionListener {

		/**
		 * Every event re-syncs each combo's enabled state with its check box. A check box event
		 * also stores the bind flag, and both check box and combo events store the name of the
		 * item now shown, or null when the combo is empty. Example: ticking the signature-mark box
		 * while mark A is shown sets bindSigMark to true and sigMarkName to A's name. No undo
		 * operation or repaint happens here.
		 */
		public void actionPerformed(ActionEvent e) {
			if (skipEvent) {
				return;
			}
			TextSmartMarkParam param = (TextSmartMarkParam) smartMark.getParam();
			Object evtSrc = e.getSource();
			sigMarkComboBox.setEnabled(bindSigMarkBox.isSelected());
			partComboBox.setEnabled(bindPartBox.isSelected());
			if (evtSrc == bindSigMarkBox) {
				param.setBindSigMark(bindSigMarkBox.isSelected());
			} else if (evtSrc == bindPartBox) {
				param.setBindPart(bindPartBox.isSelected());
			}
			if (evtSrc == bindSigMarkBox || evtSrc == sigMarkComboBox) {
				SignatureMark sigMark = (SignatureMark) sigMarkComboBox.getSelectedItem();
				param.setSigMarkName(sigMark == null ? null : sigMark.getName());
			} else if (evtSrc == bindPartBox || evtSrc == partComboBox) {
				Part part = (Part) partComboBox.getSelectedItem();
				param.setPartName(part == null ? null : part.getName());
			}
		}
	}
}
