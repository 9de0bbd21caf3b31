/*
 * Builds a scrolling stack of ExportSettingPane rows, one per export setting, with a toolbar popup
 * that adds a row for any FileTypes value and an error-log path row at the bottom.
 * setExportSettings fills the stack, checkInput validates the rows and the log path, and
 * getExportSettings reads the rows back in stack order. The panel listens to each row's
 * expand-state events, so expanding one row collapses all the others. Every child of stackPane is
 * cast to ExportSettingPane, so only such panes may be added there.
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

public class DataExportPanel extends JPanel implements ActionListener
{
	private static final long serialVersionUID = -9055974571080872967L;
	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Holds only ExportSettingPane rows, since checkInput, getExportSettings and actionPerformed
	 * cast every child to that type.
	 */
	private JPanel stackPane = new JPanel(new BorderLayoutExt(0, 10));
	private JScrollPane scrollPane = new JScrollPane(stackPane);
	private PlainToolBar btnPane = new PlainToolBar();

	/**
	 * These three controls are protected so that DataProcessExportParamProxy can read and set them
	 * directly.
	 */
	protected JCheckBox pathBox = new JCheckBox();
	protected NetPathField pathField = new NetPathField();
	protected JButton selectButton = new JButton();

	/**
	 * An exception from jbInit is printed rather than thrown, which leaves a partly built panel.
	 */
	public DataExportPanel()
	{
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		this.stackPane.setOpaque(false);
		this.stackPane.setBorder(BorderFactory.createEmptyBorder());
		this.scrollPane.setOpaque(false);
		this.scrollPane.setBorder(BorderFactory.createEmptyBorder());
		this.scrollPane.getViewport().setOpaque(false);
		// Each scroll-arrow step moves the stack by 20 pixels.
		this.scrollPane.getVerticalScrollBar().setUnitIncrement(20);
		UIUtil.setFullScrollBarBorder(this.scrollPane.getVerticalScrollBar());

		this.btnPane.add(Box.createHorizontalStrut(5));
		this.btnPane.add(new AddSettingPopupAction());

		setLayout(new BorderLayout(0, 5));
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
		add(this.btnPane, "North");
		add(this.scrollPane, "Center");
		add(getErrorLogPathPan(), "South");
	}

	/**
	 * Works in two passes. The first pass validates each enabled row and stops at the first fault
	 * with a warning. Only after every row passes does the second pass ask for confirmation on
	 * each auto-delete row, so no confirmation appears while any row is invalid. Disabled rows are
	 * skipped in both passes.
	 */
	public boolean checkInput()
	{
		Window win = SwingUtilities.getWindowAncestor(this);
		List<ExportSetting> settingList = new ArrayList<ExportSetting>();
		Component[] components = this.stackPane.getComponents();
		int length = components.length;
		for (int i = 0; i < length; i++)
		{
			Component c = components[i];
			ExportSettingPane esp = (ExportSettingPane) c;
			// Commits any pending edit in the row before its setting is read.
			esp.stopEditing();
			ExportSetting setting = esp.getExportSetting();
			settingList.add(setting);

			if (setting.isEnabled())
			{
				FileTypes filetype = FileTypes
						.findFileTypeByID(setting.getFileType());

				if (filetype.isFileTypeVisible())
				{
					if (setting.getFileType().trim().equals(""))
					{
						// Message type 2 is JOptionPane.WARNING_MESSAGE.
						JOptionPane.showMessageDialog(win, param
								.getResourceString("DataProcessExport.InputExtName"),
								param.getResourceString("DataProcessExport.Warning"), 2);
						return false;
					}
				}

				if (filetype.isOutputFileNameVisible())
				{
					if (setting.getOutputFileName().trim().equals(""))
					{
						JOptionPane.showMessageDialog(win, param
										.getResourceString("DataProcessExport.PleaseInput")
										+ filetype.getDesc()
										+ param.getResourceString("DataProcessExport.ExportPathOf"),
								param.getResourceString("DataProcessExport.Warning"), 2);
						return false;
					}
				}

				if (filetype.isPicProcessVisible() && !esp.checkPicProcessInput(win))
				{
					return false;
				}

				// PIC and OTHER rows are exempt. For any other type, an output name such as "out\"
				// is rejected because it ends with a backslash.
				if ((filetype != FileTypes.PIC) 
						&& (filetype != FileTypes.OTHER)
						&& (setting.getOutputFileName().trim().endsWith("\\")))
				{
					JOptionPane.showMessageDialog(win, filetype
							.getDesc()
							+ param.getResourceString("DataProcessExport.InvalidExportPathEndings"), 
							param.getResourceString("DataProcessExport.Warning"), 2);
					return false;
				}
			}
		}
		for (ExportSetting setting : settingList)
		{
			if (setting.isEnabled())
			{
				if (setting.isAutoDelete())
				{
					FileTypes filetype = FileTypes.findFileTypeByID(setting.getFileType());
					// Option type 2 is OK_CANCEL_OPTION and message type 3 is QUESTION_MESSAGE.
					// OK_OPTION has the same value as YES_OPTION, so pressing OK passes the check
					// below.
					int r = JOptionPane.showConfirmDialog(win, 
							param.getResourceString("DataProcessExport.SureToExport") 
							+ filetype.getDesc() + param.getResourceString("DataProcessExport.DeleteSource"), 
							param.getResourceString("DataProcessExport.Sure"), 2, 3);

					if (r != JOptionPane.YES_OPTION)
					{
						return false;
					}
				}
			}
		}
		// The field is checked even when the log-path checkbox is cleared.
		if (pathField.getText().endsWith("\\"))
		{
			JOptionPane.showMessageDialog(win,
					  param.getResourceString("DataProcessExport.InvalidErrorLogPathEndings"),
					  param.getResourceString("DataProcessExport.Warning"), 2);
			return false;
		}
		return true;
	}

	/**
	 * Unlike checkInput, this does not stop editing, so a pending edit is committed only when
	 * checkInput runs first.
	 */
	public List<ExportSetting> getExportSettings()
	{
		List<ExportSetting> settingList = new ArrayList<ExportSetting>();
		Component[] components = this.stackPane.getComponents();
		int length = components.length;
		for (int i = 0; i < length; i++)
		{
			Component c = components[i];
			ExportSettingPane esp = (ExportSettingPane) c;
			settingList.add(esp.getExportSetting());
		}
		return settingList;
	}
	/**
	 * In the constraints, anchor 17 is WEST, and fill 0 is NONE while fill 2 is HORIZONTAL. Only
	 * the path field stretches to fill its cell.
	 */
	private JPanel getErrorLogPathPan()
	{
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		
		this.pathBox.setText(param.getResourceString("DataProcessExport.LogFilePath"));
		this.pathBox.setOpaque(false);
		this.pathBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// Enables or disables the path field and the browse button to match the checkbox.
				errorLogPathEnable(DataExportPanel.this.pathBox.isSelected());
			}
		});
		
		this.pathField.setColumns(33);
		
		this.selectButton.setText(param.getResourceString("command.browse"));
		this.selectButton.setMargin(new Insets(0, 4, 0, 4));
		this.selectButton.setOpaque(false);
		this.selectButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				OutputUtil.selectPath(DataExportPanel.this.pathField, param.getResourceString("DataProcessExport.SelectPath"));
			}
		});
		
		pane.add(this.pathBox, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(3, 10, 0, 0), 0, 0));
		pane.add(this.pathField, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D, 17, 2, new Insets(3, 10, 0, 0), 0, 0));
		pane.add(this.selectButton, new GridBagConstraints(2, 0, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(3, 0, 0, 10), 0, 0));
		
		ControlUtil.setStyle(this.pathField, "BrowseTextFieldStyle");
		ControlUtil.setStyle(this.selectButton, "BrowseButtonStyle");
		return pane;
	}

	private void errorLogPathEnable(boolean enabled)
	{
		this.pathField.setEnabled(enabled);
		this.selectButton.setEnabled(enabled);
	}
	
	/**
	 * Discards every existing row and creates one new pane per setting, in list order.
	 */
	public void setExportSettings(List<ExportSetting> exportSettings)
	{
		this.stackPane.removeAll();
		for (ExportSetting exportSetting : exportSettings)
		{
			addExportSetting(exportSetting);
		}
	}

	private void addExportSetting(ExportSetting exportSetting)
	{
		ExportSettingPane esp = createExportSettingPane(exportSetting);
		this.stackPane.add(esp, "North");
		// Revalidating and repainting make a row added while the panel is showing appear at once.
		this.stackPane.revalidate();
		this.stackPane.repaint();
	}

	/**
	 * Gives each pane its own remove action and registers this panel for its expand-state events,
	 * which actionPerformed depends on.
	 */
	protected ExportSettingPane createExportSettingPane(ExportSetting setting)
	{
		ExportSettingPane newSettingPane = new ExportSettingPane();
		newSettingPane.addTitleAction(new RemoveFileTypeSettingAction(newSettingPane));
		newSettingPane.setExportSetting(setting);
		newSettingPane.addExpandStateChangeListener(this);
		return newSettingPane;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// The event source sits inside a setting pane, so the nearest ExportSettingPane ancestor
		// is the row that changed.
		ExportSettingPane src = (ExportSettingPane) SwingUtilities.getAncestorOfClass(ExportSettingPane.class, (Component) e.getSource());

		// Only one setting pane stays expanded at a time
		if (src.isExpand())
		{
			Component[] components = this.stackPane.getComponents();
			int length = components.length;
			for (int i = 0; i < length; i++)
			{
				Component c = components[i];
				if (c != src)
				{
					((ExportSettingPane) c).setExpand(false);
				}
			}
		}
	}

	/**
	 * The popup offers one add action per FileTypes value, in the enum's declaration order.
	 */
	class AddSettingPopupAction extends PopupMenuAction
	{
		private static final long serialVersionUID = 8216768327848532466L;

		public AddSettingPopupAction()
		{
			super(new Action[0]);
			setIcon(ResourceLoader.getImageIcon("/images/common/add.png"));
			setToolTipText(param.getResourceString("DataProcessExport.AddNewExportSetting"));
			List<Action> actionList = new ArrayList<Action>();
			FileTypes[] types = FileTypes.values();
			int length = types.length;
			for (int i = 0; i < length; i++)
			{
				FileTypes fileType = types[i];
				actionList.add(new DataExportPanel.AddFileTypeSettingAction(fileType));
			}
			setActions(actionList.toArray(new Action[actionList.size()]));
		}
	}

	class AddFileTypeSettingAction extends AbstractAction
	{
		private static final long serialVersionUID = -6871211004160710220L;
		private FileTypes fileType;

		public AddFileTypeSettingAction(FileTypes fileType)
		{
			super(fileType.getDesc());
			this.fileType = fileType;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Each click appends a new row that starts from the file type's default setting.
			ExportSetting setting = this.fileType.createDefaultExportSetting();
			DataExportPanel.this.addExportSetting(setting);
		}
	}

	class RemoveFileTypeSettingAction extends AbstractAction
	{
		private static final long serialVersionUID = 1829680409057443207L;
		private ExportSettingPane exportSettingPane;

		public RemoveFileTypeSettingAction(ExportSettingPane exportSettingPane)
		{
			super("", ResourceLoader.getImageIcon("/images/common/cross.png"));
			putValue(Action.SHORT_DESCRIPTION, param
					.getResourceString("DataProcessExport.DeleteExportSetting"));
			this.exportSettingPane = exportSettingPane;
		}

		@Override
		public void actionPerformed(ActionEvent e)
		{
			// Removes only the pane this action was built for, then refreshes the layout so the
			// row disappears at once.
			DataExportPanel.this.stackPane.remove(this.exportSettingPane);
			DataExportPanel.this.stackPane.revalidate();
			DataExportPanel.this.stackPane.repaint();
		}
	}
}
