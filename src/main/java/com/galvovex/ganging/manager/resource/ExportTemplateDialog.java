/*
 * Shows a modal dialog in which the user ticks template files and empty template directories to
 * export. The constructors take the file-system and template services from the factory and build a
 * split pane: a loading label on the left and a checkbox file list on the right. A SwingWorker
 * then checks the template licence and builds the directory tree model off the event thread, and
 * its done() puts in the checkbox tree. Both the tree and the list read and write the one
 * selectedFileNodeSet, and the OK button is enabled only while that set is non-empty. Once showMe
 * returns, callers read isOkPressed and the two getters, which filter the set by node type.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.ganging.common.checkboxtree.CheckBoxCellRenderer;
import com.galvovex.ganging.common.checkboxtree.SelectionState;
import com.galvovex.ganging.node.AbstractDirNode;
import com.galvovex.ganging.node.AbstractFileNode;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.NodeVisitor;
import com.galvovex.ganging.node.TemplateDirNode;
import com.galvovex.ganging.node.TemplateFileNode;
import com.galvovex.ganging.node.TemplateRootNode;
import com.galvovex.ganging.node.ui.DirTreeModel;
import com.galvovex.ganging.node.ui.NodeStructureTree;
import com.galvovex.ganging.node.ui.NodeTreeModel;
import com.galvovex.ganging.service.FileSystemService;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;
import com.galvovex.ganging.service.TemplateService;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class ExportTemplateDialog extends JDialog {
	private static final long serialVersionUID = -9131588200647852370L;
	
	/**
	 * Holds file nodes and empty directory nodes ticked in either view; directories with children
	 * are never stored, and their checkbox state is worked out from their descendants.
	 */
	private Set<Object> selectedFileNodeSet = new HashSet<Object>(); // 已选结点

	/**
	 * Starts as a tree over a null-rooted model, so the field is never null before loading ends;
	 * done() swaps in a new instance, so setup applied to this one is lost.
	 */
	private NodeStructureTree tplTree = new NodeStructureTree(new NodeTreeModel(null)); // 模版目录列表
	private JScrollPane resTreeScrollPane;
	private JList fileList;
	private JScrollPane fileListScrollPane;
	private JSplitPane splitPane;

	private JLabel selectLabel;

	private JButton okButton = new JButton(R.DIALOG_OK);
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

	private ServiceFactory serviceFactory;

	private FileSystemService fsService;
	private TemplateService tplService;

	/**
	 * Only the OK listener sets this; Cancel or closing the window leaves it false.
	 */
	protected boolean okPressed = false; // OK键是否按下

	/**
	 * 构造模版导出对话框
	 * @param owner 父窗体
	 */
	public ExportTemplateDialog(Frame owner, ServiceFactory serviceFactory) {
		// The true argument makes the dialog modal, so setVisible(true) in showMe blocks until
		// dispose.
		super(owner, R.GANGING_TEMPLATE_EXPORT, true);

		this.serviceFactory = serviceFactory;
		fsService = serviceFactory.getFileSystemService();
		tplService = serviceFactory.getTemplateService();

		// Must come after the three service fields are assigned, because the worker started here
		// reads them.
		initDialog();
	}

	/**
	 * 构造模版导出对话框
	 * @param owner 父窗体
	 */
	public ExportTemplateDialog(Dialog owner, ServiceFactory serviceFactory) {
		super(owner, R.GANGING_TEMPLATE_EXPORT, true);

		this.serviceFactory = serviceFactory;
		fsService = serviceFactory.getFileSystemService();
		tplService = serviceFactory.getTemplateService();

		initDialog();
	}

	/**
	 * 初始化窗体
	 */
	private void initDialog() {
		// Components must exist before the worker starts, since its done() writes into splitPane
		// and resTreeScrollPane.
		initComponents(); // 生成组件
		regListeners();

		// 载入目录
		new LoadResourceTreeWorker().execute();
	}

	/**
	 * 生成窗口组件
	 */
	private void initComponents() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		// 窗口
		resTreeScrollPane = new JScrollPane();
		fileListScrollPane = new JScrollPane();
		resTreeScrollPane.setPreferredSize(new Dimension(150, 380));
		fileListScrollPane.setPreferredSize(new Dimension(320, 380));
		
		splitPane = new JSplitPane();
		splitPane.setDividerLocation(200);
		splitPane.setDividerSize(10);
		{
			// 显示载入条
			JLabel intLabe = new JLabel();
			intLabe.setBackground(Color.white);
			intLabe.setText(R.GANGING_DIRECTOR_LOADING + "...");
			intLabe.setVerticalAlignment(JLabel.TOP);
			intLabe.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
			intLabe.setOpaque(true);
			// The label stays in the left pane until done() replaces the viewport with the tree
			// panel or an error label.
			resTreeScrollPane.setViewportView(intLabe);
			splitPane.setLeftComponent(resTreeScrollPane);
		}

		{
			fileList = new JList();
			// This renderer ticks against the same shared set as the tree, so each view shows the
			// other's choices.
			fileList.setCellRenderer(new FileListCheckBoxRenderer());
			fileList.setOpaque(false);
			fileListScrollPane.setViewportView(fileList);
			splitPane.setRightComponent(fileListScrollPane);
		}
		
		selectLabel = new JLabel(R.GANGING_TEMPLATES_EXPORT, JLabel.LEFT);

		JPanel contentPane = new JPanel(new BorderLayout(10, 0));
		contentPane.add(selectLabel, BorderLayout.NORTH);
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.EAST);
		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	/**
	 * 生成控制面板
	 */
	private JPanel createCtrlPane() {
		DisposeAction disposeAction = new DisposeAction();
		// Cancel only disposes, so okPressed stays false.
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);

		JPanel ctrlPane = new JPanel(null);
		ctrlPane.setLayout(new BoxLayout(ctrlPane, BoxLayout.Y_AXIS));
		ctrlPane.add(okButton);
		ctrlPane.add(Box.createVerticalStrut(5));
		ctrlPane.add(cancelButton);
		ctrlPane.add(Box.createVerticalStrut(5));

		UIUtil.setRoundButtonStyle(okButton, cancelButton);

		// 默认禁用该按钮，选择了结点后变成可用按钮
		okButton.setEnabled(false);

		return ctrlPane;
	}

	/**
	 * 注册事件监听器
	 */
	private void regListeners() {
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Set before disposing so that, once the blocked showMe returns, isOkPressed
				// already reads true.
				okPressed = true;

				close();
			}
		});
	}

	/**
	 * 显示窗口
	 */
	public void showMe() {
		pack();
		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	/**
	 * 是否按OK键
	 * @return 是否按下OK键
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * 关闭窗口
	 */
	private void close() {
		dispose();
	}


	/**
	 * 根据选择结点集状态更新按钮状态
	 */
	private void updateButtonState() {
		// Called after every toggle in either view; for example, unticking the last chosen file
		// empties the set and disables OK.
		if (selectedFileNodeSet.isEmpty()) {
			okButton.setEnabled(false);
		}
		else {
			okButton.setEnabled(true);
		}
	}

	/**
	 * 刷新模版目录树
	 */
	public void refreshResource() {
		// Builds a fresh root node from the same services.
		tplTree.setModel(new DirTreeModel(new TemplateRootNode(fsService, tplService)));
	}

	/**
	 * 取得资源类型图标
	 * @param resource 资源结点
	 * @return 资源类型图标
	 */
	public static final Icon getResourceTypeIcon(Object resource) {
		// Starts from the per-class icon and overrides it with the PREPSJDF icon when the root, or
		// a file's parent directory, has that template type. A TemplateFileNode's parent must be a
		// TemplateDirNode, or the cast throws.
		Icon icon = getResourceTypeIcon(resource.getClass());
		if (resource instanceof TemplateRootNode) {
			TemplateRootNode dirNode = (TemplateRootNode)resource;
			if (dirNode.getType() == TemplateType.PREPSJDF) {
				icon = SheetElementIcons.PREPSJDF_ICON24;
			}
		}
		else if (resource instanceof TemplateFileNode) {
			TemplateFileNode fileNode = (TemplateFileNode) resource;
			TemplateDirNode dirNode = (TemplateDirNode) fileNode.getParent();
			if (dirNode.getType() == TemplateType.PREPSJDF) {
				icon = SheetElementIcons.PREPSJDF_ICON24;
			}
		}
		return icon;
	}

	/**
	 * Delegates to ResourceManagerDialog's class-to-icon lookup.
	 */
	private static final Icon getResourceTypeIcon(Class<?> resClass) {
		return ResourceManagerDialog.getResourceTypeIcon(resClass);
	}

	/**
	 * 返回选择的模版文件结点集
	 * @return 选择的文件结点集
	 */
	public Set<TemplateFileNode> getSelectedTemplateFileSet() {
		// Builds a new set on each call, so a caller's changes do not touch the dialog's
		// selection.
		HashSet<TemplateFileNode> tplFileSet = new HashSet<TemplateFileNode>();
		for (Object fileNode : selectedFileNodeSet) {
			if (fileNode instanceof TemplateFileNode) {
				tplFileSet.add((TemplateFileNode)fileNode);
			}
		}
		return tplFileSet;
	}

	/**
	 * 返回选择的模版空目录结点集
	 */
	public Set<TemplateDirNode> getSelectedTemplateEmptyDirSet() {
		HashSet<TemplateDirNode> tplDirSet = new HashSet<TemplateDirNode>();
		for (Object fileNode : selectedFileNodeSet) {
			// Emptiness is checked when this is called, not when the node was ticked.
			if (fileNode instanceof TemplateDirNode && isEmptyDirNode(fileNode)) {
				tplDirSet.add((TemplateDirNode)fileNode);
			}
		}
		return tplDirSet;
	}

	/**
	 * 取得选择状态
	 * @param value 结点
	 * @return 选择状态
	 */
	private SelectionState getSelectionState(Object value) {
		// Anything that is not an AbstractNode shows as unticked.
		if (value instanceof AbstractNode) {
			return getNodeSelectionState((AbstractNode)value);
		}
		return SelectionState.UNSELECTED;
	}

	/**
	 * 取得结点选择状态
	 * @param rootNode 根结点
	 * @return 状态
	 */
	private SelectionState getNodeSelectionState(final AbstractNode rootNode) {
		// An empty directory is a leaf for selection, so its own membership decides; any other
		// node gets its state from the leaves below it.
		if (isEmptyDirNode(rootNode)) {
			if (selectedFileNodeSet.contains(rootNode)) {
				return SelectionState.SELECTED;
			}
			else {
				return SelectionState.UNSELECTED;
			}
		}
		else {
			// Kept in fields because the anonymous visitor cannot assign locals, and reset on each
			// call. Example: a directory with three files, one ticked, clears both flags and
			// yields PARTLY_SELECTED. If no qualifying descendant is visited, both flags stay true
			// and SELECTED is returned.
			selectedAll = true;
			selectedNone = true;
			rootNode.visit(new NodeVisitor() {

				@Override
				public boolean visitNode(AbstractNode node) {
					// The root itself is skipped; only template files and empty directories below
					// it count.
					if ((node != rootNode) &&
							(isEmptyDirNode(node) || node instanceof TemplateFileNode)) {
						if (selectedFileNodeSet.contains(node)) {
							selectedNone = false; // 只要有一个结点已选择，则none为假
						}
						else {
							selectedAll = false; // 只要有一个结点没有选择，则all为假
						}
					}
					return true;
				}

				@Override
				public boolean wantVisit(
						Class<? extends AbstractNode> nodeClass) {
					// Limits the walk to TemplateDirNode and its subclasses and exactly
					// TemplateFileNode.
					return TemplateDirNode.class.isAssignableFrom(nodeClass)
						|| nodeClass == TemplateFileNode.class;
				}
			});
			if (selectedAll) {
				return SelectionState.SELECTED;
			}
			else if (selectedNone) {
				return SelectionState.UNSELECTED;
			}
			else {
				return SelectionState.PARTLY_SELECTED;
			}
		}
	}
	/**
	 * Scratch results of the visitor in getNodeSelectionState; they mean something only right
	 * after that method sets them.
	 */
	private boolean selectedAll, selectedNone;

	/**
	 * 判断是否为空目录结点
	 * @param node  结点
	 * @return 是否为空目录结点
	 */
	private boolean isEmptyDirNode(Object node) {
		// True only for directory nodes with no children; file nodes and non-nodes give false.
		return node instanceof AbstractDirNode && ((AbstractDirNode)node).getChildCount() == 0;
	}

	/**
	 * 资源结点支持多选框的树结点渲染器
	 */
	class ResourceTreeCheckBoxRenderer extends CheckBoxCellRenderer {
		private static final long serialVersionUID = 927684913440365978L;

		public ResourceTreeCheckBoxRenderer() {
			// Wraps the icon-drawing tree renderer so the checkbox sits beside the node's own
			// label.
			super(new DirTreeNodeRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {
			return ExportTemplateDialog.this.getSelectionState(value);
		}

		@Override
		protected void setValueSelected(Object value, final boolean select) {
			// 设置树结点下的关联选择
			if (value instanceof AbstractNode) {
				final AbstractNode node = (AbstractNode) value;
				// Cascades the tick: toggling a directory adds or removes every file and empty
				// directory beneath it, and the node itself when it is a file or an empty
				// directory. Ticking a directory with two files adds both.
				node.visit(new NodeVisitor() {
					@Override
					public boolean visitNode(AbstractNode node) {
						if (node instanceof AbstractFileNode || isEmptyDirNode(node)) {
							if (select) {
								selectedFileNodeSet.add(node);
							}
							else {
								selectedFileNodeSet.remove(node);
							}
						}
						return true;
					}

					@Override
					public boolean wantVisit(
							Class<? extends AbstractNode> nodeClass) {
						return TemplateDirNode.class.isAssignableFrom(nodeClass)
							|| nodeClass == TemplateFileNode.class;
					}
				});
				// The tree repaints so ancestors show their new full or partial state.
				tplTree.repaint();
			}
			// The list repaints because its checkboxes read the same set.
			fileList.repaint();
			updateButtonState();
		}
	}

	/**
	 * 目录树的结点渲染器
	 */
	private class DirTreeNodeRenderer extends DefaultTreeCellRenderer {
		private static final long serialVersionUID = 8860500032974301368L;

		public Component getTreeCellRendererComponent(
			JTree tree,
			Object value,
			boolean sel,
			boolean expanded,
			boolean leaf,
			int row,
			boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);

			// Replaces the default folder or leaf icon with one chosen by node type.
			Icon icon = getResourceTypeIcon(value);
			setIcon(icon);

			setOpaque(false);

			return this;
		}
		
		public void paint(Graphics g) {
			// Selected rows use the full paint with the selection background; other rows call only
			// paintComponent, so no background is drawn over the transparent tree.
			if (selected) { // 选择区域有背景图
				super.paint(g);
			}
			else { // 去掉未选择时背景图
				super.paintComponent(g);
			}
		}
	}

	/**
	 * 资源文件列表渲染器
	 */
	class FileListCheckBoxRenderer extends CheckBoxCellRenderer {
		private static final long serialVersionUID = -2696071968510414449L;

		public FileListCheckBoxRenderer() {
			super(new FileListCellRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {
			// A list row is a single file, so direct membership alone decides its state.
			return selectedFileNodeSet.contains(value) ?
					SelectionState.SELECTED : SelectionState.UNSELECTED;
		}

		@Override
		protected void setValueSelected(Object value, final boolean select) {
			// Toggles only this value, with no cascade; the tree repaint then lets the parent
			// directories update their partial state.
			if (select) {
				selectedFileNodeSet.add(value);
			}
			else {
				selectedFileNodeSet.remove(value);
			}
			fileList.repaint();
			tplTree.repaint();
			updateButtonState();
		}
	}

	/**
	 * 文件列表渲染器，只显示文件图标与文件名，不显示复选框
	 */
	class FileListCellRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = -2696063437321489356L;

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			// The node's toString is passed as the value so the label shows that text, and the
			// icon is then set from the node's type.
			String text = value.toString();
			super.getListCellRendererComponent(list, text, index, isSelected, cellHasFocus);
			Icon icon = getResourceTypeIcon(value);
			setIcon(icon);
			return this;
		}
	}

	/**
	 * 资源目录树事件处理器
	 */
	class ResourceTreeEventHandler implements TreeSelectionListener {
		/**
		 * Guards against re-entering while the file list model is rebuilt.
		 */
		private boolean skipEvent = false;

		public void valueChanged(TreeSelectionEvent e) {
			if (skipEvent) {
				return;
			}
			skipEvent = true;
			DefaultListModel model = new DefaultListModel();
			// 取得选中结点下的模版文件
			if (e.getSource() == tplTree) {
				AbstractNode node = tplTree.getSelectedNode();
				if (node != null) {
					for (int i = 0, n = node.getChildCount(); i < n; i++) {
						AbstractNode childNode = node.getChild(i);
						if (childNode instanceof TemplateFileNode) {
							model.addElement(childNode);
						}
					}
				}
			}
			// Swapping the model keeps the ticks, because they live in selectedFileNodeSet and not
			// in the list.
			fileList.setModel(model);
			skipEvent = false;
		}
	}

	/**
	 * 在后台取得资源树结点集线程工作器
	 */
	class LoadResourceTreeWorker extends SwingWorker<TreeModel, Object>
	{
		/**
		 * Set in doInBackground and read in done(), which runs only after the background step has
		 * finished.
		 */
		private boolean isTemplateManage = false;

		public LoadResourceTreeWorker() {
		}

		protected TreeModel doInBackground() throws Exception {
			TreeModel model = null;

			// If the template licence does not validate, no model is built and the tree panel
			// holds only glue.
			isTemplateManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Template);

			if (isTemplateManage) {
				TemplateRootNode tplRootNode = new TemplateRootNode(fsService, tplService);
				model = new DirTreeModel(tplRootNode);
			}

			return model;
		}

		@Override
		protected void done() {
			try {
				// get() rethrows a background failure as ExecutionException. It is printed, shown
				// to the user and replaces the loading label.
				TreeModel treeModels = get();

				ResourceTreeEventHandler treeEventHandler = new ResourceTreeEventHandler();

				// Saved and restored because replacing the viewport and revalidating can move the
				// divider.
				int dividerLoc = splitPane.getDividerLocation();

				JPanel treePanel = new JPanel(new GridBagLayout());

				if (isTemplateManage) {
					DirTreeModel tplTreeModel = (DirTreeModel)treeModels;
					tplTree = new NodeStructureTree(tplTreeModel);
					tplTree.setBorder(BorderFactory.createEmptyBorder());
					tplTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
					tplTree.setOpaque(false);
					tplTree.setRowHeight(20);
					tplTree.addTreeSelectionListener(treeEventHandler);
					// The tree sits at row 2 with zero weight; the glue at row 4 takes all spare
					// space, so the tree stays at the top left.
					treePanel.add(tplTree,
							new GridBagConstraints(0, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
									new Insets(5, 5, 0, 5), 0, 0));
				}

				treePanel.add(Box.createGlue(),
						new GridBagConstraints(0, 4, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
								new Insets(5, 5, 5, 5), 0, 0));

				resTreeScrollPane.setViewportView(treePanel);

				treePanel.revalidate();
				splitPane.setDividerLocation(dividerLoc);
				// Selecting the first row fires the selection listener, which fills the file list
				// with the root's template files. When the licence check failed, this runs on the
				// placeholder tree, which has no listener.
				tplTree.setSelectionRow(0);
			} catch (InterruptedException e) {
				// An interrupt is only printed, and the loading label stays in place.
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
				// The cause's text replaces the loading label and is also shown in an error
				// message box.
				String message = String.valueOf(e.getCause());
				resTreeScrollPane.setViewportView(new JLabel(message));
				JOptionPane.showMessageDialog(ExportTemplateDialog.this, message, getTitle(), JOptionPane.ERROR_MESSAGE);
			}

		}
	}
}
