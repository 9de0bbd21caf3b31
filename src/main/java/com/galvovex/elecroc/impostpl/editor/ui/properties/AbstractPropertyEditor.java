/*
 * Base panel for property editors, with a titled border and a two-column grid. The owner passes
 * the workspace through setWorkSpacePane, and the edited elements with their primary view through
 * setSheetElements, which then calls the subclass's updateProperties. Subclasses read these
 * protected fields in their handlers, so both setters must be called before any edit event
 * arrives.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 带标题边框的属性编辑器的共同部分：所编辑的元素、主视图与工作区
 */
public abstract class AbstractPropertyEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 1L;

	/**
	 * May hold several elements: subclasses apply each edit to all of them, while primaryView
	 * supplies the values shown.
	 */
	protected List<? extends SheetElement> elementList;
	protected ElementView primaryView;
	protected WorkSpacePane workspace;

	protected AbstractPropertyEditor(String title) {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(title));
	}

	public JComponent getComponent() {
		return this;
	}

	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}

	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/** Adds a label and its field in the given row of the editor's grid. */
	protected void addRow(int row, String label, JComponent field) {
		// The label column keeps its natural width; the field column takes all extra width
		// (weightx 1) and stretches horizontally.
		add(new JLabel(label), new GridBagConstraints(0, row, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 0), 0, 0));
		add(field, new GridBagConstraints(1, row, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 5, 0, 5), 0, 0));
	}
}
