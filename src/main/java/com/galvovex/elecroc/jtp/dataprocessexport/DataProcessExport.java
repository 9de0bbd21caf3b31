/*
 * Provides the parameter dialog for data-process export. The inherited view asks for a title pane
 * and a content pane, and the content pane here is one tab holding a DataExportPanel. The proxy
 * created after initUI moves data between that panel and DataProcessExportParamData.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class DataProcessExport extends JtpParamView
{
	private static final long serialVersionUID = -3704651359149657834L;
	/**
	 * tabbedPane and exportPane have no initializers, so values assigned during the super
	 * constructor survive. Adding "= null" would wipe them after super returns.
	 */
	JTabbedPane tabbedPane;
	DataExportPanel exportPane;
	DataProcessExportParamProxy proxy = null;

	public DataProcessExport(JtpConfigInfo classInfo)
	{
		super(classInfo);
		// Uses tabbedPane, which only createContentPane sets, so the super constructor must
		// already have called it.
		initUI();
		this.proxy = new DataProcessExportParamProxy(this);
	}

	private void initUI()
	{
		int count = this.tabbedPane.getTabCount();
		for (int i = 0; i < count; i++)
		{
			JComponent comp = (JComponent) this.tabbedPane.getComponentAt(i);
			comp.setOpaque(false);
		}
	}

	public JtpParamProxy getJTPProxy()
	{
		return this.proxy;
	}

	public DataExportPanel getPanel()
	{
		return this.exportPane;
	}

	protected JPanel createTitlePane()
	{
		return new JtpParamViewHeaderPane(param.getResourceString("DataProcessExport.DataProcessExport"), 
				JTPTypeIcons.getMiddleIcon(this.jtpType, true));
	}

	protected JComponent createContentPane()
	{
		this.exportPane = new DataExportPanel();
		this.tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		this.tabbedPane.addTab(param.getResourceString("DataProcessExport.Common"), this.exportPane);
		this.tabbedPane.setSelectedIndex(0);
		this.tabbedPane.setPreferredSize(new Dimension(670, 500));
		return this.tabbedPane;
	}

	public void showEditDialog()
	{
		// The dialog is created once. Each later call reselects the first tab and reapplies the
		// fixed 700 by 630 size.
		if (this.editDialog == null)
		{
			initEditDialog(param.getResourceString("DataProcessExport.DataProcessExport"));
		}
		this.tabbedPane.setSelectedIndex(0);
		this.editDialog.setContentPane(this);
		this.editDialog.setSize(700, 630);
		this.editDialog.setResizable(false);
		centerWindow(this.editDialog);

		this.editDialog.setVisible(true);
	}
}
