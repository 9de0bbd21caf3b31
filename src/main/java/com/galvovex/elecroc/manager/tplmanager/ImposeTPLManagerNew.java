/*
 * Builds a directory tree of impose templates on the left and, on the right, a sortable table of
 * the templates in the selected folder with a preview pane below it. refreshData fetches all
 * templates and template directories from ImposeTPLProxy and rebuilds the tree under one Upload
 * root by splitting each backslash path into segments. Each template is hung on the DirObject of
 * its folder, and selecting a tree node loads that DirObject's list into the table model.
 * Directory and template commands call ImposeTPLProxy and then patch the tree in place or refresh
 * it, while importing posts local .tpl files in chunks through AccessURL. selectedNode,
 * currentUserNode and the static path prefixes are shared state, and jbInit must run before
 * addXXXListener because the listeners use the widgets it builds.
 */
package com.galvovex.elecroc.manager.tplmanager;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DialogUtil;
import com.galvovex.elecroc.common.util.KeyboardUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.common.widget.plaf.ECButtonUI;
import com.galvovex.elecroc.common.widget.plaf.ECTablePane;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.AbstractManagePane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableCellEditor;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class ImposeTPLManagerNew extends AbstractManagePane {

	private static final long serialVersionUID = -1153014728773362033L;
	public static final int MANAGER_TYPE = 0;
	public static final int SELECT_TYPE = 1;
	/**
	 * Read by createPopupMenu, createCtrlPane, setDifference and the table mouse and key handlers,
	 * and sent as the type query parameter by postData.
	 */
	private int type = MANAGER_TYPE;

	private static SystemParam param = SystemParam.getInstance();
	/**
	 * Static, so this value and the paths below are computed once when the class loads.
	 */
	private static String currentUser = param.getCurrentUser();
	private static String UPLOAD = "Upload";
	/**
	 * Root path of the tree: the server install directory plus Upload when local, otherwise a UNC
	 * share of the form \\host\Upload\. Every node path extends it with a name and a trailing
	 * backslash.
	 */
	private static String PATH_HEAD = SystemUtil.isLocal() ? SystemUtil.serverInstallDir() + "\\" + UPLOAD + "\\" : "\\\\"+param.getHostName() + "\\" + UPLOAD + "\\";
	/**
	 * updateStateOfTPLDirToolBar compares node paths with this, ignoring case, to decide which
	 * directory commands are allowed.
	 */
	private static String CURRENT_USER_PATH = PATH_HEAD + currentUser + "\\";

	/**
	 * Start directory of the file chooser; getSelectedFile replaces it with the last approved
	 * directory, so the next import opens there.
	 */
	private String selectPath = ".";

	private JTree dirTree;
	private DefaultTreeModel treeModel;
	/**
	 * Root node. refreshData keeps this node and clears its children instead of making a new root.
	 */
	private DefaultMutableTreeNode uploadNode;
	/**
	 * Folder whose templates fill the table; set by the tree selection listener and by the
	 * directory actions.
	 */
	private DefaultMutableTreeNode selectedNode = null;
	/**
	 * Child of the root named like the current user; the fallback selection when the remembered
	 * path no longer exists.
	 */
	private DefaultMutableTreeNode currentUserNode = null;
	private JButton newTPLDirButton;
	private JButton deleteTPLDirButton;
	private JButton renameTPLDirButton;
	private JPopupMenu dirPopupMenu;
	private JMenuItem newTPLDirMenuItem;
	private JMenuItem deleteTPLDirMenuItem;
	private JMenuItem renameTPLDirMenuItem;

	private SortableTable tplTable;
	private TemplateTableModel tableModel;

	private JSplitPane splitPane;

	private JPanel dirPanel;
	private JPanel tplPanel;
	private JButton refreshButton;
	private JButton newTPLButton;

	private JButton deleteTPLButton;
	private JButton editTPLButton;
	private JButton uploadTPLButton;
	private JButton copyButton;

	private JPopupMenu tplPopupMenu;

	private JMenuItem newTPLMenuItem;
	private JMenuItem editTPLMenuItem;
	private JMenuItem deleteTPLMenuItem;
	private JMenuItem uploadTPLMenuItem;
	private JMenuItem selectTPLMenuItem;

	/**
	 * Created on the first upload and reused afterwards.
	 */
	private TPLUploadManager uploadManager;

	private ImposeTPLPreviewPane imposeTPLPreviewPane = new ImposeTPLPreviewPane();

	/**
	 * jbInit must come first, since addXXXListener attaches listeners to the tree and table it
	 * creates.
	 */
	public ImposeTPLManagerNew() {
		jbInit();
		addXXXListener();
	}

	/**
	 * Rebuilds the whole tree from the server and restores the earlier selection by path. Example:
	 * if the folder ...\bob\a\ was selected and still exists, getNodeByPath finds its new node; if
	 * it is gone, the current user's node is selected. With no earlier selection the current
	 * user's node is chosen.
	 */
	public void refreshData() {
		String selectedPath = null;
		if (selectedNode != null) {
			selectedPath = ((DirObject)selectedNode.getUserObject()).getPath();
		}

		// Clearing the children drops every DirObject and the templates they held, and the new
		// root DirObject starts with an empty list.
		uploadNode.removeAllChildren();
        uploadNode.setUserObject(createDirObject(UPLOAD, PATH_HEAD));
		Vector systemTPL = ImposeTPLProxy.getSystemTPL();
		String[] systemTPLDir = ImposeTPLProxy.getSystemTPLDir();

		// Templates go first so their folders exist; directory paths then add folders holding no
		// template. Both helpers use getChildByName, so shared folders are merged rather than
		// duplicated.
		addSystemTPL2TreeNode(systemTPL);
		addSystemTPLDir2TreeNode(systemTPLDir);

		// Must run after both helpers have built the tree. The lines below need a child of the
		// root named like currentUser, ignoring case; otherwise currentUserNode is null.
		currentUserNode = getChildByName(uploadNode, currentUser);

		// setRoot makes the model report a structure change, so the JTree drops its view of the
		// old nodes.
		treeModel.setRoot(uploadNode);
		dirTree.doLayout();
		if (selectedPath == null) {
			selectedPath = ((DirObject)currentUserNode.getUserObject()).getPath();
		}
		DefaultMutableTreeNode node = getNodeByPath(uploadNode, selectedPath);
		TreePath treePath = null;
		if (node != null) {
			treePath = new TreePath(node.getPath());
		} else {
			treePath = new TreePath(currentUserNode.getPath());
		}
		dirTree.setSelectionPath(treePath);
		dirTree.scrollPathToVisible(treePath);

		// Re-read from the tree so selectedNode points at a node of the rebuilt tree, not at a
		// discarded one.
		selectedNode = (DefaultMutableTreeNode)dirTree.getLastSelectedPathComponent();
		updateTPLPanel(selectedNode);
		updateStateOfTPLDirToolBar();
	}

	private DirObject createDirObject(String name, String path) {
		return new DirObject(name, path);
	}
	/**
	 * Scans only direct children and returns the first whose DirObject name equals name ignoring
	 * case, or null. Example: with a child Bob, looking up bob finds it, so folders that differ
	 * only in case share one node.
	 */
	private DefaultMutableTreeNode getChildByName(TreeNode parent, String name) {
		DefaultMutableTreeNode child = null;
		for (Enumeration e = parent.children(); e.hasMoreElements();) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.nextElement();
			if (((DirObject)node.getUserObject()).getName().equalsIgnoreCase(name)) {
				child = node;
				break;
			}
		}
		return child;
	}
	/**
	 * Depth-first search starting with node itself for a DirObject whose path equals path ignoring
	 * case; returns the first match, or null if none.
	 */
	private DefaultMutableTreeNode getNodeByPath(DefaultMutableTreeNode node, String path) {
		DefaultMutableTreeNode retNode = null;
		if (((DirObject)node.getUserObject()).getPath().equalsIgnoreCase(path)) {
			return node;
		}

		Enumeration e = node.children();
		while (e.hasMoreElements()) {
			DefaultMutableTreeNode child = (DefaultMutableTreeNode)e.nextElement();
			retNode = getNodeByPath(child, path);
			if (retNode != null) {
				break;
			}
		}
		return retNode;
	}
	/**
	 * Adds a chain of folder nodes for every directory path. The delimiter literal holds the same
	 * backslash character twice, so backslash is the only delimiter and runs of backslashes yield
	 * no empty tokens. Example: \\srv\Upload\bob\a\ splits into srv, Upload, bob, a; the first two
	 * are dropped, bob is found or made under the root with path PATH_HEAD plus bob\, then a under
	 * it.
	 */
	private void addSystemTPLDir2TreeNode(String[] systemTPLDir) {
		for (int i = 0; i < systemTPLDir.length; i++) {
			DefaultMutableTreeNode parent = uploadNode;
			DefaultMutableTreeNode current = null;

			StringTokenizer token = new StringTokenizer(systemTPLDir[i], "\\\\");
			// Paths with fewer than two segments are skipped; with exactly two, the loop below
			// adds no node.
			if (token.countTokens() < 2) {
				continue;
			}

			// skip the host and upload root segments
			token.nextElement();
			token.nextElement();

			while (token.hasMoreElements()) {
				String name = (String)token.nextElement();
				current = getChildByName(parent, name);
				if (current == null) {
					// The child path is derived from the parent's path, not from the input string,
					// so every node path starts with PATH_HEAD.
					String newPath = ((DirObject)parent.getUserObject()).getPath() + name + "\\";
					current = new DefaultMutableTreeNode(createDirObject(name, newPath));
					parent.add(current);
				}
				parent = current;
			}
		}
	}
	/**
	 * Same segment walk as addSystemTPLDir2TreeNode, but every segment left after the first two
	 * becomes a folder node and the template is appended to the DirObject of the last one.
	 */
	private void addSystemTPL2TreeNode(Vector data) {
		for (int i = 0, n = data.size(); i < n; i++) {
			DefaultMutableTreeNode parent = uploadNode;
			DefaultMutableTreeNode current = null;

			ImposeTPL tpl = (ImposeTPL)data.elementAt(i);
			String path = tpl.getPath();

			StringTokenizer token = new StringTokenizer(path, "\\\\");
			if (token.countTokens() < 2) {
				continue;
			}
			// skip the host and upload root segments
			token.nextElement();
			token.nextElement();

			while (token.hasMoreElements()) {
				String name = (String)token.nextElement();
				current = getChildByName(parent, name);
				if (current == null) {
					String newPath = ((DirObject)parent.getUserObject()).getPath() + name + "\\";
					current = new DefaultMutableTreeNode(createDirObject(name, newPath));
					parent.add(current);
				}
				parent = current;
			}
			// After the loop parent is the deepest node reached; for a path of exactly two
			// segments it is still the root, so the template lands there.
			current = parent;
			
			((DirObject)current.getUserObject()).addTPL(tpl);
		}
	}

	/**
	 * Order matters: the two popup builders create the menu items that setDifference and
	 * updateStateOfTPLDirToolBar later change, and setDifference also needs the toolbar buttons
	 * made above.
	 */
	private void jbInit() {
		dirPanel = new JPanel(new BorderLayout());
		dirPanel.setOpaque(false);

		uploadNode = new DefaultMutableTreeNode(createDirObject(UPLOAD, PATH_HEAD));
		treeModel = new DefaultTreeModel(uploadNode);
		dirTree = new JTree(treeModel);
		dirTree.setRootVisible(true);
		dirTree.setShowsRootHandles(true);
		dirTree.setScrollsOnExpand(true);
		dirTree.setCellRenderer(new TPLTreeCellRenderer());

		JToolBar tplDirToolBar = new PlainToolBar();
		JLabel templateDirLabel = new JLabel(param.getString("tplmanager.TPLDir", "Template Directory"));
		tplDirToolBar.add(templateDirLabel);
		tplDirToolBar.add(Box.createHorizontalGlue());
		newTPLDirButton = tplDirToolBar.add(new NewTPLDirAction());
		tplDirToolBar.add(Box.createHorizontalStrut(5));
		deleteTPLDirButton = tplDirToolBar.add(new DeleteTPLDirAction());
		tplDirToolBar.add(Box.createHorizontalStrut(5));
		renameTPLDirButton = tplDirToolBar.add(new RenameTPLDirAction());
		
		 // Directory buttons start disabled; updateStateOfTPLDirToolBar enables them once a
		 // suitable node is selected.
		 newTPLDirButton.setEnabled(false);
		 deleteTPLDirButton.setEnabled(false);
		 renameTPLDirButton.setEnabled(false);
		 

		dirPanel.add(tplDirToolBar, BorderLayout.NORTH);
		dirPanel.add(new JScrollPane(dirTree), BorderLayout.CENTER);

		tableModel = new TemplateTableModel();
		tplTable = new SortableTable(tableModel);
		// Only columns 0 and 1 respond to sort clicks.
		tplTable.enableSort(new int[] {0, 1});
		tplTable.setColPreferWidth(tableModel.getColsSize());
		tplTable.setRowHeight(22);

		tplPanel = ECTablePane.createTablePane(tplTable);

		splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		splitPane.setOpaque(false);
		splitPane.setDividerLocation(200);
		splitPane.setLeftComponent(dirPanel);
		
		imposeTPLPreviewPane.setPreferredSize(new Dimension(800,340));

		JPanel panel = new JPanel(new BorderLayout());
		panel.setOpaque(false);
		JToolBar tplToolBar = new PlainToolBar();
		JLabel tplListLabel = new JLabel(param.getString("tplmanager.TPLList", "Template List"));
		
		tplToolBar.add(tplListLabel);
		tplToolBar.add(Box.createHorizontalGlue());
		
		copyButton = tplToolBar.add(new CopyTPLAction());
		tplToolBar.add(Box.createHorizontalStrut(5));
		newTPLButton = tplToolBar.add(new NewTPLAction());
		tplToolBar.add(Box.createHorizontalStrut(5));
		deleteTPLButton = tplToolBar.add(new DeleteTPLAction());
		tplToolBar.add(Box.createHorizontalStrut(5));
		editTPLButton = tplToolBar.add(new EditTPLAction());
		tplToolBar.add(Box.createHorizontalStrut(5));
		uploadTPLButton = tplToolBar.add(new UploadTPLAction());
		tplToolBar.add(Box.createHorizontalStrut(5));

		

		panel.add(tplToolBar, BorderLayout.NORTH);
		panel.add(tplPanel, BorderLayout.CENTER);
		// preview of the selected impose template
		panel.add(imposeTPLPreviewPane, BorderLayout.SOUTH);
		panel.add(Box.createVerticalStrut(10), BorderLayout.WEST);

		splitPane.setRightComponent(panel);
		splitPane.setDividerSize(10);
		// A weight of 0.5 shares extra width equally between the tree and the template side when
		// the pane is resized.
		splitPane.setResizeWeight(0.5);
		splitPane.setOneTouchExpandable(true);

		this.setLayout(new BorderLayout());
		this.add(splitPane, BorderLayout.CENTER);
		this.add(createCtrlPane(), BorderLayout.SOUTH);

		dirPopupMenu = createDirPopupMenu();
		tplPopupMenu = createPopupMenu();
		// Must follow both popup builders, since it hides or disables their items.
		setDifference();
	}

	private void addXXXListener() {
		dirTree.addMouseListener(new TPLDirMouseAdapter());

		dirTree.addTreeSelectionListener(new TreeSelectionListener() {
			@Override
			public void valueChanged(TreeSelectionEvent e) {
				// Any open table edit is finished first, so it is applied to the old folder's data
				// before the model gets another list.
				TableCellEditor cellEditor = tplTable.getCellEditor();
				if (cellEditor != null) {
					cellEditor.stopCellEditing();
				}
				Object obj = dirTree.getLastSelectedPathComponent();
				// A cleared selection, for example after a node is removed, yields null and leaves
				// selectedNode as it was.
				if (obj == null || !(obj instanceof DefaultMutableTreeNode)) {
					return;
			    }
				selectedNode = (DefaultMutableTreeNode)obj;
				updateTPLPanel(selectedNode);
				updateStateOfTPLDirToolBar();
			}
		});

		TplTableMouseAdapter adapter = new TplTableMouseAdapter();
		tplTable.addMouseListener(adapter);
		TplTableKeyListener keyAdapter = new TplTableKeyListener();
		tplTable.addKeyListener(keyAdapter);
		tplTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
			@Override
			public void valueChanged(ListSelectionEvent e){
				// Acts only once the selection settles. Names ending in .jdf (case-sensitive) and
				// an empty selection clear the preview; any other template is shown.
				if (!e.getValueIsAdjusting()){
					int selRow=tplTable.getSelectedRow();
					if(selRow!=-1){
						ImposeTPL tpl=tableModel.getTPL(selRow);
						if(!tpl.getName().endsWith(".jdf")){
							imposeTPLPreviewPane.setImposeTPL(tpl);
						}else{
							imposeTPLPreviewPane.setImposeTPL(null);
						}
					}else{
						imposeTPLPreviewPane.setImposeTPL(null);
					}
				}
			}
		});
		
		
	}
	/**
	 * Passes the list returned by the folder's getTPLs to the table model and clears the preview,
	 * since no row is selected yet.
	 */
	private void updateTPLPanel(DefaultMutableTreeNode node) {
		DirObject dir = (DirObject)node.getUserObject();
		Vector data = dir.getTPLs();
		tableModel.setData(data);
		imposeTPLPreviewPane.setImposeTPL(null);
		tplPanel.doLayout();
	}
	/**
	 * Enables directory commands by where selectedNode lies, comparing paths ignoring case: on the
	 * current user's folder only New, below it all three, elsewhere none. Example with
	 * CURRENT_USER_PATH ending \bob\: ...\bob\a\ starts with it and enables all, while ...\bobby\
	 * does not because of the trailing backslash. selectedNode must not be null.
	 */
	private void updateStateOfTPLDirToolBar() {
		if (((DirObject)selectedNode.getUserObject()).getPath().equalsIgnoreCase(CURRENT_USER_PATH)) {
			newTPLDirButton.setEnabled(true);
			deleteTPLDirButton.setEnabled(false);
			renameTPLDirButton.setEnabled(false);
			newTPLDirMenuItem.setEnabled(true);
			deleteTPLDirMenuItem.setEnabled(false);
			renameTPLDirMenuItem.setEnabled(false);
		} else if (((DirObject)selectedNode.getUserObject()).getPath().toLowerCase().startsWith(CURRENT_USER_PATH.toLowerCase())) {
			newTPLDirButton.setEnabled(true);
			deleteTPLDirButton.setEnabled(true);
			renameTPLDirButton.setEnabled(true);
			newTPLDirMenuItem.setEnabled(true);
			deleteTPLDirMenuItem.setEnabled(true);
			renameTPLDirMenuItem.setEnabled(true);
		} else {
			newTPLDirButton.setEnabled(false);
			deleteTPLDirButton.setEnabled(false);
			renameTPLDirButton.setEnabled(false);
			newTPLDirMenuItem.setEnabled(false);
			deleteTPLDirMenuItem.setEnabled(false);
			renameTPLDirMenuItem.setEnabled(false);
		}
	}

	/**
	 * Menu actions are built with a NAME so the items show text, while the toolbar uses the
	 * no-argument constructors that set only an icon and tooltip.
	 */
	private JPopupMenu createPopupMenu() {
		newTPLMenuItem = new JMenuItem(new NewTPLAction(param.getResourceString("command.new")));
		editTPLMenuItem = new JMenuItem(new EditTPLAction(param.getResourceString("command.edit")));
		deleteTPLMenuItem = new JMenuItem(new DeleteTPLAction(param.getResourceString("command.delete")));
		uploadTPLMenuItem = new JMenuItem(new UploadTPLAction(param.getResourceString("command.upload")));

		JPopupMenu iPopupMenu = new JPopupMenu();
		if (type == SELECT_TYPE) {
			iPopupMenu.add(selectTPLMenuItem);
		} else {
			iPopupMenu.add(newTPLMenuItem);
			iPopupMenu.add(editTPLMenuItem);
			iPopupMenu.add(deleteTPLMenuItem);
			iPopupMenu.add(uploadTPLMenuItem);
		}
		return iPopupMenu;
	}

	private JPopupMenu createDirPopupMenu() {
		newTPLDirMenuItem = new JMenuItem(new NewTPLDirAction(param.getString("tplmanager.TPLDir.NewDir", "New Dir")));
		deleteTPLDirMenuItem = new JMenuItem(new DeleteTPLDirAction(param.getString("tplmanager.TPLDir.DeleteDir", "Delete Dir")));
		renameTPLDirMenuItem = new JMenuItem(new RenameTPLDirAction(param.getString("command.rename", "Rename")));
		JPopupMenu popupMenu = new JPopupMenu();
		popupMenu.add(newTPLDirMenuItem);
		popupMenu.add(deleteTPLDirMenuItem);
		popupMenu.add(renameTPLDirMenuItem);

		return popupMenu;
	}

	/**
	 * In select mode the refresh button is built but not added, so the returned pane stays empty.
	 */
	private JPanel createCtrlPane() {
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setOpaque(false);
		GridBagConstraints constraints;

		refreshButton = new JButton();
		refreshButton.setText(param.getResourceString("command.refresh"));
		refreshButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				refreshData();
			}
		});
		ECButtonUI ui = ECButtonUI.getDefaultButtonUI();
		ui.installButtonUI(refreshButton);
		if (type != SELECT_TYPE) {
			constraints = new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
					GridBagConstraints.EAST, GridBagConstraints.NONE,
					new Insets(8, 0, 12, 12), 0, 0);
			pane.add(refreshButton, constraints);
		}

		return pane;
	}

	private void setDifference(){
		if(type==SELECT_TYPE){
			newTPLDirButton.setVisible(false);
			deleteTPLDirButton.setVisible(false);
			renameTPLDirButton.setVisible(false);

			newTPLButton.setVisible(false);
			deleteTPLButton.setVisible(false);
			editTPLButton.setVisible(false);
			uploadTPLButton.setVisible(false);

			newTPLMenuItem.setVisible(false);
			deleteTPLMenuItem.setVisible(false);
			editTPLMenuItem.setVisible(false);
			uploadTPLMenuItem.setVisible(false);
		}

		// creating and editing templates is only available on Windows
		if(!param.isWindowSystem()){
			newTPLButton.setEnabled(false);
			editTPLButton.setEnabled(false);
			newTPLMenuItem.setEnabled(false);
			editTPLMenuItem.setEnabled(false);
		}
	}

	/**
	 * Asks the proxy to create a template in the selected folder; the tree and table are not
	 * refreshed here.
	 */
	void new_actionPerformed() {
		String path = ((DirObject)selectedNode.getUserObject()).getPath();
		boolean bRet = ImposeTPLProxy.createNewTPL(path);
		if (!bRet) {
			showExecWarning();
		}
	}
	//导入模板
	private void copyTemplate(){
		File[] fsFrom = getSelectedFile("file");
		String host = param.getHostName();
		if (fsFrom.length > 0) {
			boolean ret = false;
			String resMsg = "";
			int jobId = param.getCurrentJobID();			
			if(jobId != -1){
				//upload template to the server.
				for (int i = 0; i < fsFrom.length; i++) {
					ret = processTpl(fsFrom[i], host, jobId);
				}
				resMsg = param.getResourceString("tplmanager.TPLList.ImportTPL.resMsg1")+ param.getCurrentJobName();
			}else{
				//upload template to the server.
				for (int i = 0; i < fsFrom.length; i++) {
					ret = postFileContent(fsFrom[i], host);
				}
				refreshData();
				resMsg = SystemUtil.isLocal() ? param.getResourceString("tplmanager.TPLList.ImportTPL.resMsg2")+SystemUtil.serverInstallDir()+"\\Upload\\administrator" : 
													param.getResourceString("tplmanager.TPLList.ImportTPL.resMsg2")+host+"\\Upload\\administrator";
			}
			if(ret){
				//remind the user the copy process has finished.
				DialogUtil.showInfoDlg(resMsg);
			}
		}	
	}
	
	/**
	 * The target is the administrator folder under Upload, built like PATH_HEAD as a local install
	 * path or UNC share. When the server reports the name already there, the user must confirm;
	 * cancelling returns false without sending anything.
	 */
	private boolean postFileContent(File file, String host) {
		boolean bRet = true;
		String path = SystemUtil.isLocal() ? SystemUtil.serverInstallDir() + "\\Upload\\administrator\\"
										   : "\\\\"+host+"\\Upload\\administrator\\";
		String fileName = file.getName();
		if(checkFileExist(path, fileName)){
			String msg = param.getResourceString("tplmanager.TPLList.ImportTPL.Confirm",new String[]{fileName,path});
			int opt = JOptionPane.showConfirmDialog(this, msg, param.getResourceString("tplmanager.TPLList.ImportTPL"), JOptionPane.OK_CANCEL_OPTION);
			// OK_OPTION has the same value as YES_OPTION, so this test matches OK in the OK/Cancel
			// dialog.
			if(opt == JOptionPane.YES_OPTION){
				bRet = postData(file, path);
			}else{
				bRet =  false;
			}
		}else{
			bRet = postData(file, path);
		}
		return bRet;
	}	
	
	
	/**
	 * Builds the uploadToJob request and the server-side target name, checks whether that name
	 * exists, asks before overwriting, and streams the file through uploadTpl. If getURL throws,
	 * the trace is printed and the query is appended to whatever the buffer already holds.
	 */
	private boolean processTpl(File file, String host, int jobID) {
		boolean ret = true;
		
		String fileName = file.getName();		
		StringBuffer buf = new StringBuffer();
		String urlStr = "/elecroc/template.aspx?act=uploadToJob";
		try {
			buf.append(param.getURL(urlStr));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Example: host srv and a job ID formatted as X give ////srv//Jobs//X//imposetpl//a.tpl;
		// the substring below keeps everything before the last slash,
		// ////srv//Jobs//X//imposetpl/, as the folder for the existence check.
		String fullName = "////"+host+"//Jobs//"+CalculateUtil.formatHexJobID(jobID)+"//imposetpl//"+fileName;
		buf.append("&fileName=").append(Coder.encodeUTF8(fullName));
		AccessURL url = new AccessURL();
		
		String path = fullName.substring(0, fullName.lastIndexOf('/'));
		if(checkFileExist(path, fileName)){
			String msg = param.getResourceString("tplmanager.TPLList.ImportTPL.Confirm",new String[]{fileName,path});
			int opt = JOptionPane.showConfirmDialog(this, msg, param.getResourceString("tplmanager.TPLList.ImportTPL"), JOptionPane.OK_CANCEL_OPTION);
			if(opt == JOptionPane.YES_OPTION){
				ret = uploadTpl(file, url, buf);
			}else{
				ret = false;
			}
		}else{
			ret = uploadTpl(file, url, buf);
		}
		
		return ret;
	}
	
	/**
	 * Sends the file in blocks of up to 2048 * 1024 = 2,097,152 bytes, one request per block with
	 * the same URL, and stops after the first request whose access result is not 0. Example: a 5
	 * MiB file takes three requests of 2, 2 and 1 MiB. A file whose available() is 0, such as an
	 * empty one, sends nothing and returns true.
	 */
	private boolean postData(File file, String path){
		if (!file.exists()) {
			DialogUtil.showInfoDlg("File \"" + file.getName() + " \"don't exist!");
			return false;
		}
		boolean bRet = true;
		
		BufferedInputStream in = null;
		try {
			byte[] buf = new byte[2048 * 1024];
			in = new BufferedInputStream(new FileInputStream(file));
			if (in.available() != 0) {
				while (true) {
					int len = in.read(buf, 0, buf.length);
					// bRet from the previous request is tested before the next block is sent, so
					// one failed block ends the loop.
					if (len == -1 || !bRet) {
						break;
					}
					// The URL is rebuilt for each block; the path value is appended as is, while
					// the file name is UTF-8 encoded.
					StringBuffer strBuf = new StringBuffer(getUploadURL());
					strBuf.append("&act=upload");
					strBuf.append("&filename=").append(Coder.encodeUTF8(file.getName()));
					// This is the field type, the pane's mode, not a chunk flag.
					strBuf.append("&type=").append(type);
					strBuf.append("&userid=").append(param.getCurrentUserID());
					strBuf.append("&path=").append(path);
					AccessURL accessURL = new AccessURL();
					accessURL.writeUrl(strBuf.toString(), buf, len);
					if (accessURL.getAccessResult() == 0) {
						bRet = true;
					} else {
						bRet = false;
					}
				}
			}
		} catch (Exception e) {
			// An exception ends the upload, and the method returns false.
			e.printStackTrace();
			bRet = false;
		} finally {
			IOStreamUtil.close(in);
		}
		return bRet;
	}
	/**
	 * Streams a .tpl file in 2048-byte blocks through the given AccessURL, each request using
	 * buf's query plus a type flag. Example: a 5000-byte file sends 2048 bytes with type=0, then
	 * 2048 and 904 bytes with type=1. Returns false as soon as a request's access result is not 0.
	 */
	private boolean uploadTpl(File file, AccessURL url, StringBuffer buf){
		// The suffix test ignores case, like the chooser filter.
		if (!file.exists() || !file.getName().toLowerCase().endsWith(".tpl")) {
			DialogUtil.showInfoDlg("File \"" + file.getName() + " \"doesn't exist or isn't template file");
			return false;
		}
		BufferedInputStream in = null;
		try {
			in = new BufferedInputStream(new FileInputStream(file));
			byte[] data = new byte[2048];
			// the first chunk is sent with type 0, following chunks with type 1
			int type = 0;
			while (true) {
				if (in.available() < 0) {
					return false;
				}
				int len = in.read(data, 0, data.length);
				if (len == -1) {
					break;
				}
				// A fresh copy for each block, so type parameters do not pile up in buf.
				StringBuffer modeBuf = new StringBuffer(buf);
				modeBuf.append("&type=").append(type);
				url.writeUrl(modeBuf.toString(), data, len);
				if (url.getAccessResult() != 0) {
					return false;
				}
				type = 1;
			}
		} catch (Exception e) {
			// The exception is printed and the method falls through to the final result check
			// below.
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		// Each request is checked as it is sent; this tests the last one.
		if (url.getAccessResult() == 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Posts the file name plus a newline to the checkexist action for path, over plain http to the
	 * host. Returns true only when the call succeeds and the reply holds at least one non-empty
	 * line; a failed call or empty reply gives false. path is appended unencoded.
	 */
	public boolean checkFileExist(String path, String file) {
		Vector<String> vector = new Vector<String>();
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("http://").append(param.getHostName());
		strBuf.append("/elecroc/template.aspx");
		String act = "checkexist";
		strBuf.append("?act=").append(act);
		strBuf.append("&path=").append(path);
		AccessURL accessURL = new AccessURL();
		StringBuffer data = new StringBuffer();
		data.append(file).append('\n');
		byte[] dataBytes = AccessURL.getBytes(data.toString());
		String strRes = accessURL.writeUrl(strBuf.toString(), dataBytes, dataBytes.length);
		if (accessURL.getAccessResult() == 0) {
			StringTokenizer token = new StringTokenizer(strRes, "\n");
			while (token.hasMoreTokens()) {
				vector.addElement(token.nextToken());
			}

		}
		if(vector.size()>0){
			return true;
		}
		return false;
	}
	
	
	/**
	 * Exactly one selected row is opened through the proxy; no row or several rows show a warning
	 * instead.
	 */
	void edit_actionPerformed() {
		int row = tplTable.getSelectedRowCount();
		if (row == 0) {
			showNoSelectionWarning();
		} else if (row == 1) {
			ImposeTPL tpl = getSelectedTPL();
			if (tpl != null) {
				boolean bRet = ImposeTPLProxy.editTPL(tpl);
				if (!bRet) {
					showExecWarning();
				}
			}
		} else {
			showMultiSelectionWarning();
		}
	}

	/**
	 * Asks once for confirmation, deletes all selected templates in one proxy call, and rebuilds
	 * the tree only when that call succeeds.
	 */
	void delete_actionPerformed() {
		int row = tplTable.getSelectedRowCount();
		if (row == 0) {
			showNoSelectionWarning();
		} else {
			ImposeTPL[] tpls = getSelectedTPLs();
			if (tpls.length > 0 && assertDelete()) {
				boolean bRet = ImposeTPLProxy.deleteTPL(tpls);
				if (!bRet) {
					showDeleteErrorWarning();
				} else {
					refreshData();
				}
			}
		}
	}

	/**
	 * Points the upload at the selected folder, or the current user's folder when none is
	 * selected, and rebuilds the tree only after a successful upload.
	 */
	private void upload_actionPerformed() {
		if (uploadManager == null) {
			uploadManager = new TPLUploadManager(this);
		}
		
		String path = null;
		if(selectedNode != null){
			path = ((DirObject)selectedNode.getUserObject()).getPath();
		}else{
			path = ((DirObject)currentUserNode.getUserObject()).getPath();
		}
		uploadManager.setUploadPath(path);
		
		boolean bRet = uploadManager.uploadTemplate();
		if (bRet) {
			refreshData();
		}
	}

	private ImposeTPL getSelectedTPL() {
		ImposeTPL tpl = null;
		int row = tplTable.getSelectedRow();
		if (row != -1) {
			tpl = tableModel.getTPL(row);
		}
		return tpl;
	}

	/**
	 * Row indices are read from the table's selection and passed straight to the model's getTPL.
	 */
	private ImposeTPL[] getSelectedTPLs() {
		int[] rows = tplTable.getSelectedRows();
		ImposeTPL[] tpls = new ImposeTPL[rows.length];
		for (int i = 0; i < rows.length; i++) {
			tpls[i] = tableModel.getTPL(rows[i]);
		}
		return tpls;
	}

	private void showExecWarning() {
		JOptionPane.showMessageDialog(this,
				param.getResourceString("tplmanager.TPLList.jointerr"),
				param.getResourceString("message.warn"),
				JOptionPane.WARNING_MESSAGE);
	}

	private boolean assertDelete() {
		int val = JOptionPane.showConfirmDialog(this, param.getResourceString("tplmanager.TPLList.delmsg"),
				param.getResourceString("message.warn"),
				JOptionPane.YES_NO_OPTION);
		if (val == JOptionPane.YES_OPTION) {
			return true;
		} else {
			return false;
		}
	}

	private void showNoSelectionWarning() {
		JOptionPane.showMessageDialog(this,
				param.getResourceString("tplmanager.TPLList.Msg1"),
				param.getResourceString("message.warn"),
				JOptionPane.WARNING_MESSAGE);
	}

	private void showMultiSelectionWarning() {
		JOptionPane.showMessageDialog(this,
				param.getResourceString("tplmanager.TPLList.Msg1"),
				param.getResourceString("message.warn"),
				JOptionPane.WARNING_MESSAGE);
	}

	private void showDeleteErrorWarning() {
		JOptionPane.showMessageDialog(this,
				param.getResourceString("tplmanager.TPLList.delwarn"),
			    param.getResourceString("message.warn"),
			    JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Shows the directory menu on the platform's popup trigger; updateStateOfTPLDirToolBar decides
	 * which of its items are enabled.
	 */
	private class TPLDirMouseAdapter extends MouseAdapter {
		@Override
		public void mouseReleased(MouseEvent e) {
			if (KeyboardUtil.isShowPopup(e)) {
				dirPopupMenu.show(dirTree, e.getX(), e.getY());
			}
		}
	}

	class TplTableMouseAdapter extends MouseAdapter {
		@Override
		public void mouseClicked(MouseEvent evt) {
			int clickCount = evt.getClickCount();
			// Double-click edits only in manager mode; on macOS an error message is shown and the
			// editor is not opened.
			if (clickCount > 1 && type == MANAGER_TYPE) {
				if(param.isMacOS()){
					String message = param.getResourceString("message.MacDisable");
					JOptionPane.showMessageDialog(null, message, 
							param.getResourceString("message.error"),
								JOptionPane.ERROR_MESSAGE);
					return;
				}
				edit_actionPerformed();
			}
		}

		@Override
		public void mouseReleased(MouseEvent evt) {
			if (KeyboardUtil.isShowPopup(evt)) {
				tplPopupMenu.show(tplTable, evt.getX(), evt.getY());
			}
		}
	}

	class TplTableKeyListener extends KeyAdapter {
		@Override
		public void keyReleased(KeyEvent evt) {
			int code = evt.getKeyCode();
			// 127 and 10 are the values of KeyEvent.VK_DELETE and VK_ENTER, so Delete removes and
			// Enter edits the selected templates, in manager mode only.
			if (code == 127 && type == MANAGER_TYPE) {
				delete_actionPerformed();
			} else if (code == 10  && type == MANAGER_TYPE) {
				edit_actionPerformed();
			}
		}
	}

	/**
	 * User object of every tree node: a display name, an absolute path ending in a backslash, and
	 * the templates found in that folder. toString gives the tree label, since the default
	 * renderer shows the user object's string.
	 */
	private class DirObject {
		private String name;
		private String path;
		private Vector<ImposeTPL> tplList;

		public DirObject(String name, String path) {
			this.name = name;
			this.path = path;
			this.tplList = new Vector<ImposeTPL>();
		}

		public void addTPL(ImposeTPL tpl) {
			tplList.add(tpl);
		}

		public String getPath() {
			return path;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public Vector getTPLs() {
			return tplList;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Equal only when the other object is exactly a DirObject with the same path ignoring
		 * case; names are not compared.
		 */
		public boolean equals(Object other) {
			if (other == null) {
				return false;
			}
			DirObject otherObj = null;
			if (other.getClass() == DirObject.class) {
				otherObj = (DirObject)other;
			}
			if (otherObj != null && (this.path.equalsIgnoreCase(otherObj.path))) {
				return true;
			}
			return false;
		}
		
		public String toString() {
			return this.name;
		}
	}

	
	/**
	 * Leaves get the closed-folder icon, so a folder with no subfolders still looks like a folder.
	 */
	private class TPLTreeCellRenderer extends DefaultTreeCellRenderer {
	    public Icon getLeafIcon() {
	        return this.getDefaultClosedIcon();        
	    }
	}

	private class NewTPLDirAction extends AbstractAction {
		public NewTPLDirAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLDir.NewDir", "New Sub-Directory"));
		}

		public NewTPLDirAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
			putValue(NAME, name);
		}

		/**
		 * Prompts until the user cancels or a name is handled. Blank input asks again silently,
		 * and a name already used by a child (ignoring case) warns and asks again. A new name
		 * first creates the server folder, then inserts the node through the model so the tree
		 * repaints, and selects it.
		 */
		public void actionPerformed(ActionEvent e) {
			String name = "";
			while(true) {
				name = JOptionPane.showInputDialog(ImposeTPLManagerNew.this, 
					ImposeTPLManagerNew.param.getString("tplmanager.TPLDir.InputDirName", "Please input directory name:"), 
					ImposeTPLManagerNew.param.getString("tplmanager.TPLDir.NewDir", "New Sub-Directory"), JOptionPane.QUESTION_MESSAGE);
				if (name == null) {
					return;
				}
				name = name.trim();
				if(!name.equals("")){
					if (getChildByName(selectedNode, name) == null) {
						// Built like refreshData's paths: the parent path plus the name and a
						// trailing backslash.
						String path = ((DirObject)selectedNode.getUserObject()).getPath() + name + "\\";
						if (ImposeTPLProxy.addTPLDir(path)) {
							DefaultMutableTreeNode newChild = new DefaultMutableTreeNode(createDirObject(name, path));
							treeModel.insertNodeInto(newChild, selectedNode, selectedNode.getChildCount());
							TreePath treePath = new TreePath(newChild.getPath());
							dirTree.setSelectionPath(treePath);
							dirTree.scrollPathToVisible(treePath);
							selectedNode = newChild;
						} else {
							JOptionPane.showMessageDialog(ImposeTPLManagerNew.this, 
								param.getString("tplmanager.TPLDir.NewDirFailed", "Failed to create the directory in server. Please try again later!"), 
								param.getString("message.error", "Error"), JOptionPane.WARNING_MESSAGE);
						}
						return;
					} else {
						JOptionPane.showMessageDialog(ImposeTPLManagerNew.this, 
							param.getString("tplmanager.TPLDir.DirExists", "The directory is existed in server!"), 
							param.getString("tplmanager.TPLDir.NameExists", "Directory Exists"), JOptionPane.WARNING_MESSAGE);
					}
				}
			}

		}
	}

	private class CopyTPLAction extends AbstractAction {
		public CopyTPLAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/import.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLList.ImportTPL", "Import Template"));
		}

		public CopyTPLAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			copyTemplate();		
		}
	}
	
	private class DeleteTPLDirAction extends AbstractAction {
		public DeleteTPLDirAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLDir.DeleteDir", "Delete Directory"));
		}

		public DeleteTPLDirAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			deleteDir_actionPerformed();
		}
	}

	/**
	 * After confirmation and a successful server delete, the node to select next is chosen before
	 * removal: next sibling, else previous sibling, else parent. It must be picked first, since a
	 * removed node no longer has siblings or a parent.
	 */
	private void deleteDir_actionPerformed() {
		int bOK = JOptionPane.showConfirmDialog(this, 
			param.getString("tplmanager.TPLDir.DeleteDirConfirm", "Are you sure to delete this directory?"),
			param.getString("tplmanager.TPLDir.DeleteDir", "Delete Directory"), JOptionPane.YES_NO_OPTION);
		if (bOK == JOptionPane.YES_OPTION) {
			String path = ((DirObject)selectedNode.getUserObject()).getPath();
			if (ImposeTPLProxy.removeTPLDir(path)) {
				TreePath treePath = null;
				if (selectedNode.getNextSibling() != null) {
					treePath = new TreePath(selectedNode.getNextSibling().getPath());
				} else if (selectedNode.getPreviousSibling() != null) {
					treePath = new TreePath(selectedNode.getPreviousSibling().getPath());
				} else {
					treePath = new TreePath(((DefaultMutableTreeNode)selectedNode.getParent()).getPath());
				}
				treeModel.removeNodeFromParent(selectedNode);
				dirTree.setSelectionPath(treePath);
				dirTree.scrollPathToVisible(treePath);
				selectedNode = (DefaultMutableTreeNode)dirTree.getLastSelectedPathComponent();
			} else {
				JOptionPane.showMessageDialog(this, 
					param.getString("tplmanager.TPLDir.DeleteDirFailed", "Failed to delete the directory from server. Please try again later!"), 
					param.getString("message.error", "Error"), JOptionPane.WARNING_MESSAGE);
			}
		}
	}

	private class RenameTPLDirAction extends AbstractAction {
		public RenameTPLDirAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("command.rename", "Rename"));
		}

		public RenameTPLDirAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			renameDir_actionPerformed();
		}
	}

	private void renameDir_actionPerformed() {
		String name = "";
		// Exits through return, or by break once the trimmed name is free among the siblings,
		// ignoring case.
		while (true) {
			name = JOptionPane.showInputDialog(this, 
				param.getString("tplmanager.TPLDir.InputDirName", "Please input directory name:"), 
				param.getString("tplmanager.TPLDir.DirRename", "Rename Directory"), JOptionPane.QUESTION_MESSAGE);
			// Cancel, empty input, or the current name (ignoring case) ends without any change.
			// These tests run on the trimmed input.
			if (name == null || name.trim().equals("") || name.trim().equalsIgnoreCase(((DirObject)selectedNode.getUserObject()).getName())) {
				return;
			}
			name = name.trim();
			if (getChildByName(((DefaultMutableTreeNode)selectedNode.getParent()), name) == null) {
				break;
			} else {
				JOptionPane.showMessageDialog(this,  
					param.getString("tplmanager.TPLDir.DirExists", "The directory is existed in server!"), 
					param.getString("tplmanager.TPLDir.NameExists", "Directory Exists"), JOptionPane.WARNING_MESSAGE);
			}
		}

		DefaultMutableTreeNode parent = (DefaultMutableTreeNode)selectedNode.getParent();
		String path = ((DirObject)selectedNode.getUserObject()).getPath();
		String newPath = ((DirObject)parent.getUserObject()).getPath() + name + "\\";

		if (ImposeTPLProxy.renameTPLDir(path, newPath)) {
			((DirObject)selectedNode.getUserObject()).setName(name);
			// The enumeration starts with selectedNode itself, then its descendants, and each path
			// keeps its tail after the old prefix. Example: old P\old\, new P\new\, so a
			// descendant P\old\x\ becomes P\new\x\.
			for (Enumeration en = selectedNode.breadthFirstEnumeration(); en.hasMoreElements();) {
				DirObject dir = (DirObject)((DefaultMutableTreeNode)en.nextElement()).getUserObject();
				dir.setPath(newPath + dir.getPath().substring(path.length()));
			}
			// This node's name and the paths of it and its descendants are updated. nodeChanged
			// refreshes its label.
			treeModel.nodeChanged(selectedNode);
			dirTree.setSelectionPath(new TreePath(selectedNode.getPath()));
		} else {
			JOptionPane.showMessageDialog(this, 
				param.getString("tplmanager.TPLDir.DirRenameFailed", "Failed to rename the directory in server. Please try again later!"), 
				param.getString("message.error", "Error"), JOptionPane.WARNING_MESSAGE);
		}
	}

	private class NewTPLAction extends AbstractAction {
		public NewTPLAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLList.NewTPL", "New Template"));

		}

		public NewTPLAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/add.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			new_actionPerformed();
		}
	}

	private class DeleteTPLAction extends AbstractAction {
		public DeleteTPLAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLList.DeleteTPL", "Delete Template"));

		}

		public DeleteTPLAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/remove.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			delete_actionPerformed();
		}
	}

	private class EditTPLAction extends AbstractAction {
		public EditTPLAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLList.EditTPL", "Modify Template"));

		}

		public EditTPLAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/common/edit.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			edit_actionPerformed();
		}
	}

	private class UploadTPLAction extends AbstractAction {
		public UploadTPLAction() {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/upload.png"));
			putValue(SHORT_DESCRIPTION, ImposeTPLManagerNew.param.getString("tplmanager.TPLList.UploadTPL", "Upload Template"));
		}

		public UploadTPLAction(String name) {
			putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/gangingplanjtp/upload.png"));
			putValue(NAME, name);
		}

		public void actionPerformed(ActionEvent e) {
			upload_actionPerformed();
		}
	}

	/**
	 * Directories always pass so the user can browse into them; files pass when their lowercased
	 * name ends with any lowercased suffix, so A.TPL matches .tpl.
	 */
	private FileFilter createFileFilter(final String[] suf, final String des) {
		FileFilter filter = new FileFilter() {
			public boolean accept(File f) {
				if (f.isDirectory()) {
					return true;
				}
				boolean bRet = false;
				String name = f.getName().toLowerCase();
				for (int i = 0; i < suf.length; i++) {
					if (name.endsWith(suf[i].toLowerCase())) {
						bRet = true;
						break;
					}
				}
				return bRet;
			}
			public String getDescription() {
				return des;
			}
		};

		return filter;
	}

	/**
	 * Opens a multi-select chooser limited to .tpl files. type file or dir sets the selection
	 * mode, and any other value keeps the chooser's default of files only. Returns the chosen
	 * files, or an empty array when the dialog is cancelled or closed.
	 */
	public File[] getSelectedFile(String type) {
		JFileChooser fc = new JFileChooser(selectPath);
		fc.setAcceptAllFileFilterUsed(false);
		fc.addChoosableFileFilter(createFileFilter(new String[] { ".tpl" },
				param.getResourceString("tplmanager.TPLList.ImposeTPL")));
		if (type.equals("file")) {
			fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		} else if (type.equals("dir")) {
			fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		fc.setMultiSelectionEnabled(true);
		int val = fc.showDialog(this,param.getResourceString("tplmanager.TPLList.ImportTPL"));
		if (val == JFileChooser.APPROVE_OPTION) {
			selectPath = fc.getCurrentDirectory().getAbsolutePath();
			File[] fls = fc.getSelectedFiles();
			return fls;
		} else {
			return new File[] {};
		}
	}
	
	/**
	 * Base template.aspx URL with the encoded current user. Any failure is rethrown as
	 * IllegalStateException, which postData catches and turns into a false result.
	 */
	private String getUploadURL() {
		StringBuffer strBuf = new StringBuffer();
		try {
			strBuf.append(param.getURL("/elecroc/template.aspx"));
			strBuf.append("?user=").append(Coder.encodeUTF8(param.getCurrentUser()));
		} catch (Exception exp) {
			throw new IllegalStateException("Can not connect the server");
		}
		return strBuf.toString();
	}
	
	/**
	 * These overrides have empty bodies, so calling them changes nothing in this pane.
	 */
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
	}

	public void regListeners() {
	}

	public void removeListeners() {
	}

	public void refreshTable() {
	}

	public void getParamDataFromUI(IParamData paramData) {
	}
}
