/*
 * A modal dialog for choosing where a smart mark is saved and under what name. The user picks a
 * directory in a tree that shares its model with the mark view's smart-mark tree, and types or
 * picks a file name that is filtered by a custom editor. The constructors build the widgets, then
 * wire the tree and buttons, then create the toolbar actions that create, remove and rename
 * directories. A caller may preset the directory and name, then call showMe, which blocks until
 * the dialog closes. Afterwards the caller reads isOkPressed, getSelectedDir and getFileName. OK
 * succeeds only with a directory node selected and a non-blank name, and asks for confirmation
 * when a file with that name already exists.
 */
package com.galvovex.ganging.manager.sm;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.widget.field.FilterComboBoxEditor;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.node.SmartMarkFileNode;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.actions.CreateDirNodeAction;
import com.galvovex.ganging.node.ui.actions.CreateSmartMarkDirAction;
import com.galvovex.ganging.node.ui.actions.RemoveNodeAction;
import com.galvovex.ganging.node.ui.actions.RenameNodeAction;
import com.galvovex.ganging.view.MarkView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * <oL>
 * <li><b>名称：</b>SaveSmartMarkDialog</li><br>
 * <li><b>功能：</b>保存智能拼版标记</li><br>
 * <li><b>修改记录：</b></li><br>
 * <li><b>修改类型：</b></li><br>
 * <li><b>修改内容：</b></li>
 * </ol>
 * 
 */
public class SaveSmartMarkDialog extends JDialog
{
	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = -857815313422777380L;

	// 控件
	private JButton cancelButton;
	private JLabel dirSelectLabel;
	private JButton okButton;
	private JScrollPane dirTreeScrollPane;
	private JComboBox nameComboBox;
	private JLabel nameLabel;
	private JToolBar toolbar;

	// action 容器
	private CreateDirNodeAction createDirAction;
	private RemoveNodeAction removeNodeAction;
	private RenameNodeAction renameNodeAction;

	// ganging上下文
	private GangingContext gangingContext;

	private NodeStructureTree dirTree = null;
	private EventHandler evtHandler = new EventHandler();
	/**
	 * Set to true only by EventHandler after every check passes. Closing the window in any other
	 * way leaves it false.
	 */
	private boolean okPressed;
	private FilterComboBoxEditor comboBoxEditor = new FilterComboBoxEditor(FilterField.DEFAULT_ILLEGAL_CHARS, 100);

	/**
	 * 智能标记保存对话框构造方法
	 * 
	 * @param owner
	 *            父容器
	 * @param gangingContext
	 *            上下文
	 * @param title
	 *            对话框标题
	 */
	public SaveSmartMarkDialog(Dialog owner, GangingContext gangingContext, String title)
	{
		super(owner, title, true);
		this.gangingContext = gangingContext;
		initDialog();
	}

	/**
	 * 智能标记保存对话框构造方法
	 * 
	 * @param owner
	 *            父容器
	 * @param gangingContext
	 *            上下文
	 * @param title
	 *            对话框标题
	 */
	public SaveSmartMarkDialog(Frame owner, GangingContext gangingContext, String title)
	{
		super(owner, title, true);
		this.gangingContext = gangingContext;
		initDialog();
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>initDialog</li><br>
	 * <li><b>功能：</b>初始化对话框</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 */
	private void initDialog()
	{
		// The order is required. customComponents needs the widgets created by initComponents, and
		// initActions calls setContextMenuState, which reads dirTree set up in customComponents.
		initComponents();
		customComponents();
		initActions();
	}

	/**
	 * 初始化动作
	 * 
	 */
	private void initActions()
	{
		// The directory-creation slot holds the smart-mark-specific subclass. Remove and rename
		// use generic node actions.
		createDirAction = new CreateSmartMarkDirAction(gangingContext.getServiceFactory());
		removeNodeAction = new RemoveNodeAction(gangingContext);
		renameNodeAction = new RenameNodeAction(gangingContext);

		// toolbar.add(Action) returns the generated button, so the empty 2-pixel border is applied
		// to that button.
		toolbar.add(createDirAction).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		toolbar.add(removeNodeAction).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		toolbar.add(renameNodeAction).setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

		// Sets the initial enabled state of the three actions from whatever the tree has selected
		// when the dialog is built.
		setContextMenuState();
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>customComponents</li><br>
	 * <li><b>功能：</b>添加自定义组件</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 */
	private void customComponents()
	{
		nameComboBox.setEditor(comboBoxEditor);
		MarkView markView = (MarkView) gangingContext.getViewManager().getView(ViewTypeEnum.Mark);
		// The dialog builds a new tree view over the same model object as the mark view's tree.
		// Directory changes made here therefore reach that model, while the selection stays
		// independent.
		dirTree = new NodeStructureTree(markView.getSmartMarkView().getNodeStructureTree().getModel());
		dirTreeScrollPane.setViewportView(dirTree);

		// 添加按钮事件
		okButton.addActionListener(evtHandler);
		UIUtil.configOkCancelButton(okButton, cancelButton);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);
		// 添加树选择事件
		dirTree.addTreeSelectionListener(new TreeSelectionListener()
		{
			@ImplementsInterface
			public void valueChanged(TreeSelectionEvent e)
			{
				// 重新加载文件列表
				String name = (String) nameComboBox.getSelectedItem();
				nameComboBox.removeAllItems();

				if (dirTree.getSelectedNode() instanceof SmartMarkDirNode)
				{
					SmartMarkDirNode dirNode = (SmartMarkDirNode) dirTree.getSelectedNode();
					if (dirTree != null)
					{
						// Only file children are listed, by display name. Subdirectories never
						// become name choices.
						for (SmartMarkFileNode fileNode : dirNode.getChildNodeList(SmartMarkFileNode.class))
						{
							nameComboBox.addItem(fileNode.getDisplayName());
						}
					}
				}

				nameComboBox.setSelectedItem(name);

				// Re-targets the toolbar actions to the newly selected node.
				setContextMenuState();
			}
		});
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>setDefautNode</li><br>
	 * <li><b>功能：</b>设置默认目录节点</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @param node
	 *            节点
	 */
	public void setDefautNode(AbstractNode node)
	{
		if (node != null)
		{
			// The selection fires the tree listener, which restores the previously typed name. The
			// node's name is therefore set afterwards so that it wins.
			dirTree.setSelectedNode(node);
			nameComboBox.setSelectedItem(node.getDisplayName());
		}
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>setDefautName</li><br>
	 * <li><b>功能：</b>设置默认文件名</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @param name
	 *            名称
	 */
	public void setDefautName(String name) {
		nameComboBox.setSelectedItem(name);
		// The whole default name is selected so the first keystroke replaces it.
		comboBoxEditor.selectAll();
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>setTargetDirNode</li><br>
	 * <li><b>功能：</b>设置目标目录节点</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @param dirNode
	 *            目录节点
	 */
	public void setTargetDirNode(AbstractDirNode dirNode)
	{
		if (dirNode == null)
		{
			// A null directory falls back to selecting the tree's root node.
			dirTree.setSelectedNode(dirTree.getRootNode());
		}
		else
		{
			dirTree.setSelectedNode(dirNode);
		}
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>showMe</li><br>
	 * <li><b>功能：</b>显示对话框</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 */
	public void showMe()
	{
		// Packing uses preferred sizes, including the 400x280 tree area, and the dialog is then
		// centred on its owner. Because the dialog is modal, setVisible returns only after it
		// closes.
		this.pack();
		this.setLocationRelativeTo(this.getParent());
		setVisible(true);
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>isOkPressed</li><br>
	 * <li><b>功能：</b>取得确认按钮状态</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @return 按钮状态
	 */
	public boolean isOkPressed()
	{
		return okPressed;
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>getSelectedDir</li><br>
	 * <li><b>功能：</b>取得目标目录</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @return 目标目录
	 */
	public SmartMarkDirNode getSelectedDir()
	{
		// Precondition: call only after isOkPressed returns true. The OK handler then guarantees a
		// SmartMarkDirNode was selected. Any other selected node type makes this cast fail.
		return (SmartMarkDirNode) dirTree.getSelectedNode();
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>getFileName</li><br>
	 * <li><b>功能：</b>取得目标文件名</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 * 
	 * @return 目标文件名
	 */
	public String getFileName()
	{
		// Precondition is the same as getSelectedDir. After a successful OK the name is non-null
		// and non-blank. Surrounding spaces are dropped, so " plate " becomes "plate".
		String name = ((String) nameComboBox.getSelectedItem()).trim();
		return name;
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>initComponents</li><br>
	 * <li><b>功能：</b>初始化控件</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

		dirSelectLabel = new JLabel();
		nameLabel = new JLabel();
		toolbar = new JToolBar();
		okButton = new JButton();
		cancelButton = new JButton();
		dirTreeScrollPane = new JScrollPane();
		nameComboBox = new JComboBox();

		toolbar.setOpaque(false);
		toolbar.setRollover(true);
		toolbar.setFloatable(false);
		toolbar.setBorder(null);
		dirSelectLabel.setText(R.GANGING_SMARTMARK_CHOOSE);

		nameLabel.setText(R.WORD_NAME);

		okButton.setText(R.DIALOG_OK);

		cancelButton.setText(R.DIALOG_CANCEL);

		dirTreeScrollPane.setPreferredSize(new Dimension(400, 280));
		// The combo is editable so new names can be typed as well as picked from existing files.
		nameComboBox.setEditable(true);

		JPanel titlePane = new JPanel(new BorderLayout(5, 5));

		titlePane.add(dirSelectLabel, BorderLayout.WEST);
		titlePane.add(toolbar, BorderLayout.EAST);

		JPanel namePane = new JPanel(new BorderLayout(5, 5));

		namePane.add(nameLabel, BorderLayout.WEST);
		namePane.add(nameComboBox, BorderLayout.CENTER);

		JPanel centerPane = new JPanel(new BorderLayout(5, 5));

		centerPane.add(dirTreeScrollPane, BorderLayout.CENTER);
		centerPane.add(namePane, BorderLayout.SOUTH);

		JPanel contentPane = new JPanel(new BorderLayout());
		contentPane.add(titlePane, BorderLayout.NORTH);
		contentPane.add(centerPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

		UIUtil.installHeaderAndContentPane(this, contentPane);
	}

	/**
	 * 创建按钮面板
	 * @return JPanel
	 */
	private JPanel createCtrlPane()
	{
		JPanel ctrlPane = new JPanel(new FlowLayout());

		ctrlPane.add(okButton);
		ctrlPane.add(cancelButton);
		return ctrlPane;
	}

	// 事件处理类
	private class EventHandler implements ActionListener
	{

		@ImplementsInterface
		public void actionPerformed(ActionEvent e)
		{
			// The window containing the button owns the warning dialogs.
			Window owner = UIUtil.windowForEvent(e);
			String name = (String) nameComboBox.getSelectedItem();
			SmartMarkDirNode dirNode = null;
			if (dirTree.getSelectedNode() instanceof SmartMarkDirNode)
			{
				dirNode = (SmartMarkDirNode) dirTree.getSelectedNode();
			}

			// 目录和名字，不能为空
			if (dirNode == null)
			{
				JOptionPane.showMessageDialog(owner, R.GANGING_SMARTMARK_CHOOSE, getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}
			else if (name == null || "".equals(name.trim()))
			{
				JOptionPane.showMessageDialog(owner, R.GANGING_NAME_EMPTYALERT, getTitle(), JOptionPane.WARNING_MESSAGE);
				return;
			}

			//是否存在同名文件
			AbstractNode node = dirNode.checkChildDisplayName(name.trim(), SmartMarkFileNode.class);
			if (node != null)
			{

				String tip = R.GANGING_SAME_EXISTTIP;
				// Replaces the first "%1" placeholder in the message with the file node type's
				// name.
				tip = tip.replaceFirst("%1", AbstractNode.getTypeName(SmartMarkFileNode.class));
				int val = JOptionPane.showConfirmDialog(owner, tip, R.MESSAGE_WARN, JOptionPane.YES_NO_OPTION);

				// 0 is JOptionPane.YES_OPTION. Choosing No or closing the prompt keeps the dialog
				// open so another name can be entered.
				if (val != 0)
				{
					return;
				}
			}
			okPressed = true;
			// Disposing ends the modal wait in showMe.
			dispose();
		}
	}

	/**
	 * <oL>
	 * <li><b>名称：</b>setContextMenuState</li><br>
	 * <li><b>功能：</b>设置action状态</li><br>
	 * <li><b>修改记录：</b></li><br>
	 * <li><b>修改类型：</b></li><br>
	 * <li><b>修改内容：</b></li>
	 * </ol>
	 */
	private void setContextMenuState()
	{
		AbstractNode node = dirTree.getSelectedNode();
		// Actions are targeted only at directory nodes. For any other selection, including none,
		// all three are disabled.
		boolean bEnable = node instanceof SmartMarkDirNode;
		if (bEnable)
		{
			createDirAction.setTargetNode(node);
			removeNodeAction.setTargetNode(node);
			renameNodeAction.setTargetNode(node);
			// With a directory selected, each action decides its own enabled state through
			// updateState.
			createDirAction.updateState();
			removeNodeAction.updateState();
			renameNodeAction.updateState();
		}
		else
		{
			createDirAction.setEnabled(bEnable);
			removeNodeAction.setEnabled(bEnable);
			renameNodeAction.setEnabled(bEnable);
		}
	}
}
