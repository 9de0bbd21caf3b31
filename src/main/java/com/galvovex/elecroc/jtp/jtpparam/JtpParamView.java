/*
 * Builds a modal dialog panel for viewing and editing one processor's parameters, with a title
 * pane at the top, the subclass's editor in the centre and a button row at the bottom. Subclasses
 * supply a proxy that moves parameter data between the UI and the server. The load methods record
 * the job, node and processor identifiers and hand the load to the proxy. editJTPParam records
 * whether global defaults are being edited and then opens the subclass dialog. OK runs
 * approveAction, which checks permission, pulls values from the UI and saves them as node data or
 * as defaults. The template button rebuilds a load, save-as and delete menu on every click.
 */
package com.galvovex.elecroc.jtp.jtpparam;

import com.galvovex.elecroc.common.JtpConstants;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.VerticalGridLayout;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.policy.Policy;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

/**
 * 类作用：处理参数类的视图基类，用于弹出对话框编辑/查看参数，对话框的组成部分如下：
 * [JTP名称]
 * [JTP参数面板]
 * [确定/保存为模板/取消]
 * 
 *  
 */
abstract public class JtpParamView extends JPanel
{
    private static final long serialVersionUID = 1548464194680574026L;

    /**
     * Shared singleton that supplies localized strings, resource URLs and the current job ID to
     * every method here.
     */
    protected SystemParam param = SystemParam.getInstance();

    /**
     * Set only by loadJTPParamData and null before that call.
     */
    protected JtpNodeInfo nodeInfo;

    /**
     * Starts from the config passed to the constructor, then is overwritten by either load method;
     * every proxy call and permission check uses it.
     */
    protected int jtpID = -1;

    /**
     * Selects whether permission is enforced (isJTP) and whether the proofing check applies
     * (isProofingJTP).
     */
    protected int jtpType = 0;

    /**
     * Remains -1 until loadJTPParamData runs; saveJTPParamData passes it to the proxy as is.
     */
    protected int jobID = -1;

    protected int nodeID = -1;

    /**
     * Created by initEditDialog; dispose does nothing while it is still null.
     */
    protected JDialog editDialog;

    /// <summary>
    /// 在AFS时是否指定为共享节点标识，用于处理器编辑界面中某些特殊选项，如通用处理器中“自动生成”选项
    /// </summary>
    protected boolean shareNodeType = false;

    /**
     * btnTpl, btnOK and btnCancel are assigned in createCtrlPane during construction.
     */
    protected JButton btnTpl;

	protected JButton btnOK;

	protected JButton btnProof;

	protected JButton btnRest;

	protected JButton btnCancel;

	/**
	 * Set by every editJTPParam overload; it picks the default-or-node save path in approveAction
	 * and the filtering rules of the template menu.
	 */
	private boolean isDefault;

	/**
	 * Name of the last user template loaded, preselected in the save-as box; it is never set to
	 * "default" or "initial" and stays null until a user template loads.
	 */
	private String loadedParamTplName = null;

	protected JDialog parentDlg;

	/**
	 * The OK listener sets this to true after approveAction returns, whatever that method did;
	 * Cancel sets it to false.
	 */
	private boolean isOK; // 用来标识是否为 确定 按钮

	/**
	 * Only stored and returned here; initEditDialog takes its owner from UIUtil.getRootFrame
	 * instead.
	 */
	private Frame mainFrame = null; //父窗口

	/**
	 * The subclass overrides of createTitlePane, createCtrlPane and createContentPane run inside
	 * this super constructor, before the subclass's own field initializers have executed.
	 */
	public JtpParamView(JtpConfigInfo classInfo)
	{
		super(new BorderLayout());
		this.jtpType = classInfo.getJtpType();
		this.jtpID = classInfo.getJtpID();
		add(createTitlePane(), BorderLayout.NORTH);
		add(createCtrlPane(), BorderLayout.SOUTH);
		add(createContentPane(), BorderLayout.CENTER);
	}

	/**
	 * 返回处理器代理类实例，处理器代理类完成与处理管理器交换参数数据的任务，包括从服务器端加载参数，保存参数，初始化参数等。
	 * 必须在子类中重载。
	 * 
	 * @return 处理器代理类实例
	 */
	abstract public JtpParamProxy getJTPProxy();

	/**
	 * 初始化界面编辑框
	 *  
	 */
	abstract protected void showEditDialog();

	/**
	 * 创建窗口上方标题面板，包括处理器标题/版本等信息。必须在子类中重载。
	 * 
	 * @return 标题面板对象
	 */
	abstract protected JPanel createTitlePane();

	/**
	 * 创建窗口主面板，包括处理器参数编辑窗口。必须在子类中重载。
	 * 
	 * @return 参数编辑面板对象
	 */
	abstract protected JComponent createContentPane();

	/**
	 * Used by loadParamTemplate when a template load fails.
	 */
	public void showLoadErrorDlg(Component comp)
	{
		String msg = param.getResourceString("jt.param.loaderror.msg");
		String title = param.getResourceString("message.warn");
		JOptionPane.showMessageDialog(comp, msg, title, JOptionPane.ERROR_MESSAGE);
	}

	public JtpNodeInfo getNodeInfo()
	{
		return nodeInfo;
	}

	public int getJTPType()
	{
		return jtpType;
	}

	public int getJTPID()
	{
		return jtpID;
	}

	public int getNodeID()
	{
		return nodeID;
	}

	public boolean getShareNodeType()
	{
		return shareNodeType;
	}

	public void setShareNodeType(boolean shareNodeType)
	{
		this.shareNodeType = shareNodeType;
	}

	/**
	 * 是否是在编辑全局参数 例如：菜单-参数设置-彩打
	 * 
	 * @return
	 */
	public boolean isEditDefaultParam()
	{
		return isDefault;
	}

	/**
	 * 缺少参数
	 */
	private ArrayList<String> missingValueList = new ArrayList<String>();

	/**
	 * Returns the list object itself, so callers add to and read the same instance.
	 */
	public ArrayList<String> getMissingValueList()
	{
		return missingValueList;
	}

	/**
	 * 错误参数
	 */
	private ArrayList<String> nullValueList = new ArrayList<String>();
	
	/// <summary>
    /// 对数字式打样设备类型排序，以便按处理器类型标识进行二分查找
    /// </summary>
	static {
		// The shared constant array is sorted in place once, when the class initializes, so every
		// reader of DIGITAL_JTPS sees it sorted from then on.
		java.util.Arrays.sort(JtpConstants.DIGITAL_JTPS);
	}

	public ArrayList<String> getNullValueList()
	{
		return nullValueList;
	}

	/**
	 * 设置参数编辑框对应的发起者窗口组件
	 * 
	 * @param frame
	 *            父窗口
	 */
	public void setParentFrame(Frame frame)
	{
		mainFrame = frame;
	}

	public Frame getParentFrame()
	{
		return mainFrame;
	}

	/**
	 * 弹出参数编辑框，编辑参数数据。
	 * 
	 * @param isDefault
	 *            是否编辑默认参数
	 */
	public void editJTPParam(boolean isDefault)
	{
		// The flag is stored before the dialog opens because approveAction and the template menu,
		// which both run from that dialog, read it.
		this.isDefault = isDefault;
		showEditDialog();
	}

	/**
	 * 弹出参数编辑框，编辑参数数据。
	 * 
	 * @param comp
	 *            父窗口
	 * @param isDefault
	 *            是否编辑默认参数
	 */
	public void editJTPParam(Component comp, boolean isDefault)
	{
		// Behaves like the single-argument overload.
		this.isDefault = isDefault;
		showEditDialog();
	}

	/**
	 * 打开参数设置框 b 是否是默认 nodeName 在AFS中显示的流程环节 名称
	 */
	public void editJTPParam(Component comp, boolean b, String nodeName)
	{
		// Behaves like the single-argument overload.
		isDefault = b;
		showEditDialog();
	}

	/**
	 * 加载JTP参数数据，包括从服务器端加载参数，更改界面显示等操作
	 * 
	 * @param nodeInfo
	 *            指定作业和流程环节标识
	 * @return 是否操作成功
	 */
	public boolean loadJTPParamData(JtpNodeInfo nodeInfo)
	{
		// nodeInfo must be non-null. The proxy's ID is set before loadParamData so the load
		// targets the right processor, and the returned value is the proxy's result.
		this.nodeInfo = nodeInfo;
		jobID = nodeInfo.getJobID();
		nodeID = nodeInfo.getNodeID();
		jtpType = nodeInfo.getJtpType();
		jtpID = nodeInfo.getJtpID();
		shareNodeType = nodeInfo.isShareObject();
		getJTPProxy().setJTPID(jtpID);
		return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
	}

	/**
	 * 加载指定处理器全局默认参数，加载后显示在参数界面中
	 * 
	 * @param id
	 *            处理器标识
	 * @param type
	 *            处理器类型标识
	 * @return 是否调用成功
	 */
	public boolean loadDefaultJTPParamData(int id, int type)
	{
		// Leaves jobID and nodeID unchanged, because default parameters are not tied to a node.
		jtpID = id;
		jtpType = type;
		getJTPProxy().setJTPID(id);
		return getJTPProxy().loadDefaultJTPParamData(id, type);
	}

	/**
	 * 保存JTP参数数据，包括从界面获取参数及保存到服务器端
	 * 
	 * @return 是否操作成功
	 */
	public boolean saveJTPParamData()
	{
		// bRet starts true, so the result is exactly the proxy's result; the save uses the
		// identifiers recorded by loadJTPParamData.
		boolean bRet = true;
		JtpParamProxy proxy = getJTPProxy();
		bRet = bRet && proxy.saveParamData(jobID, nodeID, jtpType);
		return bRet;
	}

	/**
	 * 保存处理器全局默认参数数据
	 * 
	 * @return 是否操作成功
	 */
	public boolean saveDefaultJTPParamData()
	{
		boolean bRet = true;
		JtpParamProxy proxy = getJTPProxy();
		// Saves under jtpID and jtpType only.
		boolean flag = proxy.saveDefaultJTPParamData(jtpID, jtpType);
		bRet = bRet && flag;
		return bRet;
	}

	/**
	 * 创建"确定"按钮，在基类中编写有创建方法，在子类中可以调用。
	 * 
	 * @return 确定按钮对象
	 */
	protected JButton createApprovedButton()
	{
		JButton okButton = new JButton(param.getResourceString("command.update"));
		okButton.setMargin(new Insets(0, 0, 0, 0));
		ActionListener okAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				approveAction();
				isOK = true;
			}
		};
		// Binding Enter with WHEN_IN_FOCUSED_WINDOW lets Enter anywhere in the dialog run the same
		// listener as a click.
		okButton.registerKeyboardAction(okAction, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
			JComponent.WHEN_IN_FOCUSED_WINDOW);
		okButton.addActionListener(okAction);
		return okButton;
	}

	/**
	 * 创建"取消"按钮，在基类中编写有创建方法，在子类中可以调用。
	 * 
	 * @return 取消按钮对象
	 */
	protected JButton createCancelButton()
	{
		JButton cancelButton = new JButton(param.getResourceString("dialog.Cancel"));
		cancelButton.setMargin(new Insets(0, 0, 0, 0));
		ActionListener cancelAction = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				cancelAction();
				isOK = false;
			}
		};
		// Escape is bound the same way, so it cancels from any focused component in the window.
		cancelButton.registerKeyboardAction(cancelAction,
			KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
		cancelButton.addActionListener(cancelAction);
		return cancelButton;
	}

	/**
	 * 创建“保存为模板”按钮，通过对按键点击事件的处理，弹出功能菜单。
	 * 
	 * @return 保存为模板按钮对象
	 */
	protected JButton createParamTemplateButton()
	{
		JButton btnLoadTpl = new JButton(param.getResourceString("word.userDefault"));
		btnLoadTpl.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JPopupMenu paramTplPopupMenu = createParamTplPopupMenu();
				// The menu is rebuilt on each click so it shows templates added or deleted since
				// the last click; it opens at the button's right edge (x = width, y = 0).
				paramTplPopupMenu.show(btnLoadTpl, btnLoadTpl.getWidth(), 0);
			}
		});
		return btnLoadTpl;
	}

	// 提供对按钮点击后弹出菜单的处理
	private JPopupMenu createParamTplPopupMenu()
	{
		//权限管理
		boolean validity = Policy.validate(jtpID, 4, 2).isValidate();

		// The permission result computed above later disables both the Save As item and the Delete
		// submenu.
		JPopupMenu popup = new JPopupMenu();
		final String[] paramTpls = getJTPProxy().getJTPParam().getParamTemplateNames(jtpID,
			jtpType);

		// Given the names ["initial","default","A"], node mode lists "default" and "A" under Load,
		// default mode lists "initial" and "A", and Delete lists only "A" in both modes.
		if (!isDefault) // 不是编辑默认参数
		{
			JMenu loadMenu1 = new JMenu(param.getResourceString("command.load"));
			for (int i = 0; i < paramTpls.length; i++)
			{
				final String tplName = paramTpls[i];
				if (tplName.equals("initial"))
				{
					continue;
				}
				loadMenu1.add(JtpParamData.getTplDisplayName(tplName)).addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							loadParamTemplate(tplName);
						}
					});

				// The check uses the source array index, not the number of items added, so it
				// first fires at index 16 (the 17th name); the layout is then reassigned for each
				// later item.
				if (i > 15)
				{
					// 菜单项过多时分列显示
					loadMenu1.getPopupMenu().setLayout(new VerticalGridLayout(15, 0));
				}
			}

			popup.add(loadMenu1);

			popup.add(param.getResourceString("command.saveas")).addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						String name = inputParamTemplateName(paramTpls);
						// inputParamTemplateName returns null when the user cancels, and nothing
						// is saved then.
						if (name != null)
						{
							saveParamTemplate(name);
						}
					}
				});
			if (!validity)
			{
				// Index 1 is the Save As item, because the Load submenu was added at index 0.
				popup.getComponent(1).setEnabled(false);
			}
			JMenu deleteMenu = new JMenu(param.getResourceString("command.delete"));
			for (int j = 0; j < paramTpls.length; j++)
			{
				final String tplName = paramTpls[j];
				if (tplName.equals("initial")
					|| tplName.equals("default"))
				{
					continue;
				}
				deleteMenu.add(JtpParamData.getTplDisplayName(tplName)).addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							String msg = param.getResourceString("jtp.paramTplDelConfirm",
								new String[] {tplName});
							String title = param.getResourceString("command.delete");
							int r = JOptionPane.showConfirmDialog(JtpParamView.this, msg, title,
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (r == JOptionPane.YES_OPTION)
							{
								deleteParamTemplate(tplName);
							}
						}
					});
			}
			popup.add(deleteMenu);
			// 当模板数量为0的时候，“删除”分组菜单失效
			if (deleteMenu.getMenuComponentCount() == 0 || !validity)
			{
				// The count covers only the items actually added, which excludes "initial" and
				// "default"; the submenu is also disabled without permission.
				deleteMenu.setEnabled(false);
			}
		}
		else
		{
			// 默认参数
			JMenu loadMenu1 = new JMenu(param.getResourceString("command.load"));
			for (int i = 0; i < paramTpls.length; i++)
			{
				final String tplName = paramTpls[i];
				// In default mode only "default" is hidden from Load, so "initial" can be loaded
				// here.
				if (tplName.equals("default"))
				{
					continue;
				}
				loadMenu1.add(JtpParamData.getTplDisplayName(tplName)).addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							loadParamTemplate(tplName);
						}
					});
				if (i > 15)
				{
					// 菜单项过多时分列显示
					loadMenu1.getPopupMenu().setLayout(new VerticalGridLayout(15, 0));
				}
			}

			popup.add(loadMenu1);

			popup.add(param.getResourceString("command.saveas")).addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						String name = inputParamTemplateName(paramTpls);
						if (name != null)
						{
							saveParamTemplate(name);
						}
					}
				});
			if (!validity)
			{
				popup.getComponent(1).setEnabled(false);
			}
			JMenu deleteMenu = new JMenu(param.getResourceString("command.delete"));
			for (int j = 0; j < paramTpls.length; j++)
			{
				final String tplName = paramTpls[j];
				if (tplName.equals("initial")
					|| tplName.equals("default"))
				{
					continue;
				}
				deleteMenu.add(JtpParamData.getTplDisplayName(tplName)).addActionListener(
					new ActionListener()
					{
						public void actionPerformed(ActionEvent e)
						{
							String msg = param.getResourceString("jtp.paramTplDelConfirm",
								new String[] {tplName});
							String title = param.getResourceString("command.delete");
							int r = JOptionPane.showConfirmDialog(JtpParamView.this, msg, title,
								JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
							if (r == JOptionPane.YES_OPTION)
							{
								deleteParamTemplate(tplName);
							}
						}
					});
			}
			popup.add(deleteMenu);
			// 当模板数量为0的时候，“删除”分组菜单失效
			if (deleteMenu.getMenuComponentCount() == 0 || !validity)
			{
				deleteMenu.setEnabled(false);
			}
		}
		return popup;
	}

	private String inputParamTemplateName(final String[] paramTpls)
	{
		// The choices are the existing user templates, so picking one means overwriting it.
		final JComboBox nameInputComboBox = new JComboBox();
		for (int i = 0; i < paramTpls.length; i++)
		{
			String tplName = paramTpls[i];
			if (tplName.equals("initial")
				|| tplName.equals("default"))
			{
				continue;
			}
			nameInputComboBox.addItem(tplName);
		}

		nameInputComboBox.setEditor(new FilterComboBoxEditor());
		nameInputComboBox.setEditable(true);
		// Preselects the last loaded template, so saving again defaults to overwriting it.
		nameInputComboBox.setSelectedItem(loadedParamTplName);

		JPanel inputPane = new JPanel(new BorderLayout(0, 5))
		{
			private static final long serialVersionUID = -5632169772031438909L;
			// Ensures focus is requested only on the first paint, so later repaints do not pull
			// focus back to the combo box.
			private boolean f = true;

			protected void paintComponent(Graphics g)
			{
				super.paintComponent(g);
				// 首次绘制时让输入框获得焦点
				if (f)
				{
					nameInputComboBox.requestFocus();
					f = false;
				}
			}
		};
		inputPane.add(new JLabel(param.getResourceString("jtp.inputParamTplName"), JLabel.LEFT),
			BorderLayout.NORTH);
		inputPane.add(nameInputComboBox, BorderLayout.CENTER);
		inputPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		String tplName = null;
		// The same inputPane is shown on each pass, so the typed text survives a rejected name and
		// the user can correct it.
		do
		{
			int r = JOptionPane.showConfirmDialog(this, inputPane, param
				.getResourceString("command.saveas"), JOptionPane.OK_CANCEL_OPTION,
				JOptionPane.INFORMATION_MESSAGE);
			if (r != JOptionPane.OK_OPTION)
			{
				return null;
			}
			tplName = (String) nameInputComboBox.getSelectedItem();
		} while (!checkParamTemplateName(tplName, paramTpls));

		return tplName;
	}

	/**
	 * 将当前界面上的参数保存为指定名称的参数模板。
	 * 
	 * @param tplName
	 *            模板名
	 */
	protected void saveParamTemplate(String tplName)
	{
		//权限管理
		boolean hasPermission = checkPermission();
		// When permission is denied, checkPermission has already warned the user and closed the
		// dialog.
		if (!hasPermission)
		{
			return;
		}

		// This local variable shadows the isOK field, so saving a template never changes what
		// isOK() reports.
		boolean isOK = false;
		if (!getJTPProxy().getParamDataFromUI())
		{
			return;
		}

		isOK = getJTPProxy().saveParamTemplateData(jtpID, jtpType, tplName);
		if (!isOK)
		{
			JOptionPane.showMessageDialog(this, param
				.getResourceString("jtpmanager.saveparam.failed.msg"), param
				.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
		}
	}

	/**
	 * 增加参数模板名称的合法性核对功能。如果该名称已经被用，则提示已经存在该模板，并提供覆盖或重新命名的处理选择。
	 * 
	 * @param tplName
	 *            模板名
	 * @param paramTpls
	 *            当前所有的模板名称列表
	 * @return 模板名称是否合法
	 */
	protected boolean checkParamTemplateName(String tplName, String[] paramTpls)
	{
		// Blank or whitespace-only names are rejected; the reserved-name test is case-sensitive
		// against both raw and display names.
		if (tplName == null || tplName.trim().equals(""))
		{
			JOptionPane.showMessageDialog(this, param.getResourceString("jtp.tplNameEmpty"), param
				.getResourceString("command.saveas"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		if (tplName.equals("default")
			|| tplName.equals("initial")
			|| tplName.equals(JtpParamData.getTplDisplayName("default"))
			|| tplName.equals(JtpParamData.getTplDisplayName("initial")))
		{
			JOptionPane.showMessageDialog(this, param.getResourceString("jtp.tplNameReserved"),
				param.getResourceString("command.saveas"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		// Here matching ignores case: with the existing name "A1", typing "a1" asks whether to
		// overwrite, and Yes accepts "a1" while No sends the user back to the input dialog.
		for (int i = 0; i < paramTpls.length; i++)
		{
			if (tplName.equalsIgnoreCase(paramTpls[i]))
			{
				int r = JOptionPane.showConfirmDialog(this, param.getResourceString("jtp.paramTplExist"),
					param.getResourceString("command.saveas"), JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
				if (r == JOptionPane.YES_OPTION)
				{
					return true;
				}
				return false;
			}
		}
		return true;
	}

	/**
	 * 加载参数模板数据。
	 * 
	 * @param tplName
	 *            模板名称
	 */
	protected void loadParamTemplate(String tplName)
	{
		// On failure the error is shown and the data is reset, then the UI is still refreshed, so
		// it shows the reset values rather than stale ones.
		getJTPProxy().setJTPID(jtpID);
		boolean r = getJTPProxy().loadParamTemplateData(jtpID, jtpType, tplName);
		if (!r)
		{
			showLoadErrorDlg(this);
			getJTPProxy().getJTPParam().reset();
		}
		getJTPProxy().setParamDataToUI();
		if (!tplName.equals("default")
			&& !tplName.equals("initial"))
		{
			loadedParamTplName = tplName;
		}
		repaint();
	}

	protected void setDefaultUI()
	{
	}

	protected void deleteParamTemplate(String tplName)
	{
		// Uses the current jtpID and jtpType and ignores the proxy's result.
		getJTPProxy().deleteParamTemplate(jtpID, jtpType, tplName);
	}

	protected void initEditDialog(String title)
	{
		Frame frame = UIUtil.getRootFrame();
		// The dialog is modal and owned by the application's root frame.
		editDialog = new JDialog(frame, title, true);

		ControlUtil.setStyle(editDialog.getRootPane(), "DefaultRootPaneStyle");
	}

	protected void centerWindow(Container c)
	{
		// The reference size is the JOptionPane root frame if there is one, otherwise this panel.
		Dimension ms = null;
		if (JOptionPane.getRootFrame() != null)
		{
			ms = JOptionPane.getRootFrame().getSize();
		}
		else
		{
			ms = getSize();
		}
		// getSize returns a copy, so the clamping below affects only the position math: with ms
		// 1000x800 and cs 1200x600, the width clamps to 1000 and the location becomes (0,100).
		Dimension cs = c.getSize();
		if (cs.height > ms.height)
			cs.height = ms.height;
		if (cs.width > ms.width)
			cs.width = ms.width;
		c.setLocation((ms.width - cs.width) / 2, (ms.height - cs.height) / 2);
	}

	private boolean isProofingJTP()
	{
		boolean ret = false;
		// 是否为数字式打样设备
		if (java.util.Arrays.binarySearch(JtpConstants.DIGITAL_JTPS, jtpType) >= 0)
		{
			ret = true;
		}
		return ret;
	}

	private int getCMFMark(INIFileAccessor iniFile)
	{
		String section = "General_Infor";
		// A missing key yields "0"; a non-numeric value throws NumberFormatException, which
		// IsProofing catches.
		int mark = Integer.parseInt(iniFile.get(section, "CMFIsInUse", "0"));

		return mark;
	}

	public boolean IsProofing()
	{ //判断是否支持打样
		// Any failure while reading the ini file leaves the result false.
		boolean real = false;

		try
		{
			URL url = param.getURL("/Sysdata/params.ini");
			INIFileAccessor iniFile = new INIFileAccessor(url);
			int mark = getCMFMark(iniFile);

			// 1 - 支持打样
			real = (mark == 1);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return real;
	}

	/**
	 * 确认动作，对于设置了缺省属性的按钮，在界面上按下回车将触发此动作。
	 *  
	 */
	protected void approveAction()
	{
		//权限管理
		boolean hasPermission = checkPermission();
		if (!hasPermission)
		{
			return;
		}

		// This local variable shadows the isOK field.
		boolean isOK = false;
		if (!getJTPProxy().getParamDataFromUI())
		{
			return;
		}

		if (isDefault)
		{
			// In default mode a save is refused only when the type is a listed proofing device and
			// the ini flag is 1; the dialog stays open.
			if (isProofingJTP() && IsProofing())
			{
				DialogUtil.showErrorDlg(param.getResourceString("proof.doing"));
				return;
			}

			isOK = saveDefaultJTPParamData();
		}
		else
		{
			isOK = saveJTPParamData();
		}
		// The dialog closes only after a successful save; on failure the warning is shown and
		// editing can continue.
		if (isOK)
			dispose();
		else
		{
			JOptionPane.showMessageDialog(this, param
				.getResourceString("jtpmanager.saveparam.failed.msg"), param
				.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);

		}
	}

	// 判断给定类型是否为需要做权限检查的处理器
	private boolean isJTP(int id)
	{
		// checkPermission passes jtpType here; the listed values return false and so skip
		// enforcement.
		boolean type = true;
		if (id == -1 || id == -4
			|| id == -2 || id == 301
			|| id == 401)
		{
			type = false;
		}
		return type;
	}

	// 检查修改参数的权限，无权限时提示并关闭编辑框
	private boolean checkPermission()
	{
		boolean validity = false;

		// Both branches run the same Policy check, so the current job ID does not change the
		// result.
		int currentJobID = param.getCurrentJobID();
		if (currentJobID != -1)
		{
			validity = Policy.validate(jtpID, 4, 2).isValidate();
		}
		else
		{
			validity = Policy.validate(jtpID, 4, 2).isValidate();
		}

		// 共享节点不允许修改参数
		if (shareNodeType)
		{
			// A shared node is always treated as lacking permission.
			validity = false;
		}

		// For types that isJTP exempts, this returns true even when validity is false. Otherwise a
		// denial warns the user, closes the dialog and returns false so the caller aborts.
		if (isJTP(jtpType) && !validity)
		{
			JOptionPane.showMessageDialog(this, param.getString("policy.ModifyParameterInvalid",
				"No right to modify processor parameter!"), param.getString("message.info",
				"Information"), JOptionPane.WARNING_MESSAGE);
			dispose();
			return false;
		}

		return true;
	}

	/**
	 * 取消动作，对于设置了缺省属性的按钮，在界面上按下Esc键将触发此动作。
	 *  
	 */
	protected void cancelAction()
	{
		dispose();
	}

	protected void dispose()
	{
		if (editDialog != null)
			editDialog.dispose();
	}

	/**
	 * 创建按钮面板。
	 * 创建的对话框中包含以下按钮：[模板] ... [确定][取消]
	 * 
	 * @return 按钮面板
	 */
	protected JPanel createCtrlPane()
	{
		JPanel pane = new JPanel();
		// Lays out the row as [template] glue [OK] 10px [Cancel], with the glue pushing OK and
		// Cancel to the right.
		pane.setLayout(new BoxLayout(pane, BoxLayout.X_AXIS));
		pane.setOpaque(false);

		btnOK = createApprovedButton();
		btnCancel = createCancelButton();
		btnTpl = createParamTemplateButton();
		ControlUtil.setDialogButtonStyle(new JButton[] {btnOK, btnCancel, btnTpl});

		pane.add(btnTpl);
		pane.add(Box.createHorizontalGlue());

		pane.add(btnOK);
		pane.add(Box.createHorizontalStrut(10));
		pane.add(btnCancel);
		pane.setBorder(BorderFactory.createEmptyBorder(10, 20, 10, 20));
		return pane;
	}

	/**
	 * 是否点击的是 “确定” 按钮
	 * 
	 * @return true：点击了“确定”按钮
	 */
	public boolean isOK()
	{
		return isOK;
	}

}
