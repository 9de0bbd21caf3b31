/*
 * Modal dialog that lets the user pick which resources to import from a zip archive. It shows a
 * directory tree on the left and the files of the chosen directory on the right, each with a
 * checkbox. setZipFile starts a background worker that filters entries with checkZipEntry, loads
 * each accepted entry as a resource object and builds directory nodes from backslash-separated
 * decoded paths; its done step then puts in the tree, or warns and closes if nothing was accepted.
 * Both checkbox renderers read and write the shared selectedZipEntrySet, and the OK button is
 * enabled only while that set is non-empty. Because showMe blocks in a modal dialog, setZipFile
 * has to be called before showMe.
 */
package com.galvovex.ganging.manager.resource;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import javax.swing.SwingWorker;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementIcons;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.PrepsJDFInfo;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.TemplateType;
import com.galvovex.elecroc.impostpl.template.elements.background.Media;
import com.galvovex.elecroc.impostpl.template.elements.background.Stock;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.ganging.actions.resource.ResourceManagerAction;
import com.galvovex.ganging.common.checkboxtree.CheckBoxCellRenderer;
import com.galvovex.ganging.common.checkboxtree.SelectionState;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.LocalResourceService;
import com.galvovex.ganging.service.ServiceFactory;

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
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.BorderFactory;
import javax.swing.Box;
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
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeSelectionModel;

public class ImportResourceDialog extends JDialog {

	private static final long serialVersionUID = -6623071086476471277L;
	private ZipFile zipFile;

	/**
	 * 选中的文件
	 */
    private Set<ZipEntry> selectedZipEntrySet = new HashSet<ZipEntry>();
    /**
     * 所有可导入文件列表
     */
    private List<ZipEntry> entryList = new ArrayList<ZipEntry>();
    /**
     * 目录节点与其下一级文件列表的对应关系
     */
    private Map<ResourceDirTreeNode, List<ZipEntry>> nodeEntryListMap = new HashMap<ResourceDirTreeNode, List<ZipEntry>>();
    /**
     * 绑定资源与文件，以及图标
     */
    private Map<ZipEntry, ResourceItem> entryResourceMap = new HashMap<ZipEntry, ResourceItem>();

    /**
     * Set only by the OK button; closing through cancel or the window leaves it false.
     */
    protected boolean okPressed = false;
	private JTree resourceTree;
	private JScrollPane resTreeScrollPane;
	@SuppressWarnings("rawtypes")
	private JList fileList;
	private JScrollPane fileListScrollPane;
	private JSplitPane splitPane;

	private JLabel infoLabel;
	private JLabel selectLabel;

	/** 确定按钮 */
	private JButton okButton = new JButton(R.DIALOG_OK);
	/** 取消按钮 */
	private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
	protected ServiceFactory serviceFactory;

	private LocalResourceService<Media> mediaLocalService = new LocalResourceService<Media>();
	private LocalResourceService<Stock> stockLocalService = new LocalResourceService<Stock>();
	private LocalResourceService<Template> templateLocalService = new LocalResourceService<Template>();
	private LocalResourceService<SmartMark> smartMarkLocalService = new LocalResourceService<SmartMark>();
    
	/**
	 * Uses the default import command title; like every other constructor it creates a modal
	 * dialog.
	 */
	public ImportResourceDialog(Frame owner, ServiceFactory serviceFactory) {
		this(owner, R.COMMAND_RESOURCEIMPORT, serviceFactory);
	}

	public ImportResourceDialog(Dialog owner, ServiceFactory serviceFactory) {
		this(owner, R.COMMAND_RESOURCEIMPORT, serviceFactory);
	}

	public ImportResourceDialog(Frame owner, String title, ServiceFactory serviceFactory) {
		super(owner, title, true);
		this.serviceFactory = serviceFactory;
		initDialog();
	}

	public ImportResourceDialog(Dialog owner, String title, ServiceFactory serviceFactory) {
		super(owner, title, true);
		this.serviceFactory = serviceFactory;
		initDialog();
	}

	private void initDialog() {
		initComponents();
		regListeners();
	}

	private void initComponents() {
		// Closing the window disposes the dialog without touching okPressed, so it reads as a
		// cancel.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

		resTreeScrollPane = new JScrollPane();
		fileListScrollPane = new JScrollPane();

		resTreeScrollPane.setPreferredSize(new Dimension(150, 380));
		fileListScrollPane.setPreferredSize(new Dimension(320, 380));

	    splitPane = new JSplitPane();
	    splitPane.setDividerLocation(200);
	    splitPane.setDividerSize(10);
	    
		// Placeholder that holds the left pane until the worker finishes and done swaps in the
		// tree.
		infoLabel = new JLabel();
		infoLabel.setBackground(Color.white);
		infoLabel.setText(R.GANGING_DIRECTOR_LOADING + "...");
		infoLabel.setVerticalAlignment(JLabel.TOP);
		infoLabel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		resTreeScrollPane.setViewportView(infoLabel);
		
		splitPane.setLeftComponent(resTreeScrollPane);
		fileList = new JList(new DefaultListModel());
		fileList.setCellRenderer(new FileListCheckBoxRenderer());
		fileList.setOpaque(false);
		fileListScrollPane.setViewportView(fileList);
		splitPane.setRightComponent(fileListScrollPane);

		// Heading text comes from an overridable method, so a subclass can change it without
		// redoing the layout.
		selectLabel = new JLabel(getSelectTitle(), SwingConstants.LEFT);

		JPanel contentPane = new JPanel(new BorderLayout(10, 0));
		contentPane.add(selectLabel, BorderLayout.NORTH);
		contentPane.add(splitPane, BorderLayout.CENTER);
		contentPane.add(createCtrlPane(), BorderLayout.EAST);

		UIUtil.installHeaderAndContentPane(this, contentPane);
		UIUtil.setAllTransparent(getContentPane(), false);
	}

	protected String getSelectTitle() {
		return R.GANGING_RESOURCES_IMPORT;
	}

	private JPanel createCtrlPane() {
		// The same action both handles the cancel button and is installed on the dialog, so
		// cancelling ends in dispose with okPressed still false.
		DisposeAction disposeAction = new DisposeAction();
		cancelButton.addActionListener(disposeAction);
		disposeAction.installOnDialog(this);

		JPanel ctrlPane = new JPanel(new GridBagLayout());
		ctrlPane.add(okButton, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		ctrlPane.add(cancelButton, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0));
		// The glue row takes all vertical weight (weighty 1), which keeps the two buttons at the
		// top of the column.
		ctrlPane.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1, 0, 1, GridBagConstraints.NORTH, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

		// Disabled until loading has selected at least one entry; done calls updateButtonState to
		// turn it on.
		okButton.setEnabled(false);
		UIUtil.setRoundButtonStyle(okButton, cancelButton);

		return ctrlPane;
	}

	private void regListeners() {
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				okPressed = true;
				close();
			}
		});
	}

	public void showMe() {
		pack();

		setLocationRelativeTo(getParent());
		setVisible(true);
	}

	public boolean isOkPressed() {
		return okPressed;
	}

	private void close() {
		dispose();
	}

	private void updateButtonState() {
    	// OK is allowed only while at least one entry is ticked; every checkbox change and the end
    	// of loading call this.
    	if (selectedZipEntrySet.isEmpty()) {
    		okButton.setEnabled(false);
    	} else {
    		okButton.setEnabled(true);
    	}
	}
	
    private boolean checkZipEntry(ZipEntry entry) {
    	// Tests the raw entry name, lowercased and forward-slash separated, unlike the tree code,
    	// which uses decoded backslash names.
    	String name = entry.getName().toLowerCase();
    	
    	// 检查媒体
    	if (name.endsWith(".xml")) {
    		// Any XML under media/ or stock/ is accepted whatever the licence; XML anywhere else
    		// is rejected before the template and smartmark checks. Directory entries such as
    		// "media/" are not XML, so they fall through and end up rejected.
    		if (name.startsWith("media/") || name.startsWith("stock/")) {
    			
    			return true;
    		}
    		
    		return false;
    	}
    	
    	// 检查模板
    	boolean isTemplateManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.Template);
    	TemplateType type = serviceFactory.getTemplateService().getTemplateType();
		
    	if (isTemplateManage && type == TemplateType.GANGING && name.startsWith("template/")) {
    		// Inside the matching folder, directory entries are kept so they show as tree nodes,
    		// while files must carry the type's extension; "template/a.txt" returns false here.
    		if (!name.endsWith(type.getExtension()) && !entry.isDirectory()) {
				
				return false;
			}

    		return true;
    	} else if (isTemplateManage && type == TemplateType.IMPOSE && name.startsWith("imposetpl/")) {
    		if (!name.endsWith(type.getExtension()) && !entry.isDirectory()) {
				
				return false;
			}
    		
    		return true;
    	} else if (isTemplateManage && type == TemplateType.PREPSJDF && name.startsWith("prepsjdf/")) {
    		if (!name.endsWith(type.getExtension()) && !entry.isDirectory()) {
				
				return false;
			}
    		
    		return true;
    	}
    	
    	// 检查smartmark
    	boolean isSmartMarkManage = serviceFactory.getLicenceService().validate(LicenceService.TYPE.SmartMark);
		
    	// Same rule for smartmarks: needs its licence, and files must end in .fsm.
    	if (isSmartMarkManage && name.startsWith("smartmark/")) {
    		if (!name.endsWith(".fsm") && !entry.isDirectory()) {
			
				return false;
    		}
    		
    		return true;
    	}
    	
    	return false;
    }
    
	/**
	 * Returns the live set, not a copy, so callers see later checkbox changes and can alter the
	 * dialog's selection.
	 */
	public Set<ZipEntry> getSelectedEntrySet() {
		return selectedZipEntrySet;
	}
	
	public Map<ZipEntry, ResourceItem> getEntryResourceMap() {
		return entryResourceMap;
	}

	public void setZipFile(ZipFile zipFile) {
		this.zipFile = zipFile;
		
		Enumeration<? extends ZipEntry> entryEnum = zipFile.entries(); // 遍历资源
		// Loading runs on a SwingWorker, and the dialog shows its loading label until done
		// replaces it.
		new LoadResourceTreeWorker(entryEnum).execute();
	}

	// 文件夹树选中控件
	class ResourceTreeCheckBoxRenderer extends CheckBoxCellRenderer {

		private static final long serialVersionUID = -6141068211841401434L;

		public ResourceTreeCheckBoxRenderer() {
			super(new DirTreeNodeRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {
			// Both flags start true, so a node with no matching entry in entryList is reported as
			// fully selected.
			boolean allSelected = true; // 选中所有节点
			boolean noneSelected = true; // 没选中任何节点

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			
			String dirPath = (String) node.getUserObject();
			
			for (ZipEntry entry : entryList) {
				String name = ResourceManagerAction.decodeFileNames(entry.getName());
				// A directory entry gets a trailing backslash so that it matches the prefix of its
				// own node, whose path also ends in a backslash.
				if (entry.getName().endsWith("/")) name = name + '\\';
				
				// Plain prefix match on the decoded path, so a node covers every entry at any
				// depth below it. For example, with media\a.xml ticked and media\b.xml unticked,
				// node "media\" ends PARTLY_SELECTED.
				if (name.startsWith(dirPath)) {
					
					if (selectedZipEntrySet.contains(entry)) {
						
						noneSelected = false;
					} else {
						
						allSelected = false;
					}
				}
			}

			if (allSelected) {
				
				return SelectionState.SELECTED;
			} else if (noneSelected) {
				
				return SelectionState.UNSELECTED;
			} else {
				
				return SelectionState.PARTLY_SELECTED;
			}
		}

		@Override
		protected void setValueSelected(Object value, boolean select) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
			String dirPath = (String) node.getUserObject();

			for (ZipEntry entry : entryList) {
				String name = ResourceManagerAction.decodeFileNames(entry.getName());
				if (entry.getName().endsWith("/")) name = name + '\\';
				
				// Ticking a folder applies to every entry beneath it at any depth, the same prefix
				// rule that getSelectionState uses.
				if (name.startsWith(dirPath)) {
					
					if (select) {
						
						selectedZipEntrySet.add(entry);
					} else {
						
						selectedZipEntrySet.remove(entry);
					}
				}
			}
			
			// Both views are repainted because the list checkboxes and the folder states shown in
			// the tree all come from the set just changed.
			resourceTree.repaint();
			fileList.repaint();
			
	    	updateButtonState();
		}
	}

	// 文件夹符号
	private class DirTreeNodeRenderer extends DefaultTreeCellRenderer {

		private static final long serialVersionUID = 4399595537186627268L;

		@Override
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded, boolean leaf, int row, boolean hasFocus) {
			
			if (value instanceof ResourceDirTreeNode) {
				ResourceDirTreeNode treeNode = (ResourceDirTreeNode) value;
				String path = (String) treeNode.getUserObject();
				Icon icon = null;
				String dirName = null;

				// Known top-level folders get a translated label and a type icon. The comparison
				// ignores case and uses the backslash form that the worker builds, so "media/"
				// becomes "media\".
				if (path.equalsIgnoreCase("media/".replace('/', '\\'))) {
					dirName = R.GANGING_PLATE;
					icon = ResourceManagerDialog.getResourceTypeIcon(Media.class);
				} else if (path.equalsIgnoreCase("stock/".replace('/', '\\'))) {
					dirName = R.GANGING_PAPER;
					icon = ResourceManagerDialog.getResourceTypeIcon(Stock.class);
				} else if (path.equalsIgnoreCase("template/".replace('/', '\\'))
						|| path.equalsIgnoreCase("imposetpl/".replace('/', '\\'))) {
					dirName = R.COMMON_TEMPLATE;
					icon = ResourceManagerDialog.getResourceTypeIcon(Template.class);
				} else if (path.equalsIgnoreCase("smartmark/".replace('/', '\\'))) {
					dirName = R.GANGING_SMARTMARK;
					icon = ResourceManagerDialog.getResourceTypeIcon(SmartMark.class);
				} else if (path.equalsIgnoreCase("prepsjdf/".replace('/', '\\'))) {
					dirName = R.GANGING_PREPSJDF_TEMPLATE;
					icon = SheetElementIcons.PREPSJDF_ICON24;
				} else {
					// Other folders show their last segment. For path "template\sub\", t1 is the
					// index of the trailing backslash and t2 the one before it, which gives "sub".
					// A path with only one backslash, such as "custom\", has t2 of -1, so the
					// whole path is shown.
					int t1 = path.lastIndexOf('\\');
					
					int t2 = t1 == -1 ? -1 : path.lastIndexOf('\\', t1 - 1);
					
					dirName = (t1 != -1 && t2 != -1) ? path.substring(t2 + 1, t1) : path;
				}
				
				super.getTreeCellRendererComponent(tree, dirName, sel, expanded, leaf, row, hasFocus);
				// icon stays null for the general folder case, so those nodes show no icon instead
				// of the default folder icon.
				setIcon(icon);
				setOpaque(false);

				return this;
			}

			super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
			setOpaque(false);

			return this;
		}

		@Override
		public void paint(Graphics g) {
			// Unselected cells skip the renderer's own paint, which fills the cell background, and
			// draw only the label. This keeps them transparent over the non-opaque tree.
			if (selected) {
				
				super.paint(g);
			} else {
				
				// 不绘制背景
				super.paintComponent(g);
			}
		}
	}

	// 树节点
	class ResourceDirTreeNode extends DefaultMutableTreeNode {
		private static final long serialVersionUID = -2643141107668314806L;

		public ResourceDirTreeNode(String name) {
			super(name);
		}

		@Override
		public boolean isLeaf() {
			
			// Every directory node reports itself as non-leaf, so the tree draws it as a folder
			// even when it has no subfolders.
			return false;
		}

		@Override
		public boolean getAllowsChildren() {
			if (getChildCount() != 0) {
				
				return true;
			}
			
			return false;
		}
	}
	
	// 资源列表的选中控件
	@SuppressWarnings("rawtypes")
	class FileListCheckBoxRenderer extends CheckBoxCellRenderer {

		private static final long serialVersionUID = -840887581733914867L;

		public FileListCheckBoxRenderer() {
			super(new ZipEntryCellRenderer(), true);
		}

		@Override
		protected SelectionState getSelectionState(Object value) {
			
			// File rows have only two states; the partly selected state applies to folders alone.
			if (selectedZipEntrySet.contains(value)) {
				
				return SelectionState.SELECTED;
			} else {
				
				return SelectionState.UNSELECTED;
			}
		}

		@Override
		protected void setValueSelected(Object value, boolean select) {
			ZipEntry entry = (ZipEntry) value;
			
			if (select) {
				selectedZipEntrySet.add(entry);
			} else {
				selectedZipEntrySet.remove(entry);
			}
			
			// The tree is repainted too, because a single file toggle can change the state of
			// every folder above it.
			fileList.repaint();
			resourceTree.repaint();
			
	    	updateButtonState();
		}
	}
	
	// 资源列表显示
	@SuppressWarnings("rawtypes")
	class ZipEntryCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = -5720651074965021153L;

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

			ZipEntry entry = (ZipEntry) value;
			String name = ResourceManagerAction.decodeFileNames(entry.getName());
			// The loaded resource's display name and icon are used when there is one; otherwise
			// the row falls back to the decoded entry path with no icon of its own.
			ResourceItem res = entryResourceMap.get(entry);
			if (res != null) {
				
				name = res.getName();
			}
			
			super.getListCellRendererComponent(list, name, index, isSelected, cellHasFocus);
			
			if (res != null) {
				
				setIcon(res.getIcon());
			}
			
			return this;
		}
	}

	// 树选中事件，更新文件列表
	class ResourceTreeEventHandler implements TreeSelectionListener {

		@SuppressWarnings("unchecked")
		@Override
		public void valueChanged(TreeSelectionEvent e) {
			// The cast holds because every node the worker creates, including the hidden root, is
			// a ResourceDirTreeNode.
			ResourceDirTreeNode node = (ResourceDirTreeNode) resourceTree.getLastSelectedPathComponent();
			
			@SuppressWarnings("rawtypes")
			DefaultListModel model = (DefaultListModel) fileList.getModel();
			// 更新右边的list
			if (node != null) {

				// A null node means the selection was cleared, and the list then keeps its old
				// contents; a node with no file list gives an empty list.
				model.clear();
				List<ZipEntry> files = nodeEntryListMap.get(node);

				if (files != null) {
					// 排序
					Collections.sort(files, new Comparator<ZipEntry>() {
						@Override
						public int compare(ZipEntry o1, ZipEntry o2) {
							
							String name1 = ResourceManagerAction.decodeFileNames(o1.getName());
							String name2 = ResourceManagerAction.decodeFileNames(o2.getName());
							return name1.compareTo(name2);
						}
					});

					for (ZipEntry entry : files) {
						
						model.addElement(entry);
					}
				}

				fileList.setModel(model);
			}
		}
	}

	// 异步加载树
	class LoadResourceTreeWorker extends SwingWorker<TreeModel, Object> {

		private Enumeration<? extends ZipEntry> entryEnum;
		
		public LoadResourceTreeWorker(Enumeration<? extends ZipEntry> entryEnum) {
			this.entryEnum = entryEnum;
		}
	
		@Override
		protected TreeModel doInBackground() throws Exception {

			// Hidden root; done counts its children to decide whether the archive held anything
			// importable.
			ResourceDirTreeNode rootNode = new ResourceDirTreeNode("Root");
	
			Map<String, ResourceDirTreeNode> dirPathNodeMap = new HashMap<String, ResourceDirTreeNode>();
			
			while (entryEnum.hasMoreElements()) {

				ZipEntry entry = entryEnum.nextElement();
				
				// Rejected entries are skipped completely: they get no node, no list entry, no
				// selection and no loaded resource.
				if (!checkZipEntry(entry)) {
					
					continue;
				} else {
					
					entryList.add(entry);
					selectedZipEntrySet.add(entry); // 默认全部选中
				}
	
				// Loads the resource before the tree is built. An IOException only leaves the
				// entry without an item, while any other exception fails the whole worker and
				// reaches done as an ExecutionException.
				loadResource(entry); // 装载资源对象
				
				String path = ResourceManagerAction.decodeFileNames(entry.getName());
	
				if (entry.getName().endsWith("/")) { // 文件夹
	
					path = path + '\\';
				}
				
				// 逐级创建目录节点
				ResourceDirTreeNode parentNode = rootNode;
	
				// Each backslash ends a directory prefix. For "template\sub\a.tpl" the loop finds
				// or creates "template\" under root, then "template\sub\" under it, and leaves
				// parentNode at the deepest one. dirPathNodeMap makes sure each prefix gets only
				// one node across all entries.
				for (int i = 0; i < path.length(); i++) {
	
					if (path.charAt(i) == '\\') {
	
						String dir = path.substring(0, i + 1);
						ResourceDirTreeNode dirNode = dirPathNodeMap.get(dir);
	
						if (dirNode == null) {
	
							dirNode = new ResourceDirTreeNode(dir);
							parentNode.add(dirNode);
							
							dirPathNodeMap.put(dir, dirNode);
						}
	
						parentNode = dirNode;
					}
				}
	
				// 把文件分离，放到树型结构中，每个节点保存下一级的文件列表
				List<ZipEntry> entryList = nodeEntryListMap.get(parentNode);
				
				if (entryList == null) {
					entryList = new ArrayList<ZipEntry>();
					nodeEntryListMap.put(parentNode, entryList);
				}
	
				// 跳过目录文件
				if (!entry.getName().endsWith("/")) {
					
					entryList.add(entry);
				}
			}
			
			return new DefaultTreeModel(rootNode);
		}
		
	    /**
	     * 装载压缩包中的资源
	     * 
	     * @param entry
	     */
	    private void loadResource(ZipEntry entry) {
	    	String name = ResourceManagerAction.decodeFileNames(entry.getName());
	    	
			try {
				// Matches the decoded, lowercased, backslash-form prefix, while checkZipEntry
				// tested the raw forward-slash name; both are needed for an entry to load.
				if (name.toLowerCase().startsWith("media/".replace('/', '\\'))) {
					
					Media media = mediaLocalService.loadResource(zipFile, entry);
					entryResourceMap.put(entry, new ResourceItem(media, media.getName(), name));
				} else if (name.toLowerCase().startsWith("stock/".replace('/', '\\'))) {
					
					Stock stock = stockLocalService.loadResource(zipFile, entry);
					entryResourceMap.put(entry, new ResourceItem(stock, stock.getName(), name));
				} else if (name.toLowerCase().startsWith("template/".replace('/', '\\'))
						|| name.toLowerCase().startsWith("imposetpl/".replace('/', '\\'))){
					if (!entry.isDirectory()) {
						Template template = templateLocalService.loadResource(zipFile, entry);
						entryResourceMap.put(entry, new ResourceItem(template, template.getName(), name));
					}
				} else if (name.toLowerCase().startsWith("smartmark/".replace('/', '\\'))) {
					if (!entry.isDirectory()) {
						SmartMark smartMark = smartMarkLocalService.loadResource(zipFile, entry);
						entryResourceMap.put(entry, new ResourceItem(smartMark, smartMark.getName(), name));
					}
				} else if (name.toLowerCase().startsWith("prepsjdf/".replace('/', '\\'))) {
					if (!entry.isDirectory()) {
						// PrepsJDF entries are not read from the archive; a copy of the empty
						// template is named after the last path segment, so "prepsjdf\job.xml" is
						// labelled "job.xml".
						Template template = (Template) new CopyHelper().copy(PrepsJDFInfo.NULL_TEMPLATE);
						template.setName(name.substring(name.lastIndexOf("\\") + 1));
						entryResourceMap.put(entry, new ResourceItem(template, template.getName(), name));
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }

		@Override
		protected void done() {
			try {
				// Runs on the event thread; get rethrows any failure from doInBackground as an
				// ExecutionException.
				TreeModel treeModel = get();
				int childCount = treeModel.getChildCount(treeModel.getRoot());
				
				// No children under the root means checkZipEntry accepted nothing, so the user is
				// warned and the dialog closes without setting okPressed.
				if (childCount <= 0) {
					infoLabel.setText(" ");
					JOptionPane.showMessageDialog(ImportResourceDialog.this, R.GANGING_NORESOURCE_ZIP, R.MESSAGE_TIP, JOptionPane.WARNING_MESSAGE);
					
					close();
				} else {
					resourceTree = new JTree(treeModel);
					resourceTree.setRootVisible(false); // 隐藏root
					resourceTree.setShowsRootHandles(true); // 显示树的控制句柄
					resourceTree.setRowHeight(25);
					resourceTree.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
					resourceTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION); // 单选
					resourceTree.setOpaque(false);
					resourceTree.setCellRenderer(new ResourceTreeCheckBoxRenderer());
					// The listener is added before row 0 is selected, so selecting the first
					// folder fills the file list straight away.
					resourceTree.addTreeSelectionListener(new ResourceTreeEventHandler());
					resourceTree.setSelectionRow(0); // 默认选中第一个
					
					// Saves the divider position and restores it after swapping the loading label
					// for the tree, so the split stays where it was.
					int dividerLoc = splitPane.getDividerLocation();
					resTreeScrollPane.setViewportView(resourceTree);
					splitPane.setDividerLocation(dividerLoc);
				}

		    	// Entries were selected by default during loading, so this enables OK whenever at
		    	// least one entry was accepted.
		    	updateButtonState();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
				infoLabel.setText(" ");
				// Shows the underlying cause from the background load and then closes the dialog,
				// again leaving okPressed false.
				JOptionPane.showMessageDialog(ImportResourceDialog.this, String.valueOf(e.getCause()), R.MESSAGE_TIP, JOptionPane.ERROR_MESSAGE);
				close();
			}
		}
	}
}
