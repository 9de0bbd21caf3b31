/*
 * Edits a ParameterDocuDefend through a template combo, a position-mode combo and X and Y fields.
 * User changes are written into the parameter object, and the parameter's notifications write its
 * values back into the controls. ignoreEvent is set while the panel fills its own controls, so
 * those programmatic changes are not sent back as edits. X and Y are committed on Enter or focus
 * loss, but only in Custom mode and only when the field is non-empty and differs from the stored
 * value.
 */
package com.galvovex.elecroc.resource.pdfhandling.gui.parampanel;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.resource.pdfhandling.PDFHandler;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessage;
import com.galvovex.elecroc.resource.pdfhandling.action.UiDataUiNotifyMessageListener;
import com.galvovex.elecroc.resource.pdfhandling.data.PostionMode;
import com.galvovex.elecroc.resource.pdfhandling.data.param.ParameterDocuDefend;
import com.galvovex.elecroc.resource.pdfhandling.gui.ExceptionDoubleField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** UI面板-防复制: the watermark template, where it is put on the page and, for a custom place, its position. */
public class ParamPanelDocuDefend extends JPanel implements UiDataUiNotifyMessageListener, ActionListener {
	private static final long serialVersionUID = 1L;
	private SystemParam systemParam = SystemParam.getInstance();
	private ParameterDocuDefend docuDefendParam;
	private JComboBox tplBox = new JComboBox();
	private JComboBox posModeBox = new JComboBox(PostionMode.values());
	private ExceptionDoubleField xField = new ExceptionDoubleField(0D, 1000D, 0D);
	private ExceptionDoubleField yField = new ExceptionDoubleField(0D, 1000D, 0D);
	private boolean ignoreEvent = false;

	public ParamPanelDocuDefend(ParameterDocuDefend docuDefendParam) {
		this.docuDefendParam = docuDefendParam;
		// Columns and rows alternate spacing and content. Labels, combos, fields and unit labels
		// sit in odd columns 1, 3, 5, 7 and 9 and in rows 1 and 3.
		double[][] size = { { 3, 97, 1, 150, 25, 97, 1, 0.5, 1, 30 }, { 5, 20, 8, 20 } };
		setLayout(new TableLayout(size));
		setBackground(Color.WHITE);
		for (String tpl : PDFHandler.getDocuDefendTplPathList())
			tplBox.addItem(tpl);
		tplBox.setSelectedItem(docuDefendParam.getTplPath());
		posModeBox.setSelectedItem(docuDefendParam.getPosMode());
		xField.setMaximumFractionDigits(3);
		yField.setMaximumFractionDigits(3);
		xField.setMinimumSize(new Dimension(60, 20));
		yField.setMinimumSize(new Dimension(60, 20));
		add(new JLabel(systemParam.getResourceString("PdfTools.DocuDefend.Tpl")), "1, 1");
		add(tplBox, "3, 1");
		add(new JLabel(systemParam.getResourceString("PdfTools.DocuDefend.Pos")), "1, 3");
		add(posModeBox, "3, 3");
		add(new JLabel(systemParam.getResourceString("PdfTools.Cut.X")), "5, 1");
		add(xField, "7, 1");
		add(new JLabel(systemParam.getUnitLabel()), "9, 1");
		add(new JLabel(systemParam.getResourceString("PdfTools.Cut.Y")), "5, 3");
		add(yField, "7, 3");
		add(new JLabel(systemParam.getUnitLabel()), "9, 3");
		showPosition();
		// Listeners are attached only after the controls are filled from the parameter, so the
		// initial selections do not write back.
		tplBox.addActionListener(this);
		posModeBox.addActionListener(this);
		xField.addActionListener(this);
		yField.addActionListener(this);
		FocusAdapter commit = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				commitPosition();
			}
		};
		xField.addFocusListener(commit);
		yField.addFocusListener(commit);
		docuDefendParam.addUduNotifyListener(this);
	}

	/** X and Y are typed only for a custom place; Double.MAX_VALUE (not set yet) shows empty. */
	private void showPosition() {
		ignoreEvent = true;
		boolean custom = docuDefendParam.getPosMode() == PostionMode.Custom;
		xField.setEnabled(custom);
		yField.setEnabled(custom);
		// An empty field reads back as EXCEPTION_VALUE, which commitPosition skips. A position not
		// set yet therefore stays Double.MAX_VALUE until the user types one.
		xField.setDoubleValue2(docuDefendParam.getParamX() == Double.MAX_VALUE ? ExceptionDoubleField.EXCEPTION_VALUE : docuDefendParam.getParamX());
		yField.setDoubleValue2(docuDefendParam.getParamY() == Double.MAX_VALUE ? ExceptionDoubleField.EXCEPTION_VALUE : docuDefendParam.getParamY());
		ignoreEvent = false;
	}

	private void commitPosition() {
		if (ignoreEvent || docuDefendParam.getPosMode() != PostionMode.Custom)
			return;
		// Skipping unchanged values means that focus merely leaving a field does not call the
		// setter.
		if (xField.getdoubleValue() != ExceptionDoubleField.EXCEPTION_VALUE && xField.getdoubleValue() != docuDefendParam.getParamX())
			docuDefendParam.setParamX(xField.getdoubleValue());
		if (yField.getdoubleValue() != ExceptionDoubleField.EXCEPTION_VALUE && yField.getdoubleValue() != docuDefendParam.getParamY())
			docuDefendParam.setParamY(yField.getdoubleValue());
	}

	public void actionPerformed(ActionEvent e) {
		if (ignoreEvent)
			return;
		if (e.getSource() == tplBox) {
			String tpl = (String) tplBox.getSelectedItem();
			docuDefendParam.setTplPath(tpl);
			// An empty template list leaves the selection null; then only the path is set and no
			// preview is loaded.
			if (tpl != null)
				docuDefendParam.setPreImage(PDFHandler.getDocuDefendPreImage(tpl), PDFHandler.getTplPreviewSize(tpl));
		} else if (e.getSource() == posModeBox) {
			docuDefendParam.setPosMode((PostionMode) posModeBox.getSelectedItem());
		} else {
			// Any other source is the X or Y field, committed here on Enter.
			commitPosition();
		}
	}

	public void notifyMessage(UiDataUiNotifyMessage message) {
		switch (message.getType()) {
		case 7: // parameters back to their defaults
			// ignoreEvent is cleared before showPosition because that method sets and clears the
			// flag itself.
			ignoreEvent = true;
			tplBox.setSelectedItem(docuDefendParam.getTplPath());
			posModeBox.setSelectedItem(docuDefendParam.getPosMode());
			ignoreEvent = false;
			showPosition();
			break;
		case 73: // position mode
		case 75: // x
		case 76: // y
			// The mode combo is resynced here as well because the mode decides whether the X and Y
			// fields are enabled.
			ignoreEvent = true;
			posModeBox.setSelectedItem(docuDefendParam.getPosMode());
			ignoreEvent = false;
			showPosition();
			break;
		default:
			break;
		}
	}
}
