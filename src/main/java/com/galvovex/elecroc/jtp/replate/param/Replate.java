/*
 * Provides the replate parameter editor. The constructor lets the superclass build the view, then
 * creates a ReplateParamProxy bound to this view, and getJTPProxy hands that proxy out.
 * createContentPane supplies a tabbed pane with one ReplatePanel tab, and createTitlePane supplies
 * a header with the setup title and the type icon. showEditDialog builds the dialog once, reopens
 * it on the first tab, sizes it by UI language and shows it centred.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Replate extends JtpParamView 
{

	private JTabbedPane tabbedPane;
	protected ReplatePanel replatePane;
	public ReplateParamProxy replateProxy;
	
	public Replate(JtpConfigInfo classInfo)
	{
		super(classInfo);
		initUI();
		// Created after initUI and given this view, so the proxy is tied to the fully built
		// editor.
		replateProxy = new ReplateParamProxy(this);
	}

	public JtpParamProxy getJTPProxy()
	{
		return replateProxy;
	}
	
	public void showEditDialog() 
	{
		// The dialog is built only on the first call and reused on every later call.
		if (editDialog == null)
		{
			initEditDialog(param.getResourceString("replate.setup"));
		}
		// Reset on each opening, so a reused dialog never reopens on the tab left selected last
		// time.
		tabbedPane.setSelectedIndex(0);
		
		editDialog.setContentPane(this);
		
		// Spanish labels need a wider dialog
		if(SystemParam.getInstance().getLanguage().equals("es_ES"))
		{
			editDialog.setSize(750,560);
		}
		else
		{
			editDialog.setSize(696, 560);
		}

		// Centring comes after setSize so that it uses the final dialog size.
		centerWindow(editDialog);
		editDialog.setVisible(true);
	}

	protected JComponent createContentPane()
	{
		replatePane = new ReplatePanel();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getResourceString("replate.replatePane.Title"), replatePane);

		return tabbedPane;
	}
	
	protected JPanel createTitlePane()
	{
		return new JtpParamViewHeaderPane(
			param.getResourceString("replate.setup"),
			JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * Passes tabbedPane, which in this class only createContentPane assigns.
	 */
	private void initUI()
	{
		UIUtil.setAllTransparent(tabbedPane);
	}

}
