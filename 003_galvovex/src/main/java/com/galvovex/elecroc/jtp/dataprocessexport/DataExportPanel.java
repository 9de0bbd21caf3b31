/*
 * Builds the batch-export settings panel: a toolbar add button whose popup offers one action per
 * FileTypes value, a scrollable stack of ExportSettingPane editors, and an error-log path row at
 * the bottom. Choosing a type creates a default setting for it and wraps it in a pane that carries
 * its own remove action. The panel registers itself on each pane's expand-state events, so
 * expanding one pane collapses all the others. Callers fill the stack with setExportSettings, call
 * checkInput before accepting the dialog, and read the edited list back with getExportSettings,
 * which follows the stack's current component order.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/** ******************************************************************  
 * Title: FZRIP数字工作流系统
 * </p>
 * <p>
 * Description: 批量导出面板
 * </p>
 *  
 **********************************************************************/
public class DataExportPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = -9055974571080872967L;

	/**
	 * Shared source of the resource strings used for every dialog, label and tooltip built here.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Must hold only ExportSettingPane children, because checkInput, getExportSettings and
	 * actionPerformed cast every component to that type.
	 */
	private JPanel stackPane = new JPanel(new BorderLayoutExt(0, 10));

	private JScrollPane scrollPane = new JScrollPane(stackPane);

	private PlainToolBar btnPane = new PlainToolBar();
	/**
	 * Error-log controls; ticking or clearing the checkbox enables or disables the path field and
	 * the browse button together.
	 */
	protected JCheckBox pathBox = new JCheckBox();
	protected NetPathField pathField = new NetPathField();
	protected JButton selectButton = new JButton();

	/**
	 * Initialization exceptions are printed and swallowed, so construction does not fail on them,
	 * though the panel may be left incomplete.
	 */
	public DataExportPanel() {
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception {
		stackPane.setOpaque(false);
		stackPane.setBorder(BorderFactory.createEmptyBorder());

		scrollPane.setOpaque(false);
		scrollPane.setBorder(BorderFactory.createEmptyBorder());
		scrollPane.getViewport().setOpaque(false);
		// Scrolls 20 pixels per unit step, so the wheel and arrow buttons move through the stacked
		// panes at a usable speed.
		scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		UIUtil.setFullScrollBarBorder(scrollPane.getVerticalScrollBar());

		btnPane.add(Box.createHorizontalStrut(5));
		btnPane.add(new AddSettingPopupAction());

		this.setLayout(new BorderLayout(0, 5));
		this.setOpaque(false);
		this.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		this.add(btnPane, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
		this.add(getErrorLogPathPan(), BorderLayout.SOUTH);
	}

	/**
	 * Checks every enabled setting and stops at the first problem, showing a warning and returning
	 * false. Only after all panes pass does it ask for a confirmation for each enabled setting
	 * with auto-delete on, so the user never confirms a deletion for input that is then rejected.
	 * Cancelling any prompt also returns false. Disabled settings skip the checks but are still
	 * collected.
	 */
	public boolean checkInput() {
		Window win = SwingUtilities.getWindowAncestor(this);

		List<ExportSetting> settingList = new ArrayList<ExportSetting>();
		for (Component c : stackPane.getComponents()) {
			ExportSettingPane esp = (ExportSettingPane) c;
			// Ends any edit in progress in the pane before its setting is read.
			esp.stopEditing();

			ExportSetting setting = esp.getExportSetting();
			settingList.add(setting);

			if (setting.isEnabled()) {
				FileTypes filetype = FileTypes.findFileTypeByID(setting.getFileType());

				if (filetype.isFileTypeVisible() && setting.getFileType().trim().equals("")) {
					JOptionPane.showMessageDialog(win, //
							param.getResourceString("DataProcessExport.InputExtName"), //
							param.getResourceString("DataProcessExport.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				if (filetype.isOutputFileNameVisible() && setting.getOutputFileName().trim().equals("")) {
					JOptionPane.showMessageDialog(win, //
							param.getResourceString("DataProcessExport.PleaseInput")
									+ filetype.getDesc() + param.getResourceString("DataProcessExport.ExportPathOf"), //
							param.getResourceString("DataProcessExport.Warning"), JOptionPane.WARNING_MESSAGE);

					return false;
				}
				if (filetype.isPicProcessVisible() && !esp.checkPicProcessInput(win)) {
					return false;
				}

				// PIC and OTHER are exempt from this check; for any other type an output path such
				// as C:\out\ is rejected, while C:\out passes.
				if (filetype != FileTypes.PIC && filetype != FileTypes.OTHER && setting.getOutputFileName().trim().endsWith("\\")) {
					JOptionPane.showMessageDialog(win, //
							filetype.getDesc() + param.getResourceString("DataProcessExport.InvalidExportPathEndings"), //
							param.getResourceString("DataProcessExport.Warning"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
			}
		}

		// Runs only after the validation loop has accepted every pane; each enabled auto-delete
		// setting gets its own prompt, in stack order.
		for (ExportSetting setting : settingList) {
			if (setting.isEnabled() && setting.isAutoDelete()) {
				FileTypes filetype = FileTypes.findFileTypeByID(setting.getFileType());
				int r = JOptionPane.showConfirmDialog(//
						win, //
						param.getResourceString("DataProcessExport.SureToExport")
								+ filetype.getDesc() + param.getResourceString("DataProcessExport.DeleteSource"), //
						param.getResourceString("DataProcessExport.Sure"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE); //

				if (r != JOptionPane.OK_OPTION) {
					return false;
				}
			}
		}

		// Checked whether or not the log-path checkbox is ticked: C:\logs\ is rejected and C:\logs
		// is accepted.
		if (pathField.getText().endsWith("\\")) {
			JOptionPane.showMessageDialog(win, //
					param.getResourceString("DataProcessExport.InvalidErrorLogPathEndings"), //
					param.getResourceString("DataProcessExport.Warning"), JOptionPane.WARNING_MESSAGE);
			return false;
		}

		return true;
	}

	/**
	 * 返回面板下所有的导出设置.
	 **/
	public List<ExportSetting> getExportSettings() {
		List<ExportSetting> settingList = new ArrayList<ExportSetting>();

		// Container order is insertion order less any removals, so the list matches the panes as
		// the user sees them.
		for (Component c : stackPane.getComponents()) {
			ExportSettingPane esp = (ExportSettingPane) c;
			settingList.add(esp.getExportSetting());
		}

		return settingList;
	}

	/**
	 * Lays out one row: checkbox, path field, browse button. The field and button cells both have
	 * weight 1, so extra width is split between them, but only the field stretches to fill its
	 * cell.
	 */
	private JPanel getErrorLogPathPan() {
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);

		pathBox.setText(param.getResourceString("DataProcessExport.LogFilePath"));
		pathBox.setOpaque(false);
		pathBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				errorLogPathEnable(pathBox.isSelected());
			}
		});
		pathField.setColumns(33);

		selectButton.setText(param.getResourceString("command.browse"));
		selectButton.setMargin(new Insets(0, 4, 0, 4));
		selectButton.setOpaque(false);
		selectButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				OutputUtil.selectPath(pathField, param.getResourceString("DataProcessExport.SelectPath"));
			}
		});
		pane.add(pathBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 10, 0, 0), 0, 0));
		pane.add(pathField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(3, 10, 0, 0), 0, 0));
		pane.add(selectButton, new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(3, 0, 0, 10), 0, 0));

		ControlUtil.setStyle(pathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(selectButton, "BrowseButtonStyle");

		return pane;
	}

	private void errorLogPathEnable(boolean b) {
		pathField.setEnabled(b);
		selectButton.setEnabled(b);
	}

	/**
	 * Replaces every pane with panes built from the list; an empty list leaves the stack empty.
	 */
	public void setExportSettings(List<ExportSetting> exportSettings) {
		stackPane.removeAll();
		for (ExportSetting exportSetting : exportSettings) {
			addExportSetting(exportSetting);
		}
	}

	private void addExportSetting(ExportSetting exportSetting) {
		ExportSettingPane esp = createExportSettingPane(exportSetting);
		// Every pane is added with the NORTH constraint; how several panes are arranged is left to
		// BorderLayoutExt.
		stackPane.add(esp, BorderLayout.NORTH);

		// Revalidate and repaint so a pane added while the panel is on screen is laid out and
		// drawn at once.
		stackPane.revalidate();
		stackPane.repaint();
	}

	/**
	 * Protected so subclasses can supply their own pane. Each pane gets a remove action bound to
	 * itself and reports its expand changes back to this panel.
	 */
	protected ExportSettingPane createExportSettingPane(ExportSetting setting) {
		ExportSettingPane newSettingPane = new ExportSettingPane();
		newSettingPane.addTitleAction(new RemoveFileTypeSettingAction(newSettingPane));
		newSettingPane.setExportSetting(setting);
		newSettingPane.addExpandStateChangeListener(this);
		return newSettingPane;
	}

	/** 当导出面板展开状态发生变化时,收起其他面板. **/
	@Override
	public void actionPerformed(ActionEvent e) {
		// getAncestorOfClass searches upward from the event source, so the source is a component
		// inside a pane rather than the pane itself. Only an expand collapses the other panes; a
		// collapse leaves them unchanged.
		ExportSettingPane src = (ExportSettingPane) SwingUtilities.getAncestorOfClass(ExportSettingPane.class,
				(Component) e.getSource());
		if (src.isExpand()) {
			for (Component c : stackPane.getComponents()) {
				if (c != src) {
					((ExportSettingPane) c).setExpand(false);
				}
			}
		}
	}

	// Actions //////////////////////////////////////////////////////////

	class AddSettingPopupAction extends PopupMenuAction {

		private static final long serialVersionUID = 8216768327848532466L;

		public AddSettingPopupAction() {
			// Starts with an empty action array, which is replaced once the per-type actions have
			// been built.
			super(new Action[0]);
			setIcon(ResourceLoader.getImageIcon("/images/common/add.png"));
			setToolTipText(param.getResourceString("DataProcessExport.AddNewExportSetting"));

			List<Action> actionList = new ArrayList<Action>();
			// One menu entry per FileTypes constant, in declaration order.
			for (FileTypes fileType : FileTypes.values()) {
				actionList.add(new AddFileTypeSettingAction(fileType));
			}
			setActions(actionList.toArray(new Action[actionList.size()]));
		}
	}

	class AddFileTypeSettingAction extends AbstractAction {

		private static final long serialVersionUID = -6871211004160710220L;

		private FileTypes fileType;

		public AddFileTypeSettingAction(FileTypes fileType) {
			super(fileType.getDesc());
			this.fileType = fileType;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Each click creates a fresh default setting, and nothing here stops the same type
			// from being added more than once.
			ExportSetting setting = fileType.createDefaultExportSetting();
			addExportSetting(setting);
		}
	}

	class RemoveFileTypeSettingAction extends AbstractAction {

		private static final long serialVersionUID = 1829680409057443207L;

		private ExportSettingPane exportSettingPane;

		public RemoveFileTypeSettingAction(ExportSettingPane exportSettingPane) {
			super("", ResourceLoader.getImageIcon("/images/common/cross.png"));
			putValue(SHORT_DESCRIPTION, param.getResourceString("DataProcessExport.DeleteExportSetting"));
			this.exportSettingPane = exportSettingPane;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			// Removes the pane at once, without asking; revalidate and repaint so the stack closes
			// the gap.
			stackPane.remove(exportSettingPane);
			stackPane.revalidate();
			stackPane.repaint();
		}
	}
}
