/*
 * Shows a modal property dialog for one working smart mark: a name field, a type row that starts
 * hidden, the type-specific property view, and buttons chosen by mode. The constructor stores the
 * context, then builds and wires the UI, and only after that loads the mark into the view and name
 * field. Save and Save-and-add-to-sheet validate, set result flags and dispose the dialog, and the
 * caller reads those flags once the modal wait returns. Save As saves a copy through
 * SmartMarkSaveHelper and leaves the dialog open.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark.SmartMarkPropertyView;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.ui.actions.AbstractNodeAction;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class SmartMarkPropertyDialog extends JDialog {
	private static final long serialVersionUID = -8019500373477011727L;

	private JLabel nameLabel;
	private FilterField nameTextField;
	protected JLabel markTypeLabel;
	/**
	 * These are protected and hidden by setDefaultParameters, so a subclass has to make them
	 * visible to use them.
	 */
	protected JComboBox markTypeComboBox;

	private JButton saveAsButton = new JButton(R.COMMAND_SAVEAS);
	private JButton saveAddToSheetButton = new JButton(R.GANGING_SMARTMARK_SAVE_ADDTOSHEET);
	private JButton okButton = new JButton(R.COMMAND_SAVE);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

	/**
	 * okPressed is read by the caller after the modal dialog closes. It stays false unless a
	 * validated Save or Save-and-add-to-sheet disposed the dialog.
	 */
	private boolean okPressed = false;
	// 保存后是否添加到当前工作区
	private boolean isAddToSheet = false;
	
	private boolean isEdit = false;

	protected GangingContext gangingContext;
	protected SmartMarkDirNode smDirNode;
	protected SmartMarkPropertyView smartMarkPropertyView;
	protected SmartMark smartMark;

	/**
	 * The fields must be set before initDialog, because building the UI reads the mark type,
	 * isEdit, the property view and the context. updateSmartMark runs last because it needs the
	 * name field that initDialog creates.
	 */
	public SmartMarkPropertyDialog(Frame owner, final String title, final GangingContext gangingContext, final SmartMarkDirNode smDirNode,
			SmartMark smartMark, SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, true);
		this.gangingContext = gangingContext;
		this.smDirNode = smDirNode;
		this.smartMark = smartMark;
		this.smartMarkPropertyView = smartMarkPropertyView;
		this.isEdit = isEdit;
		initDialog();
		updateSmartMark(smartMark);
	}
	
	public SmartMarkPropertyDialog(Dialog owner, final String title, final GangingContext gangingContext, final SmartMarkDirNode smDirNode,
			SmartMark smartMark, SmartMarkPropertyView smartMarkPropertyView, boolean isEdit) {
		super(owner, title, true);
		this.gangingContext = gangingContext;
		this.smDirNode = smDirNode;
		this.smartMark = smartMark;
		this.smartMarkPropertyView = smartMarkPropertyView;
		this.isEdit = isEdit;
		initDialog();
		updateSmartMark(smartMark);
	}

	protected void initDialog() {
		initComponents();

		// 设置输入框限制
		setInputLimits();

		setDefaultParameters();

		regListeners();
	}

	protected void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout(5, 10));
		contentPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		contentPane.add(createFieldPane(), BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

		// The header text is the mark type's name, taken from the mark passed to the constructor.
		UIUtil.installHeaderAndContentPane(this, contentPane,
				smartMark.getType().getName(), null);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton,saveAsButton,saveAddToSheetButton);

	}
	protected JPanel createFieldPane() {
		nameLabel = new JLabel(R.WORD_NAME);
		nameTextField = new FilterField(true);
		// This placeholder is replaced during construction when updateSmartMark puts in the mark's
		// name.
		nameTextField.setText("New_");
		nameTextField.setColumns(15);

		markTypeLabel = new JLabel(R.COMMON_TYPE);
		markTypeComboBox = new JComboBox(new DefaultComboBoxModel());

		// 统一组件最大大小
		Dimension preferredSize = markTypeComboBox.getPreferredSize();
		// Width 0 with the preferred height fixes only the combo's height. The width is left to
		// the HORIZONTAL fill.
		Dimension size = new Dimension(0, preferredSize.height);
		markTypeComboBox.setMaximumSize(size);
		markTypeComboBox.setMinimumSize(size);

		JPanel fieldPane = new JPanel();
		fieldPane.setLayout(new GridBagLayout());
		fieldPane.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		fieldPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(
						0, 0, 5, 5), 0, 0));
		fieldPane.add(nameTextField, new GridBagConstraints(1, 0, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		fieldPane.add(markTypeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 5, 5), 0, 0));
		fieldPane.add(markTypeComboBox, new GridBagConstraints(1, 1, 1, 1, 1.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 5, 0), 0, 0));
		// The property view spans both columns and has the largest weights, so it takes any extra
		// space when the dialog grows.
		fieldPane.add(smartMarkPropertyView, new GridBagConstraints(0, 2, 2, 1,
				4.0, 4.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 0, 0, 0), 0, 0));
		return fieldPane;
	}

	private JPanel createCtrlPane() {
		
		saveAddToSheetButton.setToolTipText(R.GANGING_SMARTMARK_SAVE_ADDTOSHEET_TIP);
		JPanel ctrlPane = new JPanel(new FlowLayout());

		// Save As is offered only when editing an existing mark.
		if(isEdit){
			ctrlPane.add(saveAsButton);
		}
		
		//不是工作区编辑模式才允许添加到工作区 
		if(!smartMarkPropertyView.isWorkspaceEditMode()){
			
			//不是工作区编辑模式，是否有当前工作区
			WorkSpacePane workSpacePane=gangingContext.getWorkspaceContent().getActiveWorkspace();
			if(workSpacePane!=null)
				ctrlPane.add(saveAddToSheetButton);
		}
		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		
		
		return ctrlPane;
	}

	private void setInputLimits() {
		// Caps the typed name at 30 characters.
		nameTextField.setMaxLength(30);
	}

	protected void setDefaultParameters() {
		nameLabel.setVisible(true);
		nameTextField.setVisible(true);
		markTypeLabel.setVisible(false);
		markTypeComboBox.setVisible(false);

	}

	/**
	 * No listener is registered here for the cancel button. Closing any other way leaves okPressed
	 * false.
	 */
	protected void regListeners() {
		saveAsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAsButton_actionPerformed(e);
			}
		});
		
		saveAddToSheetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveAddToSheetButton_actionPerformed(e);
			}
		});
		
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});

	}

	public void showMe() {
		// pack runs first so the dialog's size is known when it is centred on the parent.
		pack();
		setLocationRelativeTo(getParent());
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.revalidate();

		setVisible(true);
	}

	public boolean isOkPressed() {
		return okPressed;
	}
	
	public boolean isAddToSheet() {
		return isAddToSheet;
	}
	
	public boolean isEdit() {
		return isEdit;
	}
	protected ServiceFactory getServiceFactory() {
		return smartMarkPropertyView.getServiceFactory();
	}

	public String getSmartMarkName() {
		String name = nameTextField.getText();
		return name;
	}

	public void updateSmartMark(SmartMark smartMark) {
		this.smartMark = smartMark;
		smartMarkPropertyView.setSmartMark(smartMark);

		nameTextField.setText(smartMark.getName());
		// In edit mode the name is read-only, which is why doValidate skips the duplicate-name
		// check for edits.
		nameTextField.setEditable(!isEdit);
	}

	// 另存
	private void saveAsButton_actionPerformed(ActionEvent e) {
		if (doValidate()) {
			// Copies the working mark under the current name and saves it through the helper with
			// no directory, which prompts for one. The working mark and the dialog's result flags
			// stay unchanged, and the dialog stays open.
			CopyHelper copyHelper = new CopyHelper(true);
			SmartMark copyMark = (SmartMark) copyHelper.copy(smartMark);
			
			String fileName = getSmartMarkName();
			copyMark.setName(fileName);
			// 保存副本到文件树
			SmartMarkSaveHelper.saveToNodeFile(this, gangingContext, null, copyMark);
		}
	}

	//添加到当前工作区
	private void saveAddToSheetButton_actionPerformed(ActionEvent e) {
		if (doValidate()) {
			// Both flags are set before dispose ends the caller's modal wait, so it will import
			// the mark into the active workspace.
			okPressed = true;
			isAddToSheet = true;
			this.dispose();
		}
	}
	private void okButton_actionPerformed(ActionEvent e) {
		if (doValidate()) {
			okPressed = true;
			this.dispose();
		}
	}

	/**
	 * The name is trimmed, so all-space input counts as empty. A non-empty name is valid outright
	 * when editing or when no target directory is known. Otherwise it must not match an existing
	 * SmartMarkFileNode sibling.
	 */
	protected boolean doValidate() {
		boolean bRet = false;

		String title = R.GANGING_PARAMETER_ERROR;
		String msg = "";

		String name = nameTextField.getText().trim();
		if ("".equals(name)) {
			msg = R.GANGING_NAME_EMPTYALERT;
			nameTextField.requestFocusInWindow();
		} else if (smDirNode != null && !isEdit()) {
			
			// 同级目录名不可重复, 编辑属性时，名称不做校验。（目前界面不允许修改名称）
			if (!AbstractNodeAction.checkChildDisplayName(this, name,
					smDirNode, SmartMarkFileNode.class)) {
				nameTextField.requestFocusInWindow();
				bRet = false;
				return bRet;
			}
			
			bRet = true;
		} else {
			bRet = true;
		}

		// Only the empty-name case gets here with bRet false, so this box always shows the
		// empty-name alert.
		if (!bRet)
			JOptionPane.showMessageDialog(this, msg, title,
					JOptionPane.ERROR_MESSAGE);

		return bRet;

	}
}
