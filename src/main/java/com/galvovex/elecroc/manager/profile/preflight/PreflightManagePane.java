/*
 * Swing pane that lists preflight profiles in an upper table and action lists (type 2) in a lower
 * one, each with delete, import, export and refresh buttons. The provider combo decides which
 * model the upper table shows: Enfocus gives the type 0 model, while AC&C gives the type 3 model,
 * shows the new and edit buttons and hides the lower pane. The constructor must run initialize
 * before setParamDataToUI, because that method loads all three models from ProfileDataManager and
 * selects an entry in the combo that initialize creates. Button handlers read the selected rows,
 * call ProfileDataManager for the server work, and reload the affected model where the server list
 * changed.
 */
package com.galvovex.elecroc.manager.profile.preflight;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.manager.profile.ProfileDataManager;
import com.galvovex.elecroc.manager.profile.ProfileTableModel;
import com.galvovex.elecroc.model.RefDataManager;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

public class PreflightManagePane extends AbstractManagePane
{
	private static final long serialVersionUID = -5939646544986332546L;
	/**
	 * Shared by all instances; supplies every localized label, caption and message used below.
	 */
	private static SystemParam param = SystemParam.getInstance();

	public PreflightManagePane()
	{
		initialize();
		this.setParamDataToUI(null, null);
		regListeners();
	}
	
	/**
	 * 类型码: 0 预检(Pitstop), 2 ActionList, 3 预检(AC&C)
	 */
	public TableModel getPreflightTableModel(int type)
	{
		TableModel model = null; 
		
		if(type == 0)
		{
			model = this.preflightModel_pitstop;
		}
		else if(type == 2)
		{
			model = this.actionListModel_pitstop;
		}
		else if(type == 3)
		{
			model = this.preflightModel_acc;
		}
		
		return model;
	}
	
	private void initialize()
	{
		/********************************************/
		topPane.setLayout(new BorderLayoutExt(0, 0));
		bottomPane.setLayout(new BorderLayoutExt(0, 0));
		// A one-column grid with a 20-pixel gap gives the top and bottom panes equal height.
		this.setLayout(new GridLayout(0, 1, 0, 20));
		
		this.add(topPane);
		this.add(bottomPane);
		
		/********************************************/
		preflightTable.setRowHeight(20);
		actionListTable.setRowHeight(20);
		
		preflightTable.setModel(preflightModel_pitstop);
		actionListTable.setModel(actionListModel_pitstop);
		
		// Widths are set after setModel because assigning a model can rebuild the column model and
		// drop earlier column settings.
		preflightTable.getColumnModel().getColumn(0).setPreferredWidth(400);
		actionListTable.getColumnModel().getColumn(0).setPreferredWidth(400);
		preflightTable.enableSort();
		actionListTable.enableSort();
		
		/********************************************/
		preflightPane = ECTablePane.createTablePane(preflightTable);
		actionListPane = ECTablePane.createTablePane(actionListTable);
		
		topPane.add(preflightPane, BorderLayout.CENTER);
		bottomPane.add(actionListPane, BorderLayout.CENTER);
		
		topPane.add(createTopToolBar(), BorderLayout.NORTH);
		bottomPane.add(createBottomToolBar(), BorderLayout.NORTH);
				
		/********************************************/
		this.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
	}
	
	private JPanel createCtrlPane(JButton ...btns)
	{
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(ControlUtil.createGroupOfButtonPane(btns), BorderLayout.EAST);
		return pane;
	}
	
	private JPanel topPane = new JPanel();
	private JPanel createTopToolBar()
	{
		JPanel panel = createToolBarPane();
		panel.setOpaque(false);
		
		// 提供商列表
		providerBox = new JComboBox();
		
		// Only the names in providers become items, so the combo holds the single Enfocus entry.
		for(int i = 0; i < providers.length; i++)	//加入提供商
		{
			providerBox.addItem(providers[i]);
		}
		
		providerBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				providerBox_actionPerformed();
			}
		});
		
		// “提供商”标签(未加入面板)
		JLabel lblProvider = new JLabel(param.getResourceString("profile.provider"));
		// 增加“预检Profile”标签
		JLabel lblPreflight = new JLabel(param.getResourceString("profile.preflight"));
		
		panel.add(lblPreflight, BorderLayout.WEST);
		// The AC&C new and edit buttons sit in this upper toolbar; providerBox_actionPerformed
		// switches their visibility.
		panel.add(createCtrlPane(newProfileBtn_acc, delButton1, importButton1,exportButton1, refreshButton1, editProfileBtn_acc), BorderLayout.EAST);
		
		return panel;
	}
	private JLabel actionListLabel = new JLabel(param.getResourceString("profile.actionlist"));
	private JPanel createBottomToolBar()
	{
		JPanel panel = createToolBarPane();
		panel.setOpaque(false);
		
		panel.add(actionListLabel, BorderLayout.WEST);
		panel.add(createCtrlPane(delButton2,importButton2, exportButton2, refreshButton2), BorderLayout.EAST);
		
		return panel;
	}
	
	private void providerBox_actionPerformed()
	{
		// The selected display name, not an index, picks the model. Enfocus shows the type 0 list
		// with the action-list pane visible. AC&C shows the type 3 list with that pane hidden and
		// the new and edit buttons shown.
		if(((String)providerBox.getSelectedItem()).equals("Enfocus"))	//当提供商为Pitstop
		{
			preflightTable.setModel(preflightModel_pitstop);
			preflightPane.doLayout();
			newProfileBtn_acc.setVisible(false);
			editProfileBtn_acc.setVisible(false);
			bottomPane.setVisible(true);
		}
		else if(((String)providerBox.getSelectedItem()).equals("AC&C"))	//当提供商为ac&c时
		{
			preflightTable.setModel(preflightModel_acc);
			preflightPane.doLayout();
			newProfileBtn_acc.setVisible(true);
			editProfileBtn_acc.setVisible(true);
			bottomPane.setVisible(false);
		}
	}
	
	/**
	 * 删除选择的Profile名称(单个/多个)			删除按钮点击后调用
	 */
	private void deleteSelectedProfile(int type)
	{
		SortableTable st ;
		
		// Types 0 and 3 share the upper table and pane; any other type is treated as the action
		// list.
		if(type == 0 || type == 3)
		{
			st = preflightTable;
		}
		else
		{
			st = actionListTable;
		}
		
		ProfileTableModel pm;
		if(type == 0)
		{
			pm = preflightModel_pitstop;
		}
		else if(type == 3)
		{
			pm = preflightModel_acc;
		}
		else
		{
			pm = actionListModel_pitstop;
		}
		
		JPanel panel ;
		if(type == 0 || type == 3)
		{
			panel = preflightPane;
		}
		else
		{
			panel = actionListPane;
		}
		int[] cols = st.getSelectedRows();						// 获取选择的Profile行
		ArrayList<String> failList = new ArrayList<String>();	// 删除操作失败的情况提示
		
		// If the first column header is the modification-time label, the profile name is in column
		// 1; otherwise it is in column 0.
		int cindex = st.getColumnName(0).equals(param.getString("profile.time", "修改时间")) ? 1 : 0;
		// Rows are walked from last to first so that removing a name from the model does not shift
		// the indices of the selected rows still to be read.
		for(int i = cols.length - 1; i >= 0; i--)
		{	
			String s = (String)st.getValueAt(cols[i], cindex);
			boolean delete = ProfileDataManager.deleteProfile(type, s);
			
			// Only successful deletes leave the model; failed names are gathered and reported
			// together after the loop.
			if(delete)
			{
				pm.remove(s);
				panel.doLayout();
			}
			else
			{
				failList.add(s);
			}
		}
		
		// 删除失败的提示
		RefDataManager.showDelFailMsg(failList);
	}
	
	private JComboBox providerBox ;							//Profile提供商
	private final String[] providers = {"Enfocus"};	//支持的Profile的提供商
	
	/**
	 * 导入Preflight			 importButton1 点击后调用
	 */
	private void importButton1_actionPerformed()
	{
		// The type follows the provider combo, so importing while Enfocus is selected targets type
		// 0.
		int type = getCurrentProfileType();				//当前Profile类型  点击导入时
		String provider = (String) providerBox.getSelectedItem();
		
		JFrame frame = UIUtil.getTopFrame(this);
		
		if(ProfileDataManager.importProfile(frame, type, provider))
		{
			if(type == 0)
			{
				preflightModel_pitstop.setData(ProfileDataManager.getProfileList(type));
			}
			else if(type == 3)
			{
				preflightModel_acc.setData(ProfileDataManager.getProfileList(type));
			}
			preflightPane.doLayout();
		}
		// refreshTable runs whether or not the import succeeded and reloads both tables.
		refreshTable();
	}
	
	/**
	 * 导入ActionList				importButton2点击后调用
	 */
	private void importButton2_actionPerformed()
	{
		int type = 2;
		// Action lists are always imported as type 2 under the Pitstop provider, whatever the
		// combo shows.
		String provider = PreflightProvider.PROVIDER_PITSTOP.toString();
		JFrame frame = UIUtil.getTopFrame(this);
		
		if(ProfileDataManager.importProfile(frame, type, provider))
		{
			actionListModel_pitstop.setData(ProfileDataManager.getProfileList(type));
			actionListPane.doLayout();
		}
	}
	
	
	/**
	 * 导出Preflight				exportButton1点击后调用
	 */
	private void exportButton1_actionPerformed()
	{
		int type = getCurrentProfileType();
		
		String[] names = getSelectedProfileName(type);
		// With no selection, getSelectedProfileName has already warned and returned null, so
		// nothing is exported.
		if(names == null || names.length == 0)
		{
			return;
		}
		
		String provider = (String)providerBox.getSelectedItem();
		provider = getProviderFromDisplayName(provider);
		// One name is exported directly; two or more go through the zip path.
		if(names.length == 1)
		{
			ProfileDataManager.exportProfile(names[0], type, provider, 1);
		}
		else if(names.length > 1)
		{
			ProfileDataManager.zipPreflightProfile(names, type, provider, 1);
		}
	}
	/**
	 * 导出ActionList				exportButton2点击后调用
	 */
	private void exportButton2_actionPerformed()
	{
		int type = 2;
		
		String[] fileNames = getSelectedProfileName(type);
		String provider = (String)providerBox.getSelectedItem();
		provider = getProviderFromDisplayName(provider);
		
		if(fileNames != null)
		{
			if(fileNames.length == 1)
			{
				ProfileDataManager.exportProfile(fileNames[0], type, provider,0);
			}
			else if(fileNames.length > 1)
			{
				ProfileDataManager.zipProfile(fileNames, type, provider,0);
			}
		}
	}
	
	/**
	 * ACC Profile新建		newProfile 点击后调用
	 */
	private void newProfileBtn_actionPerformed()
	{
		PreflightParameter preflightCheck = new PreflightParameter();
		// A fresh parameter set named preflight_profile opens in the editor. Only an OK result
		// uploads the generated file under the AC&C provider and reloads the type 3 list.
		preflightCheck.setFileName("preflight_profile");
		
		PreflightParameterPane editor = new PreflightParameterPane(preflightCheck, true, this);
		
		int val = editor.showDialog(this);
		
		if (val == JOptionPane.OK_OPTION)
		{
			File file = preflightCheck.getPreflightProfile();	//获取创建的Profile临时文件
			String stype = ProfileDataManager.typeToString(getCurrentProfileType());
			
			/* 上传操作 */
			if(ProfileDataManager.doUpload(file, stype, PreflightProvider.PROVIDER_ACC.toString(),true))
			{
				preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
				preflightPane.doLayout();
			}
		}
	}
	
	/** 修改已有ACC类型Profile
	 * 
	 */
	private void editProfileBtn_actionPerformed()
	{
		//Step1.获取选择的Profile表格集合
		String[] names = getSelectedProfileName(3);
		// Null means nothing was selected and a warning was already shown; only the first selected
		// name is edited.
		if(names == null)
		{
			return;
		}
		String name = names[0];
		if(name != null)
		{
			String stype = ProfileDataManager.typeToString(getCurrentProfileType());									//获取当前类型字符
			String provider = (String)providerBox.getSelectedItem();
			provider = getProviderFromDisplayName(provider);
			
			// The profile is downloaded first and then read back from ../temp/ under its own name,
			// relative to the working directory.
			if(ProfileDataManager.doDownload(name, stype, provider))											//下载Profile到temp文件下
			{
				PreflightParameter preflightCheck = new PreflightParameter(new File("../temp/"+name));
				PreflightParameterPane editor = new PreflightParameterPane(preflightCheck, false, this);
				
				int result = editor.showDialog(this);
				
				// After OK, the edited file is uploaded as AC&C and the type 3 list is reloaded;
				// any other result uploads nothing.
				if (result == JOptionPane.OK_OPTION)
				{
					File file = preflightCheck.getPreflightProfile();	//获取编辑后的Profile临时文件
					/* 上传操作 */
					if(ProfileDataManager.doUpload(file, stype, PreflightProvider.PROVIDER_ACC.toString(),true))
					{
						preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
						preflightPane.doLayout();
					}
				}
			}
		}
		else
		{
			System.out.println("从服务器下载Profile出错!");
		}
		
	}
	
	private void refreshButton1_actionPerformed()
	{
		// Only the model for the current provider is reloaded; the other preflight model keeps its
		// last data.
		int type = getCurrentProfileType();
		
		if(type == 0)
		{
			preflightModel_pitstop.setData(ProfileDataManager.getProfileList(type));
		}
		else if (type == 3)
		{
			preflightModel_acc.setData(ProfileDataManager.getProfileList(type));
			System.out.println("preflight_acc");
		}
	}
	
	private void refreshButton2_actionPerformed()
	{
		actionListModel_pitstop.setData(ProfileDataManager.getProfileList(2));
		actionListPane.doLayout();
	}
	
	
	/**
	 * 删除Preflight 中Profile
	 */
	private void delButton1_actionPerformed()
	{
		int type = getCurrentProfileType();
		
		// With no selection, a warning is shown and nothing is deleted.
		if (preflightTable.getSelectedRowCount() == 0)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			boolean bDelete = false;
			int[] rows = preflightTable.getSelectedRows();	
			for (int i =0;i< rows.length;i++)
			{  
				// If any selected row's first column is Default.pfc, in any letter case, the whole
				// delete is refused; the break keeps bDelete true once a match is found.
				if("Default.pfc".equalsIgnoreCase(preflightTable.getValueAt(rows[i], 0).toString()))
				{
					bDelete = true;
					break;
				}else{
					bDelete = false;
				}
			}
			if (bDelete){
				JOptionPane.showMessageDialog(null,  param.getResourceString("profile.trap.forbid"), param.getResourceString("word.warn"), JOptionPane.WARNING_MESSAGE);
				return;
			}
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.alertdel"), param.getResourceString("message.remove.confirmTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			
			// Deletion runs only on Yes; closing the dialog counts as a refusal.
			if(result == JOptionPane.YES_OPTION)
				deleteSelectedProfile(type);
		}
	}
	
	/**
	 * 删除ActionList中Profile			 
	 */
	private void delButton2_actionPerformed()
	{
		//Step1.选中不可为空
		if (actionListTable.getSelectedRowCount() == 0)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			//Step2.确认取消
			int result = JOptionPane.showConfirmDialog(null, param.getResourceString("profile.preflight.delAction"), param.getResourceString("profile.preflight.delAction.confirmTitle"), JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			if(result == JOptionPane.YES_OPTION)
				deleteSelectedProfile(2);
		}
	}
	
	
	private String getProviderFromDisplayName(String provider)
	{
		if(provider.equals(providers[0]))
			return PreflightProvider.PROVIDER_PITSTOP.toString();
		else if(provider.equals(providers[1]))
			return PreflightProvider.PROVIDER_ACC.toString();
		else 
			return "";
	}
	
	
	/**
	 * 获取当前Profile类型
	 * @return type, int 类型码
	 */
	private int getCurrentProfileType()
	{
		if(providerBox.getSelectedItem().toString().equals(providers[0]))
		{
			return 0;
		}
		else if (providerBox.getSelectedItem().toString().equals(providers[1]))
		{
			return 3;
		}
		else
		{
			return 0;
		}
	}
	
	
	private JButton delButton1 = new JButton(param.getResourceString("command.delete"));
	private JButton delButton2 = new JButton(param.getResourceString("command.delete"));
	private JButton refreshButton1 = new JButton(param.getResourceString("command.refresh"));
	private JButton refreshButton2 = new JButton(param.getResourceString("command.refresh"));
	
	private JButton newProfileBtn_acc = new JButton(param.getResourceString("command.new"));
	private JButton editProfileBtn_acc = new JButton(param.getResourceString("command.edit"));
	private JButton importButton1 = new JButton(param.getResourceString("command.import"));
	private JButton importButton2 = new JButton(param.getResourceString("command.import"));
	private JButton exportButton1 = new JButton(param.getResourceString("command.export"));
	private JButton exportButton2 = new JButton(param.getResourceString("command.export"));

	/**
	 * 获取选中的Profile的名称集合
	 * @param type
	 * @return
	 */
	private String[] getSelectedProfileName(int type)
	{
		// names stays null when no row is selected, after the warning dialog; the callers test for
		// null before use.
		String[] names = null;
		SortableTable st = null;
		if(type == 0 || type == 3)
		{
			st = preflightTable;
		}
		else
		{
			st = actionListTable;
		}
		
		//Step1.选中不可为空
		if (st.getSelectedRowCount() < 1)
		{
			JOptionPane.showMessageDialog(null, param.getResourceString("profile.alertblank"), param.getResourceString("profile.alertitle"), JOptionPane.WARNING_MESSAGE);
		}
		else
		{
			int[] rows = st.getSelectedRows();
			names = new String[rows.length];
			String str = st.getColumnName(0);
			int cindex = 0;
			// Same column rule as deleteSelectedProfile: a modification-time header in column 0
			// moves the name to column 1.
			if(str.equals(param.getString("profile.time", "修改时间")))
			{
				cindex = 1;
			}
			for(int i=0;i < rows.length;i++)
			{
				names[i] = (String)st.getValueAt(rows[i], cindex);
			}
		}
		
		return names;
	}

	
	public void getParamDataFromUI(IParamData paramData)
	{
	}
	
	
	public void regListeners()
	{
		// 导入Preflight文件
		importButton1.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importButton1_actionPerformed();
			}
		});

		// 导入ActionList文件
		importButton2.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				importButton2_actionPerformed();
			}
		});

		// 导出Preflight文件
		exportButton1.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exportButton1_actionPerformed();
			}
		});
		
		// 导出ActionList文件
		exportButton2.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				exportButton2_actionPerformed();
			}
		});

		newProfileBtn_acc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				newProfileBtn_actionPerformed();
			}
		});

		editProfileBtn_acc.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				editProfileBtn_actionPerformed();
			}
		});

		delButton1.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				delButton1_actionPerformed();
			}
		});

		delButton2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				delButton2_actionPerformed();
			}
		});

		refreshButton1.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refreshButton1_actionPerformed();
			}
		});

		refreshButton2.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				refreshButton2_actionPerformed();
			}
		});
		
		//双击对列表回调
		preflightTable.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent evt)
			{
				String provider = (String)providerBox.getSelectedItem();
				// A double click opens the editor only while AC&C is selected; single clicks, and
				// any click under Enfocus, do nothing.
				if (provider.equals("AC&C"))
				{
					if (evt.getClickCount() == 2)
					{
						editProfileBtn_actionPerformed();
					}
				}
			}
		});
	}
	
	public void removeListeners()
	{
	}
	
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{
		// All three models are reloaded on each call; neither argument is read.
		preflightModel_pitstop.setData(ProfileDataManager.getProfileList(0));
		actionListModel_pitstop.setData(ProfileDataManager.getProfileList(2));
		preflightModel_acc.setData(ProfileDataManager.getProfileList(3));
		// Index 0 puts the combo on the first provider, Enfocus.
		providerBox.setSelectedIndex(0);
	}
	
	/**
	 * One model per type code: pitstop preflight is 0, acc preflight is 3 and the action list is
	 * 2, the last built with the profile.actionName key.
	 */
	private ProfileTableModel preflightModel_pitstop = new ProfileTableModel();
	private ProfileTableModel preflightModel_acc = new ProfileTableModel();
	private ProfileTableModel actionListModel_pitstop = new ProfileTableModel("profile.actionName");
	private JPanel preflightPane;
	private JPanel actionListPane;
	private SortableTable preflightTable = new SortableTable();	
	private SortableTable actionListTable = new SortableTable();
	private JPanel bottomPane = new JPanel();
	
	public void refreshTable(){
		// Reloads the current provider's preflight list, then the action list.
		this.refreshButton1_actionPerformed();
		this.refreshButton2_actionPerformed();
	}
}
