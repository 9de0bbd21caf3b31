/*
 * Builds a titled Swing panel where text can be linked to a signature mark and to a part, each
 * through a checkbox paired with an editable, filtered combo box. The constructor creates and lays
 * out the components first, then calls the listener hook, which is empty in this class, as is
 * updateProperties. Sheet lookups go to SurfaceUtil. getPart turns whatever the part combo
 * currently holds into a Part object.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.marks.SignatureMark;
import com.galvovex.ganging.etools.SurfaceUtil;
import com.galvovex.ganging.model.Part;
import com.galvovex.ganging.service.SheetElementNameService;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * 文本编辑器_文本关联编辑器
 * 
 * 
 */
public class TextBindEditor extends JPanel implements R {

	private static final long serialVersionUID = -7234285915837845496L;
	
	/**
	 * Built with two null arguments; its only use here is as the name source when
	 * getSignatureMarkList collects marks.
	 */
	protected SheetElementNameService nameService = new SheetElementNameService(
			null, null);

	protected JCheckBox bindSigMarkBox;
	protected JComboBox sigMarkComboBox;

	protected JCheckBox bindPartBox;
	protected JComboBox partComboBox;

	protected boolean skipEvent = false;

	public TextBindEditor() {
		// Components are created before regListeners runs, so any listener registration done there
		// finds the check boxes and combo boxes already built.
		initComponents();
		regListeners();
	}

	protected void initComponents() {
		bindSigMarkBox = new JCheckBox(GANGING_COMMENT_RELEVANCESIGMARK);

		sigMarkComboBox = new JComboBox();
		// Both combos use a FilterComboBoxEditor built from FilterField.DEFAULT_ILLEGAL_CHARS and
		// 8; the following cast relies on its editor component being a FilterField.
		FilterComboBoxEditor sigMarkEditor = new FilterComboBoxEditor(
				FilterField.DEFAULT_ILLEGAL_CHARS, 8);
		FilterField frontField = (FilterField) sigMarkEditor
				.getEditorComponent();
		frontField.setColumns(8);
		sigMarkComboBox.setEditor(sigMarkEditor);

		bindPartBox = new JCheckBox(GANGING_COMMENT_RELEVANCEPART);

		partComboBox = new JComboBox();
		FilterComboBoxEditor partEditor = new FilterComboBoxEditor(
				FilterField.DEFAULT_ILLEGAL_CHARS, 8);
		FilterField partField = (FilterField) partEditor.getEditorComponent();
		partField.setColumns(8);
		partComboBox.setEditor(partEditor);

		// Runs last because layoutComponents adds all four fields, which must already be non-null
		// for add to succeed.
		layoutComponents();
	}

	protected void layoutComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory
				.createTitledBorder(GANGING_COMMENT_RELEVANCE));

		// Grid: the mark checkbox and its combo each span two columns on rows 0 and 1, with a top
		// inset of -3 pulling the combo up under the box; the part checkbox and its combo share
		// row 2, in columns 0 and 1.
		this.add(bindSigMarkBox, new GridBagConstraints(0, 0, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		this.add(sigMarkComboBox, new GridBagConstraints(0, 1, 2, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(-3, 10, 0, 5), 0, 0));

		this.add(bindPartBox, new GridBagConstraints(0, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 0), 0, 0));
		this.add(partComboBox, new GridBagConstraints(1, 2, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 5, 0, 5), 0, 0));
	}

	protected void regListeners() {

	}

	public void updateProperties() {
	}

	public ArrayList<SignatureMark> getSignatureMarkList(Sheet sheet) {
		return SurfaceUtil.getSignatureMarkList(sheet, nameService);
	}

	public ArrayList<Part> getPartList(Sheet sheet) {
		return SurfaceUtil.getPartList(sheet);
	}

	/**
	 * A selected Part comes back as a CopyHelper(true) copy, not as the combo's own item; any
	 * other non-null entry, such as typed text " A1 ", becomes new Part("A1", "A1", true); an
	 * empty selection yields null.
	 */
	public Part getPart() {
		Part part = null;
		Object selected = partComboBox.getSelectedItem();
		if (selected instanceof Part) {
			part = (Part) new CopyHelper(true).copy((Part) selected);
		} else if (selected != null) {
			part = new Part(selected.toString().trim(), selected.toString()
					.trim(), true);
		}
		return part;
	}
}
