/*
 * Edits the row count, column count and alignment mode of the selected Impose elements.
 * updateProperties loads the three controls from the primary element with skipEvent set. A row or
 * column edit calls changeRowCountAndColumnCount on each element that differs, passing MarkParams
 * built from user preferences and the licence plus the page-content origin from the editor
 * settings. That edit is recorded as a properties-and-structure snapshot that also covers the
 * selection model. An alignment edit sets the mode on each element and adds each element's page
 * contents as extra undo targets.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.field.IntField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.MarkParams;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.ImposeAlignMode;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.service.PreferencesService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 拼版属性编辑面板。
 */
public class ImposePropEditor extends JPanel implements SheetElementPropertyEditor {
	private static final long serialVersionUID = 8690330818558914221L;
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	private WorkSpacePane workspace;
	
	/** 拼版行数 */
	private JLabel rowCountLabel;
	private IntField rowCountField;
	
	/** 拼版列数 */
	private JLabel columnCountLabel;
	private IntField columnCountField;
	
	/** 拼版对齐方式 */
	private JLabel imposeAlignLabel;
	private JComboBox imposeAlignComboBox;	
	
	/** 是否跳过事件处理 */
	private boolean skipEvent = false;
	
	/**
	 * Supplies the preferences and licence services read whenever a row or column change builds
	 * its MarkParams.
	 */
	private ServiceFactory serviceFactory;

	/**
	 * 构造函数。
	 *
	 * @param serviceFactory 服务工厂
	 */
	public ImposePropEditor(ServiceFactory serviceFactory) {
		this.serviceFactory = serviceFactory;				
		initComponents();
		regListeners();
	}

	/**
	 * {@inheritDoc}
	 */
	public JComponent getComponent() {
		return this;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setSheetElements(List<? extends SheetElement> elementList, ElementView primaryView) {
		this.elementList = elementList;
		this.primaryView = primaryView;
		updateProperties();
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}
	
	private void initComponents() {
		rowCountLabel = new JLabel();
		rowCountField = new IntField(1, 50, 2);

		rowCountField.setColumns(3);
		rowCountField.setTooltipEnable(true);
		columnCountLabel = new JLabel();
		columnCountField = new IntField(1, 50, 4);
		columnCountField.setColumns(3);
		columnCountField.setTooltipEnable(true);
		
		imposeAlignLabel = new JLabel();
		// The items are exactly the ImposeAlignMode values, so the cast of the selected item in
		// the handler holds.
		imposeAlignComboBox = new JComboBox(ImposeAlignMode.values());

		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_LAYOUT_PROPERTIES));
		
		imposeAlignLabel.setText(WORD_ALIGNMENT);
		rowCountLabel.setText(WORD_ROWS);
		columnCountLabel.setText(WORD_COLS);

		JPanel fieldPane = new JPanel();
		UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, true, rowCountLabel, rowCountField, columnCountLabel, columnCountField);

		add(fieldPane, new GridBagConstraints(0, 0, 1, 2, 1, 0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		add(imposeAlignLabel, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(14, 0, 0, 5), 0, 0));
		add(imposeAlignComboBox, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(4, 0, 5, 5), 0, 0));
	}

	private void regListeners() {
		UpdateEventHandler updateEventHandler = new UpdateEventHandler();
		rowCountField.addActionListener(updateEventHandler);
		columnCountField.addActionListener(updateEventHandler);
		imposeAlignComboBox.addActionListener(updateEventHandler);
		InputFieldEventHandler.installOnTextFields(rowCountField, columnCountField);
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void updateProperties() {
		// The flag is cleared again at the end. If a getter or setter in between throws, the flag
		// stays set and later events are ignored.
		skipEvent = true;

		Impose impose = (Impose) primaryView.getSheetElement();
		rowCountField.setIntValue(impose.getRowCount());
		columnCountField.setIntValue(impose.getColumnCount());
		imposeAlignComboBox.setSelectedItem(impose.getAlignMode());
		
		skipEvent = false;
	}
			
	/**
	 * 内部事件处理器。
	 */
	class UpdateEventHandler implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			if (skipEvent) {
				return;
			}

			// Action events come from the two count fields or the alignment combo box, the only
			// three controls this handler is registered on.
			if ((e.getSource() == rowCountField) || (e.getSource() == columnCountField)) {
				boolean inputValid = true;
				// Only the field that fired is checked. For example, entering 0 rows beeps and
				// returns before any undo operation starts.
				if (e.getSource() == rowCountField) {
					int newRowCount = rowCountField.getIntValue();
					if (newRowCount < 1) {
						inputValid = false;
					}
				} else if (e.getSource() == columnCountField) {
					int newColumnCount = columnCountField.getIntValue();
					if (newColumnCount < 1) {
						inputValid = false;
					}
				}

				if (!inputValid) {
					Toolkit.getDefaultToolkit().beep();
					return;
				}

				// The snapshot type covers structure as well as properties, and the selection
				// model is added as a target, so undo can restore the layout and the selection.
				workspace.getUndoManager().beginUndoableOperation(SnapshotType.PROPERTIES_AND_STRUCTRUE,
						elementList);
				workspace.getUndoManager().addOperationTargets(workspace.getSelectionModel());

				PreferencesService prefService = serviceFactory.getPreferencesService();
				boolean isGanging = serviceFactory.getLicenceService().isGanging();
				MarkParams markParams = new MarkParams(prefService.userRootNode(), isGanging);

				ReferencePoint refPoint = (ReferencePoint) workspace.getEditorSetting().get(EditorSetting.PAGECONTENT_ORIGIN);
				// Both counts are read whatever field fired. Each element therefore gets the full
				// pair: an element at 2 rows by 4 columns with rows changed to 3 becomes (3, 4).
				// Elements already at both values are skipped.
				int rowCount = rowCountField.getIntValue();
				int columnCount = columnCountField.getIntValue();
				for (SheetElement element : elementList) {
					Impose impose = (Impose) element;
					int oldRowCount = impose.getRowCount();
					int oldColumnCount = impose.getColumnCount();
					if ((oldRowCount != rowCount) || (oldColumnCount != columnCount)) {
						impose.changeRowCountAndColumnCount(rowCount, columnCount, markParams, refPoint);
					}
				}

				workspace.getUndoManager().finishUndoableOperation(R.GANGING_LAYOUT_ROWCOL_MODIFY);
				workspace.repaintBothSides();
			} else {
				// Alignment branch. The page contents of each Impose are added as targets before
				// its mode changes, so their old state is recorded.
				workspace.getUndoManager().beginUndoableOperation(elementList);
				for (SheetElement element : elementList) {
					Impose impose = (Impose) element;
					workspace.getUndoManager().addOperationTargets(getImposePageContents(impose));
					impose.setAlignMode((ImposeAlignMode) imposeAlignComboBox.getSelectedItem());
				}
				workspace.getUndoManager().finishUndoableOperation(R.GANGING_LAYOUT_ALIGNMENT_MODIFY);
				workspace.repaintBothSides();
			}
		}
	}
	
	/**
	 * Collects the front and the back PageContent of each Page the visit reaches, two entries per
	 * Page in visit order. The list is empty when no Page is reached.
	 */
	public static final List<PageContent> getImposePageContents(Impose impose) {
		final List<PageContent> pageContents = new LinkedList<PageContent>();
		impose.visit(new SheetElementVisitor() {
			public void endSheetElement(SheetElement sheetElement) {
			}

			public VisitControl startSheetElement(SheetElement sheetElement) {
				return VisitControl.CONTINUE;
			}

			public boolean visitSheetElement(SheetElement sheetElement) {
				if (sheetElement instanceof Page) {
					Page page = (Page) sheetElement;
					pageContents.add(page.getFrontPageContent());
					pageContents.add(page.getBackPageContent());
				}
				return true;
			}
		});

		return pageContents;
	}

}
